// Part of the backend stand-in (see BackendStub): the endpoints for stores, promotions, hot items (issue 11).
package stub.backend;

/**
 * The catalogue's endpoints (shopLocation, member-promotions, member-promotion-categories, hotitems-category,
 * sub-banner) are answered by {@link ApiRoutes}; the store finder, promotions, gallery, hot items, tutorial and
 * advertisement screens call no others, so none is added here. Their starting data is in data-catalog.json.
 */
final class CatalogRoutes {
    private CatalogRoutes() {
    }

    static void register(Router router, State state) {
    }
}
