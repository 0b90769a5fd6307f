/*
 * Copies the spec field's text into the bound GuigeInfo after each edit. The adapter removes and
 * re-adds this watcher on each bind.
 */
package galvirex.hzy.app.fabu

import android.text.Editable
import android.text.TextWatcher

import hzy.app.networklibrary.bean.GuigeInfo

class GuigeSpecTextWatcher(private val adapter: GuigeRecyclerAdapter, private val position: Int, private val info: GuigeInfo): TextWatcher {
    override fun afterTextChanged(s: Editable?) {
        info.spec = s?.toString()
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }
}
