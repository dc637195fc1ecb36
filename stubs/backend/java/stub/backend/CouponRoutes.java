// Part of the backend stand-in (see BackendStub): the endpoints for coupons, bonus-point redemption, inbox.
package stub.backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Coupons, bonus-point redemption and the inbox. State (starting data in data-coupon.json, the coupon catalogue in data.json):
 * <ul>
 * <li>coupons[]: the catalogue with each coupon's remaining {@code quantity} (a coupon without a memberId is held by
 * every member); couponUses[]: used coupons {memberId, couponId, qty, usedTime, couponNo}; couponNumbers[]: the
 * one-time numbers issued for use {couponNo, couponId, memberId, qty, status ISSUED/USED/CANCELLED}.</li>
 * <li>rewards[]: vouchers {id, name, icon, image, expireDate, description, category, paid[{id, bonusPoint, cash}],
 * stock{storeCode: n}}; redemptionOrders[]; redeemedItems[] {id, memberId, name, image, pickupStore, qty, category,
 * pickup} (pickup false = waiting, true = collected). Redeeming adds the points to the member's bonusPointUsed and a
 * line to pointLedger[memberId] (the points history of MemberRoutes).</li>
 * <li>messages[] {id, memberId, title, date, read, important, content, action, value, deleted}.</li>
 * </ul>
 * The cashier's side (marking a coupon number used) and billing (the cash part of a redemption) have no app endpoint:
 * only the stub routes /stub/coupon/... change them.
 */
final class CouponRoutes {
    static final String[] COUPON = {"id", "name", "image", "validUntil", "quantity", "description", "terms", "subtitle",
            "appLogo", "noPrint", "couponValue", "multiple"};
    static final String[] VOUCHER = {"id", "name", "icon", "image", "expireDate", "description", "category", "paid"};
    static final String[] PICKUP_ITEM = {"id", "name", "pickup", "pickupStore", "image", "category"};
    static final String[] MESSAGE = {"id", "title", "date", "read", "important", "content", "action", "value"};

    private static final DateTimeFormatter USED_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final DateTimeFormatter ORDER_TIME = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");

    private final State state;

    private CouponRoutes(State state) {
        this.state = state;
    }

    static void register(Router router, State state) {
        CouponRoutes c = new CouponRoutes(state);
        // coupons
        router.get("/api/coupons-categories", c::couponCategories);
        router.get("/api/coupons-used", c::usedCoupons);
        router.get("/api/coupons/check/{couponNo}", c::checkCoupon);
        router.get("/api/coupons/{id}", c::coupon);
        router.post("/api/coupons/{id}/{qty}", c::useCoupon);
        // redemption
        router.get("/api/redemption", c::redemption);
        router.get("/api/redemptionQty", c::redemptionQty);
        router.get("/api/order/redeem", c::redeemOrder);
        router.post("/api/redeem", c::redeem);
        // inbox
        router.get("/api/messages", c::messages);
        router.delete("/api/messages/{id}", c::deleteMessage);
        router.post("/api/messages/read/{id}", c::readMessage);
        // the card page of a redemption's cash part (PaymentHostedSessionActivity_ opens it)
        router.get("/pay/redeem/{orderId}", c::paymentPage);
        // the cashier's and the billing side, called only by tests
        router.post("/stub/coupon/use/{couponNo}", c::cashierUse);
        router.post("/stub/coupon/redemption/{orderId}/paid", c::billingPaid);
    }

    // ---- helpers ----

    /** The member of a required session; 401-001 for an unknown token or a temp account. */
    private ObjectNode member(Request req) {
        State.Session s = state.session(req, true);
        ObjectNode m = s.temp() ? null : state.member(s.memberId());
        if (m == null) throw new ApiError(401, "401-001", "Please log in.");
        syncUnread(m);
        return m;
    }

    private static String id(ObjectNode member) {
        return member.path("memberId").asText();
    }

    private static boolean owns(JsonNode item, ObjectNode member) {
        return !item.has("memberId") || id(member).equals(item.path("memberId").asText());
    }

    private static int intParam(String value, String what) {
        try {
            return Integer.parseInt(value);
        } catch (RuntimeException e) {
            throw new ApiError(400, "400-001", "Bad " + what + ": " + value);
        }
    }

    private static ObjectNode success() {
        return State.JSON.createObjectNode().put("success", true);
    }

    private static ObjectNode failure(String message) {
        return State.JSON.createObjectNode().put("success", false).put("message", message);
    }

    /** Points the member can spend: last month + last day − used (as MemberInfo.getAvailableBonusPoint). */
    static int availablePoints(ObjectNode m) {
        return m.path("bonusPointLastMonth").asInt() + m.path("bonusPointLastDay").asInt() - m.path("bonusPointUsed").asInt();
    }

    private String next(String counter) {
        ObjectNode seq = state.section("_sequences");
        int n = seq.path(counter).asInt(0) + 1;
        seq.put(counter, n);
        return String.valueOf(n);
    }

    // ---- coupons ----

    /** A coupon the member holds, or 400-021. */
    private ObjectNode heldCoupon(ObjectNode m, int couponId) {
        for (JsonNode c : state.list("coupons")) {
            if (c.path("id").asInt() == couponId && owns(c, m)) return (ObjectNode) c;
        }
        throw new ApiError(400, "400-021", "Coupon " + couponId + " is not in your coupons.");
    }

    private static ObjectNode coupon2(JsonNode c) {
        ObjectNode out = ApiRoutes.pick(c, COUPON);
        out.put("used", false).put("usedTime", "");
        if (!out.path("validUntil").isTextual()) out.put("validUntil", "");
        return out;
    }

    /** List<CouponGroup>: each data.couponGroups entry with the coupons of its category. */
    private ArrayNode groups(List<ObjectNode> coupons) {
        ArrayNode out = ApiRoutes.array();
        for (JsonNode g : state.list("couponGroups")) {
            ObjectNode group = ApiRoutes.pick(g, "id", "name");
            ArrayNode list = group.putArray("coupons");
            for (ObjectNode c : coupons) {
                if (c.path("_category").asInt() == g.path("id").asInt()) list.add(c.without("_category"));
            }
            out.add(group);
        }
        return out;
    }

    /** The member's coupons with some left, grouped by category. */
    Object couponCategories(Request req) {
        ObjectNode m = member(req);
        List<ObjectNode> coupons = new ArrayList<>();
        for (JsonNode c : state.list("coupons")) {
            if (owns(c, m) && c.path("quantity").asInt() > 0) {
                coupons.add(coupon2(c).put("_category", c.path("category").asInt()));
            }
        }
        return groups(coupons);
    }

    /** The member's used coupons (one entry per use, newest first), grouped by the coupon's category. */
    Object usedCoupons(Request req) {
        ObjectNode m = member(req);
        List<JsonNode> uses = new ArrayList<>();
        for (JsonNode u : state.list("couponUses")) {
            if (owns(u, m)) uses.add(u);
        }
        uses.sort(Comparator.comparing((JsonNode u) -> u.path("usedTime").asText("")).reversed());
        List<ObjectNode> coupons = new ArrayList<>();
        for (JsonNode u : uses) {
            ObjectNode c = state.find("coupons", "id", u.path("couponId").asText());
            if (c == null) continue;
            coupons.add(coupon2(c).put("used", true).put("usedTime", u.path("usedTime").asText(""))
                    .put("qty", u.path("qty").asInt(1)).put("quantity", u.path("qty").asInt(1))
                    .put("couponNo", u.path("couponNo").asText("")).put("_category", c.path("category").asInt()));
        }
        return groups(coupons);
    }

    /** Coupon2 with the quantity left. */
    Object coupon(Request req) {
        ObjectNode m = member(req);
        return coupon2(heldCoupon(m, intParam(req.param("id"), "coupon id")));
    }

    /**
     * Issues a one-time couponNo for qty coupons: 1 ≤ qty ≤ min(quantity left, multiple), else 400-022. A number
     * issued earlier for the same coupon and still unused is cancelled. The quantity drops only when the cashier marks
     * the number used.
     */
    Object useCoupon(Request req) {
        ObjectNode m = member(req);
        ObjectNode c = heldCoupon(m, intParam(req.param("id"), "coupon id"));
        int qty = intParam(req.param("qty"), "quantity");
        int left = c.path("quantity").asInt();
        int max = c.path("multiple").isInt() ? Math.min(left, c.path("multiple").asInt()) : left;
        if (qty < 1 || qty > max) {
            throw new ApiError(400, "400-022", "You can use 1 to " + max + " of this coupon now; you asked for " + qty + ".");
        }
        for (JsonNode n : state.list("couponNumbers")) {
            if (n.path("couponId").asInt() == c.path("id").asInt() && id(m).equals(n.path("memberId").asText())
                    && "ISSUED".equals(n.path("status").asText())) {
                ((ObjectNode) n).put("status", "CANCELLED");
            }
        }
        String couponNo = String.format("%04d%08d", c.path("id").asInt() % 10000, Integer.parseInt(next("couponNo")));
        state.list("couponNumbers").addObject().put("couponNo", couponNo).put("couponId", c.path("id").asInt())
                .put("memberId", id(m)).put("qty", qty).put("status", "ISSUED");
        return coupon2(c).put("couponNo", couponNo).put("qty", qty);
    }

    private ObjectNode couponNumber(ObjectNode m, String couponNo) {
        for (JsonNode n : state.list("couponNumbers")) {
            if (n.path("couponNo").asText().equals(couponNo) && (m == null || id(m).equals(n.path("memberId").asText()))) {
                return (ObjectNode) n;
            }
        }
        throw new ApiError(400, "400-021", "Coupon number " + couponNo + " is unknown.");
    }

    /** StatusResponse {success, data:{status, couponNo}}. */
    Object checkCoupon(Request req) {
        ObjectNode m = member(req);
        ObjectNode n = couponNumber(m, req.param("couponNo"));
        ObjectNode out = success();
        out.putObject("data").put("status", n.path("status").asText()).put("couponNo", n.path("couponNo").asText());
        return out;
    }

    /** Cashier: marks an issued number USED, takes its qty off the coupon and records the use. */
    Object cashierUse(Request req) {
        ObjectNode n = couponNumber(null, req.param("couponNo"));
        if (!"ISSUED".equals(n.path("status").asText())) {
            throw new ApiError(400, "400-021", "Coupon number " + n.path("couponNo").asText() + " is " + n.path("status").asText());
        }
        ObjectNode c = state.find("coupons", "id", n.path("couponId").asText());
        c.put("quantity", c.path("quantity").asInt() - n.path("qty").asInt());
        n.put("status", "USED");
        state.list("couponUses").addObject().put("memberId", n.path("memberId").asText()).put("couponId", c.path("id").asInt())
                .put("qty", n.path("qty").asInt()).put("usedTime", LocalDateTime.now().format(USED_TIME))
                .put("couponNo", n.path("couponNo").asText());
        return n;
    }

    // ---- redemption ----

    private ObjectNode reward(int rewardId) {
        ObjectNode r = state.find("rewards", "id", String.valueOf(rewardId));
        if (r == null) throw new ApiError(400, "400-025", "Item " + rewardId + " cannot be redeemed.");
        return r;
    }

    private String storeName(String code) {
        ObjectNode s = state.find("stores", "code", code);
        return s == null ? code : s.path("name").asText(code);
    }

    private static int stock(ObjectNode reward, String store) {
        return reward.path("stock").path(store).asInt(-1);
    }

    private static ObjectNode pickupItem(JsonNode item) {
        return ApiRoutes.pick(item, PICKUP_ITEM).put("qty", item.path("qty").asText());
    }

    /** RewardsSummary: the vouchers (pickupStore = store code + "*" when sold out there, else "-"), and the member's waiting and collected items. */
    Object redemption(Request req) {
        ObjectNode m = member(req);
        ObjectNode out = State.JSON.createObjectNode();
        ArrayNode redeemable = out.putArray("redeemable");
        for (JsonNode r : state.list("rewards")) {
            ObjectNode v = ApiRoutes.pick(r, VOUCHER);
            ArrayNode stores = v.putArray("pickupStore");
            r.path("stock").fieldNames().forEachRemaining(code -> stores.add(code + (stock((ObjectNode) r, code) > 0 ? "-" : "*")));
            redeemable.add(v);
        }
        ArrayNode waiting = out.putArray("waiting");
        ArrayNode collected = out.putArray("collected");
        for (JsonNode item : state.list("redeemedItems")) {
            if (owns(item, m)) (item.path("pickup").asBoolean() ? collected : waiting).add(pickupItem(item));
        }
        return out;
    }

    /** ApiResponse: success when the store has qty of the item; otherwise a message saying what it has. */
    Object redemptionQty(Request req) {
        member(req);
        ObjectNode r = reward(intParam(req.query("productId"), "productId"));
        String store = req.query("storeId");
        int qty = intParam(req.query("qty"), "qty");
        int stock = stock(r, store);
        if (stock < 0) return failure(storeName(store) + " does not offer " + r.path("name").asText() + ".");
        if (stock < qty) return failure("Only " + stock + " left at " + storeName(store) + ".");
        return success();
    }

    private ObjectNode order(ObjectNode m, String orderId) {
        ObjectNode o = state.find("redemptionOrders", "orderId", orderId);
        if (o == null || !id(m).equals(o.path("memberId").asText())) {
            throw new ApiError(400, "400-103", "Redemption order " + orderId + " is unknown.");
        }
        return o;
    }

    private static ObjectNode paymentOrder(ObjectNode o) {
        return ApiRoutes.pick(o, "paid", "orderId", "paymentUrl", "referenceId", "paymentMethod").put("registed", false);
    }

    /**
     * create=true: an order for qty of productId with pay option referenceId at store storeId. The points
     * (option points × qty) must not exceed the member's balance (400-024) and the store must have the stock (400-025).
     * With no cash part it is paid at once; otherwise billing leaves it unpaid. create=false: the state of orderId.
     */
    Object redeemOrder(Request req) {
        ObjectNode m = member(req);
        if (!"true".equalsIgnoreCase(req.query("create"))) return paymentOrder(order(m, req.query("orderId")));
        ObjectNode r = reward(intParam(req.query("productId"), "productId"));
        int qty = intParam(req.query("qty"), "qty");
        JsonNode option = null;
        for (JsonNode p : r.path("paid")) {
            if (p.path("id").asText().equalsIgnoreCase(req.query("referenceId"))) option = p;
        }
        if (option == null) throw new ApiError(400, "400-025", "Pay option " + req.query("referenceId") + " is not offered.");
        String store = req.query("storeId");
        if (qty < 1 || stock(r, store) < qty) {
            throw new ApiError(400, "400-025", storeName(store) + " does not have " + qty + " of " + r.path("name").asText() + ".");
        }
        int points = option.path("bonusPoint").asInt() * qty;
        if (points > availablePoints(m)) {
            throw new ApiError(400, "400-024", "Needs " + points + " points; you have " + availablePoints(m) + ".");
        }
        double cash = option.path("cash").asDouble() * qty;
        String orderId = "R" + LocalDateTime.now().format(ORDER_TIME) + next("redemptionOrder");
        ObjectNode o = state.list("redemptionOrders").addObject().put("orderId", orderId).put("memberId", id(m))
                .put("rewardId", r.path("id").asInt()).put("referenceId", option.path("id").asText()).put("store", store)
                .put("qty", qty).put("bonusPoint", points).put("cash", cash).put("paid", cash == 0)
                .put("paymentMethod", cash == 0 ? "bonusPoint" : "ONLINE").put("redeemed", false);
        o.put("paymentUrl", cash == 0 ? "" : "{base}/pay/redeem/" + orderId);
        return paymentOrder(o);
    }

    /** Finalises a paid order once: deducts the points, takes the stock and adds the item to the member's waiting list. */
    Object redeem(Request req) {
        ObjectNode m = member(req);
        ObjectNode o = order(m, req.jsonObject().path("orderId").asText(null));
        if (o.path("redeemed").asBoolean()) return success().put("token", "");
        if (!o.path("paid").asBoolean()) throw new ApiError(400, "400-104", "Order " + o.path("orderId").asText() + " is not paid yet.");
        ObjectNode r = reward(o.path("rewardId").asInt());
        int points = o.path("bonusPoint").asInt();
        if (points > availablePoints(m)) {
            throw new ApiError(400, "400-024", "Needs " + points + " points; you have " + availablePoints(m) + ".");
        }
        String store = o.path("store").asText();
        if (stock(r, store) < o.path("qty").asInt()) {
            throw new ApiError(400, "400-025", storeName(store) + " has run out of " + r.path("name").asText() + ".");
        }
        ((ObjectNode) r.path("stock")).put(store, stock(r, store) - o.path("qty").asInt());
        m.put("bonusPointUsed", m.path("bonusPointUsed").asInt() + points);
        if (points > 0) {
            // the points history (MemberRoutes) reads data.pointLedger[memberId]
            ObjectNode ledgers = state.section("pointLedger");
            JsonNode ledger = ledgers.get(id(m));
            ArrayNode lines = ledger instanceof ArrayNode a ? a : ledgers.putArray(id(m));
            lines.addObject().put("id", 95000 + Integer.parseInt(next("ledger")))
                    .put("transactionDate", LocalDateTime.now().format(ORDER_TIME))
                    .put("description", "Redeemed: " + r.path("name").asText()).put("bonusPoint", -points);
        }
        // numbered after the items already held (the seeded ones included), so each id and its barcode is new
        int itemId = 7000;
        for (JsonNode item : state.list("redeemedItems")) itemId = Math.max(itemId, item.path("id").asInt());
        state.list("redeemedItems").addObject().put("id", itemId + 1)
                .put("memberId", id(m)).put("name", r.path("name").asText()).put("image", r.path("image").asText())
                .put("pickupStore", storeName(store)).put("qty", o.path("qty").asInt())
                .put("category", r.path("category").asInt()).put("pickup", false).put("orderId", o.path("orderId").asText());
        o.put("redeemed", true);
        return success().put("token", "");
    }

    /** The card page of a redemption: links back to the app's /paid return URLs; only billing (below) marks the order paid. */
    Object paymentPage(Request req) {
        ObjectNode o = state.find("redemptionOrders", "orderId", req.param("orderId"));
        if (o == null) throw new ApiError(404, "404-001", "No such order.");
        String html = "<html><body><h1>Bonus-point redemption</h1><p>Order " + o.path("orderId").asText() + ": $"
                + o.path("cash").asDouble() + "</p><a href=\"/paid?st=success\">Pay</a> <a href=\"/paid?st=fail\">Cancel</a></body></html>";
        return new Router.Reply(200, "text/html; charset=utf-8", html.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    /** Billing: the cash part of a redemption order is paid. */
    Object billingPaid(Request req) {
        ObjectNode o = state.find("redemptionOrders", "orderId", req.param("orderId"));
        if (o == null) throw new ApiError(400, "400-103", "Redemption order " + req.param("orderId") + " is unknown.");
        return o.put("paid", true);
    }

    // ---- inbox ----

    /** The profile's unread flag follows the member's messages. */
    private void syncUnread(ObjectNode m) {
        boolean unread = false;
        for (JsonNode msg : state.list("messages")) {
            if (owns(msg, m) && !msg.path("deleted").asBoolean() && !msg.path("read").asBoolean()) unread = true;
        }
        m.put("unread", unread);
    }

    private ObjectNode message(ObjectNode m, String id) {
        for (JsonNode msg : state.list("messages")) {
            if (msg.path("id").asText().equals(id) && owns(msg, m) && !msg.path("deleted").asBoolean()) return (ObjectNode) msg;
        }
        throw new ApiError(400, "400-026", "Message " + id + " no longer exists.");
    }

    /** List<InboxMessage>, newest first; action is never null. */
    Object messages(Request req) {
        ObjectNode m = member(req);
        List<JsonNode> list = new ArrayList<>();
        for (JsonNode msg : state.list("messages")) {
            if (owns(msg, m) && !msg.path("deleted").asBoolean()) list.add(msg);
        }
        list.sort(Comparator.comparing((JsonNode msg) -> msg.path("date").asText("")).reversed());
        ArrayNode out = ApiRoutes.array();
        for (JsonNode msg : list) {
            ObjectNode o = ApiRoutes.pick(msg, MESSAGE);
            if (!o.path("action").isTextual()) o.put("action", "");
            if (!o.path("value").isTextual()) o.put("value", "");
            out.add(o);
        }
        return out;
    }

    /** TokenResponse. */
    Object deleteMessage(Request req) {
        ObjectNode m = member(req);
        message(m, req.param("id")).put("deleted", true);
        syncUnread(m);
        return success().put("token", "");
    }

    /** TokenResponse. */
    Object readMessage(Request req) {
        ObjectNode m = member(req);
        message(m, req.param("id")).put("read", true);
        syncUnread(m);
        return success().put("token", "");
    }
}
