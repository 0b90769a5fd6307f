/*
 * Base fragment that wraps each subclass screen in a BaseFragmentLayout container and lays an
 * EmptyLayout over it, which switches between loading, content, no-data and error states. onCreate
 * reads an optional top margin from the arguments, registers with the event bus and takes the
 * hosting activity as a BaseActivity; onCreateView builds a new container every time.
 * initRootLayout is not called from the lifecycle methods here. When it runs, it inflates
 * getLayoutId into the container, builds the EmptyLayout from getEmptyLayout and getRelativeWho,
 * then calls initView and initData in that order. The show methods all act on that one
 * mEmptyLayout, and paging and search state is kept here for subclasses.
 */
package hzy.app.networklibrary.base

import android.content.Context
import android.os.Bundle
import android.support.annotation.ColorRes
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import hzy.app.networklibrary.R
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.view.EmptyLayout
import hzy.app.networklibrary.view.FootNoDataLayout

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class BaseFragment:Fragment(), BaseView{

    companion object {
        /**
         * Key in the arguments Bundle read by onCreate; its int value becomes the top margin
         * passed to BaseFragmentLayout.setMarginTop.
         */
        const val MARGIN_TOP_KEY = "marginTop"
    }

    /**
     * Assigned in onCreateView; being lateinit, reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mView:FrameLayout
    lateinit var mContext:BaseActivity
    /**
     * Null until initRootLayout has run, so until then the show methods do nothing and the
     * visibility checks return false.
     */
    private var mEmptyLayout: EmptyLayout? = null
    /**初始化过本体根布局*/
    var isInitRoot = false
    /**初始化过本体容器*/
    var isInitView = false

    /**分页请求对应的页码*/
    var pageNum = 0
    /**本页搜索关键字*/
    private var keywordSearch = ""
    /**是否为当前列表的最后一页*/
    var isLastPage = true
    /**从外部传入的距顶部的间距*/
    private var marginTop = -1
    private var mViewBottom:View?=null
    fun emptyLayout():EmptyLayout?{
        return mEmptyLayout
    }
    /**
     * Built on the first call from mContext, so it needs onCreate to have run; later calls return
     * the same instance.
     */
    fun getViewBottom():View{
        if (mViewBottom==null){
            mViewBottom = FootNoDataLayout(mContext)
        }
        return mViewBottom!!
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        LogUtil.show("生命周期-onHiddenChanged:hidden:$hidden",this)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        LogUtil.show("生命周期-setUserVisibleHint:isVisibleToUser:$isVisibleToUser",this)
    }
    override fun onAttach(context: Context?) {
        super.onAttach(context)
        LogUtil.show("生命周期-onAttach",this)
    }

    override fun onAttachFragment(childFragment: Fragment?) {
        super.onAttachFragment(childFragment)
        LogUtil.show("生命周期-onAttachFragment",this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtil.show("生命周期-onCreate",this)
        arguments?.let {
            if (it.containsKey(MARGIN_TOP_KEY)){
                marginTop = it.getInt(MARGIN_TOP_KEY)
            }
        }
        // Registered here and unregistered in onDestroy, so events reach the fragment for its
        // whole life, even while it has no view.
        EventBusUtil.register(this)
        // activity!! throws if the fragment is not attached, and the cast throws unless the host
        // is a BaseActivity.
        mContext = (activity!! as BaseActivity)
    }

    /**************************************************************************************/

    /**根布局背景色*/
    fun setBaseRootLayoutColor(@ColorRes colorId:Int){
        // Does nothing until onCreateView has created the container.
        if (isInitView&&mView is BaseFragmentLayout){
            (mView as BaseFragmentLayout).setRootLayoutColor(colorId)
        }
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        LogUtil.show("###${javaClass.name}###onCreateView-savedInstanceState:$savedInstanceState","AppStatus")
        LogUtil.show("生命周期-onCreateView",this)
        // A fresh container is created on every onCreateView, and isInitRoot is reset so
        // initRootLayout refills a recreated view.
        mView = BaseFragmentLayout(mContext)
        isInitRoot = false
        // -1 means the argument was absent, so a margin of exactly -1 passed in the arguments is
        // ignored.
        if (marginTop!=-1){
            (mView as BaseFragmentLayout).setMarginTop(marginTop)
        }
        isInitView = true
        return mView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        LogUtil.show("生命周期-onViewCreated",this)
    }
    /**判断是否显示状态*/
    open fun isUserVisible():Boolean{
        // Visible only if this fragment's hint and every ancestor's hint, up to the grandparent,
        // are true. For example, a parent hint of false with its own hint true gives false.
        // Ancestors above the grandparent are not checked.
        val result =
                if (parentFragment!=null){
                    if (parentFragment!!.parentFragment!=null){
                        parentFragment!!.parentFragment!!.userVisibleHint&&
                                parentFragment!!.userVisibleHint&&
                                userVisibleHint
                    }else{
                        parentFragment!!.userVisibleHint&&
                                userVisibleHint
                    }
                }else userVisibleHint
        LogUtil.show("生命周期-isUserVisible:$result",this)
        return result
    }
    /**设置搜索关键字*/
    open fun setKeyWord(keyWord:String?){
        // Null is stored as an empty string, so getKeyWord never returns null.
        keywordSearch = keyWord?:""
    }
    open fun getKeyWord():String{
        return keywordSearch
    }
    fun initRootLayout(){
        LogUtil.show("生命周期-initRootLayout执行===isInitRoot:$isInitRoot",this)
        // Runs at most once per fragment view, so calling it from several lifecycle points is
        // harmless.
        if (isInitRoot)return
        // Clears everything the container holds, so the subclass layout is its only child.
        mView.removeAllViews()
        // Inflated with a null parent, so the layout_ attributes on the root of the subclass XML
        // are not applied.
        val layoutView = LayoutInflater.from(mContext).inflate(getLayoutId(),null)
        mView.addView(layoutView)
        val emptyLayout = getEmptyLayout()
        val relativeWho = getRelativeWho()
        // The retry callback forwards to retry(), which subclasses override to reload.
        mEmptyLayout = EmptyLayout(mContext,emptyLayout,relativeWho)
        mEmptyLayout?.setmRetryListener(object : EmptyLayout.onRetryListener {
            override fun retry() {
                this@BaseFragment.retry()
            }
        })
        // initView runs before the flag is set and initData after it, so initData sees the views
        // and mEmptyLayout ready. If initView throws, the flag stays false and a later call redoes
        // the inflation.
        initView(mView)
        isInitRoot = true
        initData()
    }
    /**显示加载中动画*/
    open fun showEmptyLoading(){
        mEmptyLayout?.showLoading()
    }
    override fun emptyLoadingIsVisible(): Boolean {
        return mEmptyLayout?.isShowLoading()?:false
    }
    fun emptyContentVisible():Boolean{
        return mEmptyLayout?.isShowContent()?:false
    }
    fun emptyNoDataVisible():Boolean{
        return mEmptyLayout?.isShowEmpty()?:false
    }
    /**显示正常页面*/
    override fun showEmptyContentView(){
        // Content replaces only the loading state; a no-data or error page that is already showing
        // stays put.
        if (emptyLoadingIsVisible()){
            mEmptyLayout?.showContent()
        }
    }
    /**显示无数据页面（空页面图片默认样式）*/
    open fun showEmptyNoDataView(noDataText:String=getString(R.string.no_data_text), noDataResource:Int=R.drawable.ic_no_data){
        // Unlike the content and fail methods, this shows the no-data page whatever state is
        // current.
        mEmptyLayout?.showEmpty(noDataResource,noDataText)
    }

    override fun showEmptyFailView(error: String?, failResource:Int){
        if (emptyLoadingIsVisible()){
            // A null error falls back to a generic error string from resources.
            mEmptyLayout?.showError(failResource,error?:getString(R.string.weizhi_cuowu_text))
        }
    }
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        LogUtil.show("生命周期-onActivityCreated",this)
    }
    override fun onStart() {
        super.onStart()
        LogUtil.show("生命周期-onStart",this)
    }
    override fun onResume() {
        super.onResume()
        LogUtil.show("生命周期-onResume",this)
    }
    override fun onPause() {
        super.onPause()
        LogUtil.show("生命周期-onPause",this)
    }
    override fun onStop() {
        super.onStop()
        LogUtil.show("生命周期-onStop",this)
    }
    override fun onDestroyView() {
        super.onDestroyView()
        LogUtil.show("生命周期-onDestroyView",this)
    }
    override fun onDestroy() {
        super.onDestroy()
        LogUtil.show("生命周期-onDestroy",this)
        // Pairs with the register call in onCreate.
        EventBusUtil.unRegister(this)
    }
    override fun onDetach() {
        super.onDetach()
        LogUtil.show("生命周期-onDetach",this)
    }

    /**********************************************************************************/
    open fun retry(){}
    /**请求相关人员*/
    open fun getRelativeWho():Int{
        // Default of 1; the value is passed to the EmptyLayout constructor in initRootLayout.
        return 1
    }
    /**是否禁止地图定位,true禁止，默认不禁止*/
    open fun isDisallowGeoLocation():Boolean{
        return false
    }
    /**
     * Gives the class a subscriber method on the main thread, which greenrobot EventBus requires
     * of any object it registers; the body ignores the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: BaseEvent){
    }
    /**加载数据方法*/
    abstract fun initData()
    /**加载视图方法*/
    abstract fun initView(mView: View)
    /**刷新数据*/
    open fun refreshData(){

    }
    /**在众多使用该base类无网络数据加载失败时候，底部view展示的样式*/
    abstract fun getEmptyLayout(): View
    /**获取布局id*/
    abstract fun getLayoutId(): Int

    /**重新请求接口*/
    open fun requestSearchData(isFirst: Boolean){}
    /**点击底部刷新*/
    open fun clickBottomRefresh(){}
}
