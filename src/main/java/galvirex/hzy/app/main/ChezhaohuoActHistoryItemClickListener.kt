package galvirex.hzy.app.main

import android.view.View
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.EditTextApp
import galvirex.hzy.app.R

/**
 * Tapping a history chip puts its keyword into the search box and records it again.
 */
internal class ChezhaohuoActHistoryItemClickListener(
        private val owner: HistoryCallback<*>,
        private val kindName: String
): View.OnClickListener {
    override fun onClick(view: View) {
        // The text is written before the cursor moves, since setSelection needs kindName.length to
        // fall within the new text.
        owner.activity.findViewById<EditTextApp>(R.id.search_edit).setText(kindName)
        // Puts the cursor after the inserted text.
        owner.activity.findViewById<EditTextApp>(R.id.search_edit).setSelection(kindName.length)


        AppUtil.hideInput(owner.activity.mContext)
        // Records the keyword now shown in the box, so the stored history and the box agree.
        owner.activity.insertHistory(kindName)
    }
}
