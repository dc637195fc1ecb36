/*
 * Cart-screen presenter whose three view callbacks each hand a block to runWithErrorHandling, with
 * a tag string. showEmpty asks orderService.fetchFlag for card payment data and shows it.
 * showCartItem drops one basket entry, posts the whole cart through cartService.createCart and
 * stores the server's reply as the session cart. clearCart asks cartService.createOrder for a new
 * cart for the session's store and stores that too. userSession, prefs, cartService and
 * orderService are not set here, so a subclass such as SafeCheckoutCartPresenter must assign them
 * before any callback runs.
 */
package com.valviza.app.presenter2;

import com.valviza.app.base.presenter.BasePresenter;
import com.valviza.app.feature.order.contract.CartActionView;
import com.valviza.app.feature.order.contract.CartListView;
import com.valviza.app.local.api2.RemoteApi;
import com.valviza.app.local.api2.StoreApi;
import com.valviza.app.local.error.ApiException;
import com.valviza.app.local.error.UnknownException;
import com.valviza.app.local.model.BasketItem;
import com.valviza.app.local.model.CardPayment;
import com.valviza.app.local.model.CheckoutBasket;
import com.valviza.app.local.request.AddToCartRequest;
import com.valviza.app.local.util.CartTextUtils;
import com.valviza.app.local.util.DistinctItemChecker;

public class CheckoutCartPresenter extends BasePresenter<CartActionView> implements CartListView {

    /**
     * Package-private and assigned by a subclass's initServices; used by both the removal path
     * (createCart) and the new-cart path (createOrder).
     */
    StoreApi cartService;

    /**
     * Used only by fetchPayCard.
     */
    RemoteApi orderService;

    /**
     * Calls fetchFlag with true; OrderRecordPresenter calls the same endpoint with false.
     * ApiException and UnknownException are not caught here and pass up to runWithErrorHandling.
     */
    private void fetchPayCard() throws ApiException, UnknownException {
        CardPayment response = orderService.fetchFlag(userSession.getToken(), true);
        if (isViewAttached()) {
            view.showOrderSummary(response);
        }
    }

    @Override
    public void showEmpty() {
        runWithErrorHandling("[CheckoutCartPresenter:getPayCard]", this::fetchPayCard);
    }

    @Override
    public void showCartItem(BasketItem i, int position) {
        runWithErrorHandling(
                "[CheckoutCartPresenter:removeItemFromCart]",
                () -> {
                    CheckoutBasket cart = userSession.getCart();
                    // The entry is removed from the session cart object before the request is
                    // built, so the request carries the shortened basket.
                    cart.getBasket().remove(position);

                    AddToCartRequest request = new AddToCartRequest();
                    request.setCart(cart);
                    // A null item means the request carries only the edited cart and adds nothing.
                    request.setItem(null);
                    CheckoutBasket response =
                            cartService.createCart(userSession.getToken(), request);
                    // The server's cart replaces the session cart, so later reads see the server's
                    // totals.
                    userSession.saveCart(response);

                    // The cart is read again after saveCart, so the check sees the server's
                    // version. If hasMoreThanDistinct reports false for the limit 20, pending is
                    // cleared; otherwise pending keeps its old value.
                    if (!DistinctItemChecker.hasMoreThanDistinct(userSession.getCart(), 20)) {
                        userSession.setPending(false);
                    }

                    if (isViewAttached()) {
                        // The view receives the removed index, not a count.
                        view.showCartCount(position);
                    }
                });
    }

    @Override
    public void clearCart() {
        runWithErrorHandling(
                "[CheckoutCartPresenter:createEmptyCart]",
                () -> {
                    // The stored language preference is turned into the code that createOrder
                    // takes as its third argument.
                    String result =
                            CartTextUtils.toCountryCode(prefs.language().get());

                    CheckoutBasket response =
                       cartService.createOrder(
                                        userSession.getToken(),
                                        userSession.getCartStore(),
                                        result);

                    // The session cart is replaced before the view is told, so the view reads the
                    // new empty cart.
                    userSession.saveCart(response);
                    if (isViewAttached()) {
                        view.showEmptyCart();
                    }
                });
    }
}
