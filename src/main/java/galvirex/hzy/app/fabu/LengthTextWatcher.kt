/*
 * Keeps a counter label in step with an edit field, showing the field's current length over the
 * fixed maximum, such as 12/200, after each change.
 */
package galvirex.hzy.app.fabu

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView

class LengthTextWatcher(
    private val textNumTip: TextView,
    private val contentEdit: EditText,
    private val length: Int
) :
    TextWatcher {
    override fun afterTextChanged(s: Editable?) {
        textNumTip.text = "${contentEdit.text.length}/$length"
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }
}
