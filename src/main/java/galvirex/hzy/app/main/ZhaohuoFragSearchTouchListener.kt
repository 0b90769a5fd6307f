package galvirex.hzy.app.main

import android.view.MotionEvent
import android.view.View

import hzy.app.networklibrary.util.setRect
import hzy.app.networklibrary.view.EditTextApp

import galvirex.hzy.app.R

class ZhaohuoFragSearchTouchListener(val rootView: View, val fragment: ChaxuncheZhaohuoFragment) :
    View.OnTouchListener {
    /**
     * Returns false so the edit text still gets the touch for focus and cursor handling.
     */
    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        // Every touch is passed on, including moves and releases, not only the first press.
        fragment.mContext.setRect(rootView.findViewById<EditTextApp>(R.id.search_edit), event)
        return false
    }
}
