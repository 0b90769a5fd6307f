/*
 * Singleton that subscribes request Observables to HttpObserver callbacks and holds the shared
 * success and error handling. The four requestApi variants differ only in payload type. Each one
 * moves delivery to the Android main thread and adds the subscription to the activity's holder.
 * None of them subscribes when isUserApi is false or baseView is null. errorInfoCommon and
 * nextInfoCommon end a SmartRefreshLayout's refresh and load-more, hide the activity's loading
 * dialog and update the view's empty-layout state.
 */
package hzy.app.networklibrary.base

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import hzy.app.networklibrary.basbean.BaseDataBean
import hzy.app.networklibrary.basbean.BasePageInfoBean
import hzy.app.networklibrary.util.showToast

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.Subscriber

object BaseRequestUtil {

    /**
     * When false, every requestApi method returns without subscribing.
     */
    private var isUserApi = true
    /**获取当前的HttpApi*/
    fun getHttpApi():API{
        return HttpClient.create()
    }
    /**获取特定的urlHttpApi*/
    fun getHttpInstanceApi(httpMessage: HttpClientInstance.IHttpMessage):API{
        return HttpClientInstance().create(httpMessage)
    }
    /**请求数据BaseDataBean封装的数据*/
    fun requestApiEntity(api:Observable<out BaseResponse<out BaseDataBean>>,
                         mContext: BaseActivity,
                         baseView: BaseView?,
                         httpObserver: HttpObserver<out BaseDataBean>) {
        if (!isUserApi)return
        // baseView is used only as a null check: with no view, the request is never subscribed.
        baseView?.let {
            // Subscriptions are added to the activity's subscription holder, so their lifetime is
            // owned by the activity, not by the calling fragment.
            // The projected observer type is no Subscriber of the projected response type in Kotlin;
            // the cast only widens it (generics are erased at run time).
            mContext.subscription.add(
                    api.observeOn(AndroidSchedulers.mainThread()).subscribe(httpObserver as Subscriber<Any>)
            )
        }
    }

    /**请求数据BasePageInfoBean<BaseDataBean>封装的数据*/
    fun requestApiPageList(api:Observable<out BaseResponse<out BasePageInfoBean<out BaseDataBean>>>,
                           mContext: BaseActivity,
                           baseView: BaseView?,
                           httpObserver: HttpObserver<out BasePageInfoBean<out BaseDataBean>>) {
        if (!isUserApi)return
        baseView?.let {
            mContext.subscription.add(
                    api.observeOn(AndroidSchedulers.mainThread()).subscribe(httpObserver as Subscriber<Any>)
            )
        }
    }

    /**请求数据String封装的数据*/
    fun requestApiString(api:Observable<BaseResponse<String>>,
                mContext: BaseActivity,
                baseView: BaseView?,
                httpObserver: HttpObserver<String>) {
        if (!isUserApi)return
        baseView?.let {
            // Observable and observer types match exactly here, so no cast is needed.
            mContext.subscription.add(
                    api.observeOn(AndroidSchedulers.mainThread()).subscribe(httpObserver)
            )
        }
    }
    /**请求数据List<BaseDataBean>封装的数据*/
    fun requestApiList(api:Observable<out BaseResponse<out List<out BaseDataBean>>>,
                          mContext: BaseActivity,
                          baseView: BaseView?,
                          httpObserver: HttpObserver<out List<out BaseDataBean>>) {
        if (!isUserApi)return
        baseView?.let {
            mContext.subscription.add(
                    api.observeOn(AndroidSchedulers.mainThread()).subscribe(httpObserver as Subscriber<Any>)
            )
        }
    }
    /**错误通用处理
     * @param requestEntryType 请求的入口类型，0:常规普通入口；1:不影响页面进行入口（type=1就不会显示错误页面）
     * @param isShowToast 是否显示Toast提醒*/
    fun errorInfoCommon(mContext:BaseActivity, baseView: BaseView, error:String?, srl: SmartRefreshLayout?, requestEntryType:Int=0, isShowToast:Boolean=true){
        // Passing false ends both refresh and load-more as failed.
        srl?.finishRefresh(false)
        srl?.finishLoadmore(false)
        mContext.showDialogLoading(false)
        /** 普通入口类型*/
        if (requestEntryType==0){
            // Only entry type 0 changes the page. In BaseFragment the fail view replaces only the
            // loading state.
            baseView.showEmptyFailView(error)
        }
        // Checked after the fail-view call, so while the view still reports loading as visible
        // (for example with type 1), no toast is shown; a null or empty error also shows none.
        if (isShowToast&&!baseView.emptyLoadingIsVisible()&&!error.isNullOrEmpty())mContext.showToast(error)
    }
    /**正确通用处理
     * @param requestEntryType 请求的入口类型，0:常规普通入口；1:不影响页面进行入口（type=1就不会显示正常页面）*/
    fun nextInfoCommon(mContext:BaseActivity, baseView: BaseView, srl: SmartRefreshLayout?, requestEntryType:Int=0){
        // Passing true ends both refresh and load-more as successful.
        srl?.finishRefresh(true)
        srl?.finishLoadmore(true)
        mContext.showDialogLoading(false)
        /** 普通入口类型*/
        if (requestEntryType==0){
            // In BaseFragment this switches to content only from the loading state, so a no-data
            // page set by the observer stays visible.
            baseView.showEmptyContentView()
        }
    }
}
