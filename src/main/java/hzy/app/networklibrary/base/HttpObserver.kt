/*
 * Subscriber that turns each BaseResponse or failure into a call of next or error. onNext treats
 * status 0 and 200 as success, lets the activity handle 401 through tokenInvalid before reporting
 * it, and otherwise reports the server msg or a stock string; onError maps the exception to a
 * localized message. Neither path calls back once the activity is finishing or destroyed.
 */
package hzy.app.networklibrary.base

import android.util.Log
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import hzy.app.networklibrary.R
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.NetworkUtil
import java.io.IOException
import java.net.SocketException
import java.net.SocketTimeoutException
import retrofit2.HttpException
import rx.Subscriber

/**
 * 网络请求时的回调
 * 1,检查判断网络，没有网络提示错误信息
 * 2,请求网络错误码，回调以及提示信息
 */
abstract class HttpObserver<T>(val mContext: BaseActivity) : Subscriber<BaseResponse<T>>() {

    override fun onCompleted() {

    }

    override fun onNext(response: BaseResponse<T>) {

        LogUtil.show("====onNext.status:"+response.status+"=======", "BaseResponse")

        val errorInfo = when (response.status) {
            0,
            //请求成功
            200 -> {
                if (mContext.isFinishing || mContext.isDestroyed)
                    return

                next(response)

                // Returning here keeps a success from also reaching error below.
                return
            }
            //token失效
            401 -> {
                if (mContext.isFinishing || mContext.isDestroyed)
                    return

                // tokenInvalid runs first, and the 401 message is still passed to error
                // afterwards.
                mContext.tokenInvalid()

                if (response.msg.isNullOrEmpty()) mContext.getString(R.string.token_invalid_text) else response.msg
            }
            //其他直接提示错误信息
            else -> {

                if (mContext.isFinishing || mContext.isDestroyed)
                    return

                if (response.msg.isNullOrEmpty()) mContext.getString(R.string.weizhi_cuowu_text) else response.msg
            }
        }
        error(errorInfo)
    }

    override fun onError(e: Throwable) {
        try {
            LogUtil.show("e.message:${e.message}==", "请求日志")

            if (!mContext.isFinishing && !mContext.isDestroyed) {
                val errorInfo = when {

                    // Checked first, so with no connection every exception, HttpException
                    // included, reports the no-internet text.
                    !NetworkUtil.isNetworkAvailable(mContext) -> mContext.getString(R.string.no_internet_text)

                    e is HttpException -> {
                        //当请求地址不正确，请求端直接报错
                        if (e.code() == 404) {
                            mContext.getString(R.string.shengji_weihu_text)
                        } else {
                            //响应体只能读取一次
                            val errorBody = e.response()?.errorBody()?.string()
                            LogUtil.show("e.message:${e.message}==e.response()?.errorBody():=$errorBody", "请求日志")
                            if (errorBody.isNullOrEmpty()) {
                                mContext.getString(R.string.fuwuqi_yichang_text)
                            } else {
                                // The error body is read as a BaseResponse to reuse its msg:
                                // {"msg":"busy"} gives "busy", an empty msg falls back to the
                                // server-error text, and a body Gson cannot read in that shape
                                // throws and falls back too.
                                try {
                                    val errorResponse = Gson().fromJson<BaseResponse<String>>(
                                            errorBody,
                                            object : TypeToken<BaseResponse<String>>() {}.type
                                    )

                                    if (errorResponse.msg.isNullOrEmpty())
                                        mContext.getString(R.string.fuwuqi_yichang_text)
                                    else errorResponse.msg
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    mContext.getString(R.string.fuwuqi_yichang_text)
                                }
                            }
                        }
                    }
                    // SocketException and SocketTimeoutException both extend IOException, so they
                    // are tested before the IOException branch; a refused connection, which is a
                    // SocketException, gets the socket text.
                    e is JsonParseException -> mContext.getString(R.string.json_geshi_cuowu_text)
                    e is SocketException -> mContext.getString(R.string.socket_exception_text)
                    e is SocketTimeoutException -> mContext.getString(R.string.wangluo_buhao_text)
                    e is IOException -> mContext.getString(R.string.io_exception_text)
                    else -> mContext.getString(R.string.weizhi_cuowu_text)
                }
                error(errorInfo)
            }

            // Logged whether or not the activity is alive; the surrounding catch also swallows an
            // exception thrown by a subclass's error, so it does not propagate out of onError.
            Log.wtf("HttpObserver", e)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Called only for status 0 or 200 while the activity is alive.
     */
    abstract fun next(t: BaseResponse<T>)

    abstract fun error(errorInfo: String?)
}
