// Stands in for the app's backend: the portal host (api/... and awsS3Config), the search host
// (so_*_api.aspx), the market host (api/deepSearchNews) and the S3 endpoint that the video upload
// writes to, all on one port of this machine. Its data is stubs/backend/data.json; the images,
// videos and pages that the data names are served here too, so nothing leaves the machine.
package backend;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The running stand-in. Start it with {@link #start(int)} (0 picks a free port), point the app at
 * {@link #baseUrl()} with the system property browser.backend, and {@link #stop()} it at the end.
 */
public final class Backend {

    /** Read from the working directory, which is the project root for tests and the start command. */
    public static final String DATA_FILE = "stubs/backend/data.json";

    /** The salt of ApiServiceInterceptor.getSignature. */
    private static final String SALT = "YOUR_SIGNATURE_TOKEN";

    /** How far the timestamp header may be from this machine's clock, in seconds. */
    private static final long MAX_CLOCK_SKEW = 300;

    private final HttpServer server;
    private final ExecutorService executor;
    private final String baseUrl;
    private final Api api;
    private final Assets assets;
    private final S3 s3;

    private Backend(HttpServer server, ExecutorService executor) throws IOException {
        this.server = server;
        this.executor = executor;
        this.baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        this.s3 = new S3();
        this.api = new Api(Data.load(DATA_FILE), s3);
        this.assets = new Assets(api);
    }

    /**
     * Starts the stand-in on 127.0.0.1 at the given port, or at a free one for 0.
     */
    public static Backend start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        ExecutorService executor = Executors.newFixedThreadPool(4);
        final Backend backend = new Backend(server, executor);
        server.createContext("/", exchange -> backend.handle(exchange));
        server.setExecutor(executor);
        server.start();
        return backend;
    }

    /** The value for browser.backend, such as http://127.0.0.1:43121/ (always ends with a slash). */
    public String baseUrl() {
        return baseUrl;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The uid whose login the QR code lgToken recorded, or null. */
    public String qrLogin(String lgToken) {
        return api.qrLogin(lgToken);
    }

    /** The push ids bound to uid: kind "jpush" for registration ids, "huawei" for device tokens. */
    public Set<String> pushIds(String kind, String uid) {
        return api.pushIds(kind, uid);
    }

    /** How many loading-page ad views uid has recorded. */
    public int adViews(String uid) {
        return api.adViews(uid);
    }

    /**
     * Manual start: java backend.Backend [port]. Runs until the process is killed.
     */
    public static void main(String[] args) throws IOException {
        Backend backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("backend stand-in at " + backend.baseUrl()
                + " (run the app with -Dbrowser.backend=" + backend.baseUrl() + ")");
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getRawPath().substring(1);
            String method = exchange.getRequestMethod();
            if (Api.handles(path)) {
                Map<String, String> params = params(exchange);
                String json;
                if (!signed(exchange.getRequestHeaders())) {
                    json = Api.error("签名错误");
                } else {
                    String caller = exchange.getRequestHeaders().getFirst("udid");
                    json = api.call(method, path, params, caller);
                }
                if (json == null) {
                    send(exchange, 404, "text/plain", "no such endpoint".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 200, "application/json; charset=utf-8",
                            json.replace(Data.BASE, baseUrl).getBytes(StandardCharsets.UTF_8));
                }
            } else if (assets.handles(path)) {
                Assets.Answer answer = assets.get(path, baseUrl);
                send(exchange, answer.status, answer.type, answer.body);
            } else {
                S3.Answer answer = s3.handle(method, exchange.getRequestURI().getPath(),
                        exchange.getRequestURI().getRawQuery(), exchange.getRequestHeaders(),
                        readAll(exchange.getRequestBody()));
                for (Map.Entry<String, String> header : answer.headers.entrySet()) {
                    exchange.getResponseHeaders().set(header.getKey(), header.getValue());
                }
                send(exchange, answer.status, answer.type, "HEAD".equals(method) ? null : answer.body);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    /**
     * Checks the headers that ApiServiceInterceptor adds: a udid, a timestamp near this machine's
     * clock, and signature = MD5(udid&&timestamp&&salt) in lowercase hex.
     */
    static boolean signed(Headers headers) {
        String udid = headers.getFirst("udid");
        String timestamp = headers.getFirst("timestamp");
        String signature = headers.getFirst("signature");
        if (udid == null || udid.isEmpty() || timestamp == null || signature == null) {
            return false;
        }
        long seconds;
        try {
            seconds = Long.parseLong(timestamp);
        } catch (NumberFormatException e) {
            return false;
        }
        if (Math.abs(System.currentTimeMillis() / 1000 - seconds) > MAX_CLOCK_SKEW) {
            return false;
        }
        return signature.equals(md5Hex((udid + "&&" + timestamp + "&&" + SALT).getBytes(StandardCharsets.UTF_8)));
    }

    static String md5Hex(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The query parameters and, for a form post, the form fields; empty values count as absent.
     */
    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] body = readAll(exchange.getRequestBody());
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8), params);
        }
        return params;
    }

    private static void parseForm(String raw, Map<String, String> into) throws UnsupportedEncodingException {
        if (raw == null) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (pair.isEmpty() || eq == 0) {
                continue;
            }
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            if (!value.isEmpty()) {
                into.put(name, value);
            }
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        if (type != null) {
            exchange.getResponseHeaders().set("Content-Type", type);
        }
        boolean empty = body == null || body.length == 0;
        exchange.sendResponseHeaders(status, empty ? -1 : body.length);
        if (!empty) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }
}
