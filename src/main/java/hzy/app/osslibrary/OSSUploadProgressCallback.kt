package hzy.app.osslibrary

/**
 * 上传回调, called on the main thread.
 */
interface OSSUploadProgressCallback {

    /**
     * @param current     已上传百分比 0..100
     * @param currentSize 已上传大小, e.g. "1.2 MB"
     * @param totalSize   文件大小
     */
    fun onUploading(current: Int, currentSize: String, totalSize: String)

    /**
     * @param fileName 上传后的地址 (url prefix + object key)
     * @param filePath 上传的本地文件
     */
    fun onSuccess(fileName: String, filePath: String)

    /**
     * The upload failed; OSSUploadUtil logs the error and doesn't pass it here.
     */
    fun onFail()
}
