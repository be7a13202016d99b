// Stub news server (stands in for the app's servers, which cannot be had here): the HTTP server on
// loopback, started alone (main, port argument) or in-process (start(0)).
package server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Stand-in for the news server, media server, HeWeather and WeChat open API the app's Retrofit
 * roots name (network/Network.java). Serves every endpoint of network/api/*.java on loopback.
 * Run alone: java -cp target/classes:gson-2.8.9.jar server.NewsServer 8080
 */
public final class NewsServer {
    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final Api api = new Api();
    private final List<String> failNext = Collections.synchronizedList(new ArrayList<>());
    private static final Gson GSON = new Gson();

    private NewsServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
    }

    /** Starts on the port (0 = a free one). */
    public static NewsServer start(int port) throws IOException {
        NewsServer server = new NewsServer(port);
        server.http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** Points the app's roots (read once when network.Network loads) at this server. */
    public void setSystemProperties() {
        for (String property : new String[]{"yum.root", "ymh.root", "yum.weather.root", "yum.wechat.root"})
            System.setProperty(property, baseUrl());
    }

    /** The SMS code last sent to mobile (what the server logs), or null. */
    public String smsCode(String mobile) {
        synchronized (api) {
            return api.smsCode(mobile);
        }
    }

    /** The next request to this endpoint (e.g. "api/special/list") fails with HTTP 503, as an overloaded server would; once per call. */
    public void failNext(String endpoint) {
        failNext.add(endpoint);
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        NewsServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("News server at " + server.baseUrl() + " (point the app at it with -Dyum.root, -Dymh.root, -Dyum.weather.root, -Dyum.wechat.root)");
    }

    /** A request: path pairs (key/value segments), query, form and multipart fields in one map. */
    static final class Req {
        final HttpExchange ex;
        final List<String> segments = new ArrayList<>();
        final Map<String, String> params = new HashMap<>();
        final Map<String, String> cookies = new HashMap<>();
        String key, fileName, base;
        byte[] file;

        Req(HttpExchange ex) {
            this.ex = ex;
        }

        String param(String name) {
            String v = params.get(name);
            return v == null ? "" : v.trim();
        }

        int intParam(String name) {
            try {
                return (int) Double.parseDouble(param(name));
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        void cookie(String name, String value) {
            ex.getResponseHeaders().add("Set-Cookie", name + "=" + value + "; Path=/; Max-Age=2592000; HttpOnly");
        }
    }

    /** Raw bytes answered as they are. */
    static final class Raw {
        final byte[] body;
        final String type;

        Raw(byte[] body, String type) {
            this.body = body;
            this.type = type;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        Raw out;
        try {
            Req r = parse(ex);
            Object res;
            if (failNext.remove(r.key)) {
                status = 503;
                res = Api.env(0, "服务暂时不可用", null);
            } else synchronized (api) {
                res = api.call(r);
            }
            if (res == null) {
                status = 404;
                res = Api.env(0, "接口不存在", null);
            }
            out = res instanceof Raw ? (Raw) res : new Raw(GSON.toJson(res).replace("\\u0001", r.base)
                    .getBytes(UTF_8), "application/json; charset=utf-8");
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            out = new Raw(GSON.toJson(Api.env(0, "服务器错误: " + e, null)).getBytes(UTF_8), "application/json; charset=utf-8");
        }
        ex.getResponseHeaders().set("Content-Type", out.type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(status, head || out.body.length == 0 ? -1 : out.body.length);
        try (OutputStream o = ex.getResponseBody()) {
            if (!head) o.write(out.body);
        }
    }

    private static Req parse(HttpExchange ex) throws IOException {
        Req r = new Req(ex);
        r.base = "http://" + Optional.ofNullable(ex.getRequestHeaders().getFirst("Host")).orElse("127.0.0.1:" + ex.getLocalAddress().getPort()) + "/";
        String[] raw = ex.getRequestURI().getRawPath().split("/");
        for (int i = 1; i < raw.length; i++)
            r.segments.add(URLDecoder.decode(raw[i].replace("+", "%2B"), "UTF-8"));
        int n = r.segments.isEmpty() ? 0 : r.segments.get(0).matches("api|wap") ? Math.min(3, r.segments.size())
                : "share".equals(r.segments.get(0)) || "files".equals(r.segments.get(0)) ? 1 : r.segments.size();
        r.key = String.join("/", r.segments.subList(0, n));
        for (int i = n; i + 1 < r.segments.size(); i += 2) r.params.put(r.segments.get(i), r.segments.get(i + 1));
        form(ex.getRequestURI().getRawQuery(), r.params);
        List<String> cookieHeaders = ex.getRequestHeaders().get("Cookie");
        if (cookieHeaders != null) for (String line : cookieHeaders)
            for (String cookie : line.split(";")) {
                int eq = cookie.indexOf('=');
                if (eq > 0) r.cookies.put(cookie.substring(0, eq).trim(), cookie.substring(eq + 1).trim());
            }
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        byte[] body = readAll(ex.getRequestBody());
        if (type == null || body.length == 0) return r;
        if (type.startsWith("application/x-www-form-urlencoded")) form(new String(body, UTF_8), r.params);
        else if (type.startsWith("multipart/form-data")) multipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), r);
        return r;
    }

    private static void form(String encoded, Map<String, String> into) throws IOException {
        if (encoded == null) return;
        for (String kv : encoded.split("&")) {
            int eq = kv.indexOf('=');
            if (eq > 0) into.put(URLDecoder.decode(kv.substring(0, eq), "UTF-8"), URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
        }
    }

    private static final Pattern NAME = Pattern.compile("[; ]name=\"([^\"]*)\""), FILE = Pattern.compile("filename=\"([^\"]*)\"");

    private static void multipart(byte[] body, String boundary, Req r) {
        byte[] sep = ("--" + boundary).getBytes(ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(ISO_8859_1);
        for (int at = indexOf(body, sep, 0), next; at >= 0; at = next) {
            int start = at + sep.length + 2;
            next = indexOf(body, sep, start);
            int hdrEnd = indexOf(body, blank, start);
            if (next < 0 || hdrEnd < 0 || hdrEnd > next) return;
            String hdr = new String(body, start, hdrEnd - start, UTF_8);
            byte[] data = Arrays.copyOfRange(body, hdrEnd + 4, next - 2);
            Matcher name = NAME.matcher(hdr), file = FILE.matcher(hdr);
            if (file.find()) {
                r.file = data;
                r.fileName = file.group(1);
            } else if (name.find()) r.params.put(name.group(1), new String(data, UTF_8));
        }
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** A solid 96x64 PNG (one palette colour, from the name) standing in for article art. */
    static byte[] placeholderPng(String name) throws IOException {
        int rgb = (name.hashCode() & 0x7f7f7f) + 0x404040;
        ByteArrayOutputStream pixels = new ByteArrayOutputStream(), png = new ByteArrayOutputStream();
        try (DeflaterOutputStream deflater = new DeflaterOutputStream(pixels)) {
            deflater.write(new byte[64 * (1 + 96 / 8)]);
        }
        DataOutputStream out = new DataOutputStream(png);
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(96).putInt(64).put(new byte[]{1, 3, 0, 0, 0}).array());
        chunk(out, "PLTE", new byte[]{(byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb});
        chunk(out, "IDAT", pixels.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
        byte[] typeBytes = type.getBytes(ISO_8859_1);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        out.writeInt(data.length);
        out.write(typeBytes);
        out.write(data);
        out.writeInt((int) crc.getValue());
    }
}
