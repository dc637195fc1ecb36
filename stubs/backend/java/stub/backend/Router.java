// The route table of the backend stub: method + path pattern ("/api/coupons/{id}") -> handler.
package stub.backend;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Router {
    /** A handler returns a value to send as JSON with status 200 (null sends {}), or a {@link Reply}; it throws {@link ApiError} for errors. */
    interface Handler {
        Object handle(Request req) throws Exception;
    }

    /** A non-JSON 2xx reply, e.g. an image. */
    record Reply(int status, String contentType, byte[] body) {}

    private record Route(String method, String template, Pattern pattern, List<String> names, Handler handler) {}

    private final List<Route> routes = new ArrayList<>();

    Router get(String path, Handler handler) { return add("GET", path, handler); }
    Router post(String path, Handler handler) { return add("POST", path, handler); }
    Router delete(String path, Handler handler) { return add("DELETE", path, handler); }

    Router add(String method, String template, Handler handler) {
        List<String> names = new ArrayList<>();
        StringBuilder regex = new StringBuilder();
        Matcher m = Pattern.compile("\\{(\\w+)}").matcher(template);
        int last = 0;
        while (m.find()) {
            regex.append(Pattern.quote(template.substring(last, m.start()))).append("([^/]+)");
            names.add(m.group(1));
            last = m.end();
        }
        regex.append(Pattern.quote(template.substring(last)));
        routes.add(new Route(method, template, Pattern.compile(regex.toString()), names, handler));
        return this;
    }

    /** Runs the first route matching the method and path; fills req.params from the {name} segments. */
    Object dispatch(Request req) throws Exception {
        boolean pathKnown = false;
        for (Route route : routes) {
            Matcher m = route.pattern.matcher(req.path);
            if (!m.matches()) continue;
            if (!route.method.equalsIgnoreCase(req.method)) {
                pathKnown = true;
                continue;
            }
            for (int i = 0; i < route.names.size(); i++) {
                req.params.put(route.names.get(i), Request.decode(m.group(i + 1)));
            }
            return route.handler.handle(req);
        }
        if (pathKnown) throw new ApiError(405, "404-001", "Method " + req.method + " not allowed on " + req.path);
        throw new ApiError(404, "404-001", "No stub route for " + req.method + " " + req.path);
    }
}
