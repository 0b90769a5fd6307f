package hzy.app.networklibrary.base

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import com.google.gson.reflect.TypeToken
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit

/**
 * 把服务器返回的json转成BaseResponse：
 * 先读status和msg，失败的返回不再解析data（出错时data常是""或[]，按声明类型解析会失败），
 * 成功时按接口声明的类型解析；声明为String的data若是对象/数组，给出其json文本
 */
class CustomGsonConverterFactory private constructor(private val gson: Gson) : Converter.Factory() {

    companion object {
        fun create(gson: Gson): CustomGsonConverterFactory = CustomGsonConverterFactory(gson)
    }

    override fun responseBodyConverter(
            type: Type,
            annotations: Array<Annotation>,
            retrofit: Retrofit
    ): Converter<ResponseBody, *> {
        // Returned for every type, not only BaseResponse, so no converter factory added after this
        // one is ever asked.
        return CustomGsonResponseBodyConverter<Any>(gson, type)
    }

    private class CustomGsonResponseBodyConverter<T>(private val gson: Gson, private val type: Type) :
            Converter<ResponseBody, T> {

        override fun convert(value: ResponseBody): T {
            // use closes the body even when parsing throws.
            value.use {
                // The whole body becomes a tree first so status can be read before deciding how to
                // read data; malformed JSON throws here.
                val json = JsonParser.parseReader(it.charStream())
                val rawType = if (type is ParameterizedType) type.rawType else type
                if (rawType == BaseResponse::class.java && json.isJsonObject) {
                    val obj = json.asJsonObject
                    val status = intOf(obj.get("status"))
                    // Both 0 and 200 count as success. 0 is also what a missing or non-primitive
                    // status gives.
                    if (status != 0 && status != 200) {
                        @Suppress("UNCHECKED_CAST")
                        return BaseResponse<Any>(status, stringOf(obj.get("msg")), null) as T
                    }
                    // Null when BaseResponse is used without a type argument; data is then left as
                    // it is.
                    val dataType = (type as? ParameterizedType)?.actualTypeArguments?.get(0)
                    val data = obj.get("data")
                    if (dataType == String::class.java && data != null && (data.isJsonObject || data.isJsonArray)) {
                        // For BaseResponse<String>, data {"a":1} becomes the string "{\"a\":1}".
                        obj.add("data", JsonPrimitive(data.toString()))
                    }
                }
                @Suppress("UNCHECKED_CAST")
                return gson.getAdapter(TypeToken.get(type)).fromJsonTree(json) as T
            }
        }

        /**
         * A non-numeric string status such as "ok" makes asInt throw NumberFormatException.
         */
        private fun intOf(e: JsonElement?): Int =
                if (e != null && e.isJsonPrimitive) e.asInt else 0

        /**
         * A msg that is an object, array or null gives "".
         */
        private fun stringOf(e: JsonElement?): String =
                if (e != null && e.isJsonPrimitive) e.asString else ""
    }
}
