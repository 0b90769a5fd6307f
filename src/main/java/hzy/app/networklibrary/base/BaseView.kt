/*
 * Contract for screens that show empty, loading and failed placeholders and receive request
 * results; the data callbacks default to doing nothing, so an implementer overrides only those it
 * uses.
 */
package hzy.app.networklibrary.base

import hzy.app.networklibrary.R
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.bean.SimpleNotifyInfoBean

interface BaseView  {

    /**
     * 空白/加载/失败相关
     */
    fun showEmptyContentView()

    fun emptyLoadingIsVisible(): Boolean

    fun showEmptyFailView(error: String?, failResource: Int = R.drawable.ic_fail_data)

    /*******获取数据*******/
    fun getSimpleNotifyList(t: BaseResponse<List<SimpleNotifyInfoBean>>?, errorInfo: String?) {}

    fun getUserInfo(t: BaseResponse<PersonInfoBean>?, errorInfo: String?) {}


}
