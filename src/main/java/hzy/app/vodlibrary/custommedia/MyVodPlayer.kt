package hzy.app.vodlibrary.custommedia

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.SeekBar

/**
 * The app's player: Jzvd plus a state listener, a separate real play address, a feed mode
 * (loops, bars stay, a thin loading line at the bottom) and forced centre-crop.
 */
class MyVodPlayer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : Jzvd(context, attrs) {

    /** Callbacks from the player to its screen. */
    interface VodStateListener {
        /** The bottom bar was shown (VISIBLE) or hidden. */
        fun bottomLayoutState(visibility: Int)

        fun onProgress(progress: Int, position: Long, duration: Long) {}

        fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {}

        /** The new Jzvd.CURRENT_STATE_* value. */
        fun onVodState(state: Int) {}

        /** Playback reached the end. */
        fun onAutoCompletion() {}
    }

    private var stateListener: VodStateListener? = null
    private var realUrl: String? = null
    private var videoPlayMode = false
    private var centerCropForce = false
    private var loadingAtBottom = false
    private val loadingLine = View(context)
    private var loadingAnimator: ObjectAnimator? = null

    init {
        loadingLine.setBackgroundColor(Color.WHITE)
        loadingLine.visibility = View.GONE
        rootLayout.addView(loadingLine, LayoutParams(LayoutParams.MATCH_PARENT, dp(1.5f), Gravity.BOTTOM))
    }

    /** The address actually played (setUp's url is used when this is empty). */
    fun setUrlReal(url: String?) {
        realUrl = url
    }

    override fun playUrl(): String? = if (realUrl.isNullOrEmpty()) url else realUrl

    /** Feed page mode: the page handles taps, the video loops and the bars stay. */
    fun setIsVideoPlay(isVideoPlay: Boolean) {
        videoPlayMode = isVideoPlay
        rootLayout.isClickable = !isVideoPlay
        startButton.isClickable = !isVideoPlay
    }

    fun setVodStateListener(listener: VodStateListener?) {
        stateListener = listener
    }

    /** Crops the picture to fill the view whatever its shape. */
    fun setCenterCropForce(isCenterCrop: Boolean) {
        centerCropForce = isCenterCrop
        applyVideoScale()
    }

    override fun isVideoCenterCrop(): Boolean = centerCropForce

    fun getRootLayoutJzvd(): View = rootLayout

    /** Shows loading as a pulsing line along the bottom instead of the centre spinner. */
    fun setLoadingGravity() {
        loadingAtBottom = true
        showLoading(currentState == CURRENT_STATE_PREPARING)
    }

    fun stopLoadingAnim() {
        loadingAnimator?.cancel()
        loadingAnimator = null
        loadingLine.visibility = View.GONE
    }

    override fun showLoading(show: Boolean) {
        if (!loadingAtBottom) {
            super.showLoading(show)
            return
        }
        loadingProgressBar.visibility = View.GONE
        if (!show) {
            stopLoadingAnim()
            return
        }
        if (loadingAnimator != null) return
        loadingLine.visibility = View.VISIBLE
        val animator = ObjectAnimator.ofFloat(loadingLine, "scaleX", 0.1f, 1f)
        animator.duration = 600
        animator.repeatCount = ValueAnimator.INFINITE
        animator.repeatMode = ValueAnimator.RESTART
        animator.start()
        loadingAnimator = animator
    }

    override fun onClickUiToggle() {
        super.onClickUiToggle()
        stateListener?.bottomLayoutState(bottomContainer.visibility)
    }

    override fun onStateChanged(state: Int) {
        stateListener?.onVodState(state)
    }

    override fun onProgress(progress: Int, position: Long, duration: Long) {
        stateListener?.onProgress(progress, position, duration)
    }

    override fun onSeekBarProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        stateListener?.onProgressChanged(seekBar, progress, fromUser)
    }

    override fun onStatePause() {
        super.onStatePause()
        if (videoPlayMode) startButton.visibility = View.VISIBLE
    }

    override fun onAutoCompletion() {
        stateListener?.onAutoCompletion()
        if (videoPlayMode && CURRENT_JZVD === this) {
            // The feed loops its video.
            JZMediaManager.seekTo(0)
            JZMediaManager.start()
            onStatePlaying()
            return
        }
        super.onAutoCompletion()
    }
}
