// Stand-in for the app's own backend (the server behind API.kt), which cannot be had here: a small in-memory server on 127.0.0.1.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Speaks what API.kt sends: form-encoded POST to {@code <base>/<path>} with the user's token in the
 * {@code token_taolibao} header, answered {@code {"status":200,"msg":"","data":...}} (401 for a
 * missing or unknown token where the call needs a user, 400/500 with a message the app shows).
 * Endpoints are registered with {@link #on}; each area keeps its own in a class like {@link SignIn}.
 */
public final class AppServer {

    static final String TOKEN_HEADER = "token_taolibao";

    /** One endpoint: reads the call's form, answers its data (null for none) or throws {@link Fail}. */
    interface Endpoint {
        Object answer(Call call);
    }

    /** An error answer: the status and the message the app shows. */
    static final class Fail extends RuntimeException {
        final int status;

        Fail(int status, String msg) {
            super(msg);
            this.status = status;
        }
    }

    /** One request: its form fields, its token and the answer's msg. */
    final class Call {
        final Map<String, String> form;
        final String token;
        String msg = "";

        Call(Map<String, String> form, String token) {
            this.form = form;
            this.token = token == null ? "" : token;
        }

        /** A field as sent ("" when absent: Retrofit leaves out null fields). */
        String str(String name) {
            String v = form.get(name);
            return v == null ? "" : v;
        }

        int num(String name, int absent) {
            String v = str(name);
            try {
                return v.isEmpty() ? absent : Integer.parseInt(v);
            } catch (NumberFormatException e) {
                throw new Fail(400, "参数错误");
            }
        }

        /** The signed-in user's record; 401 without a known token. */
        JsonObject user() {
            if (token.isEmpty()) throw new Fail(401, "请先登录");
            JsonObject user = records.find("user", "token", token);
            if (user == null) throw new Fail(401, "登录已失效，请重新登录");
            return user;
        }
    }

    final Gson gson = new Gson();
    final Records records = new Records();
    final SignIn signIn;
    public final Chat chat;
    final Mine mine;
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final HttpServer http;
    private final Uploads uploads;

    private AppServer() throws IOException {
        signIn = new SignIn(this);
        new Kinds(this);
        new LifeService(this); // its posts' collects are stored by Chexian's collect/collect, in the shape it reads
        new Chexian(this);
        chat = new Chat(this);
        mine = new Mine(this);
        new Categories(this);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::serve);
        uploads = new Uploads();
    }

    /** Starts the server on a free port of 127.0.0.1. */
    public static AppServer start() {
        try {
            AppServer server = new AppServer();
            server.http.start();
            server.uploads.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** For HttpClient.baseUrlSetting; ends with '/'. */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** For OSSUploadUtil.endpoint and urlPrefix: uploads are stored there and served back by GET. */
    public String uploadBaseUrl() {
        return uploads.baseUrl();
    }

    public void stop() {
        http.stop(0);
        uploads.close();
    }

    // ---- reading the store (what a test reads as the user would: the SMS, the records) ----

    /** The last code sent to this phone, as its SMS would show it; null if none. */
    public synchronized String lastCode(String phone) {
        return signIn.lastCodes.get(phone);
    }

    /** A copy of the record of the user with this phone; null if none. */
    public synchronized JsonObject user(String phone) {
        JsonObject user = signIn.byPhone(phone);
        return user == null ? null : user.deepCopy();
    }

    /** Copies of the records of a kind ("user", ...), newest first. */
    public synchronized List<JsonObject> records(String kind) {
        List<JsonObject> copies = new ArrayList<>();
        for (JsonObject r : records.list(kind, r -> true)) copies.add(r.deepCopy());
        return copies;
    }

    /** The token the carrier's gateway gives the one-key login SDK for this phone (getMobile reads it). */
    public synchronized String carrierToken(String phone) {
        return signIn.carrierToken(phone);
    }

    /** Income arriving in the wallet of the user with this phone (promotion earnings): a test's own call. */
    public synchronized void credit(String phone, double amount) {
        mine.credit(signIn.byPhone(phone), amount, "推广收益");
    }

    /** The face-check service's verdict on this user's last verify token: a test's own call. */
    public synchronized void faceCheckDone(String phone, boolean passed) {
        mine.faceCheckDone(signIn.byPhone(phone), passed);
    }

    /** The bytes uploaded under this key or address; null if none. */
    public byte[] uploaded(String keyOrUrl) {
        return uploads.get(keyOrUrl);
    }

    // ---- serving ----

    void on(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    /** The endpoint a path has so far: an area that serves part of a shared path hands the rest on to it. */
    Endpoint endpoint(String path) {
        return endpoints.get(path);
    }

    /** A JSON data file beside this source tree, in stubs/server. */
    static JsonElement data(String name) {
        try {
            byte[] bytes = Files.readAllBytes(Paths.get(System.getProperty("basedir", "."), "stubs", "server", name));
            return JsonParser.parseString(new String(bytes, StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().substring(1);
            Endpoint endpoint = endpoints.get(path);
            if (endpoint == null || !"POST".equals(exchange.getRequestMethod())) {
                System.err.println("stubserver: no endpoint " + exchange.getRequestMethod() + " " + path);
                send(exchange, 404, "{\"status\":404,\"msg\":\"接口不存在\"}");
                return;
            }
            Call call = new Call(form(readAll(exchange.getRequestBody())),
                    exchange.getRequestHeaders().getFirst(TOKEN_HEADER));
            JsonObject answer = new JsonObject();
            synchronized (this) {
                try {
                    Object data = endpoint.answer(call);
                    answer.addProperty("status", 200);
                    answer.addProperty("msg", call.msg);
                    if (data != null) {
                        answer.add("data", data instanceof JsonElement ? ((JsonElement) data).deepCopy() : gson.toJsonTree(data));
                    }
                } catch (Fail f) {
                    answer.addProperty("status", f.status);
                    answer.addProperty("msg", f.getMessage());
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    answer.addProperty("status", 500);
                    answer.addProperty("msg", "服务器错误");
                }
            }
            send(exchange, 200, gson.toJson(answer));
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, int code, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static Map<String, String> form(byte[] body) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return form;
    }
}
