package galvirex.hzy.app.main

import android.view.MotionEvent
import android.view.View
import android.widget.EditText

import hzy.app.networklibrary.util.setRect

import galvirex.hzy.app.R

/**
 * Touch handler for the search box. It passes each touch to setRect and never consumes it.
 */
internal class QiangdanSearchTouchListener(private val searchView: View, private val fragment: ChaxunchexianQiangdanFragment, private val fragmentView: View) : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        // setRect gets each touch on the search box.
        fragment.mContext.setRect(searchView.findViewById(R.id.search_edit) as EditText, event)
        // Returning false leaves the event unconsumed, so the EditText still gets focus and cursor
        // handling.
        return false
    }
}
