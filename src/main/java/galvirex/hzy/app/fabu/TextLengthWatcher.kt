/*
 * Keeps a "current/limit" counter label in step with an EditText by rewriting it after every edit.
 */
package galvirex.hzy.app.fabu

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView

class TextLengthWatcher(private val textNumTip: TextView, private val contentEdit: EditText, private val length: Int) : TextWatcher {

    override fun afterTextChanged(s: Editable?) {
        // The count comes from contentEdit rather than s, so the label only tracks edits to that
        // field.
        textNumTip.setText("${contentEdit.getText().length}/$length")
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

}
