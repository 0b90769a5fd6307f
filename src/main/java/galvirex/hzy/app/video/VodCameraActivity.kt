package galvirex.hzy.app.video

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.TextView
import galvirex.hzy.app.R
import galvirex.hzy.app.base.AppBaseActivity
import hzy.app.networklibrary.basbean.TakePhotoEvent
import hzy.app.networklibrary.basbean.VideoEventBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BasePermission
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.LayoutHeader
import org.greenrobot.eventbus.EventBus
import java.io.File
import java.io.FileOutputStream

/**
 * 拍摄：takes a photo or records a video with the device camera, saves it in the app's cache and
 * posts TakePhotoEvent / VideoEventBean with the caller's eventType.
 */
class VodCameraActivity : AppBaseActivity() {

    companion object {
        /**
         * Distinct codes tell photo and video results apart in onActivityResult.
         */
        private const val REQUEST_PHOTO = 0x31
        private const val REQUEST_VIDEO = 0x32
        /** Longest recording, in seconds. */
        private const val MAX_VIDEO_SECONDS = 60

        fun newInstance(mContext: BaseActivity, eventType: String) {
            val intent = Intent(mContext, VodCameraActivity::class.java)
            intent.putExtra("eventType", eventType)
            mContext.startActivity(intent)
        }
    }

    private var eventType = ""

    override fun getLayoutId() = R.layout.video_activity_vod_camera

    override fun getEmptyLayout(): View = findViewById(R.id.root_layout)

    override fun initView() {
        // If the extra is missing, events are posted with an empty eventType.
        eventType = intent.getStringExtra("eventType") ?: ""
        findViewById<LayoutHeader>(R.id.layout_header).setTitle(getString(R.string.video_camera_title))
        findViewById<TextView>(R.id.paizhao_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            startCapture(MediaStore.ACTION_IMAGE_CAPTURE, REQUEST_PHOTO)
        }
        findViewById<TextView>(R.id.luxiang_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            startCapture(MediaStore.ACTION_VIDEO_CAPTURE, REQUEST_VIDEO)
        }
    }

    private fun startCapture(action: String, requestCode: Int) {
        // The capture intent is built only after CAMERA is granted. A refusal, with or without
        // "don't ask again", shows the same toast.
        StringUtil.requestPermissions(mContext, object : BasePermission() {
            override fun grantPermission(name: String) {
                val intent = Intent(action)
                if (requestCode == REQUEST_VIDEO) {
                    // EXTRA_DURATION_LIMIT is given in seconds.
                    intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, MAX_VIDEO_SECONDS)
                }
                // Without this check, startActivityForResult throws ActivityNotFoundException on a
                // device with no camera app.
                if (intent.resolveActivity(packageManager) == null) {
                    showToast(getString(R.string.video_camera_none))
                    return
                }
                startActivityForResult(intent, requestCode)
            }

            override fun deniedAskPermission(name: String) {
                showToast(getString(R.string.video_camera_permission))
            }

            override fun deniedNoAskPermission(name: String) {
                showToast(getString(R.string.video_camera_permission))
            }
        }, Manifest.permission.CAMERA)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled captures and results without an Intent end here silently, and the page stays
        // open.
        if (resultCode != Activity.RESULT_OK || data == null) return
        when (requestCode) {
            REQUEST_PHOTO -> {
                // Without EXTRA_OUTPUT the camera app returns a small Bitmap in the "data" extra.
                // When that is absent, the returned Uri is copied instead.
                val bitmap = data.extras?.get("data") as? Bitmap
                val path = if (bitmap != null) saveBitmap(bitmap, "photo_") else data.data?.let { copyToCache(it, "photo_", ".jpg") }
                if (path.isNullOrEmpty()) {
                    showToast(getString(R.string.video_camera_fail))
                    return
                }
                EventBus.getDefault().post(TakePhotoEvent().apply {
                    this.eventType = this@VodCameraActivity.eventType
                    this.path = path
                })
                finish()
            }
            REQUEST_VIDEO -> {
                // The video is copied into the cache, so later readers get a plain file path.
                val path = data.data?.let { copyToCache(it, "video_", ".mp4") }
                if (path.isNullOrEmpty()) {
                    showToast(getString(R.string.video_camera_fail))
                    return
                }
                // This stays 0 when the duration cannot be read, and the event then reports 1000
                // ms.
                var seconds = 0
                var thumbPath = ""
                val retriever = MediaMetadataRetriever()
                try {
                    retriever.setDataSource(path)
                    // Metadata duration is in ms and is truncated to whole seconds, e.g. 2500 ms
                    // gives 2 s and a reported 2000 ms.
                    seconds = ((retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull() ?: 0L) / 1000).toInt()
                    // thumbPath stays empty when no frame can be read or saved. Read errors are
                    // ignored, and the video is still posted.
                    retriever.frameAtTime?.let { thumbPath = saveBitmap(it, "thumb_") ?: "" }
                } catch (e: Exception) {
                } finally {
                    // Release runs on every path.
                    retriever.release()
                }
                EventBus.getDefault().post(VideoEventBean().apply {
                    this.eventType = this@VodCameraActivity.eventType
                    this.path = path
                    this.thumbPath = thumbPath
                    // in ms, as ChatActivity (and the picker's AppUtil.getLocalVideoDuration) read it
                    this.duration = (if (seconds > 0) seconds else 1) * 1000
                })
                finish()
            }
        }
    }

    private fun cacheFile(prefix: String, suffix: String): File {
        // Files go under cacheDir/camera, which the system may clear when storage runs low.
        val dir = File(cacheDir, "camera")
        dir.mkdirs()
        // Names are unique only per prefix and millisecond.
        return File(dir, prefix + System.currentTimeMillis() + suffix)
    }

    private fun saveBitmap(bitmap: Bitmap, prefix: String): String? = try {
        val file = cacheFile(prefix, ".jpg")
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        file.absolutePath
    } catch (e: Exception) {
        null
    }

    private fun copyToCache(uri: Uri, prefix: String, suffix: String): String? = try {
        val file = cacheFile(prefix, suffix)
        contentResolver.openInputStream(uri)?.use { input ->
            FileOutputStream(file).use { input.copyTo(it) }
        }
        // A Uri that cannot be opened leaves the file empty, so a zero-length copy counts as
        // failure.
        if (file.length() > 0) file.absolutePath else null
    } catch (e: Exception) {
        null
    }
}
