// The app's /api endpoints in the backend stub, answered from the in-memory State.
package stub.backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * One method per endpoint; {@link #register} lists them all. Response keys follow the app's model
 * classes (com.valviza.app.local.model.*). Stub-only keys in data.json (memberOnly, password, ...)
 * are never sent: every reply is built from an explicit key list.
 */
final class ApiRoutes {
    static final String[] BRANCH = {"id", "code", "name", "isPickup", "pos", "apicode"};
    static final String[] STORE_INFO = {"id", "name", "latitude", "longitude", "address", "officeHour", "phone",
            "district", "business", "service", "parking"};
    static final String[] PROMOTION = {"images", "id", "name", "description", "icon", "image", "startDate", "endDate",
            "category", "link", "memberUsed"};
    static final String[] MEMBER_INFO = {"bonusPointLastMonth", "bonusPointLastDay", "bonusPointUsed",
            "bonusPointToBeExpired", "bonusPointExpireDate", "bonusPointLastUpdateDate", "lastUpdateTime",
            "membershipExpireDate", "membershipUntilDate", "memberId", "memberNameEnglish", "memberNameChinese",
            "memberGender", "memberCardImage", "memberCardTypeName", "status", "unread", "email", "phone",
            "memberCardId", "renewalDay", "stampOwnerID", "stampEnabled", "outOfService", "staffNo"};

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd");
    private static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyyMMddHHmm");

    private final State state;

    private ApiRoutes(State state) {
        this.state = state;
    }

    static ApiRoutes register(Router r, State state) {
        ApiRoutes a = new ApiRoutes(state);
        // splash / config / home
        r.get("/api/master", a::master);
        r.get("/api/outofservice", a::outOfService);
        r.get("/api/facebook", a::social);
        r.get("/api/sub-banner", a::subBanners);
        r.get("/api/member-promotions", a::memberPromotions);
        r.get("/api/member-promotion-categories", a::promotionGroups);
        r.get("/api/hotitems-category", a::hotItems);
        r.get("/api/shopLocation", a::shopLocations);
        r.get("/api/frequentlyVisitedStores", a::frequentStores);
        r.get("/api/storeByGpsLocate", a::storeByGps);
        // login / logout
        r.post("/api/login", a::login);
        r.post("/api/logout", a::logout);
        // member
        r.get("/api/profile", a::profile);
        return a;
    }

    // ---- helpers ----

    /** A new object with the given keys of src, in that order; keys src lacks are left out. */
    static ObjectNode pick(JsonNode src, String... keys) {
        ObjectNode out = State.JSON.createObjectNode();
        for (String k : keys) {
            if (src.has(k)) out.set(k, src.get(k).deepCopy());
        }
        return out;
    }

    static ArrayNode array() {
        return State.JSON.createArrayNode();
    }

    /** A Promotion as the app reads it: images is a list and memberUsed is never null (HomeFragment unboxes it). */
    static ObjectNode promotion(JsonNode src) {
        ObjectNode p = pick(src, PROMOTION);
        if (!p.path("images").isArray()) p.putArray("images");
        if (!p.path("memberUsed").isBoolean()) p.put("memberUsed", false);
        return p;
    }

    /** Promotions this caller may see: public ones, plus memberOnly ones for a logged-in caller. */
    private List<JsonNode> visiblePromotions(Request req) {
        boolean member = state.session(req, false) != null;
        List<JsonNode> out = new ArrayList<>();
        for (JsonNode p : state.list("promotions")) {
            if (member || !p.path("memberOnly").asBoolean(false)) out.add(p);
        }
        return out;
    }

    private static ObjectNode success() {
        return State.JSON.createObjectNode().put("success", true);
    }

    // ---- splash / config / home ----

    /** AppConfig: data.config plus store (as Branch) and businessType; config.config goes out as a JSON string. */
    Object master(Request req) {
        ObjectNode cfg = state.section("config").deepCopy();
        ArrayNode stores = cfg.putArray("store");
        for (JsonNode s : state.list("stores")) stores.add(pick(s, BRANCH));
        cfg.set("businessType", state.list("businessTypes").deepCopy());
        JsonNode settings = cfg.get("config");
        if (settings != null && settings.isContainerNode()) cfg.put("config", settings.toString());
        return cfg;
    }

    /** ApiResponse; code "TRUE" means the service is shut down. */
    Object outOfService(Request req) {
        return state.section("outOfService");
    }

    /** {"webUrl","appUrl"} of the social page. */
    Object social(Request req) {
        return state.section("social");
    }

    /** List<Promotion>. */
    Object subBanners(Request req) {
        ArrayNode out = array();
        for (JsonNode p : state.list("subBanners")) out.add(promotion(p));
        return out;
    }

    /** List<Promotion>; an empty token is a guest (public promotions only). */
    Object memberPromotions(Request req) {
        ArrayNode out = array();
        for (JsonNode p : visiblePromotions(req)) out.add(promotion(p));
        return out;
    }

    /** List<PromotionGroup>: each data group's promotionIds, limited to what the caller may see. */
    Object promotionGroups(Request req) {
        List<JsonNode> visible = visiblePromotions(req);
        ArrayNode out = array();
        for (JsonNode g : state.list("promotionGroups")) {
            Set<Integer> ids = new HashSet<>();
            for (JsonNode id : g.path("promotionIds")) ids.add(id.asInt());
            ObjectNode group = pick(g, "id", "name");
            ArrayNode list = group.putArray("promotions");
            for (JsonNode p : visible) {
                if (ids.contains(p.path("id").asInt())) list.add(promotion(p));
            }
            out.add(group);
        }
        return out;
    }

    /** List<HotItemCategory>, hot items newest promotionDate first; tags never null. */
    Object hotItems(Request req) {
        ArrayNode out = state.list("hotItemCategories").deepCopy();
        for (JsonNode c : out) {
            List<JsonNode> items = new ArrayList<>();
            c.path("hotItems").forEach(items::add);
            items.sort(Comparator.comparing((JsonNode i) -> i.path("promotionDate").asText("")).reversed());
            ArrayNode sorted = ((ObjectNode) c).putArray("hotItems");
            for (JsonNode i : items) {
                if (!i.path("tags").isTextual()) ((ObjectNode) i).put("tags", "");
                sorted.add(i);
            }
        }
        return out;
    }

    /** List<StoreInfo>. */
    Object shopLocations(Request req) {
        ArrayNode out = array();
        for (JsonNode s : state.list("stores")) out.add(pick(s, STORE_INFO));
        return out;
    }

    /** List<Branch> of the stores marked "frequent". */
    Object frequentStores(Request req) {
        ArrayNode out = array();
        for (JsonNode s : state.list("stores")) {
            if (s.path("frequent").asBoolean(false)) out.add(pick(s, BRANCH));
        }
        return out;
    }

    /**
     * Branch nearest to (latitude, longitude) within data.gps.rangeMeters, else 400-105. The
     * app's screens disagree on which number goes in which query (a scanned store QR "a|b" always
     * goes as longitude=a, latitude=b), so the swapped pair is tried as well.
     */
    Object storeByGps(Request req) {
        double lng, lat;
        try {
            lng = Double.parseDouble(req.query("longitude"));
            lat = Double.parseDouble(req.query("latitude"));
        } catch (RuntimeException e) {
            throw new ApiError(400, "400-105", "No store found at this location.");
        }
        double range = state.section("gps").path("rangeMeters").asDouble(2000);
        JsonNode best = null;
        double bestDistance = Double.MAX_VALUE;
        for (JsonNode s : state.list("stores")) {
            double sLat = s.path("latitude").asDouble(), sLng = s.path("longitude").asDouble();
            double d = Math.min(meters(lat, lng, sLat, sLng), meters(lng, lat, sLat, sLng));
            if (d <= range && d < bestDistance) {
                best = s;
                bestDistance = d;
            }
        }
        if (best == null) throw new ApiError(400, "400-105", "No store found at this location.");
        return pick(best, BRANCH);
    }

    /** Great-circle distance in metres (haversine). */
    static double meters(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371000 * 2 * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    // ---- login / logout ----

    /**
     * LoginRequest{username,password,deviceId,udid} -> VerificationResult; a wrong name or password is 401-002.
     * After AccountRoutes.MAX_FAILED_LOGINS wrong passwords in a row the login is locked: 000-886, whose
     * message holds the English and the Chinese text joined by "_" (the app shows one by language), until
     * a password reset. A member not yet verified gets a new code to its phone or e-mail.
     */
    Object login(Request req) {
        ObjectNode body = req.jsonObject();
        ObjectNode m = state.memberByLogin(body.path("username").asText(null));
        if (m == null || !m.has("password")) {
            throw new ApiError(401, "401-002", "Incorrect member ID or password.");
        }
        if (m.path("failedLogins").asInt() >= AccountRoutes.MAX_FAILED_LOGINS) {
            throw new ApiError(401, "000-886", "Your login is locked after too many wrong passwords. Please reset your password."
                    + "_多次輸入錯誤密碼，登入已被鎖定，請重設密碼。");
        }
        if (!m.path("password").asText("").equals(body.path("password").asText(null))) {
            m.put("failedLogins", m.path("failedLogins").asInt() + 1);
            throw new ApiError(401, "401-002", "Incorrect member ID or password.");
        }
        m.put("failedLogins", 0);
        String id = m.path("memberId").asText();
        State.Session s = state.login(id, false, body.path("deviceId").asText(null), body.path("udid").asText(null));
        ObjectNode out = verificationResult(m, s.token());
        if (!out.path("isVerify").asBoolean()) {
            AccountRoutes.issueCode(state, id, false, out.path("verifyType").asText(), out.path("verifyValue").asText(), "login");
        }
        return out;
    }

    static ObjectNode verificationResult(ObjectNode m, String token) {
        String type = m.path("verifyType").asText("sms");
        return State.JSON.createObjectNode()
                .put("verifyType", type)
                .put("verifyValue", m.path("email".equals(type) ? "email" : "phone").asText(""))
                .put("isVerify", m.path("verified").asBoolean(true))
                .put("token", token)
                .put("temp", false)
                .put("status", m.path("status").asText("A"))
                .put("memberId", m.path("memberId").asText());
    }

    /** Revokes the token; TokenResponse. */
    Object logout(Request req) {
        State.Session s = state.session(req, true);
        state.revoke(s.token());
        return success().put("token", "");
    }

    // ---- member ----

    /** The member of a required session; 401-001 when the token is unknown or its member is gone. */
    ObjectNode currentMember(Request req) {
        State.Session s = state.session(req, true);
        ObjectNode m = s.temp() ? null : state.member(s.memberId());
        if (m == null) throw new ApiError(401, "401-001", "Please log in.");
        return m;
    }

    /** MemberInfo (a non-member account's has its id and phone, and no points). Both membership date keys are sent (the app's fields are swapped); missing dates default to today + 1 year. */
    Object profile(Request req) {
        State.Session s = state.session(req, true);
        ObjectNode m = s.temp() ? AccountRoutes.tempProfile(state, s) : currentMember(req);
        ObjectNode info = pick(m, MEMBER_INFO);
        String expiry = m.path("membershipExpireDate").asText(LocalDate.now().plusYears(1).format(DAY));
        info.put("membershipExpireDate", expiry);
        info.put("membershipUntilDate", m.path("membershipUntilDate").asText(expiry));
        String now = LocalDateTime.now().format(MINUTE);
        if (!info.has("bonusPointLastUpdateDate")) info.put("bonusPointLastUpdateDate", now.substring(0, 8));
        if (!info.has("lastUpdateTime")) info.put("lastUpdateTime", now);
        for (String k : new String[] {"memberNameEnglish", "memberNameChinese", "memberGender", "staffNo", "email", "phone"}) {
            if (!info.path(k).isTextual()) info.put(k, "");
        }
        if (!info.has("status")) info.put("status", "A");
        return info;
    }
}
