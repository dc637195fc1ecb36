// Part of the backend stand-in (see BackendStub): the endpoints for stores, promotions, hot items (issue 11).
package stub.backend;

final class CatalogRoutes {
    private CatalogRoutes() {
    }

    static void register(Router router, State state) {
    }
}
