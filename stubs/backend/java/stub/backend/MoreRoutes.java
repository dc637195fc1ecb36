// Part of the backend stand-in (see BackendStub): the endpoints for kiosk login, contact us, the hunt game, web pages, push tokens.
package stub.backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Instant;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * Push token upload, kiosk login, contact us, the hunt game's scan and its page /game/huntStart,
 * and the mall's coupon page that PaymentWebActivity
 * (module/main) opens with the member's signed address. Starting data: data-more.json (games,
 * mallCoupons, config.config.citybuycoupon). State kept in the data tree: contacts, kiosks,
 * deviceTokens, gameProgress, mallOrders.
 *
 * <p>Stub-only routes (the kiosk's and the shop's side): POST /stub/more/kiosk makes a kiosk QR
 * code, GET /stub/more/kiosk/{code} shows who logged in with it, GET /stub/more/contacts lists the
 * enquiries.
 */
final class MoreRoutes {
    private static final Pattern PHONE = Pattern.compile("^\\d{8}$");
    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,6}$");
    private static final Set<String> TITLES = Set.of("MR", "MS");
    private static final Set<String> ENQUIRIES = Set.of("MEMBER", "GENERAL", "TECHNICAL");
    /** Seconds a kiosk's QR code stays valid. */
    static final long KIOSK_SECONDS = 300;
    private static final SecureRandom RANDOM = new SecureRandom();

    private final State state;

    private MoreRoutes(State state) {
        this.state = state;
    }

    static void register(Router r, State state) {
        MoreRoutes m = new MoreRoutes(state);
        r.post("/api/updateDeviceId", m::updateDeviceId);
        r.post("/api/kiosk-login", m::kioskLogin);
        r.post("/api/contact", m::contact);
        r.post("/api/game/scan/{storeCode}/{gameId}", m::scanGame);
        r.get("/game/huntStart", m::huntPage);
        r.get("/game/progress", m::gameProgress);
        r.get("/amc_zh/border/amcframe/index/t/{token}/cid/{memberId}/rd/006003099.html/lang/{lang}/e/{email}/n/{name}", m::mallPage);
        r.get("/checkout/onepage/success", m::mallPaid);
        r.get("/checkout/onepage/failure", req -> html("Payment failed", "<p>The payment did not go through.</p><a id=\"close\" href=\"/appclose\">Back to the app</a>"));
        r.get("/appclose", req -> html("Closing", "<p>You can close this page.</p>"));
        r.get("/web/{page}", m::webPage);
        r.post("/stub/more/kiosk", m::newKiosk);
        r.get("/stub/more/kiosk/{code}", req -> m.kiosk(req.param("code")));
        r.get("/stub/more/contacts", req -> state.list("contacts"));
    }

    // ---- helpers ----

    private static ObjectNode success() {
        return State.JSON.createObjectNode().put("success", true);
    }

    /** The live session with this raw token (as web pages get it in their address), or null. */
    private State.Session sessionOf(String token) {
        for (State.Session s : state.sessions()) {
            if (s.token().equals(token)) return s;
        }
        return null;
    }

    private ObjectNode member(State.Session s) {
        ObjectNode m = s.temp() ? null : state.member(s.memberId());
        if (m == null) throw new ApiError(401, "401-001", "Please log in as a member.");
        return m;
    }

    static Router.Reply html(String title, String body) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(title) + "</title>"
                + "<meta name=\"viewport\" content=\"width=device-width\"></head><body><h1>" + escape(title) + "</h1>"
                + body + "</body></html>";
        return new Router.Reply(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** GET /web/{page}: a plain page of data.webPages (what the in-app browser may be given to show). */
    Object webPage(Request req) {
        JsonNode p = state.section("webPages").get(req.param("page"));
        if (p == null) throw new ApiError(404, "404-001", "No page " + req.param("page"));
        return html(p.path("title").asText(), "<p id=\"text\">" + escape(p.path("text").asText()) + "</p>");
    }

    // ---- push token ----

    /** DeviceIdRequest{deviceId}: keeps the push token for the session's account; ApiResponse. */
    Object updateDeviceId(Request req) {
        State.Session s = state.session(req, true);
        String deviceId = req.jsonObject().path("deviceId").asText("");
        if (deviceId.isEmpty()) throw new ApiError(400, "400-001", "deviceId is missing.");
        ArrayNode tokens = state.list("deviceTokens");
        for (int i = tokens.size() - 1; i >= 0; i--) {
            if (s.memberId().equals(tokens.get(i).path("account").asText())) tokens.remove(i);
        }
        tokens.addObject().put("account", s.memberId()).put("temp", s.temp()).put("deviceId", deviceId)
                .put("updatedAt", Instant.now().toString());
        return success().put("code", "").put("message", "").putNull("data");
    }

    // ---- kiosk login ----

    /** Stub-only: a kiosk shows a new QR code (its text is the code); body {"store":"S101"} is optional. */
    Object newKiosk(Request req) {
        String code = "KIOSK-" + String.format("%08d", RANDOM.nextInt(100_000_000));
        return state.list("kiosks").addObject()
                .put("code", code)
                .put("store", req.jsonObject().path("store").asText("S101"))
                .put("issuedAt", Instant.now().toString())
                .putNull("memberId");
    }

    Object kiosk(String code) {
        ObjectNode k = state.find("kiosks", "code", code);
        if (k == null) throw new ApiError(404, "404-001", "No kiosk code " + code);
        return k;
    }

    /**
     * VerificationCodeRequest{code}: logs the kiosk showing that code in as the session's member.
     * A code no kiosk shows -> 400-007; one already used or older than KIOSK_SECONDS -> 400-008.
     */
    Object kioskLogin(Request req) {
        ObjectNode m = member(state.session(req, true));
        ObjectNode k = state.find("kiosks", "code", req.jsonObject().path("code").asText(null));
        if (k == null) throw new ApiError(400, "400-007", "This is not a kiosk login code.");
        boolean expired = Instant.parse(k.path("issuedAt").asText()).plusSeconds(KIOSK_SECONDS).isBefore(Instant.now());
        if (!k.path("memberId").isNull() || expired) throw new ApiError(400, "400-008", "This kiosk code has expired. Please refresh the kiosk.");
        k.put("memberId", m.path("memberId").asText()).put("loggedInAt", Instant.now().toString());
        return success().put("token", "");
    }

    // ---- contact us ----

    /**
     * ContactUsData (no auth): title MR/MS, name, enquiry MEMBER/GENERAL/TECHNICAL, an e-mail or an
     * 8-digit phone to reply to, content; memberId "" for a guest or a member's card number. A
     * missing or malformed field -> 400-001; an unknown memberId -> 404-001. Kept in data.contacts.
     */
    Object contact(Request req) {
        ObjectNode body = req.jsonObject();
        String email = body.path("email").asText("").trim();
        String phone = body.path("phone").asText("").trim();
        boolean ok = TITLES.contains(body.path("title").asText(""))
                && !body.path("name").asText("").isBlank()
                && ENQUIRIES.contains(body.path("enquiry").asText(""))
                && !body.path("content").asText("").isBlank()
                && (email.isEmpty() != phone.isEmpty())
                && (email.isEmpty() || EMAIL.matcher(email).matches())
                && (phone.isEmpty() || PHONE.matcher(phone).matches());
        if (!ok) throw new ApiError(400, "400-001", "Please fill in every field of the form.");
        String memberId = body.path("memberId").asText("");
        if (!memberId.isEmpty() && state.member(memberId) == null) throw new ApiError(404, "404-001", "No member " + memberId);
        ObjectNode saved = body.deepCopy();
        saved.put("id", state.list("contacts").size() + 1).put("receivedAt", Instant.now().toString());
        state.list("contacts").add(saved);
        return success().put("token", "");
    }

    // ---- the hunt game's scan and its page ----

    private ObjectNode game(long id) {
        ObjectNode g = state.find("games", "id", String.valueOf(id));
        if (g == null) throw new ApiError(404, "404-001", "No game " + id);
        return g;
    }

    /** The codes this account has found in the game (created empty). */
    private ArrayNode found(State.Session s, JsonNode game) {
        for (JsonNode p : state.list("gameProgress")) {
            if (s.memberId().equals(p.path("account").asText()) && p.path("temp").asBoolean() == s.temp()
                    && game.path("id").asLong() == p.path("gameId").asLong()) return (ArrayNode) p.get("found");
        }
        ObjectNode p = state.list("gameProgress").addObject().put("account", s.memberId()).put("temp", s.temp())
                .put("gameId", game.path("id").asLong());
        return p.putArray("found");
    }

    private static boolean contains(ArrayNode list, String text) {
        for (JsonNode n : list) {
            if (n.asText().equals(text)) return true;
        }
        return false;
    }

    /**
     * {"code": scanned text} at a store of the game -> Progress{completed, needMore, repeat, image}.
     * A code that is not the game's: image null. One found before: repeat. The game's last code
     * (its treasure) before all the others are found: needMore, not recorded. Otherwise it is
     * recorded, and completed tells whether every code is found. A store outside the game -> 404-001.
     */
    Object scanGame(Request req) {
        State.Session s = state.session(req, true);
        long gameId;
        try {
            gameId = Long.parseLong(req.param("gameId"));
        } catch (NumberFormatException e) {
            throw new ApiError(404, "404-001", "No game " + req.param("gameId"));
        }
        ObjectNode g = game(gameId);
        if (!contains((ArrayNode) g.path("stores"), req.param("storeCode"))) {
            throw new ApiError(404, "404-001", "Store " + req.param("storeCode") + " is not in this game.");
        }
        String code = req.jsonObject().path("code").asText("");
        ArrayNode found = found(s, g);
        JsonNode hit = null;
        for (JsonNode c : g.path("codes")) {
            if (c.path("code").asText().equals(code)) hit = c;
        }
        ObjectNode out = State.JSON.createObjectNode().put("completed", false).put("needMore", false).put("repeat", false);
        if (hit == null) {
            out.putNull("image");
        } else {
            out.putObject("image").put("code", code).put("imagePath", hit.path("imagePath").asText());
            if (contains(found, code)) {
                out.put("repeat", true);
            } else if (hit.path("last").asBoolean(false) && found.size() < g.path("codes").size() - 1) {
                out.put("needMore", true);
            } else {
                found.add(code);
            }
        }
        out.put("completed", found.size() == g.path("codes").size());
        return out;
    }

    /** The game being played now: the first of data.games. */
    private ObjectNode currentGame() {
        JsonNode g = state.list("games").path(0);
        if (!(g instanceof ObjectNode o)) throw new ApiError(404, "404-001", "No game is running.");
        return o;
    }

    /**
     * GET /game/huntStart?token=&lang=: the game's page. Its bridge handlers: getGameStore answers
     * "CODE1,CODE2,|gameId" (the game's stores), progress loads /game/progress, checkScan shows a
     * found treasure, disLoading hides the spinner. Its buttons call the app's gpsFunction,
     * qrcodeFunction, scanFunction and backFunction. An unknown token gives a page asking to log in.
     */
    Object huntPage(Request req) {
        State.Session s = sessionOf(req.query("token") == null ? "" : req.query("token"));
        if (s == null) return html("Treasure hunt", "<p id=\"login\">Please log in to play.</p>");
        ObjectNode g = currentGame();
        StringBuilder stores = new StringBuilder();
        for (JsonNode c : g.path("stores")) stores.append(c.asText()).append(',');
        String answer = stores + "|" + g.path("id").asText();
        String script = "<script>\n"
                + "var gameStores = \"" + answer + "\";\n"
                + "function show(id, text) { document.getElementById(id).textContent = text; }\n"
                + "function ready(bridge) {\n"
                + "  bridge.registerHandler('getGameStore', function (data, respond) { respond(gameStores); });\n"
                + "  bridge.registerHandler('progress', function (query, respond) {\n"
                + "    fetch('/game/progress' + query).then(function (r) { return r.json(); })\n"
                + "      .then(function (p) { show('found', p.found.length + ' of ' + p.total + ' found'); });\n"
                + "    respond('');\n"
                + "  });\n"
                + "  bridge.registerHandler('checkScan', function (json, respond) {\n"
                + "    var p = JSON.parse(json); show('found', p.completed ? 'You found every treasure!' : 'Found ' + p.image.code);\n"
                + "    respond('');\n"
                + "  });\n"
                + "  bridge.registerHandler('disLoading', function (data, respond) { show('loading', ''); respond(''); });\n"
                + "  document.getElementById('gps').onclick = function () { show('loading', 'Finding your store...'); bridge.callHandler('gpsFunction', ''); };\n"
                + "  document.getElementById('qr').onclick = function () { show('loading', 'Scan the store QR code...'); bridge.callHandler('qrcodeFunction', ''); };\n"
                + "  document.getElementById('scan').onclick = function () { bridge.callHandler('scanFunction', ''); };\n"
                + "  document.getElementById('back').onclick = function () { bridge.callHandler('backFunction', ''); };\n"
                + "}\n"
                + "if (window.WebViewJavascriptBridge) { ready(window.WebViewJavascriptBridge); }\n"
                + "else { document.addEventListener('WebViewJavascriptBridgeReady', function (e) { ready(e.bridge); }); }\n"
                + "</script>";
        String body = "<p>" + escape(g.path("name").asText("")) + "</p><p id=\"loading\"></p><p id=\"found\"></p>"
                + "<button id=\"gps\">Find my store</button><button id=\"qr\">Scan the store QR code</button>"
                + "<button id=\"scan\">Scan a treasure</button><button id=\"back\">Back</button>" + script;
        return html("Treasure hunt", body);
    }

    /** GET /game/progress?storeCode=&token=&lang=: {found:[codes], total} of the current game for the token's account. */
    Object gameProgress(Request req) {
        State.Session s = sessionOf(req.query("token") == null ? "" : req.query("token"));
        if (s == null) throw new ApiError(401, "401-001", "Please log in.");
        ObjectNode g = currentGame();
        ObjectNode out = State.JSON.createObjectNode();
        out.set("found", found(s, g).deepCopy());
        out.put("total", g.path("codes").size()).put("storeCode", req.query("storeCode"));
        return out;
    }

    // ---- the mall's coupon page ----

    /**
     * The mall page that PaymentWebActivity opens: t is the member's raw token (the signature) and
     * cid the member's card number; both must belong to one live session, else a page that refuses.
     * It lists data.mallCoupons; buying one goes to /checkout/onepage/success (what the app watches for).
     */
    Object mallPage(Request req) {
        State.Session s = sessionOf(req.param("token"));
        if (s == null || s.temp() || !s.memberId().equals(req.param("memberId"))) {
            return html("Mall coupons", "<p id=\"refused\">This link is not valid. Please open it from the app again.</p>");
        }
        member(s);
        StringBuilder body = new StringBuilder("<p id=\"member\">" + escape(req.param("name")) + " (" + escape(req.param("email")) + ")</p><ul>");
        for (JsonNode c : state.list("mallCoupons")) {
            body.append("<li>").append(escape(c.path("name").asText())).append(" $").append(c.path("price").asText())
                    .append(" <a class=\"buy\" href=\"/checkout/onepage/success?t=").append(req.param("token"))
                    .append("&amp;coupon=").append(c.path("id").asText()).append("\">Buy</a></li>");
        }
        body.append("</ul><a id=\"close\" href=\"/appclose\">Back to the app</a>");
        return html("Mall coupons", body.toString());
    }

    /** GET /checkout/onepage/success?t=&coupon=: the mall's order for the token's member (data.mallOrders). */
    Object mallPaid(Request req) {
        State.Session s = sessionOf(req.query("t") == null ? "" : req.query("t"));
        ObjectNode c = state.find("mallCoupons", "id", req.query("coupon"));
        if (s == null || s.temp() || c == null) {
            return html("Payment failed", "<p>This order is not valid.</p><a id=\"close\" href=\"/appclose\">Back to the app</a>");
        }
        ObjectNode order = state.list("mallOrders").addObject()
                .put("orderId", "M" + (100001 + state.list("mallOrders").size()))
                .put("memberId", s.memberId())
                .put("couponId", c.path("couponId").asInt())
                .put("price", c.path("price").asDouble())
                .put("paidAt", Instant.now().toString());
        return html("Thank you", "<p id=\"order\">Order " + order.path("orderId").asText() + ": " + escape(c.path("name").asText())
                + "</p><a id=\"close\" href=\"/appclose\">Back to the app</a>");
    }
}
