package galvirex.hzy.app.qrcode

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.view.View

import com.journeyapps.barcodescanner.CaptureActivity
import com.journeyapps.barcodescanner.DecoratedBarcodeView

import hzy.app.networklibrary.util.ExecutorObj

import galvirex.hzy.app.R
import galvirex.hzy.app.qrcode.zxing.QRCodeUtil

/**
 * 扫一扫：相机扫码由 zxing-android-embedded 的 CaptureActivity 完成（结果按 IntentIntegrator 的格式返回）；
 * 另可从相册选一张图识别，识别结果以 RESULT_OK 和 "content" 返回（识别不到时为空串）
 */
class MyCodeCaptureActivity : CaptureActivity() {

    companion object {
        /**
         * Request code for the album picker. onActivityResult ignores any other code, and any
         * result that is not RESULT_OK.
         */
        const val REQUEST_CODE_ALBUM = 101
        /** 相册图片解码时的最大边长，避免大图占满内存 */
        private const val MAX_DECODE_SIDE = 1024
    }

    override fun initializeContent(): DecoratedBarcodeView {
        setContentView(R.layout.qrcode_activity_my_capture)
        findViewById<View>(R.id.capture_back_img).setOnClickListener { finish() }
        findViewById<View>(R.id.capture_album_text).setOnClickListener {
            val intent = Intent(Intent.ACTION_PICK).setType("image/*")
            // startActivityForResult throws ActivityNotFoundException when no app handles
            // ACTION_PICK for images. The tap then does nothing.
            try {
                startActivityForResult(intent, REQUEST_CODE_ALBUM)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return findViewById(R.id.zxing_barcode_scanner)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != REQUEST_CODE_ALBUM || resultCode != Activity.RESULT_OK) {
            return
        }
        // A picker result without a Uri leaves the page open and sets no result.
        val uri = data?.data ?: return
        // Loading and decoding run on the executor. setResult and finish go back through
        // runOnUiThread.
        ExecutorObj.newExecutorService().execute {
            val bitmap = loadBitmap(uri)
            val content = if (bitmap != null) QRCodeUtil.decodeQRCode(bitmap) else null
            runOnUiThread {
                setResult(Activity.RESULT_OK, Intent().putExtra("content", content ?: ""))
                finish()
            }
        }
    }

    private fun loadBitmap(uri: Uri): Bitmap? {
        return try {
            val options = BitmapFactory.Options()
            // The first pass reads only the image size and allocates no pixels.
            options.inJustDecodeBounds = true
            contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, options) }
            // Halve until both sides fit MAX_DECODE_SIDE, e.g. 4000x3000 gives sample 4
            // (1000x750). If the bounds pass fails, outWidth is -1 and sample stays 1.
            var sample = 1
            while (options.outWidth / sample > MAX_DECODE_SIDE || options.outHeight / sample > MAX_DECODE_SIDE) {
                sample *= 2
            }
            val decodeOptions = BitmapFactory.Options()
            decodeOptions.inSampleSize = sample
            contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, decodeOptions) }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
