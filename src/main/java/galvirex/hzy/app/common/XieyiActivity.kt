package galvirex.hzy.app.common

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebView

import hzy.app.networklibrary.basbean.XieyiBean
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.view.LayoutHeader

import galvirex.hzy.app.R
import galvirex.hzy.app.base.AppBaseActivity

/**
 * 协议：按type向服务器取协议内容（富文本），在网页控件中显示；页面布局与WebViewActivity相同
 */
class XieyiActivity : AppBaseActivity() {

    companion object {
        /**
         * @param type 0用户协议 1隐私协议
         */
        fun newInstance(mContext: Context, type: Int, title: String) {
            mContext.startActivity(Intent(mContext, XieyiActivity::class.java)
                    .putExtra("type", type)
                    .putExtra("title", title))
        }
    }

    private var type = 0
    private var title = ""

    override fun getLayoutId(): Int = R.layout.common_activity_web_view

    /**
     * The WebView's area doubles as the empty and loading layout.
     */
    override fun getEmptyLayout(): View = findViewById<WebView>(R.id.web_view)

    /**
     * Extras are read before super.onCreate so that whatever it runs sees them. A missing type
     * keeps the default 0.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        type = intent.getIntExtra("type", type)
        title = intent.getStringExtra("title") ?: ""
        super.onCreate(savedInstanceState)
    }

    override fun initView() {
        findViewById<LayoutHeader>(R.id.layout_header).setTitle(title)
        // The loading state is shown before each request; retry repeats both steps.
        showEmptyLoading()
        requestData()
    }

    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    private fun requestData() {
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().getXieyi(type), mContext, this,
                object : HttpObserver<XieyiBean>(mContext) {
                    override fun next(t: BaseResponse<XieyiBean>) {
                        BaseRequestUtil.nextInfoCommon(mContext, this@XieyiActivity, null)
                        // Null data or content loads an empty page. A null base URL means
                        // about:blank, so relative links in the content have no base.
                        findViewById<WebView>(R.id.web_view).loadDataWithBaseURL(null, t.data?.content ?: "",
                                "text/html", "utf-8", null)
                    }

                    override fun error(errorInfo: String?) {
                        BaseRequestUtil.errorInfoCommon(mContext, this@XieyiActivity, errorInfo, null)
                    }
                })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Destroying the WebView releases its resources; it must not be used after this point.
        findViewById<WebView>(R.id.web_view).destroy()
    }
}
