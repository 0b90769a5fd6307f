/*
 * Shows a personal referral QR code built from a share URL and the current user id, with buttons
 * to copy the link, save a larger QR image to the gallery, or share it to four social targets.
 * initView builds the URL, works out both pixel sizes, and creates a QrCodeLayout that is kept off
 * screen. requestData then encodes two QR bitmaps on a background executor and posts them to the
 * on-screen image and to that layout. Save and share render the layout to a bitmap, so its QR
 * image appears only after that background work has posted back. Building the root layout waits
 * until the fragment is visible.
 */
package galvirex.hzy.app.tuig

import android.Manifest
import android.graphics.Bitmap
import android.os.Bundle
import android.support.v4.widget.NestedScrollView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.umeng.socialize.bean.SHARE_MEDIA
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BasePermission
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.ImageDownloadUtil
import hzy.app.networklibrary.util.PermissionUtil
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.getPhone
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.shareImageBitmap
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.view.TextViewApp
import galvirex.hzy.app.MainActivity
import galvirex.hzy.app.R
import galvirex.hzy.app.main.QrCodeLayout
import galvirex.hzy.app.qrcode.zxing.QRCodeUtil

/**
 * 推广
 */
class MainTuigFragment : BaseFragment() {

    /**
     * The link encoded in both QR codes and copied by the copy button. It stays empty until
     * initView fills it, so an encode run before then has no URL.
     */
    internal var qrUrl: String = ""
    internal var qrLayout: QrCodeLayout? = null
    /**
     * Side length in pixels of the on-screen QR image, converted from 136dp.
     */
    internal var qrWidth: Int = 0
    /**
     * Side length in pixels of the larger QR drawn inside qrLayout, converted from 260dp. This is
     * the image used for saving and sharing.
     */
    internal var qrWidthTemp: Int = 0
    /**
     * Both bitmaps are written on an executor thread and read back only inside the runOnUiThread
     * block of requestGetEwm.
     */
    internal var bitmapQR: Bitmap? = null
    internal var bitmapQRTemp: Bitmap? = null

    /**
     * Comes from the "entryType" argument and stays 0 when no arguments were supplied.
     */
    private var entryType: Int = 0//入口

    /**
     * Needs mView to be already inflated, which means after onCreateView.
     */
    override fun getEmptyLayout(): View {
        return (mView as View).findViewById<LinearLayout>(R.id.root_layout)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        if (bundle != null) {
            // Bundle.getInt returns 0 for a missing key, which matches the default used in
            // newInstance.
            entryType = bundle.getInt("entryType")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // The root is built here only if the fragment is already visible. Otherwise
        // setUserVisibleHint builds it later, for example when a pager swipes to this page.
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView as View
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The visibility hint can arrive before the view exists, so nothing is done until the view
        // has been initialised.
        if (!isInitView) {
            return
        }
        if (isUserVisible()) {
            // isInitRoot stops the root from being built twice when visibility toggles more than
            // once.
            if (!isInitRoot) {
                initRootLayout()
            }
            // Each time the fragment becomes visible inside MainActivity, it asks the host
            // activity to request location.
            val mContext = mContext
            if (mContext is MainActivity) {
                (mContext as MainActivity).requestLocation()
            }

        }
    }

    override fun initData() {
        requestData()
    }


    override fun getLayoutId(): Int {
        return R.layout.main_fragment_main_tuig
    }

    override fun initView(mView: View) {
        mView.run {
            // Adds a top margin equal to the status bar height so the content starts below the
            // status bar.
            viewSetLayoutParamsMarginLinear(findViewById(R.id.view_temp_tuig), 0, AppUtil.getStatusHeight(mContext), 0, 0)
            ViewUtil.initSrlNestScroll(findViewById<SmartRefreshLayout>(R.id.srl), findViewById<NestedScrollView>(R.id.nest_scroll_view), false, false)
            // Pull-to-refresh re-encodes both QR bitmaps.
            findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener {
                requestData()
            }
            findViewById<TextViewApp>(R.id.zhuanqiangonglue).setOnClickListener {
                // Rapid repeat taps are ignored, so one tap opens only one activity.
                if (AppUtil.isFastClick())
                    return@setOnClickListener
                // This button and the next open the same activity, passing 0 and 1 respectively.
                TuigGonglueActivity.newInstance(mContext, 0)
            }
            findViewById<TextViewApp>(R.id.chakanshouyi).setOnClickListener {
                if (AppUtil.isFastClick())
                    return@setOnClickListener
                TuigGonglueActivity.newInstance(mContext, 1)
            }
            // Fills the url_base_format_id_only template with the share_html base and the user id.
            qrUrl = getString(R.string.url_base_format_id_only, getString(R.string.share_html), getUserId(mContext).toString())
            qrWidth = AppUtil.dp2px(136f)
            val erweimaImg = findViewById<ImageView>(R.id.erweima_img)
            viewSetLayoutParamsWh(erweimaImg, qrWidth, qrWidth)

            // This layout is never added to the fragment's views. It exists only to be rendered
            // into the bitmap used by save and share.
            qrLayout = QrCodeLayout(mContext)
            qrWidthTemp = AppUtil.dp2px(260f)
            qrLayout!!.run {
                viewSetLayoutParamsWh(getQrImg(), qrWidthTemp, qrWidthTemp)
                // The user's phone number is printed under the QR inside the layout, so it appears
                // in every saved or shared image.
                getQrPhonetext().text = mContext.getPhone()
            }


            findViewById<TextViewApp>(R.id.fuzhilianjie).setOnClickListener {
                if (AppUtil.isFastClick())
                    return@setOnClickListener
                AppUtil.copy(mContext, qrUrl, "已复制")
            }

            findViewById<LinearLayout>(R.id.baocun).setOnClickListener {
                if (AppUtil.isFastClick())
                    return@setOnClickListener
                // The image is saved only after WRITE_EXTERNAL_STORAGE is granted, inside
                // grantPermission.
                StringUtil.requestPermissions(mContext, object : BasePermission() {
                    override fun grantPermission(name: String) {
                        val bitmap = AppUtil.loadBitmapFromView(qrLayout)
                        if (bitmap != null) {
                            // Writing to the gallery runs off the main thread, and the result
                            // toast is posted back to the UI thread.
                            val executor = ExecutorObj.newExecutorService()
                            executor.execute {
                                val path = ImageDownloadUtil.saveImageToGallery(mContext, bitmap)
                                mContext.runOnUiThread {
                                    // An empty path returned from saveImageToGallery counts as a
                                    // failure.
                                    mContext.showToast(if (!TextUtils.isEmpty(path)) "保存成功" else "保存失败")
                                }
                            }
                        } else {
                            mContext.showToast("保存失败")
                        }


                    }

                    override fun deniedAskPermission(name: String) {
                        PermissionUtil.showPermissionDialog(mContext, "需要访问 \"手机存储权限\", 请到 \"应用信息 -> 权限\" 中设置！")
                    }

                    // Both denial cases, with and without "don't ask again", show the same
                    // settings dialog.
                    override fun deniedNoAskPermission(name: String) {
                        PermissionUtil.showPermissionDialog(mContext, "需要访问 \"手机存储权限\", 请到 \"应用信息 -> 权限\" 中设置！")
                    }
                }, Manifest.permission.WRITE_EXTERNAL_STORAGE)

            }

            findViewById<TextViewApp>(R.id.weixin_share).setOnClickListener {
                if (AppUtil.isFastClick())
                    return@setOnClickListener
                // The four share buttons differ only in their SHARE_MEDIA target. A null render
                // shows a failure toast and shares nothing.
                val bitmap = AppUtil.loadBitmapFromView(qrLayout)
                if (bitmap == null) {
                    mContext.showToast("二维码生成失败")
                    return@setOnClickListener
                }
                mContext.shareImageBitmap(SHARE_MEDIA.WEIXIN, bitmap)
            }

            findViewById<TextViewApp>(R.id.pengyouquan_share).setOnClickListener {
                if (AppUtil.isFastClick())
                    return@setOnClickListener
                val bitmap = AppUtil.loadBitmapFromView(qrLayout)
                if (bitmap == null) {
                    mContext.showToast("二维码生成失败")
                    return@setOnClickListener
                }
                mContext.shareImageBitmap(SHARE_MEDIA.WEIXIN_CIRCLE, bitmap)
            }

            findViewById<TextViewApp>(R.id.qq_share).setOnClickListener {
                if (AppUtil.isFastClick())
                    return@setOnClickListener
                val bitmap = AppUtil.loadBitmapFromView(qrLayout)
                if (bitmap == null) {
                    mContext.showToast("二维码生成失败")
                    return@setOnClickListener
                }
                mContext.shareImageBitmap(SHARE_MEDIA.QQ, bitmap)
            }

            findViewById<TextViewApp>(R.id.weibo_share).setOnClickListener {
                if (AppUtil.isFastClick())
                    return@setOnClickListener
                val bitmap = AppUtil.loadBitmapFromView(qrLayout)
                if (bitmap == null) {
                    mContext.showToast("二维码生成失败")
                    return@setOnClickListener
                }
                mContext.shareImageBitmap(SHARE_MEDIA.SINA, bitmap)
            }
        }

    }


    override fun onResume() {
        super.onResume()
        val initRoot = isInitRoot
    }

    /**
     * This is the single entry point used both for the first load and for pull-to-refresh.
     */
    private fun requestData() {
        requestGetEwm()
    }

    private fun requestGetEwm() {
        val executor = ExecutorObj.newExecutorService()
        executor.execute {
            // Encodes the same URL at two sizes, one for the on-screen image and one for the
            // layout used in save and share.
            bitmapQR = QRCodeUtil.createQRCodeBitmap(qrUrl, qrWidth)
            bitmapQRTemp = QRCodeUtil.createQRCodeBitmap(qrUrl, qrWidthTemp)
            // Views are touched only on the UI thread.
            mContext.runOnUiThread {
                (mView as View).findViewById<ImageView>(R.id.erweima_img).setImageBitmap(bitmapQR)
                // The ?. calls skip the update if qrLayout has not been built yet.
                qrLayout?.getQrImg()?.setImageBitmap(bitmapQRTemp)
            }
        }

    }

    companion object {

        /**
         * @param entryType 入口
         */
        fun newInstance(entryType: Int = 0): MainTuigFragment {
            // entryType is stored in the arguments Bundle so the framework can restore it when it
            // recreates the fragment.
            val fragment = MainTuigFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            fragment.arguments = bundle
            return fragment
        }
    }
}
