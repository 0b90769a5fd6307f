package hzy.app.vodlibrary.musicanim

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import java.util.Random

/**
 * The spinning record of a video page: a round picture that turns while the music plays and
 * sends small notes floating up and out.
 */
class MusicalNoteLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private val discImage = ImageView(context)
    private var rotateAnimator: ObjectAnimator? = null
    private val noteHandler = Handler(Looper.getMainLooper())
    private val random = Random()
    private var running = false
    private val notes = arrayOf("\u266A", "\u266B", "\u266C")

    private val noteRunnable = object : Runnable {
        override fun run() {
            if (!running) return
            addNote()
            noteHandler.postDelayed(this, NOTE_INTERVAL)
        }
    }

    init {
        clipChildren = false
        val disc = GradientDrawable()
        disc.shape = GradientDrawable.OVAL
        disc.setColor(Color.DKGRAY)
        disc.setStroke(dp(6f), Color.BLACK)
        discImage.background = disc
        discImage.setPadding(dp(8f), dp(8f), dp(8f), dp(8f))
        discImage.scaleType = ImageView.ScaleType.CENTER_CROP
        addView(discImage, LayoutParams(dp(46f), dp(46f), Gravity.BOTTOM or Gravity.END))
    }

    private fun dp(value: Float): Int = (value * resources.displayMetrics.density + 0.5f).toInt()

    /** The round picture in the middle of the record (the author's avatar). */
    fun setImageUrl(url: String?) {
        Glide.with(context).load(url).apply(RequestOptions.circleCropTransform()).into(discImage)
    }

    /** Starts turning and sending notes. */
    fun start() {
        if (running) return
        running = true
        val animator = rotateAnimator ?: ObjectAnimator.ofFloat(discImage, "rotation", 0f, 360f).also {
            it.duration = 6000
            it.interpolator = LinearInterpolator()
            it.repeatCount = ValueAnimator.INFINITE
            rotateAnimator = it
        }
        if (animator.isPaused) animator.resume() else animator.start()
        noteHandler.removeCallbacks(noteRunnable)
        noteHandler.post(noteRunnable)
    }

    /** Stops turning (keeping the angle) and removes the floating notes. */
    fun cancel() {
        running = false
        noteHandler.removeCallbacks(noteRunnable)
        rotateAnimator?.pause()
        for (i in childCount - 1 downTo 0) {
            val child = getChildAt(i)
            if (child !== discImage) {
                child.animate().cancel()
                removeView(child)
            }
        }
    }

    private fun addNote() {
        val note = TextView(context)
        note.text = notes[random.nextInt(notes.size)]
        note.setTextColor(Color.WHITE)
        note.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        addView(note, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM or Gravity.END).apply {
            rightMargin = dp(30f)
            bottomMargin = dp(30f)
        })
        val rise = -dp(50f + random.nextInt(30)).toFloat()
        val drift = -dp(20f + random.nextInt(30)).toFloat()
        val set = AnimatorSet()
        set.playTogether(
                ObjectAnimator.ofFloat(note, View.TRANSLATION_Y, 0f, rise),
                ObjectAnimator.ofFloat(note, View.TRANSLATION_X, 0f, drift),
                ObjectAnimator.ofFloat(note, View.ALPHA, 1f, 0f),
                ObjectAnimator.ofFloat(note, View.ROTATION, 0f, (random.nextInt(60) - 30).toFloat()))
        set.duration = NOTE_LIFE
        set.start()
        noteHandler.postDelayed({ removeView(note) }, NOTE_LIFE)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        cancel()
    }

    companion object {
        private const val NOTE_INTERVAL = 900L
        private const val NOTE_LIFE = 2400L
    }
}
