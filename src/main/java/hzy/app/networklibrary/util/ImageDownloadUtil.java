package hzy.app.networklibrary.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * 图片保存到相册
 */
public class ImageDownloadUtil {

    /** Result of saving a list of pictures, called on the UI thread. */
    public interface ImageDownloadListener {
        void downSuccess();

        void downFail();
    }

    /**
     * 下载一组网络图片并保存到相册，在后台线程逐张执行；全部保存成功回调downSuccess，否则downFail
     */
    public static void saveImageToGallery(final Activity activity, final java.util.List<String> urls, final ImageDownloadListener listener) {
        // All pictures are loaded and written one after another in a single pool task, not in
        // parallel.
        ExecutorObj.INSTANCE.newExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                int saved = 0;
                // A failing url is caught inside the loop, so the rest are still tried.
                for (String url : urls) {
                    try {
                        Bitmap bitmap = Glide.with(activity.getApplicationContext()).asBitmap().load(url).submit().get();
                        if (!TextUtils.isEmpty(saveImageToGallery(activity, bitmap))) {
                            saved++;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // An empty list counts as failure; one unsaved picture out of three also reports
                // downFail.
                final boolean success = !urls.isEmpty() && saved == urls.size();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The toast is skipped for a finishing activity, but the listener is still
                        // called.
                        if (!activity.isFinishing()) {
                            Toast.makeText(activity, success ? "保存成功" : "保存失败", Toast.LENGTH_SHORT).show();
                        }
                        if (listener != null) {
                            if (success) {
                                listener.downSuccess();
                            } else {
                                listener.downFail();
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * 下载网络图片并保存到相册，在后台线程执行，结束后提示保存结果
     */
    public static void saveImageToGallery(final Activity activity, final String url) {
        ExecutorObj.INSTANCE.newExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                String path = "";
                try {
                    // Blocks this worker thread until Glide has the bitmap.
                    Bitmap bitmap = Glide.with(activity.getApplicationContext()).asBitmap().load(url).submit().get();
                    path = saveImageToGallery(activity, bitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // An empty path means loading or saving failed.
                final boolean success = !TextUtils.isEmpty(path);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!activity.isFinishing()) {
                            Toast.makeText(activity, success ? "保存成功" : "保存失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    /**
     * 保存图片到相册（系统 Pictures 目录），须在后台线程调用
     *
     * @return 文件路径，失败时为空字符串
     */
    public static String saveImageToGallery(Context context, Bitmap bitmap) {
        // Every failure returns an empty string, never null, which callers test with
        // TextUtils.isEmpty.
        if (bitmap == null) {
            return "";
        }
        // Public Pictures directory; it is created when missing, and if that fails nothing is
        // written.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (!dir.exists() && !dir.mkdirs()) {
            return "";
        }
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // compress returns false when it cannot write; the method then returns an empty path.
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            // Runs on every return path, including the early returns, and before the media scan
            // below, so the scanned file is complete.
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
        // Lets the gallery index the new file.
        MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{file.getAbsolutePath()}, new String[]{"image/jpeg"}, null);
        LogUtil.INSTANCE.show("图片保存：" + file.getAbsolutePath(), "ImageDownloadUtil");
        return file.getAbsolutePath();
    }
}
