// Part of the backend stand-in (see BackendStub): the endpoints for kiosk login, contact us, the hunt game, web pages, push tokens (issue 12).
package stub.backend;

final class MoreRoutes {
    private MoreRoutes() {
    }

    static void register(Router router, State state) {
    }
}
