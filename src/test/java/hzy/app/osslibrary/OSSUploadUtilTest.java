package hzy.app.osslibrary;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import hzy.app.networklibrary.base.Constant;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import stubserver.AppServer;

/** An image upload as the photo views send it: stored by the storage endpoint and served at the address the app shows. */
@RunWith(RobolectricTestRunner.class)
public class OSSUploadUtilTest {

    /**
     * A one-element array lets the anonymous callback write the answer. Null means no answer yet.
     */
    private final String[] result = new String[1];

    private void upload(Context context, File file) throws InterruptedException {
        OSSUploadUtil.INSTANCE.uploadOss(context, file.getPath(), Constant.INSTANCE.getDIR_IMG(), new OSSUploadProgressCallback() {
            @Override public void onUploading(int current, String currentSize, String totalSize) { }
            @Override public void onSuccess(String fileName, String filePath) { result[0] = fileName; }
            @Override public void onFail() { result[0] = "fail"; }
        });
        // Polls for at most 500 × 20 ms = 10 s, idling the main looper each round so callbacks
        // posted there can run. It stops as soon as an answer arrives.
        for (int i = 0; i < 500 && result[0] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void uploadedImageIsServedAtItsAddressAndAStoppedEndpointFails() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        byte[] image = "png-bytes".getBytes(StandardCharsets.UTF_8);
        File file = new File(context.getCacheDir(), "head.png");
        Files.write(file.toPath(), image);
        AppServer server = AppServer.start();
        // Endpoint and prefix both point at the stub server, so the returned address is one the
        // server itself serves.
        OSSUploadUtil.INSTANCE.setEndpoint(server.uploadBaseUrl());
        OSSUploadUtil.INSTANCE.setUrlPrefix(server.uploadBaseUrl());
        try {
            upload(context, file);
            // The actual result is the failure message, so a wrong address shows up in the report.
            assertTrue(result[0], result[0].startsWith(server.uploadBaseUrl()) && result[0].endsWith(".png"));
            try (InputStream in = new URL(result[0]).openStream()) {
                assertArrayEquals(image, readAll(in));
            }
        } finally {
            // Stopped in finally so the server never outlives a failed check. The second upload
            // below relies on it being down.
            server.stop();
        }
        // Cleared so the poll waits for the new answer instead of returning the old one at once.
        result[0] = null;
        upload(context, file);
        assertTrue("fail".equals(result[0]));
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // A non-empty buffer makes read return -1 at end of stream, never 0.
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }
}
