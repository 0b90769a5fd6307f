/*
 * Copies an edited field's full text into the content of one AddFanganInfo after every change.
 */
package galvirex.hzy.app.main

import android.text.Editable
import android.text.TextWatcher

import hzy.app.networklibrary.bean.AddFanganInfo

class ContentTextWatcher(private val position: Int, private val fanganInfo: AddFanganInfo) :
    TextWatcher {
    override fun afterTextChanged(s: Editable?) {
        // A null Editable stores null, not an empty string.
        fanganInfo.content = s?.toString()
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }
}
