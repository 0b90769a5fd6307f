/*
 * Keeps a counter label showing the edit field's current length over a fixed limit, such as
 * "12/200".
 */
package galvirex.hzy.app.fabu

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView

class TextNumWatcher(private val textNumTip: TextView, private val contentEdit: EditText, private val length: Int) :
    TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        // Reads the length from contentEdit, not s. The limit is only shown here and is not
        // enforced.
        textNumTip.text = "${contentEdit.text.length}/${length}"
    }
}
