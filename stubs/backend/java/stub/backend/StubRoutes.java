// Stub-only routes of the backend stub, outside /api/: test controls under /stub/* and generated images under /img/*.
package stub.backend;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import javax.imageio.ImageIO;

final class StubRoutes {
    private final State state;
    private final ApiRoutes api;
    private final int port;
    private final Map<String, byte[]> images = new HashMap<>();

    private StubRoutes(State state, ApiRoutes api, int port) {
        this.state = state;
        this.api = api;
        this.port = port;
    }

    static void register(Router r, State state, ApiRoutes api, int port) {
        StubRoutes s = new StubRoutes(state, api, port);
        r.get("/stub/ping", s::ping);
        r.get("/stub/config", s::config);
        r.post("/stub/config", s::patchConfig);
        r.get("/stub/data", req -> state.data());
        r.post("/stub/data", s::patchData);
        r.post("/stub/reset", s::reset);
        r.get("/stub/codes", req -> state.codes());
        r.get("/stub/sessions", req -> state.sessions());
        r.get("/stub/requests", req -> state.requests());
        r.delete("/stub/requests", s::clearRequests);
        r.get("/img/{name}", s::image);
    }

    /** Identifies this server as the backend stub (BackendStub.start uses it to find one already running). */
    Object ping(Request req) {
        return State.JSON.createObjectNode().put("stub", "backend").put("port", port);
    }

    /** The master config as GET /api/master would send it. */
    Object config(Request req) {
        return api.master(req);
    }

    /** Body: a JSON patch of data.config, e.g. {"android":"9.9.9","androidUpdate":"9.9.9"}. Returns the new master config. */
    Object patchConfig(Request req) {
        state.patchConfig(req.json());
        return api.master(req);
    }

    /** Body: a JSON patch of the whole data tree, e.g. {"outOfService":{"code":"TRUE"}}; null removes a key, arrays replace. */
    Object patchData(Request req) {
        state.patch(req.json());
        return State.JSON.createObjectNode().put("success", true);
    }

    /** Reloads data.json; forgets sessions, codes and the request log. */
    Object reset(Request req) {
        state.reset();
        return State.JSON.createObjectNode().put("success", true);
    }

    Object clearRequests(Request req) {
        state.clearRequests();
        return State.JSON.createObjectNode().put("success", true);
    }

    /** GET /img/<name>[?w=N]: a PNG of one solid colour derived from the name, N (default 400, max 1080) wide and N/2 high. */
    Object image(Request req) throws IOException {
        int w = 400;
        try {
            if (req.query("w") != null) w = Math.max(1, Math.min(1080, Integer.parseInt(req.query("w"))));
        } catch (NumberFormatException ignored) {
            // keep the default width
        }
        String key = req.param("name") + "@" + w;
        byte[] png = images.get(key);
        if (png == null) {
            System.setProperty("java.awt.headless", "true");
            int h = Math.max(1, w / 2);
            BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
            float hue = Math.floorMod(req.param("name").hashCode(), 360) / 360f;
            int rgb = Color.HSBtoRGB(hue, 0.45f, 0.85f);
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) img.setRGB(x, y, rgb);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            png = out.toByteArray();
            images.put(key, png);
        }
        return new Router.Reply(200, "image/png", png);
    }
}
