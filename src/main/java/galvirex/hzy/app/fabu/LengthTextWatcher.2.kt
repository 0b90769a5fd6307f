/*
 * Updates a counter label to show the edit field's current length against a fixed limit, such as
 * "12/200", after every text change.
 */
package galvirex.hzy.app.fabu

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView

class LengthTextWatcher(private val textNumTip : TextView,private val contentEdit : EditText,private val length : Int) : TextWatcher{

    override fun beforeTextChanged(number: CharSequence?, p1: Int, p2: Int, p3: Int) {
    }

    override fun onTextChanged(number: CharSequence?, p1: Int, p2: Int, p3: Int) {
    }

    override fun afterTextChanged(number: Editable?) {
        // The limit only appears in the label; this watcher does not enforce it.
        textNumTip.text = "${contentEdit.text.length}/${length}"
    }


}
