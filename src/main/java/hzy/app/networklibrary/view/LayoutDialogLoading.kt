package hzy.app.networklibrary.view

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import hzy.app.networklibrary.R

/**
 * Loading popup over an activity: a spinner with an optional progress ("35%") and tip text.
 * One instance is kept per activity and shown again on each request.
 */
class LayoutDialogLoading(mContext: Activity) {

    private val view: View = LayoutInflater.from(mContext).inflate(R.layout.layout_dialog_loading, null)
    /**
     * MATCH_PARENT covers the whole window, so taps around the box land on the popup's own view.
     */
    private val popupWindow = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    /** False once hidden, so a show still waiting for the window is dropped. */
    private var isWantShow = false
    private var isOutsideTouchable = true

    init {
        // Transparent background, so only the layout's own drawing shows.
        popupWindow.setBackgroundDrawable(ColorDrawable(0))
        // The dimmed area around the box is part of the popup: a tap there closes it only when allowed.
        view.setOnClickListener {
            if (isOutsideTouchable) {
                hideDialogLoading()
            }
        }
    }

    fun showDialogLoading(mContext: Activity, isOutsideTouchable: Boolean, isShowProgress: Boolean, progress: Int, tipText: String) {
        this.isOutsideTouchable = isOutsideTouchable
        isWantShow = true
        val progressText = view.findViewById<TextView>(R.id.dialog_loading_progress_text)
        progressText.text = "$progress%"
        progressText.visibility = if (isShowProgress) View.VISIBLE else View.GONE
        val tip = view.findViewById<TextView>(R.id.dialog_loading_tip_text)
        tip.text = tipText
        tip.visibility = if (tipText.isEmpty()) View.GONE else View.VISIBLE
        // Texts are updated first, so a call while already showing just refreshes progress and
        // tip.
        if (popupWindow.isShowing || mContext.isFinishing) {
            return
        }
        val parent = mContext.window.decorView
        // Without a window token showAtLocation cannot attach the popup.
        if (parent.windowToken != null) {
            popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0)
        } else {
            // Before the activity's window is attached (e.g. from onCreate) the popup waits for it.
            parent.post {
                // Rechecked because a hide, a finish or an earlier show may have happened before
                // this runs.
                if (isWantShow && !popupWindow.isShowing && !mContext.isFinishing && parent.windowToken != null) {
                    popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0)
                }
            }
        }
    }

    fun hideDialogLoading() {
        // Cleared even when not showing, so a show still waiting in post is dropped.
        isWantShow = false
        if (popupWindow.isShowing) {
            popupWindow.dismiss()
        }
    }

    fun popWindow(): PopupWindow {
        return popupWindow
    }
}
