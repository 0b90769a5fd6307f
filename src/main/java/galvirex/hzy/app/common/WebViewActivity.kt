/*
 * Hosts a web page inside the app. newInstance starts the activity with url and title extras.
 * onCreate adds an http scheme when the url has none, and initView configures the WebView,
 * attaches gesture, chrome and view clients, and loads the url behind a loading state. The page
 * title can fill the header or close the screen on an error title. Network images stay blocked
 * until the page finishes. Back first steps through the page history. The sendInfoToJs methods
 * call named page functions on the UI thread, and onDestroy destroys the WebView and detaches it
 * from its layout.
 */
package galvirex.hzy.app.common

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.webkit.JsResult
import android.webkit.SslErrorHandler
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout

import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.LayoutHeader

import org.json.JSONObject

import galvirex.hzy.app.R
import galvirex.hzy.app.base.AppBaseActivity

/**
 * h5界面
 */
class WebViewActivity : AppBaseActivity() {

    private var url = ""   //地址
    private var title = ""   //名字
    /**
     * Created in initView and fed every touch on the WebView.
     */
    private var gestureDetector: GestureDetector? = null

    override fun getEmptyLayout(): View {
        return findViewById<WebView>(R.id.web_view)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        url = intent.getStringExtra("url")
        if (!url.startsWith("http", true)) {
            url = "http://$url"
        }
        title = intent.getStringExtra("title")
        // Both fields are set before super.onCreate, so any setup that call triggers already sees
        // the final url and title.
        super.onCreate(savedInstanceState)

    }

    override fun onResume() {
        super.onResume()
        findViewById<WebView>(R.id.web_view).onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The WebView is destroyed and then removed from its parent layout.
        findViewById<WebView>(R.id.web_view).destroy()
        findViewById<LinearLayout>(R.id.web_view_layout).removeView(findViewById<WebView>(R.id.web_view))
    }

    override fun onPause() {
        super.onPause()
    }

    fun sendInfoToJs() {   //无参数
        // The page call is posted to the UI thread because WebView methods must run there, and
        // callers may be on another thread.
        mContext.runOnUiThread(Runnable { findViewById<WebView>(R.id.web_view).loadUrl("javascript:setCodeFromAndroid()") })
    }

    fun sendInfoToJs(str: String) {   //有参数
        // JSONObject.quote wraps the text in double quotes and escapes it, so a"b is sent as
        // "a\"b" and cannot break the script.
        mContext.runOnUiThread(Runnable { findViewById<WebView>(R.id.web_view).loadUrl("javascript:getInfoFromAndroid(" + JSONObject.quote(str) + ")") })
    }

    fun sendInfoToJs(str: String, str2: String) {   //有参数
        mContext.runOnUiThread(Runnable {
            findViewById<WebView>(R.id.web_view).loadUrl("javascript:getVideoFromAndroid(" + JSONObject.quote(str) + ',' + JSONObject.quote(str2) + ")")
        })
    }

    fun sendInfoToJsWithCallBack(str: String, str2: String) {   //有参数,有回调机制
        mContext.runOnUiThread(Runnable {
            // evaluateJavascript hands the function's return value, JSON-encoded, to the callback,
            // which only logs it.
            findViewById<WebView>(R.id.web_view)
                    .evaluateJavascript("javascript:getFamilyInfoFromAndroid(" + JSONObject.quote(str) + ',' + JSONObject.quote(str2) + ")", ValueCallback<String> { value: String? -> LogUtil.show("===getFamilyInfoFromAndroid===callback====$value", "callback") })
        })
    }

    //打开第三方链接，用浏览器打开
    private fun openUrl(url: String?) {
        // A null or empty url does nothing.
        if (url.isNullOrEmpty()) return
        try {
            val uri = Uri.parse(url)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            startActivity(intent)
            overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_no)
        } catch (e: Exception) {
            // This catch covers, for example, no installed app being able to handle the URI.
            showToast("链接地址错误")
            e.printStackTrace()
        }
    }

    @SuppressLint("SetJavaScriptEnabled", "AddJavascriptInterface")
    override fun initView() {
        gestureDetector = GestureDetector(mContext, MyGestureListener())   //创建GestureDetector对象，参数是GestureDetector.SimpleOnGestureListener内部类的对象，表示自己实现手势识别
        findViewById<LayoutHeader>(R.id.layout_header).setTitle(title)
        // History, cache and form data are cleared before each load, so nothing from an earlier
        // page carries over.
        findViewById<WebView>(R.id.web_view).clearHistory()
        findViewById<WebView>(R.id.web_view).clearCache(true)
        findViewById<WebView>(R.id.web_view).clearFormData()
        val webSettings: WebSettings = findViewById<WebView>(R.id.web_view).settings
        webSettings.javaScriptEnabled = true //启用js脚本支持
        webSettings.allowFileAccess = true
        webSettings.domStorageEnabled = true  //启用DOM存储
        webSettings.cacheMode = WebSettings.LOAD_NO_CACHE  //不读取缓存
        //先不加载网络图片，网页加载完成后再打开
        webSettings.blockNetworkImage = true
        webSettings.loadWithOverviewMode = true    //按屏幕大小显示
        webSettings.useWideViewPort = true


        findViewById<WebView>(R.id.web_view).setOnTouchListener { _: View?, event: MotionEvent ->
            gestureDetector?.onTouchEvent(event)  //通过这个方法。传入触摸事件即可交给GestureDetector类中的方法实现手势的识别
            // Returning false lets the WebView still handle the touch; the detector only observes
            // it.
            false
        }
        // 设置setWebChromeClient对象
        findViewById<WebView>(R.id.web_view).webChromeClient = object : WebChromeClient() {

            override fun onReceivedTitle(view: WebView?, title: String?) {
                // The page title fills the header only when no title was passed in.
                if (this@WebViewActivity.title.isEmpty()) {
                    findViewById<LayoutHeader>(R.id.layout_header).setTitle(title ?: "")
                }
                if (!TextUtils.isEmpty(title)) {
                    // The match is case-sensitive, so "Error" and "error" close the screen, while
                    // "ERROR" does not.
                    if (title?.contains("Error") == true || title?.contains("error") == true) {
                        showToast("链接地址错误")
                        finish()
                    }
                }
            }

            override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
                return super.onJsAlert(view, url, message, result)
            }
        }

        // 设置setWebViewClient对象
        findViewById<WebView>(R.id.web_view).webViewClient = object : WebViewClient() {

            override fun shouldInterceptRequest(view: WebView?, url: String?): WebResourceResponse? {
                return super.shouldInterceptRequest(view, url)
            }

            override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
                return super.shouldInterceptRequest(view, request)
            }

            override fun onPageFinished(view: WebView?, url: String?) { //网页加载完成之后调用
                // Replaces the loading state that was shown just before loadUrl.
                showEmptyContentView()  //加载完成
                webSettings.blockNetworkImage = false //网页加载完成之后打开图片显示
            }

            override fun doUpdateVisitedHistory(view: WebView?, url: String?, isReload: Boolean) { //是否载入过这个网页,之后的链接跳转也会进入这个方法
                super.doUpdateVisitedHistory(view, url, isReload)
            }

            override fun shouldOverrideUrlLoading(view: WebView?, url: String): Boolean {
                // Below API 26 every link is loaded in this same WebView and reported as handled;
                // from API 26 on the default decision applies.
                return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    if (view != null) {
                        view.loadUrl(url)
                        return true
                    }
                    return true
                } else {
                    super.shouldOverrideUrlLoading(view, url)
                }

            }

            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                super.onReceivedSslError(view, handler, error)
            }
        }
        if (!TextUtils.isEmpty(url)) {
            showEmptyLoading()
            findViewById<WebView>(R.id.web_view).loadUrl(url)
        }
    }

    override fun finish() {
        super.finish()
    }

    override fun onBackPressed() {
        LogUtil.show("==web_view.canGoBack():" + findViewById<WebView>(R.id.web_view).canGoBack() + "========", "webview")
        // Back walks the WebView's own history first, and leaves the activity only when no earlier
        // page remains.
        if (findViewById<WebView>(R.id.web_view).canGoBack()) {

            findViewById<WebView>(R.id.web_view).goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.common_activity_web_view
    }

    private inner class MyGestureListener : GestureDetector.SimpleOnGestureListener() {  //手势监听，识别单击事件
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            // The hit test describes what was under the tap; image types carry the image address
            // in extra.
            val result = findViewById<WebView>(R.id.web_view).hitTestResult
            //识别是否打开的图片
            if (result.type == WebView.HitTestResult.IMAGE_TYPE || result.type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                val imagePath = result.extra
                if (!TextUtils.isEmpty(imagePath)) {
                    //这里就是打开图片：就写上自己的打开图片的方法就行了
                }
            }
            // Returning false leaves the tap unconsumed, so normal WebView handling goes on.
            return false
        }
    }
    companion object {


        //打开网页
        fun newInstance(mContext: Context, url: String, title: String = "") {
            // With an empty title the header takes the title the page reports.
            mContext.startActivity(Intent(mContext, WebViewActivity::class.java).putExtra("url", url).putExtra("title", title))

        }

    }

}
