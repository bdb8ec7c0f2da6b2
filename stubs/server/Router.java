// Stand-in for the app's backend: a plain local stand-in, not the real server.
// Router: maps the tail of the request path (e.g. "user/login", "api/FogDownload") to a route,
// parses query strings, form bodies and multipart bodies into one parameter map, and writes JSON.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsExchange;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

final class Router {

    interface Route {
        /** Returns a Reply, or any object that is written as JSON with status 200. */
        Object handle(Req q) throws Exception;
    }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private static final Map<String, Route> ROUTES = new ConcurrentHashMap<>();

    private Router() {
    }

    /** Registers a route for every path ending in this tail (case-insensitive, slashes collapsed). */
    static void add(String tail, Route route) {
        ROUTES.put(norm(tail).toLowerCase(Locale.ROOT), route);
    }

    static final class Upload {
        final String filename;
        final String type;
        final byte[] bytes;

        Upload(String filename, String type, byte[] bytes) {
            this.filename = filename;
            this.type = type;
            this.bytes = bytes;
        }
    }

    static final class Req {
        String method;
        String path;
        String scheme;
        String host;
        final Map<String, String> params = new LinkedHashMap<>();
        final Map<String, Upload> files = new LinkedHashMap<>();

        /** The parameter, or "" when absent. */
        String p(String key) {
            String v = params.get(key);
            return v == null ? "" : v;
        }

        /** Absolute URL on the host this request came to, e.g. for files it uploaded. */
        String url(String path) {
            return scheme + "://" + host + path;
        }
    }

    static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    /** A JSON object from key/value pairs, in order. */
    static Map<String, Object> json(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    /** The reply of the user/... paths: result "1" with data, or "0" with the error. */
    static Map<String, Object> ok(Object data) {
        return json("result", "1", "error", "", "data", data);
    }

    static Map<String, Object> fail(String error) {
        return json("result", "0", "error", error, "data", "");
    }

    /** A number the app sent, or dflt when it sent none or something else. */
    static int num(String s, int dflt) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    /** Page n (1.., 1 when the app sent none) of size entries each. */
    static <T> List<T> page(List<T> all, String n, int size) {
        int from = Math.min(all.size(), (Math.max(1, num(n, 1)) - 1) * size);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    /** A size x size PNG of one colour. */
    static byte[] png(int size, Color colour) throws IOException {
        BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(colour);
        g.fillRect(0, 0, size, size);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    static void handle(HttpExchange ex) throws IOException {
        try {
            Req q = parse(ex);
            String path = norm(q.path);
            Object out;
            if (path.startsWith("files/")) {
                out = Files.serve(path.substring("files/".length()));
            } else {
                Route r = find(path);
                if (r == null) {
                    StandInServer.log("no route: " + q.method + " " + q.host + ex.getRequestURI());
                    out = new Reply(404, "application/json; charset=utf-8",
                            GSON.toJson(json("result", "0", "resCode", 404, "error", "not found: /" + path))
                                    .getBytes(StandardCharsets.UTF_8));
                } else {
                    synchronized (Store.class) { // one request at a time against the store
                        out = r.handle(q);
                    }
                }
            }
            Reply reply = out instanceof Reply ? (Reply) out
                    : new Reply(200, "application/json; charset=utf-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
            send(ex, reply);
        } catch (Exception e) {
            StandInServer.log("error on " + ex.getRequestURI() + ": " + e);
            e.printStackTrace();
            send(ex, new Reply(500, "application/json; charset=utf-8",
                    GSON.toJson(json("result", "0", "resCode", 500, "error", String.valueOf(e)))
                            .getBytes(StandardCharsets.UTF_8)));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, Reply r) throws IOException {
        ex.getResponseHeaders().set("Content-Type", r.type);
        ex.sendResponseHeaders(r.status, r.body.length == 0 ? -1 : r.body.length);
        if (r.body.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(r.body);
            }
        }
    }

    private static String norm(String path) {
        String p = path.replaceAll("/+", "/");
        while (p.startsWith("/")) {
            p = p.substring(1);
        }
        while (p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        return p;
    }

    /** The route whose tail is the longest suffix (at a segment boundary) of the path. */
    private static Route find(String path) {
        String p = path.toLowerCase(Locale.ROOT);
        while (true) {
            Route r = ROUTES.get(p);
            if (r != null) {
                return r;
            }
            int slash = p.indexOf('/');
            if (slash < 0) {
                return null;
            }
            p = p.substring(slash + 1);
        }
    }

    private static Req parse(HttpExchange ex) throws IOException {
        Req q = new Req();
        q.method = ex.getRequestMethod();
        URI uri = ex.getRequestURI();
        q.path = uri.getPath() == null ? "/" : uri.getPath();
        if (uri.getScheme() == null && uri.getRawAuthority() != null) { // "//api/X" parses as authority "api"
            q.path = "/" + uri.getAuthority() + q.path;
        }
        q.scheme = ex instanceof HttpsExchange ? "https" : "http";
        String host = ex.getRequestHeaders().getFirst("Host");
        q.host = host != null && !host.isEmpty() ? host : StandInServer.HOST + ":" + ex.getLocalAddress().getPort();
        form(ex.getRequestURI().getRawQuery(), q);
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        type = type == null ? "" : type.toLowerCase(Locale.ROOT);
        if (body.length == 0) {
            return q;
        }
        if (type.startsWith("multipart/")) {
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(ex.getRequestHeaders().getFirst("Content-Type"));
            if (m.find()) {
                multipart(body, m.group(1), q);
            }
        } else if (type.contains("json")) {
            JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            if (e.isJsonObject()) {
                JsonObject o = e.getAsJsonObject();
                for (String k : o.keySet()) {
                    JsonElement v = o.get(k);
                    q.params.put(k, v.isJsonPrimitive() ? v.getAsString() : v.toString());
                }
            }
        } else {
            form(new String(body, StandardCharsets.UTF_8), q);
        }
        return q;
    }

    private static void form(String s, Req q) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            q.params.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static final Pattern NAME = Pattern.compile("(?i)[;\\s]name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("(?i)[;\\s]filename=\"([^\"]*)\"");
    private static final Pattern PART_TYPE = Pattern.compile("(?im)^content-type:\\s*([^\\r\\n]+)");

    /** Text parts become parameters; file parts go to q.files (and their file name to the parameter). */
    private static void multipart(byte[] b, String boundary, Req q) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(b, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < b.length && b[start] == '-' && b[start + 1] == '-') {
                break;
            }
            start += 2;
            int next = indexOf(b, delim, start);
            if (next < 0) {
                break;
            }
            int end = next - 2;
            int hdr = indexOf(b, blank, start);
            if (hdr >= 0 && hdr + 4 <= end) {
                String headers = new String(b, start, hdr - start, StandardCharsets.UTF_8);
                byte[] content = Arrays.copyOfRange(b, hdr + 4, end);
                Matcher n = NAME.matcher(headers);
                if (n.find()) {
                    Matcher f = FILENAME.matcher(headers);
                    if (f.find()) {
                        Matcher t = PART_TYPE.matcher(headers);
                        q.files.put(n.group(1), new Upload(f.group(1), t.find() ? t.group(1).trim() : "application/octet-stream", content));
                        q.params.put(n.group(1), f.group(1));
                    } else {
                        q.params.put(n.group(1), new String(content, StandardCharsets.UTF_8));
                    }
                }
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** Uploaded files, served back at /files/&lt;name&gt;. */
    static final class Files {
        private Files() {
        }

        /** Keeps the bytes and returns the URL they are served at on the request's host. */
        static String keep(Req q, String name, String type, byte[] bytes) {
            Store.files.put(name, new Upload(name, type, bytes));
            return q.url("/files/" + name);
        }

        static Reply serve(String name) {
            Upload u;
            synchronized (Store.class) {
                u = Store.files.get(name);
            }
            if (u == null) {
                return new Reply(404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
            }
            return new Reply(200, u.type, u.bytes);
        }
    }
}
