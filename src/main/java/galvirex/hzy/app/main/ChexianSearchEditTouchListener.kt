package galvirex.hzy.app.main

import android.view.MotionEvent
import android.view.View
import hzy.app.networklibrary.util.setRect
import hzy.app.networklibrary.view.EditTextApp
import galvirex.hzy.app.R

/**
 * Passes each touch on the search box to setRect; returning false lets the box still handle the
 * touch itself.
 */
internal class ChexianSearchEditTouchListener(private val receiver : View, private val fragment : ChaxunchexianFragment) : View.OnTouchListener{
    override fun onTouch(p0: View?, p1: MotionEvent): Boolean {
        // Every touch action is forwarded unfiltered, whether down, move or up.
        fragment.mContext.setRect(receiver.findViewById<EditTextApp>(R.id.search_edit) , p1)
        return false
    }
}
