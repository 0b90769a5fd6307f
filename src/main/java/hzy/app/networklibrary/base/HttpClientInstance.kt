/*
 * Builds a separate Retrofit API with the same base address, token header, timeouts and Gson setup
 * as HttpClient, but forwards each decoded log line to a caller-supplied listener as well as to
 * the log. create() stores the listener on the instance before building, and the logger reads that
 * field at log time, so every API built by one instance reports to whichever listener was set
 * last.
 */
package hzy.app.networklibrary.base

import com.google.gson.GsonBuilder
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import rx.schedulers.Schedulers

/**
 * 开启一个新的retrofit客户端
 */
class HttpClientInstance {
    private var httpMessage: IHttpMessage? = null

    /**
     * 回调事件
     */
    interface IHttpMessage {
        fun httpMessage(message: String?)
    }

    private fun get(): API {

        val gson = GsonBuilder()
            .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
            .create()

        return Retrofit.Builder()
            .baseUrl(HttpClient.getBaseUrl())
            .client(OkHttpClient.Builder()
                .addInterceptor { chain ->
                    //请求头带上token
                    val request = chain.request().newBuilder()
                        .addHeader(HttpClient.getTokenKey(), HttpClient.getTokenValue())
                        .build()
                    chain.proceed(request)
                }
                .addInterceptor(BaseHttpLoggingInterceptor(object : BaseHttpLoggingInterceptor.Logger {
                    override fun log(message: String) {
                        var str = AppUtil.decode(message)
                        LogUtil.show(str, "请求日志")
                        // Runs on the thread executing the request, which the call adapter puts on
                        // the io scheduler, so the listener is not called on the main thread.
                        httpMessage?.httpMessage(str)
                    }
                }).setLevel(BaseHttpLoggingInterceptor.Level.BODY))
                .connectTimeout(HttpClient.CONNECT_TIME_OUT, TimeUnit.SECONDS)
                .readTimeout(HttpClient.READ_TIME_OUT, TimeUnit.SECONDS)
                .build()
            )
            .addConverterFactory(CustomGsonConverterFactory.create(gson))
            .addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io()))
            .build()
            .create(API::class.java)
    }

    fun create(httpMessage: IHttpMessage): API {
        this.httpMessage = httpMessage
        return get()
    }

    /**
     * 获取响应日志中的data数据json
     */
    private fun getDataJson(message: String?) {
        // Logs only messages that end in "}" and contain "code":200, cut from the first "{"; for
        // example "<-- {"code":200,"data":1}" yields "{"code":200,"data":1}".
        message?.run {
            if (isNotEmpty() && contains("{") && endsWith("}") && contains("\"code\":200")) {
                val jsonStr = substring(indexOf("{"))
                LogUtil.show("json数据jsonStr:$jsonStr\n完整日志message:$message", "litepal")
            }
        }
    }
}
