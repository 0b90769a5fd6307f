package hzy.app.chatlibrary.util

import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.widget.Toast
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener
import com.liulishuo.filedownloader.FileDownloader
import hzy.app.chatlibrary.R
import hzy.app.networklibrary.base.BaseActivity
import java.io.File

/**
 * Saves a video from its url into the phone's Movies folder and tells the gallery about it.
 */
object DownloadUtil {

    @JvmStatic
    @JvmOverloads
    fun downloadVod(mContext: BaseActivity, url: String?, isShowTip: Boolean = false) {
        if (url.isNullOrEmpty()) return
        // getExternalFilesDir returns null when external storage is not available; the file then
        // goes to the Movies folder of internal storage.
        val dir = mContext.getExternalFilesDir(Environment.DIRECTORY_MOVIES)
            ?: File(mContext.filesDir, Environment.DIRECTORY_MOVIES)
        dir.mkdirs()
        // Keeps the last path segment only if it has a dot and is not all dots. A url path ending
        // in "a.mp4" gives "a.mp4"; one ending in "play" or ".." gets vod_<millis>.mp4.
        val name = Uri.parse(url).lastPathSegment?.substringAfterLast('/')?.substringAfterLast('\\')
            ?.takeIf { it.contains('.') && it.trim('.').isNotEmpty() } ?: "vod_${System.currentTimeMillis()}.mp4"
        val path = File(dir, name).absolutePath
        if (isShowTip) {
            Toast.makeText(mContext, R.string.chat_download_start, Toast.LENGTH_SHORT).show()
        }
        // Sets up FileDownloader before getImpl(), so the download works even when nothing else
        // has set it up.
        FileDownloader.setup(mContext.applicationContext)
        FileDownloader.getImpl().create(url)
            .setPath(path)
            .setListener(object : FileDownloadListener() {
                override fun pending(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {}
                override fun progress(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {}
                override fun paused(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {}
                override fun warn(task: BaseDownloadTask?) {}

                override fun completed(task: BaseDownloadTask?) {
                    // Tells the media scanner about the finished file so the gallery lists it;
                    // path is the same value handed to setPath above.
                    mContext.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(File(path))))
                    Toast.makeText(mContext, mContext.getString(R.string.chat_download_done, path), Toast.LENGTH_SHORT).show()
                }

                override fun error(task: BaseDownloadTask?, e: Throwable?) {
                    Toast.makeText(mContext, R.string.chat_download_fail, Toast.LENGTH_SHORT).show()
                }
            }).start()
    }
}
