// Part of the backend stand-in (see BackendStub): the endpoints for log in, verification, password, binding, non-member accounts, settings (issue 6).
package stub.backend;

final class AccountRoutes {
    private AccountRoutes() {
    }

    static void register(Router router, State state) {
    }
}
