package hzy.app.vodlibrary.custommedia

import android.content.Context
import android.graphics.SurfaceTexture
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.util.Log
import android.view.Surface

/**
 * The one android.media.MediaPlayer shared by every player view; it reports to the view that
 * started it (Jzvd.CURRENT_JZVD).
 */
object JZMediaManager : MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnVideoSizeChangedListener {

    private const val TAG = "JZMediaManager"
    private var mediaPlayer: MediaPlayer? = null
    private var surface: Surface? = null
    var isPrepared = false
        private set
    var videoWidth = 0
        private set
    var videoHeight = 0
        private set

    /** Starts loading url (http(s) address or local path) for the view that asked. */
    fun prepare(context: Context, url: String) {
        release()
        val player = MediaPlayer()
        mediaPlayer = player
        player.setAudioStreamType(AudioManager.STREAM_MUSIC)
        player.setOnPreparedListener(this)
        player.setOnCompletionListener(this)
        player.setOnErrorListener(this)
        player.setOnInfoListener(this)
        player.setOnVideoSizeChangedListener(this)
        surface?.let { player.setSurface(it) }
        try {
            if (url.startsWith("/")) {
                player.setDataSource(url)
            } else {
                player.setDataSource(context.applicationContext, Uri.parse(url))
            }
            player.prepareAsync()
        } catch (e: Exception) {
            Log.e(TAG, "prepare failed: $url", e)
            onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0)
        }
    }

    /** The texture of the playing view became available: video frames go there. */
    fun setSurfaceTexture(texture: SurfaceTexture?) {
        surface?.release()
        surface = if (texture == null) null else Surface(texture)
        try {
            mediaPlayer?.setSurface(surface)
        } catch (e: Exception) {
            Log.e(TAG, "setSurface failed", e)
        }
    }

    @JvmStatic
    fun start() {
        if (isPrepared) mediaPlayer?.start()
    }

    @JvmStatic
    fun pause() {
        if (isPrepared && isPlaying()) mediaPlayer?.pause()
    }

    fun isPlaying(): Boolean = try {
        isPrepared && mediaPlayer?.isPlaying == true
    } catch (e: IllegalStateException) {
        false
    }

    fun seekTo(position: Long) {
        if (isPrepared) mediaPlayer?.seekTo(position.toInt())
    }

    fun getCurrentPosition(): Long = if (isPrepared) (mediaPlayer?.currentPosition ?: 0).toLong() else 0L

    fun getDuration(): Long = if (isPrepared) (mediaPlayer?.duration ?: 0).toLong() else 0L

    fun release() {
        isPrepared = false
        videoWidth = 0
        videoHeight = 0
        mediaPlayer?.let {
            it.setOnPreparedListener(null)
            it.setOnCompletionListener(null)
            it.setOnErrorListener(null)
            it.setOnInfoListener(null)
            it.setOnVideoSizeChangedListener(null)
            try {
                it.reset()
            } catch (e: Exception) {
            }
            it.release()
        }
        mediaPlayer = null
    }

    override fun onPrepared(mp: MediaPlayer) {
        isPrepared = true
        mp.start()
        Jzvd.CURRENT_JZVD?.onPrepared()
    }

    override fun onCompletion(mp: MediaPlayer) {
        Jzvd.CURRENT_JZVD?.onAutoCompletion()
    }

    override fun onError(mp: MediaPlayer, what: Int, extra: Int): Boolean {
        Log.e(TAG, "error what:$what extra:$extra")
        isPrepared = false
        Jzvd.CURRENT_JZVD?.onError(what, extra)
        return true
    }

    override fun onInfo(mp: MediaPlayer, what: Int, extra: Int): Boolean {
        when (what) {
            MediaPlayer.MEDIA_INFO_BUFFERING_START -> Jzvd.CURRENT_JZVD?.showLoading(true)
            MediaPlayer.MEDIA_INFO_BUFFERING_END, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START -> Jzvd.CURRENT_JZVD?.showLoading(false)
        }
        return false
    }

    override fun onVideoSizeChanged(mp: MediaPlayer, width: Int, height: Int) {
        videoWidth = width
        videoHeight = height
        Jzvd.CURRENT_JZVD?.onVideoSizeChanged(width, height)
    }
}
