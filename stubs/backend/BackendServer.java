// Stand-in for the app's rental backend (and the WeChat sign-in API host), which cannot be reached
// here: a small working HTTP server on 127.0.0.1 written from the app's calls. It keeps its own
// store, seeded from data.json beside this file; the endpoint logic is in Backend.java. This file
// holds the HTTP plumbing, the placeholder PNG images and the multipart reader.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import org.json.JSONObject;

/**
 * Every path reaches one handler, serve, which turns the exchange into a Req (the decoded path
 * without its leading slashes, query and form fields in one map, cookies, the raw bytes, and a
 * JSON body when the text starts with "{") and writes back the Resp that Backend.handle returns. A
 * Fail thrown while parsing or handling becomes a JSON answer with its status and message, and any
 * other exception becomes a 500. Requests run on daemon threads, so a running server does not keep
 * the JVM alive. multipart splits a form-data body into Parts by field name, and image with png
 * builds solid-colour PNG answers.
 */
public class BackendServer {
    private final HttpServer http;
    private final ExecutorService pool;
    private final String url;
    final Backend backend;

    private BackendServer(int port) throws Exception {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        url = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        backend = new Backend(url, new JSONObject(loadData()));
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        http.start();
    }

    /** Starts the server on 127.0.0.1; port 0 picks any free port. */
    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** "http://127.0.0.1:PORT/" */
    public String url() {
        return url;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println(server.url());
    }

    /** data.json: -Dbackend.data=FILE, else beside this class on the class path, else stubs/backend/ under the working or build folder. */
    private static String loadData() throws IOException {
        String prop = System.getProperty("backend.data");
        if (prop != null) return new String(Files.readAllBytes(new File(prop).toPath()), StandardCharsets.UTF_8);
        try (InputStream in = BackendServer.class.getResourceAsStream("data.json")) {
            if (in != null) return new String(readAll(in), StandardCharsets.UTF_8);
        }
        List<File> roots = new ArrayList<>();
        roots.add(new File("").getAbsoluteFile());
        try {
            roots.add(new File(BackendServer.class.getProtectionDomain().getCodeSource().getLocation().toURI()));
        } catch (Exception ignored) {
        }
        for (File root : roots) {
            for (File d = root; d != null; d = d.getParentFile()) {
                File f = new File(d, "stubs/backend/data.json");
                if (f.isFile()) return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
            }
        }
        throw new IOException("backend data.json not found");
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    // ------------------------------------------------------------------ requests and answers

    /** One request: path without the leading "/", query (and form) parameters, JSON body, cookies. */
    static final class Req {
        String method, path, contentType = "";
        final Map<String, String> query = new HashMap<>();
        final Map<String, String> cookies = new HashMap<>();
        JSONObject body = new JSONObject();
        byte[] raw = new byte[0];

        /** A parameter from the query, else from the JSON body; null when absent or empty. */
        String param(String key) {
            String v = query.get(key);
            if (v == null && body.has(key) && !body.isNull(key)) v = String.valueOf(body.opt(key));
            return v == null || v.trim().isEmpty() ? null : v.trim();
        }

        int intParam(String key, int def) {
            String v = param(key);
            if (v == null) return def;
            try {
                return (int) Double.parseDouble(v);
            } catch (NumberFormatException e) {
                throw new Fail(400, "参数" + key + "格式错误");
            }
        }
    }

    /** A ready answer: status, content type, body and Set-Cookie values. */
    static final class Resp {
        final int status;
        final String type;
        final byte[] body;
        final List<String> cookies = new ArrayList<>();

        Resp(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Resp json(int status, JSONObject o) {
            return new Resp(status, "application/json; charset=utf-8", o.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Thrown by the endpoint logic: answered as the status with {"code": status, "msg": msg}. */
    static final class Fail extends RuntimeException {
        final int status;

        Fail(int status, String msg) {
            super(msg);
            this.status = status;
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        Resp resp;
        try {
            Req r = new Req();
            r.method = ex.getRequestMethod();
            r.path = URLDecoder.decode(ex.getRequestURI().getRawPath(), "UTF-8").replaceAll("^/+", "");
            parseForm(ex.getRequestURI().getRawQuery(), r.query);
            String cookie = ex.getRequestHeaders().getFirst("Cookie");
            if (cookie != null) {
                for (String c : cookie.split(";")) {
                    int eq = c.indexOf('=');
                    if (eq > 0) r.cookies.put(c.substring(0, eq).trim(), c.substring(eq + 1).trim());
                }
            }
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            r.contentType = ct == null ? "" : ct;
            try (InputStream in = ex.getRequestBody()) {
                r.raw = readAll(in);
            }
            String text = new String(r.raw, StandardCharsets.UTF_8).trim();
            if (r.contentType.startsWith("application/x-www-form-urlencoded")) {
                parseForm(text, r.query);
            } else if (text.startsWith("{")) {
                try {
                    r.body = new JSONObject(text);
                } catch (Exception e) {
                    throw new Fail(400, "请求体不是有效的JSON");
                }
            }
            resp = backend.handle(r);
        } catch (Fail f) {
            resp = Resp.json(f.status, Backend.obj("code", f.status, "msg", f.getMessage()));
        } catch (Exception e) {
            e.printStackTrace();
            resp = Resp.json(500, Backend.obj("code", 500, "msg", "服务器错误: " + e));
        }
        ex.getResponseHeaders().set("Content-Type", resp.type);
        for (String c : resp.cookies) ex.getResponseHeaders().add("Set-Cookie", c);
        // The bundled web pages (origin "null", file://) read the backend with the user's cookies.
        String origin = ex.getRequestHeaders().getFirst("Origin");
        if (origin != null) {
            ex.getResponseHeaders().set("Access-Control-Allow-Origin", origin);
            ex.getResponseHeaders().set("Access-Control-Allow-Credentials", "true");
        }
        ex.sendResponseHeaders(resp.status, resp.body.length == 0 ? -1 : resp.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(resp.body);
        }
    }

    static void parseForm(String s, Map<String, String> into) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    // ------------------------------------------------------------------ multipart/form-data

    /** One part of a multipart body: its form name, file name (null for text fields), type and bytes. */
    static final class Part {
        String name, filename, type = "application/octet-stream";
        byte[] data;
    }

    static Map<String, Part> multipart(Req r) {
        Map<String, Part> parts = new HashMap<>();
        int b = r.contentType.indexOf("boundary=");
        if (!r.contentType.startsWith("multipart/form-data") || b < 0) return parts;
        String boundary = r.contentType.substring(b + 9).split(";")[0].replace("\"", "").trim();
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] body = r.raw;
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF after the boundary
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delim, start);
            if (headEnd < 0 || next < 0) break;
            Part part = new Part();
            for (String line : new String(body, start, headEnd - start, StandardCharsets.UTF_8).split("\r\n")) {
                String lower = line.toLowerCase();
                if (lower.startsWith("content-disposition:")) {
                    part.name = attr(line, "name");
                    part.filename = attr(line, "filename");
                } else if (lower.startsWith("content-type:")) {
                    part.type = line.substring(13).trim();
                }
            }
            int dataEnd = next - 2; // CRLF before the next boundary
            part.data = java.util.Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, dataEnd));
            if (part.name != null) parts.put(part.name, part);
            pos = next;
        }
        return parts;
    }

    private static String attr(String header, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(?:^|[;\\s])" + key + "=\"([^\"]*)\"").matcher(header);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ------------------------------------------------------------------ placeholder images

    /**
     * A solid-colour PNG for /img/NAME.png[?w=&h=]. A last "-rrggbb" part of NAME gives the
     * colour; otherwise the colour comes from the name's hash.
     */
    static Resp image(Req r) throws IOException {
        String name = r.path.substring(r.path.lastIndexOf('/') + 1);
        if (!name.endsWith(".png")) throw new Fail(400, "只提供PNG图片");
        name = name.substring(0, name.length() - 4);
        String last = name.substring(name.lastIndexOf('-') + 1);
        int rgb = last.matches("[0-9a-fA-F]{6}") ? Integer.parseInt(last, 16) : (name.hashCode() & 0x7f7f7f) + 0x404040;
        int w = Math.min(Math.max(r.intParam("w", 320), 1), 2048), h = Math.min(Math.max(r.intParam("h", 240), 1), 2048);
        return new Resp(200, "image/png", png(w, h, rgb));
    }

    static byte[] png(int w, int h, int rgb) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
            byte[] row = new byte[1 + 3 * w];
            for (int x = 0; x < w; x++) {
                row[1 + 3 * x] = (byte) (rgb >> 16);
                row[2 + 3 * x] = (byte) (rgb >> 8);
                row[3 + 3 * x] = (byte) rgb;
            }
            for (int y = 0; y < h; y++) z.write(row);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        java.nio.ByteBuffer ihdr = java.nio.ByteBuffer.allocate(13).putInt(w).putInt(h);
        ihdr.put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0);
        chunk(out, "IHDR", ihdr.array());
        chunk(out, "IDAT", raw.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        out.write(java.nio.ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(java.nio.ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
