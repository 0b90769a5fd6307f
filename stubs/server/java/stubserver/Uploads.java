// Part of the stand-in for the app's own backend: the object storage OSSUploadUtil uploads to.
package stubserver;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * PUT stores the body under its path, GET serves it back. A raw socket, one connection at a time:
 * the OSS SDK sends {@code PUT //<key>}, which com.sun.net.httpserver rejects before any handler.
 */
final class Uploads implements Runnable {

    private static final int MAX_BODY = 32 * 1024 * 1024;

    private final ServerSocket socket;
    private final Map<String, byte[]> objects = new ConcurrentHashMap<>();

    Uploads() throws IOException {
        socket = new ServerSocket(0, 16, InetAddress.getLoopbackAddress());
    }

    void start() {
        Thread thread = new Thread(this, "stubserver-uploads");
        thread.setDaemon(true);
        thread.start();
    }

    String baseUrl() {
        return "http://127.0.0.1:" + socket.getLocalPort() + "/";
    }

    void close() {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }

    /** The object under a key, or under an address of this listener. */
    byte[] get(String keyOrUrl) {
        String key = keyOrUrl.startsWith(baseUrl()) ? keyOrUrl.substring(baseUrl().length()) : keyOrUrl;
        return objects.get(key(key));
    }

    private static String key(String path) {
        int q = path.indexOf('?');
        return (q < 0 ? path : path.substring(0, q)).replaceFirst("^/+", "");
    }

    @Override
    public void run() {
        while (!socket.isClosed()) {
            try (Socket s = socket.accept()) {
                s.setSoTimeout(10000);
                serve(new BufferedInputStream(s.getInputStream()), s.getOutputStream());
            } catch (IOException | RuntimeException e) {
                if (!socket.isClosed()) System.err.println("stubserver uploads: " + e);
            }
        }
    }

    private void serve(InputStream in, OutputStream out) throws IOException {
        String[] request = line(in).split(" ");
        int length = 0;
        for (String h; !(h = line(in)).isEmpty(); ) {
            // Only Content-Length is read, unlike OSS: the request signature is never checked, and
            // a chunked body is stored as empty.
            if (h.toLowerCase().startsWith("content-length:")) length = Integer.parseInt(h.substring(15).trim());
        }
        if (request.length < 2 || length > MAX_BODY) {
            answer(out, "400 Bad Request", "", new byte[0]);
            return;
        }
        String key = key(request[1]);
        if ("PUT".equals(request[0])) {
            byte[] body = new byte[length];
            for (int read = 0, n; read < length; read += n) {
                if ((n = in.read(body, read, length - read)) < 0) throw new IOException("body cut short");
            }
            objects.put(key, body);
            // This ETag is a hash of the bytes, not the MD5 that OSS returns for a simple upload.
            answer(out, "200 OK", "ETag: \"" + Integer.toHexString(Arrays.hashCode(body)) + "\"", new byte[0]);
        } else if ("GET".equals(request[0]) && objects.containsKey(key)) {
            String type = URLConnection.guessContentTypeFromName(key);
            answer(out, "200 OK", "Content-Type: " + (type == null ? "application/octet-stream" : type), objects.get(key));
        } else {
            answer(out, "404 Not Found", "", new byte[0]);
        }
    }

    private static String line(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int c; (c = in.read()) != '\n'; ) {
            if (c < 0 || b.size() > 8192) throw new IOException("bad request line");
            if (c != '\r') b.write(c);
        }
        return new String(b.toByteArray(), StandardCharsets.ISO_8859_1);
    }

    private static void answer(OutputStream out, String status, String header, byte[] body) throws IOException {
        String head = "HTTP/1.1 " + status + "\r\n" + (header.isEmpty() ? "" : header + "\r\n")
                + "Content-Length: " + body.length + "\r\nConnection: close\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.ISO_8859_1));
        out.write(body);
        out.flush();
    }
}
