/*
 * Replacement for the app's own content servers (service.example, api.example, euser.app.example),
 * which can't be had here. It runs in-process on 127.0.0.1; the JVM's proxy properties point the
 * app's URLs at it. Each handler computes its answer from data.json and the request.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class StubServer {

    /** Answers one handler name (the request's h parameter). */
    public interface Handler {
        Object handle(Request req) throws Exception;
    }

    /** The parameters of the query and the form body, the raw body and the session cookie. */
    public static class Request {
        public final Map<String, String> params = new HashMap<String, String>();
        public String body = "";
        public String session;
        String setSession;

        public String param(String name) {
            return params.get(name);
        }

        public JsonObject json() {
            return JsonParser.parseString(body).getAsJsonObject();
        }

        /** Signs the caller in: the cookie carries the openId on later calls. */
        public void startSession(String openId) {
            setSession = openId;
            session = openId;
        }
    }

    static final Gson GSON = new Gson();
    static final Map<String, Handler> HANDLERS = new HashMap<String, Handler>();
    private static HttpServer server;
    /** The data the handlers read and change; reset() reloads it from data.json. */
    public static JsonObject data;
    /** Every request the server answered (its handler name and parameters), in order. */
    public static final List<Request> LOG = new java.util.concurrent.CopyOnWriteArrayList<Request>();
    /** When set, every handler answers 500. */
    public static volatile boolean failing;
    /** When set, every handler answers this text instead of its own answer. */
    public static volatile String malformed;

    static {
        CoreHandlers.register();
        ReadHandlers.register();
        ListenHandlers.register();
        BaikeHandlers.register();
        UserHandlers.register();
        QuanziHandlers.register();
    }

    /** Starts the server once and points the JVM's HTTP proxy at it. */
    public static synchronized int start() throws Exception {
        if (server == null) {
            reset();
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", new HttpHandler() {
                @Override
                public void handle(HttpExchange ex) {
                    serve(ex);
                }
            });
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
        }
        int port = server.getAddress().getPort();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        return port;
    }

    public static synchronized void reset() throws Exception {
        InputStream in = StubServer.class.getResourceAsStream("data.json");
        data = JsonParser.parseReader(new InputStreamReader(in, "UTF-8")).getAsJsonObject();
        in.close();
        LOG.clear();
        failing = false;
        malformed = null;
    }

    /** The requests that reached the handler h. */
    public static int count(String h) {
        int n = 0;
        for (Request r : LOG) {
            if (h.equals(r.param("h"))) {
                n++;
            }
        }
        return n;
    }

    /** The last request that reached the handler h, or null. */
    public static Request last(String h) {
        Request found = null;
        for (Request r : LOG) {
            if (h.equals(r.param("h"))) {
                found = r;
            }
        }
        return found;
    }

    private static void serve(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/img/")) {
                send(ex, 200, "image/png", png(path));
                return;
            }
            if (path.startsWith("/media/") || path.startsWith("/apk/")) {
                // a file of its name's bytes; a name the data doesn't hold is not found
                synchronized (StubServer.class) {
                    boolean known = GSON.toJson(data).contains(path);
                    send(ex, known ? 200 : 404, "application/octet-stream", (known ? path : "").getBytes("UTF-8"));
                }
                return;
            }
            Request req = new Request();
            parse(ex.getRequestURI().getRawQuery(), req.params);
            req.body = read(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parse(req.body, req.params);
            }
            String cookie = ex.getRequestHeaders().getFirst("Cookie");
            if (cookie != null && cookie.contains("sid=")) {
                req.session = URLDecoder.decode(cookie.replaceAll(".*sid=([^;]*).*", "$1"), "UTF-8");
            }
            Handler h = HANDLERS.get(req.param("h"));
            if (h == null || failing) {
                LOG.add(req);
                send(ex, h == null ? 404 : 500, "text/plain", "no answer".getBytes("UTF-8"));
                return;
            }
            Object answer;
            synchronized (StubServer.class) {
                answer = h.handle(req);
                // logged once handled, so a test that sees it sees what the handler wrote
                LOG.add(req);
            }
            if (req.setSession != null) {
                ex.getResponseHeaders().add("Set-Cookie",
                        "sid=" + java.net.URLEncoder.encode(req.setSession, "UTF-8") + "; Path=/");
            }
            String text = malformed != null ? malformed
                    : answer instanceof String ? (String) answer : GSON.toJson(answer);
            send(ex, 200, "application/json; charset=utf-8", text.getBytes("UTF-8"));
        } catch (Exception e) {
            try {
                send(ex, 500, "text/plain", String.valueOf(e).getBytes("UTF-8"));
            } catch (Exception ignored) {
            }
        }
    }

    private static void parse(String text, Map<String, String> into) throws Exception {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws Exception {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    /** A small plain PNG in a colour taken from the image's name. */
    private static byte[] png(String path) throws Exception {
        BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        Color c = new Color(0x404040 | (path.hashCode() & 0xBFBFBF));
        for (int x = 0; x < 16; x++) {
            for (int y = 0; y < 16; y++) {
                img.setRGB(x, y, c.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    // ---- helpers for the handlers ----

    public static JsonArray all(String collection) {
        JsonElement e = data.get(collection);
        return e == null ? new JsonArray() : e.getAsJsonArray();
    }

    /** The items of a collection whose array field holds the value. */
    public static JsonArray tagged(String collection, String field, String value) {
        JsonArray out = new JsonArray();
        for (JsonElement e : all(collection)) {
            JsonElement tags = e.getAsJsonObject().get(field);
            if (tags != null && value != null && tags.getAsJsonArray().contains(new com.google.gson.JsonPrimitive(value))) {
                out.add(e);
            }
        }
        return out;
    }

    /** The items of a collection whose field equals the value (compared as text). */
    public static JsonArray where(String collection, String field, String value) {
        JsonArray out = new JsonArray();
        for (JsonElement e : all(collection)) {
            JsonElement f = e.getAsJsonObject().get(field);
            if (f != null && value != null && value.equals(f.getAsString())) {
                out.add(e);
            }
        }
        return out;
    }

    public static JsonObject first(String collection, String field, String value) {
        JsonArray found = where(collection, field, value);
        return found.size() == 0 ? null : found.get(0).getAsJsonObject();
    }

    /** The usual list answer: {"datas": [...]}. */
    static JsonObject datas(JsonArray items) {
        JsonObject o = new JsonObject();
        o.add("datas", items);
        return o;
    }

    static JsonObject code(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return o;
    }
}
