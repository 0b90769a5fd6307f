package hzy.app.networklibrary.base

import java.nio.charset.Charset
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.Response
import okio.Buffer

/**
 * 请求日志：把请求与响应（Level.BODY时含内容）交给Logger输出，不消耗响应体
 */
class BaseHttpLoggingInterceptor(private val logger: Logger) : Interceptor {

    interface Logger {
        fun log(message: String)
    }

    enum class Level {
        /**不输出*/
        NONE,
        /**请求行、头、内容以及响应码、头、内容*/
        BODY
    }

    /**
     * Volatile so a level set on one thread is seen by the threads running requests.
     */
    @Volatile
    private var level = Level.NONE

    fun setLevel(level: Level): BaseHttpLoggingInterceptor {
        this.level = level
        return this
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // With NONE no body is copied and nothing is timed.
        if (level == Level.NONE) {
            return chain.proceed(request)
        }

        val requestBody = request.body()
        logger.log("--> ${request.method()} ${request.url()}")
        val headers = request.headers()
        for (i in 0 until headers.size()) {
            logger.log("${headers.name(i)}: ${headers.value(i)}")
        }
        if (requestBody != null) {
            // Only text bodies are copied out; multipart or file bodies are reported by length
            // alone.
            if (isText(requestBody.contentType())) {
                val buffer = Buffer()
                requestBody.writeTo(buffer)
                logger.log(buffer.readString(charsetOf(requestBody.contentType())))
            }
            // contentLength() is -1 when unknown, so the line can read "-1-byte body".
            logger.log("--> END ${request.method()} (${requestBody.contentLength()}-byte body)")
        } else {
            logger.log("--> END ${request.method()}")
        }

        val startNs = System.nanoTime()
        val response: Response
        try {
            response = chain.proceed(request)
        } catch (e: Exception) {
            logger.log("<-- HTTP FAILED: $e")
            // Rethrown unchanged so the caller still sees the failure.
            throw e
        }
        // Nanoseconds to ms: 250_000_000 ns gives 250 ms.
        val tookMs = (System.nanoTime() - startNs) / 1_000_000

        logger.log("<-- ${response.code()} ${response.message()} ${response.request().url()} (${tookMs}ms)")
        val responseBody = response.body()
        // A missing Content-Type counts as text, so such bodies are logged too. peekBody then
        // holds the whole body in memory.
        if (responseBody != null && isText(responseBody.contentType())) {
            // peekBody复制内容，原响应体仍可被转换器读取
            logger.log(response.peekBody(Long.MAX_VALUE).string())
        }
        logger.log("<-- END HTTP")
        return response
    }

    /**文本类内容才输出（json、表单、纯文本）；未知类型按文本处理*/
    private fun isText(contentType: MediaType?): Boolean {
        if (contentType == null) return true
        return contentType.type() == "text" ||
                contentType.subtype().contains("json") ||
                contentType.subtype().contains("x-www-form-urlencoded") ||
                contentType.subtype().contains("xml")
    }

    private fun charsetOf(contentType: MediaType?): Charset {
        // Falls back to UTF-8 when there is no charset parameter, so "application/json" reads as
        // UTF-8.
        return contentType?.charset(Charsets.UTF_8) ?: Charsets.UTF_8
    }
}
