// Part of the backend stand-in (see BackendStub): the endpoints for self-checkout, orders, the stored card, the lottery (issue 10).
package stub.backend;

final class CheckoutRoutes {
    private CheckoutRoutes() {
    }

    static void register(Router router, State state) {
    }
}
