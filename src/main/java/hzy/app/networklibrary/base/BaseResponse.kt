package hzy.app.networklibrary.base

/**
 * 接口统一返回：{"status":200,"msg":"","data":...}
 * 默认值让Gson走无参构造，缺少的字段保持默认
 */
class BaseResponse<T>(
        val status: Int = 0,
        val msg: String = "",
        val data: T? = null
)
