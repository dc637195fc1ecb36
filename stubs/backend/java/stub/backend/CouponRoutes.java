// Part of the backend stand-in (see BackendStub): the endpoints for coupons, bonus-point redemption, inbox (issue 9).
package stub.backend;

final class CouponRoutes {
    private CouponRoutes() {
    }

    static void register(Router router, State state) {
    }
}
