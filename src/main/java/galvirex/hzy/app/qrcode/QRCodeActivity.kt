/*
 * Shows a QR code for one object, identified by the id, name and icon passed in through the
 * Intent, and offers two actions: scanning a code with the camera, and saving the QR card to the
 * gallery. The extras are read into fields in onCreate. initView lays out a square area and calls
 * queryDB. getData renders bitmapQR at the computed width, dealData puts it on screen, and
 * dealError shows a failure view. Scan results come back through onActivityResult under request
 * code 100.
 */
package galvirex.hzy.app.qrcode

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import com.google.zxing.integration.android.IntentIntegrator

import hzy.app.networklibrary.base.BasePermission
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.ImageDownloadUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.PermissionUtil
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.HeaderWithViewLayout
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.TextViewApp

import galvirex.hzy.app.R
import galvirex.hzy.app.base.AppBaseActivity
import galvirex.hzy.app.qrcode.zxing.QRCodeUtil

class QRCodeActivity : AppBaseActivity() {
    companion object {
        /**
         * Starts the screen with three extras. The keys must match the ones read in onCreate.
         */
        fun newInstance(mContext: Context, objectId: Int, objectName: String, objectIcon: String) {
            mContext.startActivity(
                Intent(
                    mContext,
                    QRCodeActivity::class.java
                ).putExtra("objectId", objectId).putExtra("objectName", objectName).putExtra("objectIcon", objectIcon)
            )
        }
    }

    /**
     * Stays 0 when the "objectId" extra is missing, because it is passed as the default to
     * getIntExtra.
     */
    private var objectId = 0
    private var objectName: String = ""
    private var objectIcon: String = ""
    override fun getEmptyLayout(): View {
        return findViewById(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The extras are read before super.onCreate, so the fields already hold their final values
        // when the base class runs.
        objectId = intent.getIntExtra("objectId", objectId)
        objectName = intent.getStringExtra("objectName") ?: ""
        // A missing or empty name falls back to the app name, so the header text and the encoded
        // name are never blank.
        if (objectName.isEmpty()) {
            objectName = resources.getString(R.string.app_name)
        }
        objectIcon = intent.getStringExtra("objectIcon") ?: ""
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutId(): Int {
        return R.layout.qrcode_activity_qr_code
    }

    override fun initView() {
        AppUtil.setFullScreenAndMarginImmersion(
            immersionBar(),
            mContext,
            findViewById(R.id.layout_header),
            true,
            mContext.isDefaultSelector()
        )
        findViewById<LayoutHeader>(R.id.layout_header).setTitle("我的二维码")
        findViewById<LayoutHeader>(R.id.layout_header).getViewLine().visibility = View.GONE
        // The side of the square is the display width minus 2×20dp and 2×16dp, 72dp in all. For
        // example, a 1080px display at density 3 gives 1080 − 216 = 864px.
        width = AppUtil.getDisplayW() - StringUtil.dp2px(20f) * 2 - StringUtil.dp2px(16f) * 2
        // Width and height are both set to the same value so the QR area is square. The params are
        // reassigned so the new size takes effect.
        findViewById<RelativeLayout>(R.id.erweima_layout).layoutParams.let {
            it.width = width
            it.height = width
            findViewById<RelativeLayout>(R.id.erweima_layout).layoutParams = it
        }
        findViewById<ImageView>(R.id.logo_img).setImageURLRound(objectIcon, StringUtil.dp2px(5f))
        findViewById<HeaderWithViewLayout>(R.id.header_icon).setHeadIcon(objectIcon)
        findViewById<TextViewApp>(R.id.name_text).text = objectName
        initData()
        // The loading state is shown before queryDB starts building the code. width must already
        // be set by this point, because getData reads it.
        showEmptyLoading()
        queryDB()
        findViewById<TextViewApp>(R.id.saoyisao).setOnClickListener {
            // Skips rapid repeat taps so that only one scan or one permission request starts.
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            StringUtil.requestPermissions(mContext, object : BasePermission() {
                @SuppressLint("CheckResult")
                override fun grantPermission(name: String) {
                    // Limits the scanner to QR, Data Matrix and the one-dimensional barcode types.
                    // The request code 100 set below is the one onActivityResult checks.
                    val accept: MutableList<String> = ArrayList()
                    //添加你需要解析的格式，不加的话，默认为采用所有的支持格式扫
                    accept.add(IntentIntegrator.QR_CODE) //二维码(qq,微信...)
                    accept.add(IntentIntegrator.DATA_MATRIX) //Data Matrix 码
                    accept.addAll(IntentIntegrator.ONE_D_CODE_TYPES) //一维码(条形码)
                    IntentIntegrator(mContext).setCaptureActivity(MyCodeCaptureActivity::class.java)
                        .setDesiredBarcodeFormats(accept).setPrompt("请对准二维码")
                        .setBeepEnabled(false)
                        .setRequestCode(
                            100
                        ).setBarcodeImageEnabled(false)
                        .initiateScan()
                }

                // Both denial paths show the same dialog, which points the user to the app's
                // permission settings.
                override fun deniedAskPermission(name: String) {
                    PermissionUtil.showPermissionDialog(mContext, "需要访问 \"手机照相机权限\", 请到 \"应用信息 -> 权限\" 中设置！")
                }

                override fun deniedNoAskPermission(name: String) {
                    PermissionUtil.showPermissionDialog(mContext, "需要访问 \"手机照相机权限\", 请到 \"应用信息 -> 权限\" 中设置！")
                }
            }, Manifest.permission.CAMERA)
        }
        findViewById<TextViewApp>(R.id.baocun).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            StringUtil.requestPermissions(mContext, object : BasePermission() {
                override fun grantPermission(name: String) {
                    // Captures the whole erweima_root_layout, so the saved image includes whatever
                    // that layout holds along with the code. A null bitmap fails at once.
                    // Otherwise the save runs on a background executor and the toast is posted
                    // back to the UI thread, where an empty save path counts as failure.
                    convertViewToBitmap(findViewById(R.id.erweima_root_layout))?.let {
                        ExecutorObj.newExecutorService().execute {
                            val savePath = ImageDownloadUtil.saveImageToGallery(mContext, it)
                            runOnUiThread {
                                showToast(if (!TextUtils.isEmpty(savePath)) "保存成功" else "保存失败")
                            }
                        }
                    } ?: showToast("保存失败")
                }

                override fun deniedAskPermission(name: String) {
                    PermissionUtil.showPermissionDialog(mContext, "需要访问 \"手机存储权限\", 请到 \"应用信息 -> 权限\" 中设置！")
                }

                override fun deniedNoAskPermission(name: String) {
                    PermissionUtil.showPermissionDialog(mContext, "需要访问 \"手机存储权限\", 请到 \"应用信息 -> 权限\" 中设置！")
                }
            }, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
    }

    private fun initData() {

    }

    /**
     * Stays 0 until initView computes it, and is used as the pixel size of the QR bitmap.
     */
    private var width = 0

    /**
     * Only assigned in getData, so dealData must run after getData. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var bitmapQR: Bitmap

    override fun getData(isFirst: Boolean) {
        super.getData(isFirst)
        // Encodes a fixed URL whose query carries objectName and objectId, rendered at width
        // pixels square.
        bitmapQR = QRCodeUtil.createQRCodeBitmap("http://www.baidu.com?galvirex=galvirex://galvirex/info?name=${objectName}&objectId=${objectId}", width)
    }

    override fun dealData(isFirst: Boolean) {
        super.dealData(isFirst)

        // Leaves the loading state before the bitmap is shown.
        showEmptyContentView()
        findViewById<ImageView>(R.id.erweima_img).setImageBitmap(bitmapQR)
    }

    override fun dealError(isFirst: Boolean) {
        super.dealError(isFirst)
        showEmptyFailView("生成二维码错误，请重试")
    }

    /**
     * Rebuilds the code through queryDB after a failure.
     */
    override fun retry() {
        super.retry()
        queryDB()
    }

    fun convertViewToBitmap(view: View): Bitmap? {
        return AppUtil.loadBitmapFromView(view)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any non-null result with request code 100 is handled here and returns early. All other
        // results go to super.
        val result = IntentIntegrator.parseActivityResult(resultCode, data)
        //通过 requestCode 来识别
        if (result != null && requestCode == 100) {
            try {
                // Empty contents means either a cancelled scan or a pick from the album. In the
                // album case the text arrives in the "content" extra, which is read only on
                // RESULT_OK with non-null data. A cancel produces nothing.
                if (result.contents == null || result.contents.isEmpty()) {
                    LogUtil.show("=====扫描结果========取消或不是直接扫描二维码,扫描的是相册中的二维码", "zxing")
                    if (resultCode == Activity.RESULT_OK && data != null) {
                        val qrCodeStr = data.getStringExtra("content")
                        if (null != qrCodeStr && qrCodeStr.isNotEmpty()) {
                            LogUtil.show("=====相册 二维码扫描结果=========$qrCodeStr", "zxing")
                            showToast(qrCodeStr)
                        } else {
                            showToast("未识别到二维码")
                        }
                    }
                } else {
                    LogUtil.show("=====扫描结果=========${result.contents}", "zxing")
                    // Shows the raw decoded text as a toast.
                    showToast("${result.contents}")
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

}
