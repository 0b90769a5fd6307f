/*
 * Keeps a counter label showing the edit text's current length against a fixed limit, refreshed
 * after every change.
 */
package galvirex.hzy.app.fabu

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView

class LengthFilterTextWatcher(private val textNumTip:TextView,private val contentEdit:EditText,private val length:Int) :TextWatcher{
    override fun afterTextChanged(s: Editable?) {
        // Reads the length from contentEdit rather than s; 12 characters with a limit of 200 shows
        // "12/200".
        textNumTip.text=StringBuilder().apply {
            append(contentEdit.text.length)
            append("/")
            append(length)
        }.toString()
    }

    /**
     * The other two callbacks are left empty.
     */
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

}
