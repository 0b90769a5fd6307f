package galvirex.hzy.app.main

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import hzy.app.networklibrary.util.setDrawable
import hzy.app.networklibrary.view.EditTextApp
import galvirex.hzy.app.R

/**
 * Watches the search box found under receiver. Only afterTextChanged does any work.
 */
class MaichezucheFragSearchEditTextWatcher(
    private val receiver: View,
    private val fragment: ChaxunMaichezucheFragment
) : TextWatcher {
    override fun afterTextChanged(s: Editable?) {
        // Updates the box's drawable after every edit.
        fragment.mContext.setDrawable(fragment.mContext, receiver.findViewById<EditTextApp>(R.id.search_edit), R.drawable.ic_delete_gray)
        // Clearing the box runs the search with an empty keyword right away; typed text only
        // searches after confirm.
        if (receiver.findViewById<EditTextApp>(R.id.search_edit).text.isNullOrEmpty()) {
            // This also fires when code clears the box with setText(""), not only when the user
            // deletes text.
            fragment.insertHistory("")
        }

    }

    /**
     * Empty because TextWatcher requires it.
     */
    override fun beforeTextChanged(
        s: CharSequence?,
        start: Int,
        count: Int,
        after: Int
    ) {
    }

    override fun onTextChanged(
        s: CharSequence?,
        start: Int,
        before: Int,
        count: Int
    ) {
    }
}
