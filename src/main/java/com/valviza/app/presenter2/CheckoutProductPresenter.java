/*
 * Adds products to the shopping cart, sets the quantity of a cart line and loads a product's
 * details, each inside runWithErrorHandling with its own tag. Cart changes read the cart from
 * userSession, build an AddToCartRequest, send it through repository6.createCart, save the
 * returned cart back into the session and then tell an attached view to show its empty state.
 * Nothing here assigns repository6, so it has to be set, as the Logged subclass does, before any
 * call.
 */
package com.valviza.app.presenter2;

import com.valviza.app.base.presenter.BasePresenter;
import com.valviza.app.feature.order.contract.ProductDetailView;
import com.valviza.app.feature.order.contract.ProductListView;
import com.valviza.app.local.api2.StoreApi;
import com.valviza.app.local.error.ApiException;
import com.valviza.app.local.error.UnknownException;
import com.valviza.app.local.model.BasketItem;
import com.valviza.app.local.model.CheckoutBasket;
import com.valviza.app.local.model.Product;
import com.valviza.app.local.request.AddToCartRequest;
import com.valviza.app.local.util.CartTextUtils;

public class CheckoutProductPresenter extends BasePresenter<ProductDetailView> implements ProductListView {

    StoreApi repository6;

    // Index of the basket entry with the same item code and retail price, or -1.
    private int findCartIndex(final Product product, final CheckoutBasket cart) {
        // An empty basket returns -1 at once; a line matches only when the item codes are equal
        // and both retail prices are non-null and equal, so the same item at a different or
        // missing price gets its own line.
        for (int ctr = 0; ctr < cart.getBasket().size(); ctr++) {
            final boolean b = cart.getBasket().get(ctr).getProduct().getItemCode().equals(product.getItemCode());
            if (b && product.getRetailPrice() != null && cart.getBasket().get(ctr).getProduct().getRetailPrice() != null && cart.getBasket().get(ctr).getProduct().getRetailPrice().equals(product.getRetailPrice()) ) {
                return ctr;
            }
        }
        return -1;
    }
    
    @Override
    public void showProduct(final Product product, final int quantity) {
        runWithErrorHandling("[CheckoutProductPresenter:addCart]", new ThrowingAction() {
            
            @Override
            public void run() throws ApiException, UnknownException {
                final CheckoutBasket currentCart = userSession.getCart();
                final AddToCartRequest request = new AddToCartRequest();
                final int index = findCartIndex(product, currentCart);
                // When no line matches, the request carries the whole cart plus the product and
                // quantity to add.
                if (index == -1) {
                    request.setCart(currentCart);
                    request.setItem(product);
                    request.setQuantity(quantity);
                } else {
                    final BasketItem item = currentCart.getBasket().get(index);
                    // When a line matches, its quantity is raised in place on the session cart,
                    // for example 2 + 3 = 5, and the request is sent with no item, so only the
                    // changed cart is submitted.
                    item.setQuantity(item.getQuantity() + quantity);
                    request.setCart(currentCart);
                    request.setItem(null);
                }
                // The cart returned by the server replaces the session copy; if createCart throws,
                // saveCart and the view update are skipped.
                final CheckoutBasket newCart = repository6.createCart(userSession.getToken(), request);
                userSession.saveCart(newCart);

                if (isViewAttached()) {
                    view.showEmptyState();
                }
            }
        });
    }

    @Override
    public void loadProduct(final String itemCode) {
        runWithErrorHandling("[CheckoutProductPresenter:getProduct]", new ThrowingAction() {

            @Override
            public void run() throws ApiException, UnknownException {
                // Requests the product with the session token, the cart's store, the item code and
                // a country code derived from the language preference.
                final Product detail = repository6.fetchDelivery(userSession.getToken(), userSession.getCartStore(), itemCode, CartTextUtils.toCountryCode(prefs.language().get()));
                if (isViewAttached()) {
                    view.showProductDetail(detail);
                }
            }
        });
    }
    
    @Override
    public void updateProduct(final Product product, final int quantity, final int index) {
        runWithErrorHandling("[CheckoutProductPresenter:editCart]", new ThrowingAction() {
            
            @Override
            public void run() throws ApiException, UnknownException {
                final CheckoutBasket currentCart = userSession.getCart();
                // The index is a position in the session cart's basket, as read at call time.
                final BasketItem item = currentCart.getBasket().get(index);
                // Sets the line's quantity outright, unlike showProduct, which adds to the
                // existing count.
                item.setQuantity(quantity);

                final AddToCartRequest request = new AddToCartRequest();
                request.setCart(currentCart);
                request.setItem(null);
                final CheckoutBasket newCart = repository6.createCart(userSession.getToken(), request);
                userSession.saveCart(newCart);

                if (isViewAttached()) {
                    view.showEmptyState();
                }
            }
        });
    }

}
