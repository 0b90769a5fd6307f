/*
 * Builds the Retrofit API used for requests: it picks the base address, attaches a token header
 * and body-level logging through OkHttp interceptors, and converts JSON with a Gson that registers
 * NullStringToEmptyAdapterFactory. Calls return RxJava observables subscribed on the io scheduler,
 * and every create() call builds a fresh client and API.
 */
package hzy.app.networklibrary.base

import com.google.gson.GsonBuilder
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.getHttpUrlLocal
import hzy.app.networklibrary.util.getToken
import hzy.app.networklibrary.util.getUserId
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import rx.schedulers.Schedulers

object HttpClient {

    /**网络地址*/
    private const val baseURLNetWork = "http://203.0.113.10:8220/taolibao/"

    /**测试本地地址*/
    private const val baseURLLocal = "http://local-tunnel.example/taolibao/"

    /**服务器地址的设置：不为空时代替上面的地址（测试与启动示例指向本机的替代服务器）*/
    var baseUrlSetting = ""

    /**获取服务器地址*/
    fun getBaseUrl(): String {
        // A non-empty override wins in debug and release alike; otherwise release builds use the
        // network address, and only debug builds consult the local-address switch.
        if (baseUrlSetting.isNotEmpty()) return baseUrlSetting
        return if (LogUtil.DEBUG) {
            if (App.instance().getHttpUrlLocal()) {
                baseURLLocal
            } else {
                baseURLNetWork
            }
        } else {
            baseURLNetWork
        }
    }

    /**连接超时时间*/
    const val CONNECT_TIME_OUT = 10L

    /**读超时长，单位：秒*/
    const val READ_TIME_OUT = 10L

    /**自定义语言*/
    const val LANGUAGE_KEY = "Accept-Language"

    /**token key*/
    const val TOKEY_KEY = "token_taolibao"

    /**获取token key*/
    fun getTokenKey(): String {
        return TOKEY_KEY
    }

    /**获取token value*/
    fun getTokenValue(): String {
        // A base address containing "192.168" sends the numeric user id as the token, or an empty
        // string when the id is 0; every other address sends the stored token.
        return if (getBaseUrl().contains("192.168")) {
            if (getUserId(App.instance()) != 0) {
                getUserId(App.instance()).toString()
            } else {
                ""
            }
        } else {
            App.instance().getToken()
        }
    }

    fun create(): API = get()

    private fun get(): API {
        val gson = GsonBuilder()
            .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
            .create()

        return Retrofit.Builder()
            .baseUrl(getBaseUrl())
            .client(OkHttpClient.Builder()
                .addInterceptor { chain ->
                    //请求头带上token
                    val request = chain.request().newBuilder()
                        .addHeader(getTokenKey(), getTokenValue())
                        .build()
                    // The header is computed inside the interceptor, so each request reads the
                    // current token, while the base address is fixed when the client is built;
                    // changing baseUrlSetting affects only APIs created afterwards.
                    chain.proceed(request)
                }
                .addInterceptor(BaseHttpLoggingInterceptor(object : BaseHttpLoggingInterceptor.Logger {
                    override fun log(message: String) {
                        LogUtil.show(AppUtil.decode(message), "请求日志")
                    }
                }).setLevel(BaseHttpLoggingInterceptor.Level.BODY))
                .connectTimeout(CONNECT_TIME_OUT, TimeUnit.SECONDS)
                .readTimeout(READ_TIME_OUT, TimeUnit.SECONDS)
                .build()
            )
            .addConverterFactory(CustomGsonConverterFactory.create(gson))
            .addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io()))
            .build()
            .create(API::class.java)
    }

}
