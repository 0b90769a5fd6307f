package hzy.app.networklibrary.view

import android.content.Context
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.MotionEvent

/**
 * 可禁止手势滑动的ViewPager：isDisallowSlide为true时只能用代码切页
 */
class NoSlideViewPager constructor(mContext: Context, attributeSet: AttributeSet? = null) : ViewPager(mContext, attributeSet) {

    var isDisallowSlide = true

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // Short-circuit skips ViewPager's drag tracking while disabled, and children still receive
        // every touch.
        return !isDisallowSlide && super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return !isDisallowSlide && super.onTouchEvent(ev)
    }
}
