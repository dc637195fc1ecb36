// Part of the backend stand-in (see BackendStub): the endpoints for member zone, renewal, points history, referral, card upgrade (issue 8).
package stub.backend;

final class MemberRoutes {
    private MemberRoutes() {
    }

    static void register(Router router, State state) {
    }
}
