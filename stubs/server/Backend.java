// Local stand-in for the app's backend, which can't be had here: a plain HTTP server on loopback
// that answers every path the app calls (gateway, H5 package server, log upload, uploads) from its
// own in-memory state, in the envelopes the app's parsers expect. Start it with
// `java -cp <classes> server.Backend [port] [root]`; tests call Backend.start(0).
package server;

import com.google.gson.JsonElement;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class Backend {

    /**
     * The port the README command and the program's start command use unless told otherwise; the
     * app's host setting (ServerInstance, property bschool.host) defaults to this same address.
     */
    public static final int DEFAULT_PORT = 8080;

    private static HttpServer sServer;
    private static ExecutorService sPool;
    private static State sState;
    private static String sBaseUrl;

    /** Exact paths (no leading "/") to their handlers. */
    private final Map<String, Handler> mRoutes = new LinkedHashMap<>();
    /** Path prefixes (object storage, files, package archives) to their handlers. */
    private final Map<String, Handler> mPrefixes = new LinkedHashMap<>();
    private final State mState;

    private Backend(State state) {
        mState = state;
        new AccountApi(state).register(this);
        new AppApi(state).register(this);
        new FeedApi(state).register(this);
        new LiveApi(state).register(this);
        new CourseApi(state).register(this);
        new MediaApi(state).register(this);
        new ReportApi(state).register(this);
        new PackageApi(state).register(this);
    }

    void route(String path, Handler handler) {
        mRoutes.put(path, handler);
    }

    void prefix(String prefix, Handler handler) {
        mPrefixes.put(prefix, handler);
    }

    /**
     * Starts the server on 127.0.0.1 (port 0 picks a free one) with its data read from
     * {@code root} (the folder holding data/ and packages/), and returns its base URL ending in "/".
     */
    public static synchronized String start(int port, Path root) throws IOException {
        if (sServer != null) {
            return sBaseUrl;
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        String baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        State state = new State(root, baseUrl);
        Backend backend = new Backend(state);
        server.createContext("/", backend::serve);
        sPool = Executors.newFixedThreadPool(8);
        server.setExecutor(sPool);
        server.start();
        sServer = server;
        sState = state;
        sBaseUrl = baseUrl;
        return baseUrl;
    }

    /** As {@link #start(int, Path)}, with the data under the working directory's stubs/server. */
    public static String start(int port) throws IOException {
        return start(port, defaultRoot());
    }

    public static synchronized void stop() {
        if (sServer != null) {
            sServer.stop(0);
            sPool.shutdownNow();
        }
        sServer = null;
        sPool = null;
        sState = null;
        sBaseUrl = null;
    }

    /** The running server's base URL, or null. */
    public static synchronized String baseUrl() {
        return sBaseUrl;
    }

    /** The running server's data, for tests that set what only data can set (a paid VIP...). */
    public static synchronized State state() {
        return sState;
    }

    /**
     * For the program's start command: starts the server on {@code port} unless something already
     * listens there (then that one is used). Returns the base URL either way.
     */
    public static String ensureRunning(int port) throws IOException {
        try {
            return start(port);
        } catch (BindException alreadyRunning) {
            return "http://127.0.0.1:" + port + "/";
        }
    }

    static Path defaultRoot() {
        return Paths.get(System.getProperty("backend.root", "stubs/server"));
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        Path root = args.length > 1 ? Paths.get(args[1]) : defaultRoot();
        State.sEcho = true;
        String url;
        try {
            url = start(port, root);
        } catch (BindException e) {
            System.out.println("backend already running at http://127.0.0.1:" + port + "/");
            return;
        }
        System.out.println("backend stand-in at " + url + " (data from " + root.toAbsolutePath() + ")");
    }

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Call call = Call.read(exchange, mState);
            Handler handler = mRoutes.get(call.path);
            if (handler == null && call.path.startsWith("v3/")) {
                // the V3 gateway base (ServerInstance.getDedaoUrl) is this server's root + "v3/"
                handler = mRoutes.get(call.path.substring(3));
            }
            if (handler == null) {
                for (Map.Entry<String, Handler> e : mPrefixes.entrySet()) {
                    if (call.path.startsWith(e.getKey())) {
                        handler = e.getValue();
                        break;
                    }
                }
            }
            reply = handler == null ? Reply.status(404) : handler.handle(call);
        } catch (ApiError e) {
            reply = Reply.fail(e.code, e.getMessage());
        } catch (Unauthorized e) {
            reply = Reply.status(401);
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = Reply.fail(ApiError.SERVER, "服务异常: " + e);
        }
        write(exchange, reply);
    }

    private static void write(HttpExchange exchange, Reply reply) throws IOException {
        exchange.getResponseHeaders().set("G-Timestamp", String.valueOf(State.now()));
        for (Map.Entry<String, String> h : reply.headers.entrySet()) {
            exchange.getResponseHeaders().set(h.getKey(), h.getValue());
        }
        if (reply.contentType != null) {
            exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        }
        boolean head = "HEAD".equals(exchange.getRequestMethod());
        byte[] body = reply.body == null ? new byte[0] : reply.body;
        exchange.sendResponseHeaders(reply.status, head || body.length == 0 ? -1 : body.length);
        if (!head && body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    /** One path's behaviour. */
    interface Handler {
        Reply handle(Call call) throws IOException;
    }

    /** An answer in the envelope with a non-zero h.c (HTTP 200), as the app's parsers expect. */
    static final class ApiError extends RuntimeException {
        static final int BAD_PARAM = 10400;
        static final int NOT_LOGGED_IN = 10401;
        static final int FORBIDDEN = 10403;
        static final int NOT_FOUND = 10404;
        static final int CAPTCHA = 10412;
        static final int BAD_LOGIN = 10414;
        static final int CODE_USED = 10416;
        static final int ONE_KEY = 10417;
        static final int SERVER = 10500;

        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** A token the server does not know: HTTP 401, which the app turns into a logout. */
    static final class Unauthorized extends RuntimeException {
    }

    static JsonElement nothing() {
        return new com.google.gson.JsonObject();
    }
}
