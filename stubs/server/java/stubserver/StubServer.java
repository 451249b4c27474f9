package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * Stands in for the shop's API server: answers the app's requests under /index.php/interfaces/ from a
 * {@link Store} seeded from stubs/server/data.json, and serves a plain placeholder PNG for every /img/ path.
 * Endpoints are registered with {@link #route} (see ShopApi and MemberApi).
 */
public class StubServer {

    public static final int PORT = Integer.getInteger("stubserver.port", 8765);
    public static final String BASE = "/index.php/interfaces/";

    private static StubServer running;

    public final Store store;
    private final HttpServer http;
    private final Map<String, Handler> routes = new HashMap<>();

    /** Computes the "data" value of the answer from the request, or throws {@link Fail}. */
    public interface Handler {
        Object handle(Req q) throws Exception;
    }

    /** An answer that is an HTML page (for the app's web views) instead of the JSON envelope. */
    public static class Page {
        final String html;

        public Page(String html) {
            this.html = html;
        }
    }

    /** A failed request: answered with this code (not 200) and message. */
    public static class Fail extends Exception {
        final int code;

        public Fail(int code, String message) {
            super(message);
            this.code = code;
        }

        public Fail(String message) {
            this(400, message);
        }
    }

    /** Starts the server once; later calls return the running one. */
    public static synchronized StubServer start() throws IOException {
        if (running == null) {
            stop();
            running = new StubServer(Store.load());
            System.getProperties().put("stubserver.stop", (Runnable) StubServer::stop);
        }
        return running;
    }

    /**
     * Stops the running server, if any; its state is dropped. Tests load this class once per Robolectric
     * sandbox, so a server started by another copy of it is stopped through the stopper it left.
     */
    public static synchronized void stop() {
        Object stopper = System.getProperties().remove("stubserver.stop");
        if (running == null && stopper instanceof Runnable) {
            ((Runnable) stopper).run();
        }
        if (running != null) {
            running.http.stop(0);
            running = null;
        }
    }

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("stub server: http://127.0.0.1:" + PORT + BASE);
    }

    private StubServer(Store store) throws IOException {
        this.store = store;
        ShopApi.routes(this);
        ShopsApi.routes(this);
        MemberApi.routes(this);
        SaleApi.routes(this);
        IndexApi.routes(this);
        AccountApi.routes(this);
        AreaApi.routes(this);
        OrderApi.routes(this);
        MyOrderApi.routes(this);
        GoodsApi.routes(this);
        AuctionApi.routes(this);
        WalletApi.routes(this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
    }

    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/img/")) {
                byte[] png = store.files.get(path.substring(1));
                reply(ex, 200, "image/png", png != null ? png : placeholder(path));
                return;
            }
            Handler h = path.startsWith(BASE) ? routes.get(path.substring(BASE.length())) : null;
            Req q = new Req(store);
            JSONObject out = q.top;
            int status = 200;
            if (h == null) {
                status = 404;
                out.put("code", 404).put("message", "接口不存在");
            } else {
                q.read(ex);
                try {
                    Object data;
                    synchronized (store) {
                        data = h.handle(q);
                    }
                    if (data instanceof Page) {
                        reply(ex, 200, "text/html; charset=utf-8", ((Page) data).html.getBytes(StandardCharsets.UTF_8));
                        return;
                    }
                    out.put("code", 200).put("message", q.message);
                    if (data != null) {
                        out.put("data", data);
                    }
                } catch (Fail f) {
                    out.put("code", f.code).put("message", f.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                    status = 500;
                    out.put("code", 500).put("message", "服务器错误");
                }
            }
            reply(ex, status, "application/json; charset=utf-8", out.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            ex.close();
        }
    }

    private static void reply(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    /** One small solid-colour PNG; the colour comes from the path, so pictures differ. */
    private static byte[] placeholder(String path) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = 0x808080 | (path.hashCode() & 0x7f7f7f);
        java.awt.Graphics g = image.getGraphics();
        g.setColor(new Color(rgb));
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(image, "png", bytes);
        return bytes.toByteArray();
    }

    /** Turns a stored record into an item of an answer. */
    public interface Item {
        Object of(JSONObject record) throws Exception;
    }

    /** Paging object {total, per_page, current_page, data:[...]}; a page below 1 is page 1. */
    public static JSONObject page(List<JSONObject> all, int page, int perPage, Item item) throws Exception {
        page = Math.max(page, 1);
        JSONArray data = new JSONArray();
        for (int i = (page - 1) * perPage; i < Math.min(all.size(), page * perPage); i++) {
            data.put(item.of(all.get(i)));
        }
        return new JSONObject().put("total", all.size()).put("per_page", perPage).put("current_page", page).put("data", data);
    }

    /** Copies the named keys of a record; "to=from" renames. */
    public static JSONObject pick(JSONObject src, String... keys) throws Exception {
        JSONObject o = new JSONObject();
        for (String k : keys) {
            int eq = k.indexOf('=');
            o.put(eq < 0 ? k : k.substring(0, eq), src.opt(eq < 0 ? k : k.substring(eq + 1)));
        }
        return o;
    }

    /** A request: its parameters (query, urlencoded form or multipart fields), uploaded files and the answer's extras. */
    public static class Req {
        public final Store store;
        public final Map<String, String> params = new HashMap<>();
        public final Map<String, byte[]> files = new HashMap<>();
        /** The answer object; a handler may add top-level keys besides code, message and data. */
        public final JSONObject top = new JSONObject();
        public String message = "请求成功";

        Req(Store store) {
            this.store = store;
            try {
                top.put("code", 200).put("message", message);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }

        public String str(String key) {
            String v = params.get(key);
            return v == null ? "" : v.trim();
        }

        /** The parameter, or a failure with the message when it is empty. */
        public String need(String key, String message) throws Fail {
            String v = str(key);
            if (v.isEmpty()) {
                throw new Fail(message);
            }
            return v;
        }

        public int num(String key) {
            try {
                return Integer.parseInt(str(key));
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        /** The user named by user_id; a missing or unknown one fails. */
        public JSONObject user() throws Fail {
            return found(store.find("users", need("user_id", "请先登录")), "用户不存在，请重新登录");
        }

        /** The record with the id in the parameter, or a failure with the message. */
        public JSONObject find(String table, String key, String message) throws Fail {
            return found(store.find(table, str(key)), message);
        }

        public JSONObject found(JSONObject o, String message) throws Fail {
            if (o == null) {
                throw new Fail(message);
            }
            return o;
        }

        public void put(String key, Object value) throws Exception {
            top.put(key, value);
        }

        void read(HttpExchange ex) throws IOException {
            form(ex.getRequestURI().getRawQuery());
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            byte[] body = readAll(ex.getRequestBody());
            if (type.startsWith("multipart/form-data")) {
                multipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
            } else if (body.length > 0) {
                form(new String(body, StandardCharsets.UTF_8));
            }
        }

        private void form(String s) throws IOException {
            if (s == null || s.isEmpty()) {
                return;
            }
            for (String pair : s.split("&")) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                params.put(URLDecoder.decode(k, "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }

        private void multipart(byte[] body, String boundary) {
            byte[] sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int at = indexOf(body, sep, 0);
            while (at >= 0) {
                int start = at + sep.length + 2;
                int next = indexOf(body, sep, start);
                if (next < 0) {
                    break;
                }
                int split = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                String head = new String(body, start, split - start, StandardCharsets.UTF_8);
                String name = head.replaceAll("(?s).*?\\bname=\"([^\"]*)\".*", "$1");
                byte[] value = java.util.Arrays.copyOfRange(body, split + 4, next - 2);
                if (head.contains("filename=")) {
                    files.put(name, value);
                } else {
                    params.put(name, new String(value, StandardCharsets.UTF_8));
                }
                at = next;
            }
        }
    }

    static int indexOf(byte[] data, byte[] part, int from) {
        outer:
        for (int i = from; i <= data.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (data[i + j] != part[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
