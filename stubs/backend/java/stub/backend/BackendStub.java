// A stand-in for the app's backend (R.string.api_server), written for this project; it keeps all its state in memory.
package stub.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Serves the app's backend contract on http://127.0.0.1:&lt;port&gt; with the JDK's
 * HttpServer. Routes: {@link ApiRoutes} (/api/*, the app's endpoints) and {@link StubRoutes}
 * (/stub/* test controls, /img/* generated images). Starting data: stubs/backend/data.json.
 * Conventions: 2xx always carries JSON; errors are non-2xx with {"code":"GGG-NNN","message":"..."};
 * the timestamp/security headers are accepted and ignored. Bind host: -Dstub.backend.host
 * (default 127.0.0.1).
 */
public final class BackendStub {
    public static final int DEFAULT_PORT = 18080;
    private static BackendStub running;

    private final int port;
    private final HttpServer server;
    private final ExecutorService pool;
    private final State state;
    private final Router router = new Router();

    /** Starts the stub on the port, or returns the one already running in this JVM (whatever its port). */
    public static synchronized BackendStub start(int port) {
        if (running != null) return running;
        try {
            running = new BackendStub(port);
        } catch (BindException e) {
            // Another class loader of this JVM (e.g. a second Robolectric sandbox) may run it already.
            if (!isStubAt(port)) throw new UncheckedIOException("backend stub: port " + port + " is taken", e);
            running = new BackendStub(port, null);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return running;
    }

    public static void main(String[] args) {
        BackendStub stub = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("backend stub on " + stub.baseUrl() + " (data: " + State.DATA_PATH + ")");
    }

    private BackendStub(int port) throws IOException {
        this.port = port;
        this.state = new State();
        ApiRoutes api = ApiRoutes.register(router, state);
        AccountRoutes.register(router, state);
        RegisterRoutes.register(router, state);
        MemberRoutes.register(router, state);
        CouponRoutes.register(router, state);
        CheckoutRoutes.register(router, state);
        MoreRoutes.register(router, state);
        StubRoutes.register(router, state, api, port);
        String host = System.getProperty("stub.backend.host", "127.0.0.1");
        server = HttpServer.create(new InetSocketAddress(host, port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stub");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.createContext("/", this::handle);
        server.start();
    }

    /** A handle on a stub that another class loader started: HTTP only, no state, stop() does nothing. */
    private BackendStub(int port, Void attached) {
        this.port = port;
        this.state = null;
        this.server = null;
        this.pool = null;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            pool.shutdownNow();
        }
        synchronized (BackendStub.class) {
            if (running == this) running = null;
        }
    }

    public int port() {
        return port;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port;
    }

    /** The in-memory state (null when this is a handle on a stub started by another class loader; use /stub/* then). */
    public State state() {
        return state;
    }

    private void handle(HttpExchange ex) throws IOException {
        byte[] bodyIn;
        try (InputStream in = ex.getRequestBody()) {
            bodyIn = in.readAllBytes();
        }
        Request req = new Request(ex.getRequestMethod(), ex.getRequestURI().getRawPath(),
                ex.getRequestURI().getRawQuery(), ex.getRequestHeaders(), bodyIn);
        int status = 200;
        String code = null;
        String type = "application/json; charset=utf-8";
        byte[] out;
        try {
            Object result;
            synchronized (state) {
                result = router.dispatch(req);
                if (result instanceof Router.Reply reply) {
                    status = reply.status();
                    type = reply.contentType();
                    out = reply.body();
                } else {
                    String json = State.JSON.writeValueAsString(result == null ? State.JSON.createObjectNode() : result);
                    out = json.replace("{base}", req.base(port)).getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (ApiError e) {
            status = e.status;
            code = e.code;
            out = error(e.code, e.getMessage());
        } catch (Exception e) {
            status = 500;
            code = "500-001";
            out = error(code, "backend stub failed: " + e);
            e.printStackTrace();
        }
        if (status == 404 || status == 405) System.err.println("[backend stub] " + status + " " + req.method + " " + req.path);
        if (!req.path.startsWith("/stub/")) state.log(req, status, code);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static byte[] error(String code, String message) {
        return State.JSON.createObjectNode().put("code", code).put("message", message).toString()
                .getBytes(StandardCharsets.UTF_8);
    }

    /** True when GET /stub/ping on the port answers like this stub. */
    private static boolean isStubAt(int port) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/stub/ping").openConnection();
            c.setConnectTimeout(2000);
            c.setReadTimeout(2000);
            try (InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("\"stub\":\"backend\"");
            } finally {
                c.disconnect();
            }
        } catch (IOException e) {
            return false;
        }
    }
}
