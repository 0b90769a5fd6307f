/*
 * Shows a live "current/max" character count in textNumTip after each edit.
 */
package galvirex.hzy.app.fabu

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView

class LengthFilterWatcher(val textNumTip: TextView, val contentEdit:EditText, val length: Int) : TextWatcher{
    override fun afterTextChanged(s: Editable?) {
        // The count is read from contentEdit rather than s; 12 characters with length 200 shows
        // "12/200", and the limit is not enforced here.
        textNumTip.text = "${contentEdit.text.length}/${length}"
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

}
