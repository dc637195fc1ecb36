// The in-memory state of the backend stub: the data tree loaded from data.json, plus sessions, codes and a request log.
package stub.backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * All state lives here and is changed only under this object's lock (the server runs every
 * handler while holding it). data.json is the starting data; {@link #reset()} reloads it.
 */
public final class State {
    static final ObjectMapper JSON = new ObjectMapper();
    /** Where data.json is looked for: -Dstub.backend.data, else this path relative to the working dir, else the classpath. */
    static final String DATA_PATH = "stubs/backend/data.json";
    private static final int LOG_SIZE = 500;

    /** A logged-in session: token -> member (or, later, a temp account). */
    public record Session(String token, String memberId, boolean temp, String deviceId, String udid, String issuedAt) {}

    private ObjectNode data;
    private final Map<String, Session> sessions = new LinkedHashMap<>();
    /** Pending verification codes ({target, value, code, purpose, memberId, ...}); nothing sends SMS/email, so tests read them from /stub/codes. */
    private final List<ObjectNode> codes = new ArrayList<>();
    private final Deque<ObjectNode> requests = new ArrayDeque<>();

    State() {
        reset();
    }

    // ---- data ----

    /** Reloads data.json and forgets sessions, codes and the request log. */
    public synchronized void reset() {
        try {
            data = (ObjectNode) JSON.readTree(readData());
            // Each area's starting data may sit in its own file beside data.json (data-<area>.json).
            Path dir = Path.of(System.getProperty("stub.backend.data", DATA_PATH)).getParent();
            if (dir != null && Files.isDirectory(dir)) {
                try (var files = Files.list(dir)) {
                    for (Path f : files.filter(f -> f.getFileName().toString().matches("data-.+\\.json")).sorted().toList()) {
                        merge(data, JSON.readTree(f.toFile()));
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException("backend stub: cannot parse data.json", e);
        }
        sessions.clear();
        codes.clear();
        requests.clear();
    }

    private static byte[] readData() throws IOException {
        Path path = Path.of(System.getProperty("stub.backend.data", DATA_PATH));
        if (Files.isRegularFile(path)) return Files.readAllBytes(path);
        try (InputStream in = State.class.getResourceAsStream("/stub/backend/data.json")) {
            if (in != null) return in.readAllBytes();
        }
        throw new IOException("backend stub: data.json not found at " + path.toAbsolutePath());
    }

    /** The whole data tree (live; change it only while holding this object's lock). */
    public synchronized ObjectNode data() {
        return data;
    }

    /** Deep-merges a JSON patch into the data tree: objects merge, other values replace, a null value removes the key. */
    public synchronized void patch(JsonNode patch) {
        merge(data, patch);
    }

    /** Deep-merges a patch into the master config (data.config), e.g. {"android":"9.9.9"}. */
    public synchronized void patchConfig(JsonNode patch) {
        merge(object(data, "config"), patch);
    }

    static void merge(ObjectNode target, JsonNode patch) {
        if (patch == null || !patch.isObject()) throw new ApiError(400, "400-001", "patch must be a JSON object");
        Iterator<Map.Entry<String, JsonNode>> it = patch.fields();
        while (it.hasNext()) {
            Map.Entry<String, JsonNode> e = it.next();
            JsonNode old = target.get(e.getKey());
            if (e.getValue().isNull()) target.remove(e.getKey());
            else if (old instanceof ObjectNode o && e.getValue().isObject()) merge(o, e.getValue());
            else target.set(e.getKey(), e.getValue().deepCopy());
        }
    }

    /** data[key] as an object, created empty when missing. */
    static ObjectNode object(ObjectNode parent, String key) {
        JsonNode node = parent.get(key);
        if (node instanceof ObjectNode o) return o;
        return parent.putObject(key);
    }

    /** data[key] as an array, created empty when missing. */
    ArrayNode list(String key) {
        JsonNode node = data.get(key);
        return node instanceof ArrayNode a ? a : data.putArray(key);
    }

    ObjectNode section(String key) {
        return object(data, key);
    }

    /** The first element of data[listKey] whose field equals value (compared as text), or null. */
    ObjectNode find(String listKey, String field, String value) {
        if (value == null) return null;
        for (JsonNode n : list(listKey)) {
            if (n instanceof ObjectNode o && value.equals(o.path(field).asText(null))) return o;
        }
        return null;
    }

    ObjectNode member(String memberId) {
        return find("members", "memberId", memberId);
    }

    /** A member by login name: card number, phone or email (email case-insensitive). */
    ObjectNode memberByLogin(String username) {
        if (username == null || username.isBlank()) return null;
        String u = username.trim();
        for (JsonNode n : list("members")) {
            if (u.equals(n.path("memberId").asText()) || u.equals(n.path("phone").asText())
                    || u.equalsIgnoreCase(n.path("email").asText())) return (ObjectNode) n;
        }
        return null;
    }

    // ---- sessions ----

    public synchronized Session login(String memberId, boolean temp, String deviceId, String udid) {
        String token = UUID.randomUUID().toString().replace("-", "");
        Session s = new Session(token, memberId, temp, deviceId, udid, Instant.now().toString());
        sessions.put(token, s);
        return s;
    }

    public synchronized void revoke(String token) {
        sessions.remove(token);
    }

    public synchronized List<Session> sessions() {
        return new ArrayList<>(sessions.values());
    }

    /**
     * The session named by the "authorization: bearer <token>" header (scheme case-insensitive).
     * A missing or empty header is a guest: null, or 401-001 when required. An unknown or revoked
     * token is always 401-001.
     */
    Session session(Request req, boolean required) {
        String header = req.header("authorization");
        String token = header == null ? "" : header.trim();
        if (token.regionMatches(true, 0, "bearer", 0, 6)) token = token.substring(6).trim();
        if (token.isEmpty()) {
            if (required) throw new ApiError(401, "401-001", "Please log in.");
            return null;
        }
        Session s = sessions.get(token);
        if (s == null) throw new ApiError(401, "401-001", "Your session has ended. Please log in again.");
        return s;
    }

    // ---- verification codes ----

    public synchronized List<ObjectNode> codes() {
        return new ArrayList<>(codes);
    }

    /** Records a pending code; later endpoints (register, bind, rebind, card) call this. */
    public synchronized void addCode(ObjectNode code) {
        codes.add(code);
    }

    // ---- request log ----

    synchronized void log(Request req, int status, String code) {
        ObjectNode entry = JSON.createObjectNode()
                .put("time", Instant.now().toString())
                .put("method", req.method)
                .put("path", req.path)
                .put("query", req.rawQuery)
                .put("authorization", req.header("authorization"))
                .put("body", req.bodyText())
                .put("status", status)
                .put("code", code);
        requests.addLast(entry);
        while (requests.size() > LOG_SIZE) requests.removeFirst();
    }

    public synchronized List<ObjectNode> requests() {
        return new ArrayList<>(requests);
    }

    public synchronized void clearRequests() {
        requests.clear();
    }
}
