package galvirex.hzy.app.main

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import hzy.app.networklibrary.util.setDrawable
import hzy.app.networklibrary.view.EditTextApp
import galvirex.hzy.app.R

/**
 * Watches the search box found under receiver. Only afterTextChanged acts; the other two callbacks
 * are empty.
 */
class ChexianSearchEditTextWatcher(private val receiver : View, private val fragment : ChaxunchexianFragment) : TextWatcher {

    /**
     * Refreshes the delete icon on every edit, and records an empty keyword only once the box is
     * cleared.
     */
    override fun afterTextChanged(s: Editable?) {
        fragment.mContext.setDrawable(fragment.mContext, receiver.findViewById<EditTextApp>(R.id.search_edit) , R.drawable.ic_delete_gray)
        //关键字为空时，以空关键字重新记录
        if (receiver.findViewById<EditTextApp>(R.id.search_edit).text.isNullOrEmpty()) {
            // Clearing the box records an empty keyword, so the current search is redone with no
            // keyword.
            fragment.insertHistory("")
        }
    }

    /**
     * Left empty; TextWatcher requires both hooks.
     */
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

}
