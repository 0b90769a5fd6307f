/*
 * Runs on the UI thread after an image upload fails. It shows the image failure toast and hides
 * the owner's loading dialog.
 */
package hzy.app.networklibrary.view

import hzy.app.networklibrary.R
import hzy.app.networklibrary.util.showToast

internal class UploadImageFailRunnable(private val owner: UploadImageCallback) : Runnable {

    override fun run() {
        owner.mContext.showToast(owner.mContext.getString(R.string.shangchuantupian_fail))
        owner.mContext.showDialogLoading(false)
    }
}
