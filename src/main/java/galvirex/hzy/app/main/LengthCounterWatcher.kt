/*
 * Keeps a counter label showing the current text length over a fixed limit, and updates it after
 * each edit.
 */
package galvirex.hzy.app.main

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView

internal class LengthCounterWatcher(private val textNumTip: TextView, private val contentEdit: EditText, private val length: Int) : TextWatcher {
    override fun afterTextChanged(s: Editable?) {
        // Reads the length from the edit field rather than s, so 12 characters with a limit of 200
        // show 12/200.
        textNumTip.text = contentEdit.text.length.toString() + "/" + length
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
}
