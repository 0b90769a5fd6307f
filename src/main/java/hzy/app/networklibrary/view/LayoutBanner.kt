package hzy.app.networklibrary.view

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.image.setImageURLRound

/**
 * Picture carousel: one page per KindInfoBean (its url), an "n/total" indicator, and autoplay that
 * the host pauses with cancelRunnable and resumes with postRunnable.
 */
class LayoutBanner @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /** Callbacks of the banner; only bannerClick must be written. */
    interface BannerClickListener {
        /** Lets the host put a player over a page whose item is a video. */
        fun addVodLayout(info: KindInfoBean, parentLayout: FrameLayout) {}

        fun onPageSelected(position: Int) {}

        fun bannerClick(info: KindInfoBean, position: Int, view: View)
    }

    private val viewPager = ViewPager(context)
    private val indicatorText = TextView(context)
    /**
     * Main-looper handler, so autoplay steps touch the ViewPager on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val mList = ArrayList<KindInfoBean>()
    private var isAutoPlay = false
    private var autoPlayMillis = 3000L
    private var radius = 0

    private val playRunnable = object : Runnable {
        override fun run() {
            if (mList.size > 1) {
                // Wraps the last page to the first, e.g. page 4 of 5 goes to (4 + 1) % 5 = 0.
                viewPager.currentItem = (viewPager.currentItem + 1) % mList.size
            }
            // Reposts itself even with one page, so autoplay continues until cancelRunnable or
            // detaching removes it.
            handler.postDelayed(this, autoPlayMillis)
        }
    }

    init {
        addView(viewPager, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        indicatorText.setTextColor(0xffffffff.toInt())
        indicatorText.setBackgroundColor(0x66000000)
        val padding = AppUtil.dp2px(6f)
        indicatorText.setPadding(padding, padding / 2, padding, padding / 2)
        addView(indicatorText, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
            Gravity.BOTTOM or Gravity.RIGHT).apply { setMargins(padding, padding, padding, padding) })
    }

    /**
     * Shows list as pages of width x height. isAutoPlay turns pages every 3 s; startPosition is the
     * first page; roundCorner rounds the pictures; isLoop lets autoplay wrap to the first page;
     * isShowIndicator shows "n/total"; isCenterInside fits whole pictures instead of cropping.
     */
    fun initViewTop(
        mContext: BaseActivity,
        list: List<KindInfoBean>,
        width: Int,
        height: Int,
        listener: BannerClickListener?,
        isAutoPlay: Boolean = true,
        startPosition: Int = 0,
        roundCorner: Boolean = false,
        isLoop: Boolean = true,
        isShowIndicator: Boolean = true,
        isCenterInside: Boolean = false
    ) {
        // Any pending step is removed before the list changes; postRunnable at the end starts a
        // fresh 3 s wait.
        cancelRunnable()
        mList.clear()
        mList.addAll(list)
        // Autoplay only moves forward with wrapping, so without isLoop it is switched off rather
        // than stopping at the last page.
        this.isAutoPlay = isAutoPlay && isLoop
        radius = if (roundCorner) AppUtil.dp2px(6f) else 0
        viewPager.adapter = object : PagerAdapter() {
            override fun getCount(): Int = mList.size

            // Each page's view is its own key, as instantiateItem returns it.
            override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val info = mList[position]
                val page = FrameLayout(mContext)
                val imageView = ImageView(mContext)
                imageView.scaleType = if (isCenterInside) ImageView.ScaleType.FIT_CENTER else ImageView.ScaleType.CENTER_CROP
                imageView.setImageURLRound(info.url, radius, !isCenterInside, width, height)
                page.addView(imageView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
                listener?.addVodLayout(info, page)
                page.setOnClickListener {
                    // isFastClick drops a repeated tap, so one touch reports bannerClick once.
                    if (!AppUtil.isFastClick()) listener?.bannerClick(info, position, page)
                }
                container.addView(page)
                return page
            }

            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
                container.removeView(obj as View)
            }
        }
        // Removes listeners from an earlier call, including any the host added, so the indicator
        // and callback fire once per change.
        viewPager.clearOnPageChangeListeners()
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                indicatorText.text = "${position + 1}/${mList.size}"
                listener?.onPageSelected(position)
            }
        })
        // A start outside the list, or an empty list, falls back to page 0.
        val first = if (startPosition in mList.indices) startPosition else 0
        viewPager.currentItem = first
        // The page listener fires only when the page changes, so the first text is set here, e.g.
        // "1/5" for page 0.
        indicatorText.text = if (mList.isEmpty()) "" else "${first + 1}/${mList.size}"
        // A single page gets no indicator.
        indicatorText.visibility = if (isShowIndicator && mList.size > 1) View.VISIBLE else View.GONE
        postRunnable()
    }

    /** Starts (or restarts) autoplay when it is on and there is more than one page. */
    fun postRunnable() {
        // Removed first, so repeated calls never queue two cycles that would turn pages twice as
        // often.
        handler.removeCallbacks(playRunnable)
        if (isAutoPlay && mList.size > 1) {
            handler.postDelayed(playRunnable, autoPlayMillis)
        }
    }

    fun cancelRunnable() {
        handler.removeCallbacks(playRunnable)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The queued runnable holds this view; removing it stops autoplay while the banner is off
        // screen.
        cancelRunnable()
    }
}
