/*
 * Watches a ChaxuncheZhaohuoFragment search field: after each edit it reapplies the gray delete
 * drawable and, once the field is empty, calls insertHistory("").
 */
package galvirex.hzy.app.main

import android.text.Editable
import android.text.TextWatcher
import android.view.View

import hzy.app.networklibrary.util.setDrawable
import hzy.app.networklibrary.view.EditTextApp

import galvirex.hzy.app.R

class SearchEditTextWatcher(private val rootView: View, val fragment: ChaxuncheZhaohuoFragment): TextWatcher {

    override fun afterTextChanged(s: Editable?) {
        // This runs after every change, whether the text was typed or set in code.
        fragment.mContext.setDrawable(
            fragment.mContext,
            rootView.findViewById<EditTextApp>(R.id.search_edit),
            R.drawable.ic_delete_gray
        )
        // Only an empty field, such as after deleting the last character, reaches insertHistory.
        if (rootView.findViewById<EditTextApp>(R.id.search_edit).text.isNullOrEmpty()) {
            fragment.insertHistory("")
        }
    }

    /**
     * TextWatcher requires these callbacks; they do nothing here.
     */
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

}
