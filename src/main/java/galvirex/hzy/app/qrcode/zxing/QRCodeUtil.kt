package galvirex.hzy.app.qrcode.zxing

import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.EncodeHintType
import com.google.zxing.MultiFormatReader
import com.google.zxing.NotFoundException
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import java.util.EnumMap

/**
 * 二维码：按文本生成方形位图，或从位图中识别二维码（zxing core）
 */
object QRCodeUtil {

    /**
     * 生成 width x width 的黑白二维码位图；内容为空或编码失败时抛出异常，由调用方按失败处理
     */
    fun createQRCodeBitmap(content: String, width: Int, height: Int = width,
                           colorBlack: Int = Color.BLACK, colorWhite: Int = Color.WHITE): Bitmap {
        // Level H lets the code be read with about 30% of it damaged. A margin of 1 module keeps
        // the quiet zone thin.
        val hints = EnumMap<EncodeHintType, Any>(EncodeHintType::class.java)
        hints[EncodeHintType.CHARACTER_SET] = "UTF-8"
        hints[EncodeHintType.ERROR_CORRECTION] = ErrorCorrectionLevel.H
        hints[EncodeHintType.MARGIN] = 1
        // The matrix can be larger than width x height when the content needs more modules, so the
        // bitmap size comes from the matrix.
        val matrix = QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints)
        val w = matrix.width
        val h = matrix.height
        val pixels = IntArray(w * h)
        for (y in 0 until h) {
            // Pixels are row-major, so (x, y) is at y * w + x. For example, (3, 2) in a 200-wide
            // code is index 403.
            val offset = y * w
            for (x in 0 until w) {
                pixels[offset + x] = if (matrix.get(x, y)) colorBlack else colorWhite
            }
        }
        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h)
        return bitmap
    }

    /**
     * 识别位图中的码（二维码、条形码等），识别不到返回 null
     */
    fun decodeQRCode(bitmap: Bitmap): String? {
        val w = bitmap.width
        val h = bitmap.height
        val pixels = IntArray(w * h)
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h)
        val source = RGBLuminanceSource(w, h, pixels)
        // There is no POSSIBLE_FORMATS hint, so MultiFormatReader tries every format it supports.
        // TRY_HARDER trades speed for accuracy.
        val hints = EnumMap<DecodeHintType, Any>(DecodeHintType::class.java)
        hints[DecodeHintType.TRY_HARDER] = java.lang.Boolean.TRUE
        hints[DecodeHintType.CHARACTER_SET] = "UTF-8"
        val reader = MultiFormatReader()
        return try {
            reader.decode(BinaryBitmap(HybridBinarizer(source)), hints).text
        } catch (e: NotFoundException) {
            null
        } catch (e: Exception) {
            e.printStackTrace()
            null
        } finally {
            // This runs on success and on both failure paths.
            reader.reset()
        }
    }
}
