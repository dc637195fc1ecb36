// One HTTP request as the backend stub's handlers see it: method, path, path/query parameters, headers and JSON body.
package stub.backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.NullNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.Headers;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Request {
    final String method;
    final String path;
    final String rawQuery;
    final Map<String, String> query = new LinkedHashMap<>();
    final Map<String, String> params = new LinkedHashMap<>();
    private final Headers headers;
    private final byte[] body;
    private JsonNode json;

    Request(String method, String rawPath, String rawQuery, Headers headers, byte[] body) {
        this.method = method;
        this.path = rawPath;
        this.rawQuery = rawQuery;
        this.headers = headers;
        this.body = body;
        if (rawQuery != null && !rawQuery.isEmpty()) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                String name = decode(eq < 0 ? pair : pair.substring(0, eq));
                query.putIfAbsent(name, eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }
    }

    static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    /** A query value, or null when the query leaves it out. */
    public String query(String name) {
        return query.get(name);
    }

    /** A {name} segment of the route's path. */
    public String param(String name) {
        return params.get(name);
    }

    /** A request header, looked up case-insensitively; null when absent. */
    public String header(String name) {
        return headers.getFirst(name);
    }

    /** The "http://host:port" the client used, so URLs we send back reach us from the client's side (e.g. 10.0.2.2). */
    public String base(int port) {
        String host = header("Host");
        return "http://" + (host == null || host.isBlank() ? "127.0.0.1:" + port : host);
    }

    /** The raw body as UTF-8 text ("" when there is none). */
    public String bodyText() {
        return new String(body, StandardCharsets.UTF_8);
    }

    /** The body parsed as JSON; an empty object when there is no body. A broken body is a 400-001. */
    public JsonNode json() {
        if (json == null) {
            try {
                json = body.length == 0 ? State.JSON.createObjectNode() : State.JSON.readTree(body);
                if (json == null) json = NullNode.getInstance();
            } catch (Exception e) {
                throw new ApiError(400, "400-001", "Request body is not JSON: " + e.getMessage());
            }
        }
        return json;
    }

    /** The body as a JSON object, or an empty one when it is not an object. */
    public ObjectNode jsonObject() {
        JsonNode node = json();
        return node instanceof ObjectNode o ? o : State.JSON.createObjectNode();
    }
}
