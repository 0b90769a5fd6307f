package hzy.app.networklibrary.util

import android.support.design.widget.AppBarLayout
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * 刷新布局与其内容的统一设置：下拉刷新总是可用（由页面设置监听），加载更多按参数先开或关，
 * 之后页面按是否最后一页用 setEnableLoadmore 再设
 */
object ViewUtil {

    /**
     * @param isEnableLoadmore 初始是否可上拉加载更多
     * @param isNestedScrolling 列表是否参与嵌套滑动（放在可滑动的父布局里时为 true）
     */
    fun initSrlRecycler(srl: SmartRefreshLayout, recyclerView: RecyclerView, isEnableLoadmore: Boolean = true, isNestedScrolling: Boolean = true) {
        srl.setEnableLoadmore(isEnableLoadmore)
        // When this is off, the list stops passing its scroll to a nested-scrolling parent such as
        // a collapsing header.
        recyclerView.isNestedScrollingEnabled = isNestedScrolling
        // 局部刷新时不做淡入淡出，避免条目闪烁
        recyclerView.itemAnimator?.changeDuration = 0
    }

    /**
     * @param isEnableLoadmore 初始是否可上拉加载更多
     * @param isNestedScrolling 滚动内容是否参与嵌套滑动
     */
    fun initSrlNestScroll(srl: SmartRefreshLayout, nestScrollView: NestedScrollView, isEnableLoadmore: Boolean = true, isNestedScrolling: Boolean = true) {
        srl.setEnableLoadmore(isEnableLoadmore)
        // Same rule for the scroll view as for the list in initSrlRecycler.
        nestScrollView.isNestedScrollingEnabled = isNestedScrolling
    }

    /**
     * 顶部可折叠（AppBarLayout）加下方列表的页面
     * @param isEnableLoadmore 初始是否可上拉加载更多
     * @param isLiftOnScroll 顶部是否随下方内容滚动抬起（显示阴影）
     */
    fun initCoordinatorRecycler(srl: SmartRefreshLayout, appBarLayout: AppBarLayout, isEnableLoadmore: Boolean = true, isLiftOnScroll: Boolean = false) {
        srl.setEnableLoadmore(isEnableLoadmore)
        // When true, the bar is drawn lifted only while the content below is scrolled away from
        // its top.
        appBarLayout.isLiftOnScroll = isLiftOnScroll
    }
}
