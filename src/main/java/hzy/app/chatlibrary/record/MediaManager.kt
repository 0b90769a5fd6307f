package hzy.app.chatlibrary.record

import android.media.AudioManager
import android.media.MediaPlayer
import hzy.app.networklibrary.util.LogUtil

/**
 * Plays voice messages, one at a time, on android.media.MediaPlayer; the completion listener is
 * told when a message has played to its end.
 */
class MediaManager(private val completionListener: MediaPlayer.OnCompletionListener?) {

    /**
     * Null before the first play and after release(); playSound() creates a new player when it is
     * null, so the manager can be used again after release().
     */
    private var mediaPlayer: MediaPlayer? = null
    private var isPause = false
    /** path (local file or url) of the voice being played */
    var playingPath: String = ""
        private set

    /** Plays path from the start, stopping whatever was playing. */
    fun playSound(path: String?) {
        if (path.isNullOrEmpty()) return
        // One player is reused for every message, and reset() returns it to idle so a new data
        // source can be set from any state.
        val player = mediaPlayer ?: MediaPlayer().also { mediaPlayer = it }
        try {
            player.reset()
            player.setAudioStreamType(AudioManager.STREAM_MUSIC)
            player.setOnCompletionListener {
                playingPath = ""
                completionListener?.onCompletion(it)
            }
            // Returning true marks the error handled, so MediaPlayer does not also call the
            // completion listener.
            player.setOnErrorListener { mp, _, _ ->
                mp.reset()
                playingPath = ""
                true
            }
            player.setDataSource(path)
            // prepare() is synchronous and blocks the calling thread until the source is ready,
            // which for a url includes the network wait.
            player.prepare()
            player.start()
            // Set only after start() succeeds; any exception above leaves playingPath empty.
            playingPath = path
            isPause = false
        } catch (e: Exception) {
            LogUtil.show("播放失败：$path ${e.message}", "MediaManager")
            playingPath = ""
        }
    }

    fun isPlaying(): Boolean {
        // isPlaying throws IllegalStateException in the player's error state, so that state reads
        // as not playing.
        return try {
            mediaPlayer?.isPlaying ?: false
        } catch (e: IllegalStateException) {
            false
        }
    }

    fun pause() {
        if (isPlaying()) {
            mediaPlayer?.pause()
            isPause = true
        }
    }

    fun resume() {
        // True only after pause() actually paused; playSound, stop and release clear it, so resume
        // never restarts a stopped player.
        if (isPause) {
            mediaPlayer?.start()
            isPause = false
        }
    }

    fun stop() {
        if (isPlaying()) {
            mediaPlayer?.stop()
        }
        playingPath = ""
        isPause = false
    }

    fun release() {
        mediaPlayer?.release()
        mediaPlayer = null
        playingPath = ""
        isPause = false
    }
}
