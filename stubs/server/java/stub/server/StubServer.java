// Replacement of the app's backend (which can't be had): an HTTP server on loopback that answers the
// endpoints the app calls, on the three ports the app's addresses name, with in-memory state.
package stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StubServer {
    /** The ports of the app's three services: the :20000 API, :21000 "jinbang" and :22000 "msg_handler". */
    public static final int API_PORT = 20000;
    public static final int JINBANG_PORT = 21000;
    public static final int MSG_PORT = 22000;
    /** The loopback address to serve on: the app's server setting when given, so that runs side by side can differ. */
    public static final String HOST = System.getProperty("didon.server.host", "127.0.0.1");

    /** An endpoint: answers one request. */
    public interface Endpoint {
        Reply handle(Call call) throws IOException;
    }

    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final Map<Integer, Map<String, Endpoint>> routes = new HashMap<>();
    private final List<HttpServer> servers = new ArrayList<>();
    final Store store;
    final PrintStream log;

    public StubServer(PrintStream log) {
        this.log = log;
        this.store = new Store(this);
        new LoginEndpoints(this).register();
        new UserEndpoints(this).register();
        new StaticEndpoints(this).register();
        new UploadEndpoints(this).register();
        new ServiceEndpoints(this).register();
        new SettingEndpoints(this).register();
        new HomeEndpoints(this).register();
        new OrderEndpoints(this).register();
        new WalletEndpoints(this).register();
        new ChatEndpoints(this).register();
        new MyEndpoints(this).register();
        new ShopEndpoints(this).register();
        new CollegeEndpoints(this).register();
        new OtherHomeEndpoints(this).register();
        new OtherUserEndpoints(this).register();
        new OtherNeedEndpoints(this).register();
        new OtherOrderEndpoints(this).register();
        new OtherStaffEndpoints(this).register();
        new OtherAccountEndpoints(this).register();
        new OtherWorkEndpoints(this).register();
    }

    public Store store() {
        return store;
    }

    /** An endpoint for the user whose session the request's `_token` names. */
    interface UserEndpoint {
        Reply handle(Call call, Map<String, Object> user) throws IOException;
    }

    /** An endpoint that needs a session: an unknown `_token` gets errorCode 00001. */
    Endpoint signedIn(UserEndpoint endpoint) {
        return call -> {
            Map<String, Object> user = store.sessionUser(call.token);
            return user == null ? Reply.loginExpired() : endpoint.handle(call, user);
        };
    }

    void route(int port, String path, Endpoint endpoint) {
        Map<String, Endpoint> table = routes.get(port);
        if (table == null) {
            table = new HashMap<>();
            routes.put(port, table);
        }
        table.put(path, endpoint);
    }

    public StubServer start() throws IOException {
        System.setProperty("java.awt.headless", "true");
        for (final int port : new int[]{API_PORT, JINBANG_PORT, MSG_PORT}) {
            HttpServer server = HttpServer.create(new InetSocketAddress(HOST, port), 0);
            server.createContext("/", exchange -> serve(port, exchange));
            server.start();
            servers.add(server);
        }
        log.println("[server] listening on " + HOST + " ports " + API_PORT + ", " + JINBANG_PORT + ", " + MSG_PORT);
        return this;
    }

    public void stop() {
        for (HttpServer server : servers) {
            server.stop(0);
        }
        servers.clear();
    }

    private void serve(int port, HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Call call = new Call(exchange, readAll(exchange.getRequestBody()));
            Map<String, Endpoint> table = routes.get(port);
            Endpoint endpoint = table == null ? null : table.get(call.path);
            if (endpoint == null) {
                log.println("[server] " + port + " " + call.method + " " + call.path + " -> 404");
                reply = Reply.notFound();
            } else {
                reply = endpoint.handle(call);
                log.println("[server] " + port + " " + call.method + " " + call.path + " " + call.params + " -> " + reply.summary());
            }
        } catch (RuntimeException e) {
            log.println("[server] error: " + e);
            reply = Reply.error(e);
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.status, reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int n;
        while ((n = in.read(chunk)) > 0) {
            buffer.write(chunk, 0, n);
        }
        return buffer.toByteArray();
    }

    /** One request: method, path, the query and form parameters, and the `_token` header. */
    public static class Call {
        public final String method;
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final String token;
        /** The raw body and its content type (an upload's multipart form). */
        public final byte[] body;
        public final String contentType;

        Call(HttpExchange exchange, byte[] body) {
            this.body = body;
            method = exchange.getRequestMethod();
            path = exchange.getRequestURI().getRawPath();
            parse(exchange.getRequestURI().getRawQuery());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            contentType = type;
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parse(new String(body, StandardCharsets.UTF_8));
            }
            token = exchange.getRequestHeaders().getFirst("_token");
        }

        private void parse(String encoded) {
            if (encoded == null || encoded.isEmpty()) {
                return;
            }
            for (String pair : encoded.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                try {
                    params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
                } catch (IOException e) {
                    throw new IllegalArgumentException(e);
                }
            }
        }

        public String param(String name) {
            String value = params.get(name);
            return value == null ? "" : value.trim();
        }
    }

    /** An answer: the app's JSON envelope, or a file. */
    public static class Reply {
        final int status;
        final String contentType;
        final byte[] body;

        Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        /** {success, total, totalPage, entities, msg, errorCode}; no newline after the closing brace. */
        static Reply envelope(boolean success, Object entities, String msg, String errorCode, int total, int totalPage) {
            Map<String, Object> json = new LinkedHashMap<>();
            json.put("success", success);
            json.put("total", total);
            json.put("totalPage", totalPage);
            json.put("entities", entities);
            json.put("msg", msg);
            json.put("errorCode", errorCode);
            return new Reply(200, "application/json;charset=UTF-8", GSON.toJson(json).getBytes(StandardCharsets.UTF_8));
        }

        static Reply ok(Object entities, String msg) {
            return envelope(true, entities, msg, null, 0, 0);
        }

        static Reply fail(String msg) {
            return envelope(false, null, msg, null, 0, 0);
        }

        /** The answer to a request whose `_token` names no session. */
        static Reply loginExpired() {
            return envelope(false, null, "登录已失效，请重新登录", "00001", 0, 0);
        }

        static Reply file(String contentType, byte[] body) {
            return new Reply(200, contentType, body);
        }

        static Reply notFound() {
            return new Reply(404, "text/plain;charset=UTF-8", "not found".getBytes(StandardCharsets.UTF_8));
        }

        static Reply error(Exception e) {
            return new Reply(500, "text/plain;charset=UTF-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }

        String summary() {
            if (contentType.startsWith("application/json")) {
                String text = new String(body, StandardCharsets.UTF_8);
                return text.length() > 300 ? text.substring(0, 300) + "..." : text;
            }
            return status + " " + contentType + " (" + body.length + " bytes)";
        }
    }

    /** Runs the server on its own until the process is stopped. */
    public static void main(String[] args) throws IOException {
        new StubServer(System.out).start();
    }
}
