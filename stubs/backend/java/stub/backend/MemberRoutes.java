// Part of the backend stand-in (see BackendStub): the endpoints for member zone, renewal, points history, referral, card upgrade.
package stub.backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Renewal, referral, card upgrade and the points history. Starting data: stubs/backend/data-member.json (renewMethods,
 * pointLedger, referral, cardUpgradeCodes, otherCards). Renewal orders live in data.renewalOrders
 * (made at run time, so /stub/reset drops them). The member's points and dates are the member's
 * own keys in data.members (what GET /api/profile sends): a renewal moves membershipUntilDate /
 * membershipExpireDate on by the method's years, a renewal by points adds to bonusPointUsed and
 * writes a ledger line. A card payment (ONLINE, CUP) is a hosted payment of RegisterRoutes' card page
 * (/pay/hosted?order=<orderId>); the cashier / bank side is also in the /stub/member/* routes.
 */
final class MemberRoutes {
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd");
    private static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyyMMddHHmm");
    private static final DateTimeFormatter SECOND = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
    private static final String[] PAYMENT_ORDER = {"paid", "orderId", "paymentUrl", "referenceId", "paymentMethod", "registed"};

    private final State state;

    private MemberRoutes(State state) {
        this.state = state;
    }

    static void register(Router router, State state) {
        MemberRoutes m = new MemberRoutes(state);
        router.post("/api/renew/method", m::renewMethods);
        router.get("/api/order/renew/check/instore", m::renewInstore);
        router.get("/api/order/renew", m::renewOrder);
        router.post("/api/renew", m::renew);
        router.get("/api/promotion/promotionCode", m::promotionCode);
        router.post("/api/replaceGoldenCard", m::replaceGoldenCard);
        router.post("/api/transferGoldenCard", m::transferGoldenCard);
        router.get("/api/transactions", m::transactions);
        // stub-only: what a test (the cashier, the bank, the member's records) sets
        router.post("/stub/member/members/{memberId}", m::patchMember);
        router.post("/stub/member/renewals/{orderId}/paid", m::markPaid);
    }

    // ---- helpers ----

    /** The member of a required session; 401-001 when the token is unknown or is not a member's. */
    private ObjectNode member(Request req) {
        State.Session s = state.session(req, true);
        ObjectNode m = s.temp() ? null : state.member(s.memberId());
        if (m == null) throw new ApiError(401, "401-001", "Please log in.");
        return m;
    }

    private static String token(Request req) {
        String t = req.header("authorization").trim();
        return t.substring(t.indexOf(' ') + 1).trim();
    }

    /** The membership expiry as the app reads it (JSON membershipUntilDate; the profile's default is today + 1 year). */
    private static LocalDate expiry(ObjectNode m) {
        String d = m.path("membershipUntilDate").asText(m.path("membershipExpireDate").asText(""));
        return d.isEmpty() ? LocalDate.now().plusYears(1) : LocalDate.parse(d, DAY);
    }

    /** The balance the card and the renewal page show: last month's points less the used ones. */
    private static int balance(ObjectNode m) {
        return m.path("bonusPointLastMonth").asInt() - m.path("bonusPointUsed").asInt();
    }

    /** A renewal method: the first with bonus points (points = true) or the first without. */
    private ObjectNode method(boolean points) {
        for (JsonNode n : state.list("renewMethods")) {
            if ((n.path("bonusPoint").asInt() > 0) == points) return (ObjectNode) n;
        }
        throw new ApiError(500, "500-001", "No renewal method configured.");
    }

    private ObjectNode methodById(String id) {
        ObjectNode m = state.find("renewMethods", "id", id);
        if (m == null) throw new ApiError(400, "400-001", "Unknown renewal method.");
        return m;
    }

    /** 401-004 for staff (renewal not allowed), 400-016 when the expiry lies beyond the renewal window (already renewed). */
    private static void checkRenewable(ObjectNode m) {
        if (!m.path("staffNo").asText("").isEmpty()) {
            throw new ApiError(401, "401-004", "This membership cannot be renewed in the app.");
        }
        if (expiry(m).isAfter(LocalDate.now().plusDays(m.path("renewalDay").asInt()))) {
            throw new ApiError(400, "400-016", "This membership has already been renewed.");
        }
    }

    /** Moves the expiry on by the method's years (from the old expiry, or from today when it has passed) and makes the member active. */
    private static void extend(ObjectNode m, ObjectNode method) {
        LocalDate from = expiry(m);
        if (from.isBefore(LocalDate.now())) from = LocalDate.now();
        String until = from.plusYears(Math.max(1, method.path("year").asInt(1))).format(DAY);
        m.put("membershipUntilDate", until);
        m.put("membershipExpireDate", until);
        m.put("status", "A");
    }

    private ArrayNode ledger(String memberId) {
        ObjectNode all = state.section("pointLedger");
        JsonNode l = all.get(memberId);
        return l instanceof ArrayNode a ? a : all.putArray(memberId);
    }

    private ObjectNode order(String orderId) {
        return state.find("renewalOrders", "orderId", orderId);
    }

    /** An order is paid once the bank's stub call says so, or once the card holder paid it on the hosted page. */
    private boolean paid(ObjectNode o) {
        if (!o.path("paid").asBoolean() && RegisterRoutes.isHostedPaid(state, o.path("orderId").asText())) o.put("paid", true);
        return o.path("paid").asBoolean();
    }

    private ObjectNode paymentOrder(ObjectNode o) {
        paid(o);
        ObjectNode out = ApiRoutes.pick(o, PAYMENT_ORDER);
        out.put("registed", false);
        return out;
    }

    private static ObjectNode noOrder() {
        return State.JSON.createObjectNode().put("paid", false).put("orderId", "").put("paymentUrl", "")
                .put("referenceId", "").put("paymentMethod", "").put("registed", false);
    }

    private ObjectNode newOrder(ObjectNode m, ObjectNode method, String payMethod) {
        String orderId = String.format("RN%06d", state.list("renewalOrders").size() + 1);
        ObjectNode o = state.list("renewalOrders").addObject()
                .put("orderId", orderId)
                .put("memberId", m.path("memberId").asText())
                .put("referenceId", method.path("id").asText())
                .put("paymentMethod", payMethod)
                .put("amount", method.path("cash").asInt())
                .put("paid", false)
                .put("renewed", false);
        o.put("paymentUrl", paymentUrl(o));
        if (payMethod.equals("ONLINE") || payMethod.equals("CUP")) {
            RegisterRoutes.openHostedPayment(state, orderId, o.path("amount").asInt(), "Membership renewal " + orderId);
        }
        return o;
    }

    /** What each pay method opens: a hosted page (ONLINE, CUP), a QR payload (INSTORE), or the e-wallet's order text. */
    private static String paymentUrl(ObjectNode o) {
        String id = o.path("orderId").asText();
        return switch (o.path("paymentMethod").asText()) {
            case "INSTORE" -> "VZRENEW|" + o.path("memberId").asText() + "|" + id + "|" + o.path("amount").asInt();
            case "ALIPAY" -> "out_trade_no=" + id + "&total_amount=" + o.path("amount").asInt();
            case "WECHAT" -> "{\"wxsend\":{\"appid\":\"wx-stub\",\"partnerid\":\"1\",\"package\":\"Sign=WXPay\","
                    + "\"prepayid\":\"" + id + "\",\"noncestr\":\"n\",\"timestamp\":\"0\",\"sign\":\"-\"}}";
            case "OCTOPUS" -> "octopus://pay?orderId=" + id;
            default -> "{base}/pay/hosted?order=" + id;
        };
    }

    // ---- renewal ----

    /** List<PointsSummary>. */
    Object renewMethods(Request req) {
        member(req);
        ArrayNode out = ApiRoutes.array();
        for (JsonNode n : state.list("renewMethods")) out.add(ApiRoutes.pick(n, "id", "bonusPoint", "cash", "year"));
        return out;
    }

    /**
     * PaymentOrder. create=true: a new unpaid order for the cash method and payMethod.
     * create=false: the order orderId of this member (400-103 when it is not one), or with no
     * orderId the member's latest order not yet used for a renewal (an empty unpaid one when none).
     */
    Object renewOrder(Request req) {
        ObjectNode m = member(req);
        String memberId = m.path("memberId").asText();
        String orderId = req.query("orderId") == null ? "" : req.query("orderId");
        if ("true".equals(req.query("create"))) {
            checkRenewable(m);
            String payMethod = req.query("payMethod") == null ? "" : req.query("payMethod").toUpperCase();
            if (payMethod.isEmpty() || payMethod.equals("INSTORE")) throw new ApiError(400, "400-001", "Choose a payment method.");
            String ref = req.query("referenceId");
            ObjectNode method = ref == null || ref.isEmpty() ? method(false) : methodById(ref);
            return paymentOrder(newOrder(m, method, payMethod));
        }
        if (!orderId.isEmpty()) {
            ObjectNode o = order(orderId);
            if (o == null || !memberId.equals(o.path("memberId").asText())) throw new ApiError(400, "400-103", "No such order.");
            return paymentOrder(o);
        }
        ObjectNode latest = null;
        for (JsonNode o : state.list("renewalOrders")) {
            if (memberId.equals(o.path("memberId").asText()) && !o.path("renewed").asBoolean()
                    && !"INSTORE".equals(o.path("paymentMethod").asText())) latest = (ObjectNode) o;
        }
        return latest == null ? noOrder() : paymentOrder(latest);
    }

    /**
     * RenewRequest{renewMethodId, orderId} -> VerificationResult. With an orderId: that paid
     * order of this member renews (400-104 unpaid, 400-016 already used). Without: the points
     * method's cost is checked against the balance (400-017) and deducted.
     */
    Object renew(Request req) {
        ObjectNode m = member(req);
        ObjectNode body = req.jsonObject();
        String orderId = body.path("orderId").asText("");
        if (!orderId.isEmpty()) {
            ObjectNode o = order(orderId);
            if (o == null || !m.path("memberId").asText().equals(o.path("memberId").asText())) {
                throw new ApiError(400, "400-103", "No such order.");
            }
            if (o.path("renewed").asBoolean()) throw new ApiError(400, "400-016", "This membership has already been renewed.");
            if (!paid(o)) throw new ApiError(400, "400-104", "The order is not paid yet.");
            checkRenewable(m);
            extend(m, methodById(o.path("referenceId").asText()));
            o.put("renewed", true);
        } else {
            checkRenewable(m);
            String id = body.path("renewMethodId").asText("");
            ObjectNode method = id.isEmpty() ? method(true) : methodById(id);
            int cost = method.path("bonusPoint").asInt();
            if (cost <= 0) throw new ApiError(400, "400-001", "This method is not paid with bonus points.");
            if (balance(m) < cost) throw new ApiError(400, "400-017", "Not enough bonus points.");
            m.put("bonusPointUsed", m.path("bonusPointUsed").asInt() + cost);
            ledger(m.path("memberId").asText()).addObject()
                    .put("id", 90000 + ledger(m.path("memberId").asText()).size())
                    .put("transactionDate", LocalDateTime.now().format(SECOND))
                    .put("description", "Membership renewal")
                    .put("bonusPoint", -cost);
            extend(m, method);
        }
        return ApiRoutes.verificationResult(m, token(req));
    }

    /**
     * PaymentOrder of the in-store renewal for expireDate: made on the first call (paymentUrl is
     * the QR payload for the cashier), then returned as it is; paid once the cashier's stub call says so.
     */
    Object renewInstore(Request req) {
        ObjectNode m = member(req);
        String memberId = m.path("memberId").asText();
        String expireDate = req.query("expireDate") == null ? "" : req.query("expireDate");
        for (JsonNode o : state.list("renewalOrders")) {
            if (memberId.equals(o.path("memberId").asText()) && "INSTORE".equals(o.path("paymentMethod").asText())
                    && expireDate.equals(o.path("expireDate").asText())) return paymentOrder((ObjectNode) o);
        }
        if (!expireDate.equals(expiry(m).format(DAY))) throw new ApiError(400, "400-001", "The expiry date does not match.");
        checkRenewable(m);
        ObjectNode o = newOrder(m, method(false), "INSTORE");
        o.put("expireDate", expireDate);
        return paymentOrder(o);
    }

    // ---- referral ----

    /** PointTransfer: the member's invite code (kept once made) and the point amounts, or success=false for another type. */
    Object promotionCode(Request req) {
        ObjectNode m = member(req);
        ObjectNode ref = state.section("referral");
        ObjectNode out = State.JSON.createObjectNode();
        if (!ref.path("type").asText().equals(req.query("type"))) {
            return out.put("success", false).put("code", "400-001").put("message", "Unknown promotion type.");
        }
        ObjectNode codes = State.object(ref, "codes");
        String memberId = m.path("memberId").asText();
        if (!codes.has(memberId)) {
            codes.put(memberId, ref.path("codePrefix").asText("VZ") + memberId.substring(Math.max(0, memberId.length() - 6)));
        }
        return out.put("success", true).put("code", "").put("message", "").putNull("data")
                .put("promotion", codes.path(memberId).asText())
                .put("senderPoint", ref.path("senderPoint").asText("0"))
                .put("bindingPoint", ref.path("bindingPoint").asText("0"))
                .put("receiverPoint", ref.path("receiverPoint").asText("0"));
    }

    // ---- card upgrade ----

    private static ObjectNode result(boolean success, String code, String message) {
        return State.JSON.createObjectNode().put("success", success).put("code", code).put("message", message).putNull("data");
    }

    /**
     * CheckoutOptions{promotionCode,cardType,pickupCardStore} -> ApiResponse. The code must be an
     * unused card-upgrade code; a "normal" (physical) card needs a pick-up store. On success the
     * member's card becomes the code's card type.
     */
    Object replaceGoldenCard(Request req) {
        ObjectNode m = member(req);
        ObjectNode body = req.jsonObject();
        ObjectNode code = state.find("cardUpgradeCodes", "code", body.path("promotionCode").asText("").toUpperCase());
        if (code == null) return result(false, "400-001", "Unknown coupon code.");
        if (!code.path("usedBy").asText("").isEmpty()) return result(false, "400-001", "This coupon code has been used.");
        String cardType = body.path("cardType").asText("");
        if (!cardType.equals("normal") && !cardType.equals("mini")) return result(false, "400-001", "Choose a card type.");
        if (cardType.equals("normal")) {
            ObjectNode store = state.find("stores", "code", body.path("pickupCardStore").asText(""));
            if (store == null || !store.path("isPickup").asBoolean()) return result(false, "400-001", "Choose a pick-up store.");
        }
        code.put("usedBy", m.path("memberId").asText()).put("cardType", cardType)
                .put("pickupCardStore", body.path("pickupCardStore").asText(""));
        m.put("memberCardTypeName", code.path("cardTypeName").asText());
        m.put("memberCardImage", code.path("cardImage").asText(m.path("memberCardImage").asText("")));
        return result(true, "", "").put("data", code.path("cardTypeName").asText());
    }

    /** ApiResponse: merges the member's other card (data.otherCards[memberId][0]) into this one, its points added to last month's. */
    Object transferGoldenCard(Request req) {
        ObjectNode m = member(req);
        JsonNode cards = state.section("otherCards").get(m.path("memberId").asText());
        if (!(cards instanceof ArrayNode list) || list.isEmpty()) return result(false, "400-001", "There is no other card to merge.");
        JsonNode other = list.remove(0);
        m.put("bonusPointLastMonth", m.path("bonusPointLastMonth").asInt() + other.path("bonusPoint").asInt());
        return result(true, "", "").put("data", other.path("cardNumber").asText());
    }

    // ---- points history ----

    /** BonusPointInfo: the member's ledger, newest first, with the member's point summary. */
    Object transactions(Request req) {
        ObjectNode m = member(req);
        List<JsonNode> lines = new ArrayList<>();
        ledger(m.path("memberId").asText()).forEach(lines::add);
        lines.sort(Comparator.comparing((JsonNode n) -> n.path("transactionDate").asText()).reversed());
        ObjectNode out = State.JSON.createObjectNode();
        ArrayNode list = out.putArray("transactions");
        for (JsonNode n : lines) list.add(ApiRoutes.pick(n, "id", "transactionDate", "description", "bonusPoint"));
        for (String k : new String[] {"bonusPointLastMonth", "bonusPointLastDay", "bonusPointUsed", "bonusPointToBeExpired"}) {
            out.put(k, m.path(k).asInt());
        }
        out.put("bonusPointLastUpdateTime", m.path("lastUpdateTime").asText(LocalDateTime.now().format(MINUTE)));
        out.put("bonusPointExpireDate", m.path("bonusPointExpireDate").asText(""));
        return out;
    }

    // ---- stub-only ----

    /** Body: a JSON patch merged into one member of data.members (e.g. its dates, status, staffNo, outOfService). */
    Object patchMember(Request req) {
        ObjectNode m = state.member(req.param("memberId"));
        if (m == null) throw new ApiError(404, "404-001", "No such member.");
        State.merge(m, req.json());
        return State.JSON.createObjectNode().put("success", true);
    }

    /** The bank / the cashier: marks a renewal order paid. An in-store order renews the membership at once (the app only polls). */
    Object markPaid(Request req) {
        ObjectNode o = order(req.param("orderId"));
        if (o == null) throw new ApiError(404, "404-001", "No such order.");
        o.put("paid", true);
        if ("INSTORE".equals(o.path("paymentMethod").asText()) && !o.path("renewed").asBoolean()) {
            extend(state.member(o.path("memberId").asText()), methodById(o.path("referenceId").asText()));
            o.put("renewed", true);
        }
        return paymentOrder(o);
    }
}
