// Part of the backend stand-in (see BackendStub): the endpoints for self-checkout, orders, the stored card, the lottery.
package stub.backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.List;
import java.util.UUID;

/**
 * Self-checkout (and the cart's coupons). All of it lives in data.checkout
 * (stubs/backend/data-checkout.json): the catalogue additions, staff, bundle deals, lottery promotions and,
 * at run time, orders, payments, in-store transactions and stored cards, each an object keyed by its number
 * so that a test can patch one through /stub/data. Prices come from the products; the app's cart is priced
 * here from its lines. Money moves only when a test's own call says so: /stub/checkout/billing (does the
 * card network approve token charges), the form of the hosted card page /pay/hosted and of the bank's 3-D page
 * /pay/3ds (both served by RegisterRoutes, which keeps data.hostedPayments and data.threeDSecure), and
 * /stub/checkout/instore/paid (the cashier took the money).
 */
final class CheckoutRoutes {
    static final String[] PRODUCT = {"item_code", "article_code", "desc", "special_offer", "purchase_offer",
            "retial_price", "promo_price", "member_price", "type", "barcode", "url", "descEn", "descZh", "barno", "supplier"};
    static final String[] COUPON = {"id", "name", "image", "validUntil", "quantity", "description", "terms", "couponNo",
            "subtitle", "checked", "appLogo", "noPrint", "qty", "couponValue", "used", "usedTime", "multiple"};
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd/MM/yyyy");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm:ss");
    private static final DateTimeFormatter DIGITS = DateTimeFormatter.ofPattern("yyyyMMdd");
    private static final DateTimeFormatter USED = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    private final State state;

    private CheckoutRoutes(State state) {
        this.state = state;
    }

    static void register(Router r, State state) {
        CheckoutRoutes c = new CheckoutRoutes(state);
        r.get("/api/selfCheckout/staffPosexpress", c::staff);
        r.get("/api/selfCheckout/cart", c::newCart);
        r.post("/api/selfCheckout/cart", c::priceCart);
        r.get("/api/selfCheckout/item/scan", c::scan);
        r.get("/api/selfCheckout/item/loosepack", c::loosePack);
        r.post("/api/selfCheckout/checkout", c::counterCheckout);
        r.post("/api/checkout", c::finishCounter);
        r.get("/api/coupons", c::cartCoupons);
        r.post("/api/order/save", c::saveOrder);
        r.get("/api/order/detail", c::orderDetail);
        r.get("/api/order/list", c::orderList);
        r.post("/api/order/payStart", c::payStart);
        r.post("/api/order/payByToken", c::payByToken);
        r.get("/api/order/payCheck", c::payCheck);
        r.get("/api/order/payCard", c::payCard);
        r.post("/api/order/requestSMS", c::requestSms);
        r.post("/api/order/addPaymentCard", c::addCard);
        r.post("/api/order/deletePayCard", c::deleteCard);
        r.post("/api/order/changePayPassword", c::changePayPassword);
        r.post("/api/promotion/lottery/check/{orderNo}", c::lotteryCheck);
        r.post("/api/promotion/lottery/hit/{promotionId}", c::lotteryHit);
        // stub-only: what the card network and the cashier decide
        r.post("/stub/checkout/billing", c::billing);
        r.post("/stub/checkout/instore/paid", c::cashierPaid);
    }

    // ---- helpers ----

    private ObjectNode section() {
        return state.section("checkout");
    }

    private ObjectNode table(String key) {
        return State.object(section(), key);
    }

    private String next(String prefix) {
        int seq = section().path("seq").asInt(0) + 1;
        section().put("seq", seq);
        return prefix + String.format("%05d", seq);
    }

    /** The member of the session; 401-001 when the token is unknown. */
    private ObjectNode member(Request req) {
        State.Session s = state.session(req, true);
        ObjectNode m = s.temp() ? null : state.member(s.memberId());
        if (m == null) throw new ApiError(401, "401-001", "Please log in.");
        return m;
    }

    private static String memberId(ObjectNode m) {
        return m.path("memberId").asText();
    }

    private static ObjectNode ok() {
        return State.JSON.createObjectNode().put("success", true);
    }

    /** Every product the stand-in sells: data.products plus data.checkout.products. */
    private List<JsonNode> products() {
        List<JsonNode> out = new ArrayList<>();
        state.list("products").forEach(out::add);
        section().path("products").forEach(out::add);
        return out;
    }

    private JsonNode product(String code) {
        if (code == null || code.isBlank()) return null;
        for (JsonNode p : products()) {
            if (code.equals(p.path("barcode").asText()) || code.equals(p.path("item_code").asText())) return p;
        }
        return null;
    }

    /** A store by its code or apicode; only stores with pos=true run self-checkout. */
    private JsonNode store(String code) {
        for (JsonNode s : state.list("stores")) {
            if (code != null && (code.equals(s.path("code").asText()) || code.equals(s.path("apicode").asText()))
                    && s.path("pos").asBoolean(false)) return s;
        }
        throw new ApiError(400, "400-001", "This store does not offer self-checkout.");
    }

    /** A product as the app reads it; a no-barcode item carries its item code as its barcode. */
    static ObjectNode productOut(JsonNode p) {
        ObjectNode out = ApiRoutes.pick(p, PRODUCT);
        if (out.path("barcode").asText("").isBlank()) out.put("barcode", p.path("item_code").asText());
        return out;
    }

    static double money(double v) {
        return new BigDecimal(v).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    static String amount(double v) {
        return new BigDecimal(v).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    static String md5(String s) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static LocalDateTime parseTime(String s) {
        try {
            return LocalDateTime.parse(s, STAMP);
        } catch (RuntimeException e) {
            return null;
        }
    }

    // ---- staff ----

    /** ApiResponse: success = this staff number may use self-checkout. */
    Object staff(Request req) {
        String code = req.query("staffCode");
        for (JsonNode s : section().path("staff")) {
            if (s.path("staffNo").asText().equals(code)) {
                boolean allowed = s.path("posexpress").asBoolean(false);
                return State.JSON.createObjectNode().put("success", allowed)
                        .put("message", allowed ? "" : "Self-checkout is not open to this staff number.");
            }
        }
        return State.JSON.createObjectNode().put("success", false).put("message", "Unknown staff number.");
    }

    // ---- cart ----

    /** A new empty cart for a self-checkout store; store = the store's apicode, member = the card number. */
    Object newCart(Request req) {
        ObjectNode m = member(req);
        JsonNode store = store(req.query("store"));
        String time = req.query("time");
        if (parseTime(time) == null) time = LocalDateTime.now().format(STAMP);
        ObjectNode cart = State.JSON.createObjectNode();
        cart.put("store", store.path("apicode").asText());
        cart.put("time", time);
        cart.put("member", memberId(m));
        return price(cart, List.of());
    }

    /**
     * AddToCartRequest{cart, item, quantity}: the item is merged into the cart's lines (one line per item
     * code), or, with item null, the cart's own quantities are taken as they are; a line
     * with quantity 0 or less goes. Every line is priced from the catalogue, not from what the app sent.
     */
    Object priceCart(Request req) {
        member(req);
        ObjectNode body = req.jsonObject();
        JsonNode cart = body.path("cart");
        if (!cart.isObject()) throw new ApiError(400, "400-001", "No cart was sent.");
        store(cart.path("store").asText(null));
        List<Object[]> lines = new ArrayList<>();
        for (JsonNode line : cart.path("basketes")) {
            JsonNode p = product(line.path("item").path("item_code").asText(null));
            if (p == null) throw new ApiError(400, "400-001", "A product in the cart is no longer sold.");
            lines.add(new Object[] {p, line.path("qty").asInt(0)});
        }
        JsonNode item = body.path("item");
        if (item.isObject()) {
            JsonNode p = product(item.path("item_code").asText(null));
            if (p == null) throw new ApiError(400, "400-001", "This product is not sold here.");
            int qty = body.path("quantity").asInt(0);
            if (qty <= 0) throw new ApiError(400, "400-001", "The quantity must be at least 1.");
            boolean merged = false;
            for (Object[] l : lines) {
                if (((JsonNode) l[0]).path("item_code").asText().equals(p.path("item_code").asText())) {
                    l[1] = (Integer) l[1] + qty;
                    merged = true;
                    break;
                }
            }
            if (!merged) lines.add(new Object[] {p, qty});
        }
        lines.removeIf(l -> (Integer) l[1] <= 0);
        ObjectNode out = State.JSON.createObjectNode();
        out.put("store", cart.path("store").asText());
        out.put("time", cart.path("time").asText());
        out.put("member", cart.path("member").asText());
        return price(out, lines);
    }

    /**
     * Prices the lines into the cart: price = the retail price; a member pays the lower of the member and
     * promotion prices (a "Member Price" deal per line), and checkout.bundles give "Bundle Discount" deals of
     * `discount` for every `qty` bought. amt = price × qty − deals; the totals are the sums.
     */
    private ObjectNode price(ObjectNode cart, List<Object[]> lines) {
        ArrayNode basket = cart.putArray("basketes");
        double total = 0, discount = 0;
        int qty = 0;
        for (Object[] l : lines) {
            JsonNode p = (JsonNode) l[0];
            int q = (Integer) l[1];
            double retail = p.path("retial_price").asDouble();
            double best = retail;
            for (String k : new String[] {"member_price", "promo_price"}) {
                double v = p.path(k).asDouble(0);
                if (v > 0 && v < best) best = v;
            }
            ObjectNode line = basket.addObject();
            line.set("item", productOut(p));
            line.put("qty", q);
            line.put("price", money(retail));
            ArrayNode deals = line.putArray("discounts");
            double lineDiscount = 0;
            if (best < retail) {
                double d = money((retail - best) * q);
                deals.addObject().put("type", "Member Price").put("rate", money(retail - best)).put("deal_amt", d)
                        .put("promo_code", "MEMBER");
                lineDiscount += d;
            }
            for (JsonNode b : section().path("bundles")) {
                if (b.path("item_code").asText().equals(p.path("item_code").asText()) && b.path("qty").asInt() > 0) {
                    int times = q / b.path("qty").asInt();
                    if (times > 0) {
                        double d = money(times * b.path("discount").asDouble());
                        deals.addObject().put("type", "Bundle Discount").put("rate", b.path("discount").asDouble())
                                .put("deal_amt", d).put("promo_code", b.path("promo_code").asText("BUNDLE"));
                        lineDiscount += d;
                    }
                }
            }
            line.put("amt", money(retail * q - lineDiscount));
            total += retail * q - lineDiscount;
            discount += lineDiscount;
            qty += q;
        }
        cart.put("total_amt", money(total));
        cart.put("total_qty", qty);
        cart.put("total_discount", money(discount));
        cart.putArray("memoDiscounts");
        cart.put("calcResult", lines.isEmpty() ? "" : "OK");
        cart.put("coupons", "");
        cart.put("couponNo", "");
        return cart;
    }

    // ---- products ----

    /** Product by barcode or item code; 400-001 when the store does not sell it. */
    Object scan(Request req) {
        member(req);
        store(req.query("store"));
        JsonNode p = product(req.query("barcode"));
        if (p == null) throw new ApiError(400, "400-001", "Product not found.");
        return productOut(p);
    }

    /** The no-barcode items of one type (Fruit, Vegetable); the app uses item_code as their code. */
    Object loosePack(Request req) {
        member(req);
        store(req.query("store"));
        ArrayNode out = ApiRoutes.array();
        for (JsonNode p : products()) {
            if (p.path("type").asText().equalsIgnoreCase(req.query("type"))) out.add(productOut(p));
        }
        return out;
    }

    // ---- coupons usable in the cart ----

    /** A catalogue coupon without a memberId is every member's (as CouponRoutes keeps them). */
    private static boolean owns(JsonNode coupon, ObjectNode m) {
        return !coupon.has("memberId") || memberId(m).equals(coupon.path("memberId").asText());
    }

    /** List<Coupon2>: the member's in-app coupons that still have a quantity. */
    Object cartCoupons(Request req) {
        ObjectNode m = member(req);
        boolean inapp = "true".equalsIgnoreCase(req.query("inapp"));
        ArrayNode out = ApiRoutes.array();
        for (JsonNode c : state.list("coupons")) {
            if ((!inapp || c.path("inapp").asBoolean(false)) && c.path("quantity").asInt(0) > 0 && owns(c, m)) {
                ObjectNode coupon = ApiRoutes.pick(c, COUPON);
                coupon.put("checked", false).put("qty", 0);
                out.add(coupon);
            }
        }
        return out;
    }

    // ---- orders ----

    /**
     * CheckoutBasket + coupons "id*qty|…" → ApiResponse{data: orderNo}. The cart is priced again here; each
     * coupon must be an in-app one with that many left and at most its `multiple` per order. The coupon value
     * comes off the total (never below 0), then the net amount is rounded down to 10 cents.
     */
    Object saveOrder(Request req) {
        ObjectNode m = member(req);
        JsonNode body = req.json();
        JsonNode store = store(body.path("store").asText(null));
        List<Object[]> lines = new ArrayList<>();
        for (JsonNode line : body.path("basketes")) {
            JsonNode p = product(line.path("item").path("item_code").asText(null));
            if (p == null) throw new ApiError(400, "400-001", "A product in the cart is no longer sold.");
            if (line.path("qty").asInt() > 0) lines.add(new Object[] {p, line.path("qty").asInt()});
        }
        if (lines.isEmpty()) throw new ApiError(400, "400-001", "The cart is empty.");
        ObjectNode priced = price(State.JSON.createObjectNode(), lines);
        ArrayNode coupons = ApiRoutes.array();
        double couponValue = 0;
        for (String part : body.path("coupons").asText("").split("\\|")) {
            if (part.isBlank()) continue;
            String[] idQty = part.split("\\*");
            JsonNode c = state.find("coupons", "id", idQty[0].trim());
            int q = idQty.length > 1 ? Integer.parseInt(idQty[1].trim()) : 1;
            if (c == null || !c.path("inapp").asBoolean(false) || !owns(c, m)) {
                throw new ApiError(400, "400-021", "This coupon is not in your coupons.");
            }
            if (q < 1 || q > c.path("quantity").asInt(0) || q > c.path("multiple").asInt(1)) {
                throw new ApiError(400, "400-022", "You cannot use that many coupons at a time.");
            }
            coupons.addObject().put("id", c.path("id").asInt()).put("qty", q);
            couponValue += q * c.path("couponValue").asDouble();
        }
        double total = priced.path("total_amt").asDouble();
        double afterCoupons = Math.max(0, total - couponValue);
        double net = Math.floor(money(afterCoupons) * 10 + 1e-6) / 10;
        LocalDateTime now = LocalDateTime.now();
        String orderNo = now.format(DIGITS) + next("");
        ObjectNode order = table("orders").putObject(orderNo);
        order.put("orderNo", orderNo);
        order.put("memberId", memberId(m));
        order.put("shopCode", store.path("code").asText());
        order.put("created", now.format(STAMP));
        order.put("expiresAt", now.plusMinutes(section().path("orderMinutes").asLong(30)).format(STAMP));
        order.put("status", "UNPAID");
        order.set("lines", priced.path("basketes"));
        order.set("coupons", coupons);
        order.put("salesAmt", money(total + priced.path("total_discount").asDouble()));
        order.put("discountAmt", money(priced.path("total_discount").asDouble()));
        order.put("couponAmt", money(total - afterCoupons));
        order.put("roundAmt", money(afterCoupons - net));
        order.put("netAmt", money(net));
        order.put("qty", priced.path("total_qty").asInt());
        return ok().put("data", orderNo).put("code", "").put("message", "");
    }

    /** The member's order, or 400-103. */
    private ObjectNode order(ObjectNode m, String orderNo) {
        JsonNode o = orderNo == null ? null : table("orders").get(orderNo);
        if (!(o instanceof ObjectNode order) || !order.path("memberId").asText().equals(memberId(m))) {
            throw new ApiError(400, "400-103", "This order no longer exists.");
        }
        return order;
    }

    private boolean expired(ObjectNode order) {
        LocalDateTime at = parseTime(order.path("expiresAt").asText());
        return !"PAID".equals(order.path("status").asText()) && at != null && LocalDateTime.now().isAfter(at);
    }

    /** OrderDetail as the app reads it: amounts as strings, txDate dd/MM/yyyy, the order's barcode. */
    private ObjectNode detail(ObjectNode order) {
        ObjectNode d = State.JSON.createObjectNode();
        LocalDateTime created = parseTime(order.path("created").asText());
        JsonNode store = state.find("stores", "code", order.path("shopCode").asText());
        d.put("orderNo", order.path("orderNo").asText());
        d.put("invoiceNo", order.path("invoiceNo").asText(""));
        d.put("status", order.path("status").asText());
        d.put("shopCode", order.path("shopCode").asText());
        d.put("shopNameEn", store == null ? "" : store.path("name").asText());
        d.put("shopNameZh", store == null ? "" : store.path("nameZh").asText(store.path("name").asText()));
        d.put("orderType", order.path("payMethod").asText(""));
        d.put("txDate", created == null ? "" : created.format(DAY));
        d.put("txTime", created == null ? "" : created.format(TIME));
        d.put("salesAmt", amount(order.path("salesAmt").asDouble()));
        d.put("discountAmt", amount(order.path("discountAmt").asDouble()));
        d.put("roundAmt", amount(order.path("roundAmt").asDouble()));
        d.put("netAmt", amount(order.path("netAmt").asDouble()));
        d.put("qty", order.path("qty").asInt());
        ArrayNode items = d.putArray("itemList");
        int xh = 0;
        for (JsonNode line : order.path("lines")) {
            JsonNode p = line.path("item");
            items.addObject().put("xh", xh++).put("itemCode", p.path("item_code").asText())
                    .put("barcode", p.path("barcode").asText()).put("nameZh", p.path("descZh").asText())
                    .put("nameEn", p.path("descEn").asText()).put("retailPrice", amount(line.path("price").asDouble()))
                    .put("salePrice", amount(line.path("amt").asDouble() / Math.max(1, line.path("qty").asInt())))
                    .put("qty", line.path("qty").asInt()).put("goodType", p.path("type").asText())
                    .put("priceMode", line.path("discounts").size() > 0 ? "PROMO" : "RETAIL");
        }
        ArrayNode coupons = d.putArray("couponList");
        int cx = 0;
        for (JsonNode used : order.path("coupons")) {
            JsonNode c = state.find("coupons", "id", used.path("id").asText());
            if (c == null) continue;
            coupons.addObject().put("xh", cx).put("couponNo", order.path("orderNo").asText() + "-C" + (cx + 1))
                    .put("barcode", c.path("id").asText()).put("nameZh", c.path("nameZh").asText(c.path("name").asText()))
                    .put("nameEn", c.path("name").asText()).put("logo", c.path("appLogo").asText())
                    .put("couponValue", amount(used.path("qty").asInt() * c.path("couponValue").asDouble()));
            cx++;
        }
        d.put("memberCode", order.path("memberId").asText());
        d.put("memberType", "MEMBER");
        d.put("barcode", order.path("orderNo").asText());
        return d;
    }

    /** OrderDetail of one of the member's orders. */
    Object orderDetail(Request req) {
        return detail(order(member(req), req.query("orderNo")));
    }

    /** ItemList of the member's paid orders (their purchases), newest first. */
    Object orderList(Request req) {
        ObjectNode m = member(req);
        List<ObjectNode> mine = new ArrayList<>();
        for (JsonNode o : table("orders")) {
            if (o.path("memberId").asText().equals(memberId(m)) && "PAID".equals(o.path("status").asText())) mine.add((ObjectNode) o);
        }
        mine.sort((a, b) -> b.path("created").asText().compareTo(a.path("created").asText()));
        ObjectNode out = State.JSON.createObjectNode();
        ArrayNode list = out.putArray("list");
        for (ObjectNode o : mine) list.add(detail(o));
        return out;
    }

    /** Marks an order paid: an invoice number, the coupons used up, and a lottery chance when it is big enough. */
    private void settle(ObjectNode order, String method) {
        if ("PAID".equals(order.path("status").asText())) return;
        order.put("status", "PAID");
        order.put("payMethod", method);
        order.put("invoiceNo", next("INV"));
        int n = 0;
        for (JsonNode used : order.path("coupons")) {
            ObjectNode c = state.find("coupons", "id", used.path("id").asText());
            n++;
            if (c == null) continue;
            c.put("quantity", Math.max(0, c.path("quantity").asInt() - used.path("qty").asInt()));
            // what CouponRoutes lists as the member's used coupons
            state.list("couponUses").addObject().put("memberId", order.path("memberId").asText()).put("couponId", c.path("id").asInt())
                    .put("qty", used.path("qty").asInt()).put("usedTime", LocalDateTime.now().format(USED))
                    .put("couponNo", order.path("orderNo").asText() + "-C" + n);
        }
        JsonNode lottery = section().path("lottery");
        if (order.path("netAmt").asDouble() >= lottery.path("minAmount").asDouble(Double.MAX_VALUE)) {
            order.put("lotteryPromotionId", lottery.path("promotionId").asLong());
        }
    }

    /**
     * PaymentResult. A stored card (payToken "--" + its token) pays by token: tokenPay 1, and requestInfo
     * "true" only when the card needs no pay password. ONLINE or CUP without a token go to the hosted page
     * (tokenPay 0, requestInfo = its address). Other methods are not served here.
     */
    Object payStart(Request req) {
        ObjectNode m = member(req);
        ObjectNode order = order(m, req.query("orderNo"));
        if ("PAID".equals(order.path("status").asText())) throw new ApiError(400, "400-101", "This order is already paid.");
        if (expired(order)) throw new ApiError(400, "400-102", "This order has expired.");
        String method = req.query("payMethod") == null ? "" : req.query("payMethod");
        String payToken = req.query("payToken") == null ? "" : req.query("payToken");
        if (!method.equals("ONLINE") && !method.equals("CUP")) {
            throw new ApiError(400, "400-100", "This payment method is not available.");
        }
        String payNo = next("P");
        ObjectNode pay = table("payments").putObject(payNo);
        pay.put("payNo", payNo).put("orderNo", order.path("orderNo").asText()).put("method", method).put("status", "UNPAID");
        ObjectNode result = State.JSON.createObjectNode();
        result.put("payNo", payNo).put("orderNo", order.path("orderNo").asText()).put("paymentMethod", method)
                .put("status", "UNPAID").put("cash", order.path("netAmt").asDouble()).put("bonusPoint", 0)
                .put("bonusPointValue", 0.0);
        if (!payToken.isEmpty()) {
            JsonNode card = table("cards").get(memberId(m));
            if (card == null || !payToken.equals("--" + card.path("token").asText())) {
                throw new ApiError(400, "400-100", "The stored card does not match. Please add the card again.");
            }
            pay.put("token", true);
            result.put("tokenPay", 1).put("requestInfo", card.path("noPassword").asBoolean(false) ? "true" : "");
        } else {
            RegisterRoutes.openHostedPayment(state, payNo, (int) Math.ceil(order.path("netAmt").asDouble()),
                    "Self-checkout order " + order.path("orderNo").asText());
            pay.put("hosted", true);
            result.put("tokenPay", 0).put("requestInfo", "{base}/pay/hosted?order=" + payNo);
        }
        return result;
    }

    /**
     * Charges the stored card for payNo (security=true: the phone checked the pay password, which a card
     * without noPassword needs). Whether the card network approves is billing: only when a test has
     * set /stub/checkout/billing {"approve":true} is the order paid; otherwise the charge stays pending.
     */
    Object payByToken(Request req) {
        ObjectNode m = member(req);
        JsonNode pay = table("payments").get(req.query("payNo") == null ? "" : req.query("payNo"));
        if (!(pay instanceof ObjectNode p) || !p.path("token").asBoolean(false)) {
            throw new ApiError(400, "400-103", "This payment no longer exists.");
        }
        ObjectNode order = order(m, p.path("orderNo").asText());
        if (expired(order)) throw new ApiError(400, "400-102", "This order has expired.");
        JsonNode card = table("cards").path(memberId(m));
        if (!"true".equals(req.query("security")) && !card.path("noPassword").asBoolean(false)) {
            throw new ApiError(400, "400-100", "The pay password was not checked.");
        }
        if (section().path("billing").path("approve").asBoolean(false)) {
            p.put("status", "PAID");
            settle(order, p.path("method").asText());
        } else {
            p.put("status", "PENDING");
        }
        return ok().put("data", p.path("status").asText()).put("code", "").put("message", "");
    }

    /** OrderDetail once paid; 400-104 unpaid, 400-102 expired, 400-103 unknown. */
    Object payCheck(Request req) {
        ObjectNode order = order(member(req), req.query("orderNo"));
        for (JsonNode p : table("payments")) {
            if (p.path("orderNo").asText().equals(order.path("orderNo").asText()) && p.path("hosted").asBoolean(false)
                    && RegisterRoutes.isHostedPaid(state, p.path("payNo").asText())) {
                settle(order, p.path("method").asText());
            }
        }
        if ("PAID".equals(order.path("status").asText())) return detail(order);
        if (expired(order)) throw new ApiError(400, "400-102", "This order has expired.");
        throw new ApiError(400, "400-104", "This order is not paid yet.");
    }

    // ---- paying at the counter ----

    /** CheckoutBasket → MemberLookup{memberId, data}: a counter transaction whose QR the cashier scans. */
    Object counterCheckout(Request req) {
        ObjectNode m = member(req);
        JsonNode body = req.json();
        store(body.path("store").asText(null));
        if (body.path("basketes").size() == 0) throw new ApiError(400, "400-001", "The cart is empty.");
        String data = "VZQR" + next("");
        ObjectNode tx = table("instore").putObject(data);
        tx.put("data", data).put("memberId", memberId(m)).put("store", body.path("store").asText())
                .put("amount", body.path("total_amt").asDouble()).put("items", body.path("total_qty").asInt())
                .put("couponNo", body.path("coupons").asText("")).put("paid", false).put("closed", false);
        // the member's newest unpaid order for this cart, which the counter payment settles
        String orderNo = null;
        for (JsonNode o : table("orders")) {
            if (o.path("memberId").asText().equals(memberId(m)) && !"PAID".equals(o.path("status").asText())
                    && (orderNo == null || o.path("created").asText().compareTo(table("orders").path(orderNo).path("created").asText()) >= 0)) {
                orderNo = o.path("orderNo").asText();
            }
        }
        if (orderNo != null) tx.put("orderNo", orderNo);
        return State.JSON.createObjectNode().put("memberId", memberId(m)).put("data", data);
    }

    /** Receipt{store, items, amount, data}: closes a counter transaction once the cashier has been paid (else 400-104). */
    Object finishCounter(Request req) {
        ObjectNode m = member(req);
        JsonNode body = req.json();
        JsonNode tx = table("instore").get(body.path("data").asText(""));
        if (!(tx instanceof ObjectNode t) || !t.path("memberId").asText().equals(memberId(m))) {
            throw new ApiError(400, "400-103", "This counter payment no longer exists.");
        }
        if (body.path("items").asInt() != t.path("items").asInt()
                || Math.abs(body.path("amount").asDouble() - t.path("amount").asDouble()) > 0.005) {
            throw new ApiError(400, "400-001", "The cart changed after the QR code was made.");
        }
        if (!t.path("paid").asBoolean(false)) throw new ApiError(400, "400-104", "Please pay at the counter first.");
        t.put("closed", true);
        return ok().put("token", "");
    }

    // ---- the stored card ----

    /** CardPayment of the stored card; cardNumber "---" when there is none. password = md5 of the pay password. */
    Object payCard(Request req) {
        JsonNode card = table("cards").get(memberId(member(req)));
        if (card == null) return State.JSON.createObjectNode().put("cardNumber", "---");
        return ApiRoutes.pick(card, "cardNumber", "cardType", "password", "expireMonth", "expireYear", "token", "paymentType");
    }

    /** A 6-digit code for the card screens, kept for /stub/codes (no SMS is sent). */
    Object requestSms(Request req) {
        ObjectNode m = member(req);
        String code = String.format("%06d", Math.floorMod(UUID.randomUUID().hashCode(), 1_000_000));
        state.addCode(State.JSON.createObjectNode().put("target", "sms").put("value", m.path("phone").asText())
                .put("code", code).put("purpose", "card").put("memberId", memberId(m)));
        return ok().put("token", "");
    }

    /** The latest card code sent to this member; 400-007 when the given one differs. */
    private void checkCode(ObjectNode m, String given) {
        String latest = null;
        for (ObjectNode c : state.codes()) {
            if ("card".equals(c.path("purpose").asText()) && memberId(m).equals(c.path("memberId").asText())) {
                latest = c.path("code").asText();
            }
        }
        if (latest == null || !latest.equals(given)) throw new ApiError(400, "400-007", "The verification code is wrong.");
    }

    static String network(String number) {
        if (number.startsWith("4")) return "visa";
        if (number.startsWith("35")) return "jcb";
        if (number.startsWith("62")) return "cup";
        if (number.startsWith("5") || number.startsWith("2")) return "mastercard";
        return "";
    }

    static boolean luhn(String number) {
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int d = number.charAt(number.length() - 1 - i) - '0';
            if (i % 2 == 1) d = d * 2 > 9 ? d * 2 - 9 : d * 2;
            sum += d;
        }
        return sum % 10 == 0;
    }

    /**
     * CardPaymentRequest. First call: the SMS code, the card (number, network, expiry) and a 6-digit pay
     * password are checked, and a 3-D check starts: data = {"url","payNo","session","token"}. Second call
     * (with that payNo/session/token): once the bank has passed the check, the card is stored with the md5
     * of its pay password: data = {"done":"true"}.
     */
    Object addCard(Request req) {
        ObjectNode m = member(req);
        JsonNode body = req.json();
        String payNo = body.path("payNo").asText("");
        if (!payNo.isEmpty()) {
            JsonNode pending = table("pendingCards").get(payNo);
            if (!(pending instanceof ObjectNode p) || !p.path("memberId").asText().equals(memberId(m))
                    || !p.path("session").asText().equals(body.path("session").asText())) {
                throw new ApiError(400, "400-103", "This card check no longer exists.");
            }
            if (!state.data().path("threeDSecure").path("sessions").path(p.path("session").asText()).path("verified").asBoolean(false)) {
                throw new ApiError(400, "400-100", "The card was not verified by its bank.");
            }
            ObjectNode card = table("cards").putObject(memberId(m));
            card.setAll(ApiRoutes.pick(p, "cardNumber", "cardType", "password", "expireMonth", "expireYear", "token", "paymentType"));
            table("pendingCards").remove(payNo);
            return ok().put("data", "{\"done\":\"true\"}");
        }
        checkCode(m, body.path("verifyCode").asText(""));
        if (table("cards").has(memberId(m))) throw new ApiError(400, "400-100", "A card is already stored. Delete it first.");
        String number = body.path("cardNumber").asText("").replace(" ", "");
        String type = "CUP".equals(body.path("cardType").asText()) ? "CUP" : "ONLINE";
        if (!number.matches("\\d{15,16}") || !luhn(number) || network(number).isEmpty()
                || ("CUP".equals(type) != "cup".equals(network(number)))) {
            throw new ApiError(400, "400-100", "The card number is not valid.");
        }
        String month = body.path("expiryMonth").asText(""), year = body.path("expiryYear").asText("");
        if (!month.matches("\\d{2}") || !year.matches("\\d{2}") || Integer.parseInt(month) < 1 || Integer.parseInt(month) > 12
                || YearMonth.of(2000 + Integer.parseInt(year), Integer.parseInt(month)).isBefore(YearMonth.now())) {
            throw new ApiError(400, "400-100", "The card has expired.");
        }
        if (!body.path("password").asText("").matches("\\d{6}")) throw new ApiError(400, "400-100", "The pay password must be 6 digits.");
        String newPayNo = next("C");
        ObjectNode p = table("pendingCards").putObject(newPayNo);
        p.put("memberId", memberId(m)).put("session", UUID.randomUUID().toString())
                .put("cardNumber", number.substring(0, 6) + "*".repeat(number.length() - 10) + number.substring(number.length() - 4))
                .put("cardType", network(number)).put("expireMonth", month).put("expireYear", year)
                .put("token", number.substring(number.length() - 4)).put("paymentType", type)
                .put("password", md5(body.path("password").asText()));
        State.object(State.object(state.data(), "threeDSecure"), "sessions").putObject(p.path("session").asText()).put("verified", false);
        ObjectNode data = State.JSON.createObjectNode().put("url", "{base}/pay/3ds?session=" + p.path("session").asText())
                .put("payNo", newPayNo).put("session", p.path("session").asText()).put("token", p.path("token").asText());
        return ok().put("data", data.toString());
    }

    /** Forgets the stored card. */
    Object deleteCard(Request req) {
        ObjectNode m = member(req);
        if (table("cards").remove(memberId(m)) == null) throw new ApiError(400, "400-103", "No card is stored.");
        return ok();
    }

    /** CardPaymentRequest{password, verifyCode}: with the latest card code, a new 6-digit pay password. */
    Object changePayPassword(Request req) {
        ObjectNode m = member(req);
        JsonNode body = req.json();
        JsonNode card = table("cards").get(memberId(m));
        if (!(card instanceof ObjectNode c)) throw new ApiError(400, "400-103", "No card is stored.");
        checkCode(m, body.path("verifyCode").asText(""));
        if (!body.path("password").asText("").matches("\\d{6}")) throw new ApiError(400, "400-100", "The pay password must be 6 digits.");
        c.put("password", md5(body.path("password").asText()));
        return ok().put("token", "");
    }

    // ---- lottery ----

    /** A paid order that reached checkout.lottery.minAmount may draw once: result true, its promotionId, refInfo CREATE. */
    Object lotteryCheck(Request req) {
        ObjectNode order = order(member(req), req.param("orderNo"));
        ObjectNode out = State.JSON.createObjectNode();
        if ("PAID".equals(order.path("status").asText()) && order.has("lotteryPromotionId") && !order.has("lotteryPrize")) {
            return out.put("result", true).put("promotionId", order.path("lotteryPromotionId").asLong())
                    .put("refInfo", "CREATE").put("message", "");
        }
        return out.put("result", false).put("refInfo", "").put("message", order.has("lotteryPrize")
                ? "This order has already drawn." : "This order does not take part in the lottery.");
    }

    /**
     * Draws for the member's oldest paid order that may still draw in this promotion. The prizes take turns
     * (the n-th draw of the promotion wins prize n mod count); a prize's coupon is added to the member's coupons.
     */
    Object lotteryHit(Request req) {
        ObjectNode m = member(req);
        String promotionId = req.param("promotionId");
        ObjectNode order = null;
        for (JsonNode o : table("orders")) {
            if (o.path("memberId").asText().equals(memberId(m)) && "PAID".equals(o.path("status").asText())
                    && o.path("lotteryPromotionId").asText().equals(promotionId) && !o.has("lotteryPrize")
                    && (order == null || o.path("created").asText().compareTo(order.path("created").asText()) < 0)) {
                order = (ObjectNode) o;
            }
        }
        ObjectNode out = State.JSON.createObjectNode().put("promotionId", Long.parseLong(promotionId));
        JsonNode prizes = section().path("lottery").path("prizes");
        if (order == null || prizes.size() == 0) return out.put("result", false).put("message", "No draw is left.");
        int draws = section().path("lottery").path("draws").asInt(0);
        ((ObjectNode) section().path("lottery")).put("draws", draws + 1);
        int index = draws % prizes.size();
        JsonNode prize = prizes.get(index);
        order.put("lotteryPrize", index);
        ObjectNode coupon = state.find("coupons", "id", prize.path("couponId").asText());
        if (coupon != null) coupon.put("quantity", coupon.path("quantity").asInt() + 1);
        return out.put("result", true).put("hitIndex", index).put("refInfo", "").put("message", prize.path("name").asText());
    }

    // ---- stub-only ----

    /** {"approve": true|false}: whether the card network approves token charges from now on. */
    Object billing(Request req) {
        State.object(section(), "billing").put("approve", req.json().path("approve").asBoolean(false));
        return ok();
    }

    /** {"data": <QR>}: the cashier scanned the counter QR and took the money; the order it belongs to is paid. */
    Object cashierPaid(Request req) {
        JsonNode tx = table("instore").get(req.json().path("data").asText(""));
        if (!(tx instanceof ObjectNode t)) throw new ApiError(404, "404-002", "No such counter transaction.");
        t.put("paid", true);
        JsonNode o = table("orders").get(t.path("orderNo").asText(""));
        if (o instanceof ObjectNode order) settle(order, "INSTORE");
        return ok();
    }
}
