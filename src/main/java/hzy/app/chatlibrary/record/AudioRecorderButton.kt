package hzy.app.chatlibrary.record

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.media.MediaRecorder
import android.support.v4.content.ContextCompat
import android.support.v7.widget.AppCompatTextView
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.Toast
import hzy.app.chatlibrary.R
import hzy.app.networklibrary.util.LogUtil
import java.io.File

/**
 * "Hold to talk": recording runs while the button is held; releasing sends it to the listener,
 * sliding up before releasing cancels, and a press shorter than a second is dropped.
 */
class AudioRecorderButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    interface AudioRecorderFinishListener {
        fun onFinishRecorder(audioSeconds: Float, audioFilePath: String?)
    }

    private var finishListener: AudioRecorderFinishListener? = null
    private var recorder: MediaRecorder? = null
    private var filePath: String? = null
    private var startTime = 0L
    private var isRecording = false
    private var isWantCancel = false

    init {
        setText(R.string.chat_record_normal)
        isClickable = true
    }

    fun setAudioRecorderFinishListener(listener: AudioRecorderFinishListener) {
        finishListener = listener
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                startRecord()
            }
            MotionEvent.ACTION_MOVE -> {
                if (isRecording) {
                    // Sliding more than 50 px above the button means "cancel".
                    val cancel = event.y < -50 || event.y > height + 50
                    if (cancel != isWantCancel) {
                        isWantCancel = cancel
                        setText(if (cancel) R.string.chat_record_want_cancel else R.string.chat_record_recording)
                    }
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // A cancel from the system is treated like sliding away, so nothing is sent.
                finishRecord(event.action == MotionEvent.ACTION_CANCEL || isWantCancel)
            }
        }
        // Consuming every event, ACTION_DOWN included, keeps the move, up and cancel events coming
        // to this view.
        return true
    }

    private fun startRecord() {
        // Without the microphone permission, no recorder is made and no file is created.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(context, R.string.chat_record_no_permission, Toast.LENGTH_SHORT).show()
            return
        }
        val dir = File(context.externalCacheDir ?: context.cacheDir, "voice")
        dir.mkdirs()
        // Each recording gets its own file, named by its start time in milliseconds.
        val file = File(dir, "voice_${System.currentTimeMillis()}.amr")
        try {
            val mediaRecorder = MediaRecorder()
            // MediaRecorder needs this order: source, then format, then encoder, then output file,
            // then prepare and start.
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC)
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB)
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB)
            mediaRecorder.setOutputFile(file.absolutePath)
            mediaRecorder.prepare()
            mediaRecorder.start()
            // The state is set only after start() succeeds, so finishRecord ignores a press whose
            // recording never began.
            recorder = mediaRecorder
            filePath = file.absolutePath
            startTime = System.currentTimeMillis()
            isRecording = true
            isWantCancel = false
            isSelected = true
            setText(R.string.chat_record_recording)
        } catch (e: Exception) {
            LogUtil.show("录音失败：${e.message}", "record")
            recorder?.release()
            recorder = null
            isRecording = false
        }
    }

    private fun finishRecord(cancel: Boolean) {
        // Runs at most once per recording. Later up, cancel or detach events find isRecording
        // false.
        if (!isRecording) return
        isRecording = false
        isSelected = false
        setText(R.string.chat_record_normal)
        // The length in seconds. Example: held for 1500 ms gives 1.5.
        val seconds = (System.currentTimeMillis() - startTime) / 1000f
        try {
            // stop() throws when too little was recorded. The recorder is still released below.
            recorder?.stop()
        } catch (e: Exception) {
            LogUtil.show("录音停止失败：${e.message}", "record")
        }
        recorder?.release()
        recorder = null
        val path = filePath
        // Cancelled or shorter than one second: the file is deleted and the listener is not
        // called. Only a short press shows the toast.
        if (cancel || seconds < 1f) {
            if (!cancel) {
                Toast.makeText(context, R.string.chat_record_too_short, Toast.LENGTH_SHORT).show()
            }
            path?.let { File(it).delete() }
            return
        }
        finishListener?.onFinishRecorder(seconds, path)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // A view removed while recording drops the recording and frees the microphone.
        if (isRecording) finishRecord(true)
    }
}
