// Part of the backend stand-in (see BackendStub): the endpoints for log in, verification, password, binding, non-member accounts, settings.
package stub.backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.spec.PKCS8EncodedKeySpec;
import java.time.Instant;
import java.util.Base64;
import java.util.regex.Pattern;
import javax.crypto.Cipher;

/**
 * Verification, forgotten password, change password, binding an existing card with the staff
 * lookup, rebinding phone or e-mail, and the non-member accounts. Log in and log out are in
 * {@link ApiRoutes}.
 *
 * <p>Nothing is sent by SMS or e-mail: every code (and every password that a reset makes) is kept
 * with {@link State#addCode} as {target, value, code, purpose, account, temp, issuedAt, tries, used},
 * where a test reads it from GET /stub/codes. Accounts: data.members (card holders; one with a
 * "password" has an app login) and data.tempAccounts (non-members, made by /api/nonRegister). Stub-only keys:
 * password, verified, failedLogins.
 */
final class AccountRoutes {
    /** A code is dead after this many wrong tries or this many seconds. */
    static final int MAX_TRIES = 3;
    static final long CODE_SECONDS = 600;
    /** Wrong passwords in a row that lock a member's login (000-886) until a password reset. */
    static final int MAX_FAILED_LOGINS = 5;

    private static final Pattern PHONE = Pattern.compile("^\\d{8}$");
    private static final Pattern EMAIL = Pattern.compile("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$");
    private static final SecureRandom RANDOM = new SecureRandom();

    private final State state;

    private AccountRoutes(State state) {
        this.state = state;
    }

    static void register(Router r, State state) {
        AccountRoutes a = new AccountRoutes(state);
        r.post("/api/verifySmsCode", a::verifyCode);
        r.post("/api/requestNewSMS", req -> a.resend(req, "sms"));
        r.post("/api/requestNewEmail", req -> a.resend(req, "email"));
        r.post("/api/forgot-password", a::forgotPassword);
        r.post("/api/change-password", a::changePassword);
        r.post("/api/bind", a::bind);
        r.post("/api/staff", a::staff);
        r.post("/api/rebind", a::rebind);
        r.post("/api/nonRegister", a::nonRegister);
        r.post("/api/nonLogin", a::nonLogin);
    }

    // ---- codes ----

    /** Issues a new 6-digit code for an account and target (sms/email); earlier unused ones of that account stop counting. */
    static String issueCode(State state, String account, boolean temp, String target, String value, String purpose) {
        for (ObjectNode c : state.codes()) {
            if (account.equals(c.path("account").asText()) && c.path("temp").asBoolean() == temp) c.put("used", true);
        }
        String code = String.format("%06d", RANDOM.nextInt(1_000_000));
        state.addCode(State.JSON.createObjectNode()
                .put("target", target)
                .put("value", value)
                .put("code", code)
                .put("purpose", purpose)
                .put("account", account)
                .put("temp", temp)
                .put("issuedAt", Instant.now().toString())
                .put("tries", 0)
                .put("used", false));
        return code;
    }

    /** The account's latest unused code, or null. */
    private ObjectNode pendingCode(State.Session s) {
        ObjectNode latest = null;
        for (ObjectNode c : state.codes()) {
            if (s.memberId().equals(c.path("account").asText()) && c.path("temp").asBoolean() == s.temp()
                    && !c.path("used").asBoolean() && c.has("tries")) latest = c;
        }
        return latest;
    }

    /** The member or temp account behind a session; 401-001 when it is gone. */
    private ObjectNode account(State.Session s) {
        ObjectNode a = s.temp() ? state.find("tempAccounts", "id", s.memberId()) : state.member(s.memberId());
        if (a == null) throw new ApiError(401, "401-001", "Please log in.");
        return a;
    }

    /** A VerificationResult of a non-member account. */
    static ObjectNode tempResult(ObjectNode t, String token) {
        return State.JSON.createObjectNode()
                .put("verifyType", "sms")
                .put("verifyValue", t.path("phone").asText())
                .put("isVerify", t.path("verified").asBoolean(false))
                .put("token", token)
                .put("temp", true)
                .put("status", "A")
                .put("memberId", t.path("id").asText());
    }

    /** The profile of a non-member account: its id as memberId, its phone, active, no card and no points. */
    static ObjectNode tempProfile(State state, State.Session s) {
        ObjectNode t = state.find("tempAccounts", "id", s.memberId());
        if (t == null) throw new ApiError(401, "401-001", "Please log in.");
        ObjectNode p = State.JSON.createObjectNode()
                .put("memberId", t.path("id").asText()).put("phone", t.path("phone").asText()).put("email", "")
                .put("status", "A").put("memberCardTypeName", "").put("renewalDay", 0).put("unread", false)
                .put("outOfService", false);
        for (String k : new String[] {"bonusPointLastMonth", "bonusPointLastDay", "bonusPointUsed", "bonusPointToBeExpired"}) p.put(k, 0);
        return p;
    }

    // ---- verification ----

    /**
     * DeviceVerificationRequest{code,uuid,deviceType}: the code must be the session account's
     * latest one. Wrong -> 400-007; after MAX_TRIES wrong tries, or CODE_SECONDS, or with no code
     * pending -> 400-008. Right: the account is verified and the code's value becomes its phone or
     * e-mail (a rebind or a number edited on the verification screen takes effect here).
     */
    Object verifyCode(Request req) {
        State.Session s = state.session(req, true);
        ObjectNode a = account(s);
        ObjectNode c = pendingCode(s);
        if (c == null) throw new ApiError(400, "400-008", "This verification code is no longer valid.");
        boolean expired = Instant.parse(c.path("issuedAt").asText()).plusSeconds(CODE_SECONDS).isBefore(Instant.now());
        if (expired || c.path("tries").asInt() >= MAX_TRIES) {
            c.put("used", true);
            throw new ApiError(400, "400-008", "This verification code is no longer valid.");
        }
        if (!c.path("code").asText().equals(req.jsonObject().path("code").asText(null))) {
            c.put("tries", c.path("tries").asInt() + 1);
            if (c.path("tries").asInt() >= MAX_TRIES) {
                c.put("used", true);
                throw new ApiError(400, "400-008", "Too many wrong codes. Please ask for a new one.");
            }
            throw new ApiError(400, "400-007", "The verification code is incorrect.");
        }
        c.put("used", true);
        boolean email = "email".equals(c.path("target").asText());
        a.put("verified", true);
        if (s.temp()) return tempResult(a, s.token());
        a.put(email ? "email" : "phone", c.path("value").asText());
        a.put("verifyType", email ? "email" : "sms");
        ObjectNode out = ApiRoutes.verificationResult(a, s.token());
        return out;
    }

    /** ResendRequest{resendValue}: a new code to that phone (8 digits) or e-mail; TokenResponse. */
    Object resend(Request req, String target) {
        State.Session s = state.session(req, true);
        account(s);
        String value = req.jsonObject().path("resendValue").asText("").trim();
        if (!("email".equals(target) ? EMAIL : PHONE).matcher(value).matches()) {
            throw new ApiError(400, "400-001", "Please enter a valid " + ("email".equals(target) ? "email address." : "8-digit phone number."));
        }
        ObjectNode last = null;
        for (ObjectNode c : state.codes()) {
            if (s.memberId().equals(c.path("account").asText()) && c.path("temp").asBoolean() == s.temp()) last = c;
        }
        String purpose = last == null ? "verify" : last.path("purpose").asText("verify");
        issueCode(state, s.memberId(), s.temp(), target, value, purpose);
        return State.JSON.createObjectNode().put("success", true).put("token", "");
    }

    // ---- forgotten and changed password ----

    /**
     * UsernameRequest{username} (card number, phone or e-mail): the member's password becomes a
     * new one, "sent" as a code of purpose "resetPassword" to the member's e-mail; the login lock is
     * lifted. No such member with an app login -> 404-001.
     */
    Object forgotPassword(Request req) {
        String username = req.jsonObject().path("username").asText(null);
        ObjectNode m = state.memberByLogin(username);
        if (m == null || !m.has("password")) throw new ApiError(404, "404-001", "No account uses " + username + ".");
        String password = "Vz" + String.format("%06d", RANDOM.nextInt(1_000_000)) + "a";
        m.put("password", password);
        m.put("failedLogins", 0);
        state.addCode(State.JSON.createObjectNode()
                .put("target", "email")
                .put("value", m.path("email").asText())
                .put("code", password)
                .put("purpose", "resetPassword")
                .put("account", m.path("memberId").asText())
                .put("temp", false)
                .put("issuedAt", Instant.now().toString())
                .put("used", true));
        return State.JSON.createObjectNode().put("success", true).put("token", "");
    }

    /**
     * PasswordChangeRequest{oldPassword,newPassword}: a wrong old password -> 400-006; a new one
     * that is not 8+ characters with a digit, a capital and a small letter -> 400-005. Done: the
     * old token is revoked and a new session's token is returned.
     */
    Object changePassword(Request req) {
        State.Session s = state.session(req, true);
        ObjectNode m = account(s);
        ObjectNode body = req.jsonObject();
        if (!m.path("password").asText("").equals(body.path("oldPassword").asText(null))) {
            throw new ApiError(400, "400-006", "The current password is incorrect.");
        }
        String password = body.path("newPassword").asText("");
        if (!password.matches("^(?=.*[0-9].*)(?=.*[A-Z].*)(?=.*[a-z].*).{8,}$")) {
            throw new ApiError(400, "400-005", "The new password is not strong enough.");
        }
        m.put("password", password);
        state.revoke(s.token());
        State.Session next = state.login(s.memberId(), s.temp(), s.deviceId(), s.udid());
        return State.JSON.createObjectNode().put("success", true).put("token", next.token());
    }

    // ---- binding a card ----

    /**
     * BindingData{memberId,name,dob "YYYY/MM",phone,email,password,verifyType,staff}: gives an
     * existing card an app login. Unknown card -> 400-020; a card that already has a login ->
     * 400-018; a name (any case) or, for non-staff, a date of birth that differs from the card's ->
     * 400-019. Done: the member is logged in unverified and a code goes to the chosen phone or e-mail.
     */
    Object bind(Request req) {
        ObjectNode body = req.jsonObject();
        ObjectNode m = state.member(body.path("memberId").asText(null));
        if (m == null) throw new ApiError(400, "400-020", "This card is not a member card.");
        if (m.has("password")) throw new ApiError(400, "400-018", "This card already has an app login.");
        boolean staff = body.path("staff").asBoolean(false) && !m.path("staffNo").asText("").isEmpty();
        boolean nameOk = m.path("memberNameEnglish").asText("").equalsIgnoreCase(body.path("name").asText("").trim());
        boolean dobOk = staff || m.path("dob").asText("").equals(body.path("dob").asText(null));
        if (!nameOk || !dobOk) throw new ApiError(400, "400-019", "The details do not match this card.");
        boolean email = "email".equals(body.path("verifyType").asText());
        String value = body.path(email ? "email" : "phone").asText("");
        if (!(email ? EMAIL : PHONE).matcher(value).matches()) throw new ApiError(400, "400-001", "Invalid " + (email ? "email." : "phone."));
        m.put("password", body.path("password").asText(""));
        m.put("verified", false);
        m.put("verifyType", email ? "email" : "sms");
        String id = m.path("memberId").asText();
        issueCode(state, id, false, email ? "email" : "sms", value, "bind");
        State.Session s = state.login(id, false, null, null);
        ObjectNode out = ApiRoutes.verificationResult(m, s.token());
        out.put("verifyValue", value);
        return out;
    }

    /**
     * POST /api/staff?code=&lt;RSA(staffNo)&gt;: decrypts the number with the private half of the
     * app's key (stubs/backend/rsa_private_key.pem) and answers StaffInfo with the name encrypted
     * the same way; a number that is no one's gives staffNo "" and an empty name.
     */
    Object staff(Request req) throws GeneralSecurityException {
        String code = req.query("code");
        if (code == null) throw new ApiError(400, "400-001", "code is missing");
        String staffNo = rsa(Cipher.DECRYPT_MODE, code.replace(' ', '+'));
        ObjectNode found = state.find("staff", "staffNo", staffNo);
        return State.JSON.createObjectNode()
                .put("staffNo", found == null ? "" : staffNo)
                .put("name", rsa(Cipher.ENCRYPT_MODE, found == null ? "" : found.path("name").asText("")))
                .put("isunemployed", found != null && found.path("isunemployed").asBoolean(false));
    }

    private static String rsa(int mode, String text) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(mode, privateKey());
        if (mode == Cipher.DECRYPT_MODE) {
            return new String(cipher.doFinal(Base64.getMimeDecoder().decode(text)), StandardCharsets.UTF_8);
        }
        return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    private static PrivateKey privateKey() throws GeneralSecurityException {
        Path data = Path.of(System.getProperty("stub.backend.data", State.DATA_PATH));
        Path pem = (data.getParent() == null ? Path.of(".") : data.getParent()).resolve("rsa_private_key.pem");
        try {
            String text = Files.readString(pem).replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", "");
            return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(text)));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    // ---- rebinding phone or e-mail ----

    /**
     * TypedValue{type,value}: type "email" stages a new e-mail, anything else a new 8-digit
     * phone. A bad format -> 400-001; one that another member uses -> 400-009. A code goes to the
     * new value; the member keeps the old one until the code is verified.
     */
    Object rebind(Request req) {
        State.Session s = state.session(req, true);
        if (s.temp()) throw new ApiError(401, "401-001", "Please log in as a member.");
        ObjectNode m = account(s);
        ObjectNode body = req.jsonObject();
        boolean email = "email".equals(body.path("type").asText());
        String value = body.path("value").asText("").trim();
        if (!(email ? EMAIL : PHONE).matcher(value).matches()) throw new ApiError(400, "400-001", "Invalid " + (email ? "email." : "phone."));
        for (JsonNode other : state.list("members")) {
            if (other != m && value.equalsIgnoreCase(other.path(email ? "email" : "phone").asText())) {
                throw new ApiError(400, "400-009", "This " + (email ? "email" : "phone number") + " is already in use.");
            }
        }
        issueCode(state, s.memberId(), false, email ? "email" : "sms", value, "rebind");
        ObjectNode out = ApiRoutes.verificationResult(m, s.token());
        out.put("verifyType", email ? "email" : "sms").put("verifyValue", value).put("isVerify", false);
        return out;
    }

    // ---- non-member accounts ----

    /**
     * DeviceDetailsRequest{phone,password,deviceOs}: a new non-member account with an 8-digit id
     * for an 8-digit phone; logged in unverified, with a code to that phone. A bad phone -> 400-001;
     * a phone that has an account -> 400-002.
     */
    Object nonRegister(Request req) {
        ObjectNode body = req.jsonObject();
        String phone = body.path("phone").asText("");
        if (!PHONE.matcher(phone).matches() || body.path("password").asText("").isEmpty()) {
            throw new ApiError(400, "400-001", "Please enter an 8-digit phone number and a password.");
        }
        if (state.find("tempAccounts", "phone", phone) != null) {
            throw new ApiError(400, "400-002", "This phone number already has an account.");
        }
        String id = String.valueOf(70000001 + state.list("tempAccounts").size());
        ObjectNode t = state.list("tempAccounts").addObject()
                .put("id", id).put("phone", phone).put("password", body.path("password").asText()).put("verified", false);
        issueCode(state, id, true, "sms", phone, "nonRegister");
        return tempResult(t, state.login(id, true, null, null).token());
    }

    /**
     * LoginRequest{username (phone),password,deviceId,udid} of a non-member account: wrong -> 401-002.
     * An account not yet verified gets a new code to its phone.
     */
    Object nonLogin(Request req) {
        ObjectNode body = req.jsonObject();
        ObjectNode t = state.find("tempAccounts", "phone", body.path("username").asText(null));
        if (t == null || !t.path("password").asText().equals(body.path("password").asText(null))) {
            throw new ApiError(401, "401-002", "Incorrect phone number or password.");
        }
        String id = t.path("id").asText();
        State.Session s = state.login(id, true, body.path("deviceId").asText(null), body.path("udid").asText(null));
        if (!t.path("verified").asBoolean(false)) issueCode(state, id, true, "sms", t.path("phone").asText(), "nonLogin");
        return tempResult(t, s.token());
    }
}
