/*
 * Shows a dialog for choosing a map app and routes the user toward one destination point. The
 * chosen option arrives as a code in the dialog's confirm callback. If the matching app is
 * installed, MapNaviUtils opens it with the destination. Otherwise a tip dialog offers to open
 * that app's download page in a browser. No state persists between calls, and each call builds new
 * dialogs on the activity's supportFragmentManager.
 */
package hyz.app.gaodemaplibrary

import android.content.Intent
import android.net.Uri
import hzy.app.networklibrary.R
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.TipDialogFragment
import hzy.app.networklibrary.util.showToast

object MapSelectUtil {
     /**
      * Only the destination varies between calls. The start is always passed as 0.0, 0.0 with a
      * null name, and a null addressName becomes an empty string.
      */
     fun selectMapDialogFragment(
        mContext: BaseActivity,
        latitude: Double,
        longitude: Double,
        addressName: String?
    ) {
        val mMapSelectTipDialogFragment =
            MapSelectTipDialogFragment.newInstance()
        // The listener is attached before show() at the end of the method, so the choice made in
        // the dialog reaches this callback.
        mMapSelectTipDialogFragment.mOnDismissListener = object :
            BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick(oprate: Int) {
                // Code 1 takes the Baidu path and code 2 the Gaode path, while any other code does
                // nothing.
                if (oprate == 1) { //点击百度地图
                    if (MapNaviUtils.isBaiduMapInstalled()) {
                        MapNaviUtils.openBaiDuNavi(
                            mContext,
                            0.0,
                            0.0,
                            null,
                            latitude,
                            longitude,
                            addressName ?: ""
                        )
                    } else {
                        //未安装
                        //tip
                        val dialogFragment = TipDialogFragment.newInstance(
                            "还未安装百度地图！\n是否下载百度地图？"
                        )
                        // Only confirming the tip runs this, and dismissing it leaves the user
                        // where they were.
                        dialogFragment.mOnDismissListener = object :
                            BaseDialogFragment.OnDismissListener {
                            override fun onConfirmClick() {
                                // The catch covers failures from startActivity, such as no app
                                // being able to view the URI, and turns them into a toast instead
                                // of a crash.
                                try {
                                    val uri: Uri =
                                        Uri.parse("http://map.baidu.com/zt/client/index/")
                                    val it = Intent(Intent.ACTION_VIEW, uri)
                                    mContext.startActivity(it)
                                    // overridePendingTransition has to follow startActivity
                                    // directly to animate that transition.
                                    mContext.overridePendingTransition(
                                        R.anim.push_bottom_in,
                                        R.anim.push_bottom_no
                                    )
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    mContext.showToast("链接地址错误")
                                }
                            }

                        }
                        // The tag is the class name, so both "not installed" tips share one tag.
                        dialogFragment.show(mContext.supportFragmentManager, TipDialogFragment::class.java.name)
                    }
                } else if (oprate == 2) { //点击高德地图
                    // This branch has the same structure as the code-1 branch but uses the Gaode
                    // check, launcher and download page.
                    if (MapNaviUtils.isGdMapInstalled()) {
                        MapNaviUtils.openGaoDeNavi(
                            mContext,
                            0.0,
                            0.0,
                            null,
                            latitude,
                            longitude,
                            addressName ?: ""
                        )
                    } else {
                        //未安装
                        //tip
                        val dialogFragment =
                            TipDialogFragment.newInstance("还未安装高德地图！\n是否下载高德地图？")
                        dialogFragment.mOnDismissListener = object :
                            BaseDialogFragment.OnDismissListener {
                            override fun onConfirmClick() {
                                try {
                                    val uri: Uri =
                                        Uri.parse("http://www.autonavi.com/")
                                    val it = Intent(Intent.ACTION_VIEW, uri)
                                    mContext.startActivity(it)
                                    mContext.overridePendingTransition(
                                        R.anim.push_bottom_in,
                                        R.anim.push_bottom_no
                                    )
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    mContext.showToast("链接地址错误")
                                }

                            }

                        }
                        dialogFragment.show(mContext.supportFragmentManager, TipDialogFragment::class.java.name)
                    }
                }
            }
        }
        // Showing the dialog is the last step, after its listener has been set.
        mMapSelectTipDialogFragment.show(mContext.supportFragmentManager, MapSelectTipDialogFragment::class.java.name)
    }
}
