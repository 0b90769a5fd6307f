/*
 * Copies the price field's text into the bound GuigeInfo after each edit, so the model holds the
 * raw text as typed, not a parsed number.
 */
package galvirex.hzy.app.fabu

import android.text.Editable
import android.text.TextWatcher

import hzy.app.networklibrary.bean.GuigeInfo

class GuigePriceTextWatcher(private val adapter: GuigeRecyclerAdapter, private val position: Int, private val info: GuigeInfo): TextWatcher {
    override fun afterTextChanged(s: Editable?) {
        info.price = s?.toString()
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }
}
