package galvirex.hzy.app.main

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import hzy.app.networklibrary.util.setDrawable
import hzy.app.networklibrary.view.EditTextApp
import galvirex.hzy.app.R

/**
 * Keeps the search box's delete icon and the results in step with its text.
 */
class CheguanyewuSearchEditTextWatcher(private val root: View,private val fragment: ChaxunCheguanyewuFragment): TextWatcher {
    override fun afterTextChanged(s: Editable?) {
        // Runs after every edit so the gray delete icon is refreshed with the text.
        fragment.mContext.setDrawable(fragment.mContext as Context, root.findViewById(R.id.search_edit), R.drawable.ic_delete_gray)
        // Clearing the box reruns the search with an empty keyword.
        if (root.findViewById<EditTextApp>(R.id.search_edit).text.isNullOrEmpty()){
            // This fires only when the box becomes empty, not on each keystroke.
            fragment.insertHistory("")
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}


}
