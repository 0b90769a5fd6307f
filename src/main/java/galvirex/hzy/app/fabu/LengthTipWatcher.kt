/*
 * Updates a counter label after each edit to show typed length over the limit, for example
 * "12/200".
 */
package galvirex.hzy.app.fabu

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView

/**
 * 功能描述：编辑消息提示 监听
 */

class LengthTipWatcher(private val textNumTip: TextView,private val contentEdit: EditText,private val length: Int) : TextWatcher{
    override fun afterTextChanged(s: Editable?) {
        // Reads the length from contentEdit, not from s.
        textNumTip.text = "${contentEdit.text.length}/$length"
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }
}
