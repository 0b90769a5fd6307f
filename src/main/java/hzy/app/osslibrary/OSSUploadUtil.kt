package hzy.app.osslibrary

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.text.format.Formatter
import android.util.Log

import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult

import java.net.URI
import java.util.UUID

/**
 * 阿里云 OSS 上传. Endpoint, bucket, the url prefix of uploaded objects and the access keys are
 * settings; the defaults are placeholders that reach no server.
 */
object OSSUploadUtil {

    const val DEFAULT_ENDPOINT = "http://oss.invalid"
    const val DEFAULT_BUCKET_NAME = "app-bucket"
    const val DEFAULT_URL_PREFIX = "http://app-bucket.oss.invalid/"
    const val DEFAULT_ACCESS_KEY_ID = "access-key-id"
    const val DEFAULT_ACCESS_KEY_SECRET = "access-key-secret"

    @JvmStatic
    var endpoint = DEFAULT_ENDPOINT
    @JvmStatic
    var bucketName = DEFAULT_BUCKET_NAME
    /** Put before the object key to give the uploaded file's address. */
    @JvmStatic
    var urlPrefix = DEFAULT_URL_PREFIX
    @JvmStatic
    var accessKeyId = DEFAULT_ACCESS_KEY_ID
    @JvmStatic
    var accessKeySecret = DEFAULT_ACCESS_KEY_SECRET

    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * 上传文件 to [dirPath]/<random name><extension>; the callback is called on the main thread.
     *
     * @param filePath 本地文件路径 (or a content:// uri)
     * @param dirPath  OSS 目录, e.g. Constant.DIR_IMG
     */
    @JvmStatic
    fun uploadOss(context: Context, filePath: String, dirPath: String, callback: OSSUploadProgressCallback) {
        // The application context is used because the async client and the progress formatting can
        // run after the caller is gone.
        val appContext = context.applicationContext
        val name = filePath.substringAfterLast('/')
        // Takes the extension of the last path segment: photo.jpg gives .jpg, and a name without a
        // dot gives none.
        val extension = if (name.contains('.')) "." + name.substringAfterLast('.') else ""
        // A random 32-hex-character name, so two uploads don't share a key and the local name
        // never reaches the key.
        val objectKey = dirPath + "/" + UUID.randomUUID().toString().replace("-", "") + extension
        // Read now, so changing urlPrefix during an upload doesn't change the address it reports.
        val prefix = urlPrefix

        val request = if (filePath.startsWith("content://")) {
            PutObjectRequest(bucketName, objectKey, Uri.parse(filePath))
        } else {
            PutObjectRequest(bucketName, objectKey, filePath)
        }
        request.progressCallback = OSSProgressCallback<PutObjectRequest> { _, currentSize, totalSize ->
            val percent = if (totalSize > 0) (currentSize * 100 / totalSize).toInt() else 0
            // Progress arrives on the SDK's thread and is posted to the main thread.
            mainHandler.post {
                callback.onUploading(percent, Formatter.formatFileSize(appContext, currentSize),
                    Formatter.formatFileSize(appContext, totalSize))
            }
        }

        val conf = ClientConfiguration()
        // HttpDNS would ask Aliyun's resolver servers; the system resolver is used instead.
        conf.isHttpDnsEnable = false
        // An IP endpoint is addressed as <endpoint>/<bucket>/<key>, with this Host header.
        conf.ipWithHeader = URI(endpoint).authority
        val client = OSSClient(appContext, endpoint,
            OSSPlainTextAKSKCredentialProvider(accessKeyId, accessKeySecret), conf)
        client.asyncPutObject(request, object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
            override fun onSuccess(request: PutObjectRequest?, result: PutObjectResult?) {
                mainHandler.post { callback.onSuccess(prefix + objectKey, filePath) }
            }

            override fun onFailure(request: PutObjectRequest?, clientException: ClientException?,
                                   serviceException: ServiceException?) {
                // Either exception may be null; the client one is logged if present.
                Log.e("OSSUploadUtil", "upload failed: $filePath", clientException ?: serviceException)
                mainHandler.post { callback.onFail() }
            }
        })
    }
}
