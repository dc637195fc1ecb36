/*
 * Shows the checkout cart as a list with its store name, date, totals and discount, and sends the
 * user on to scanning, store items, item editing and payment. The cart lives in sessionStore.
 * refreshCart reads it there and pushes the basket and totals into the list and labels, and most
 * result callbacks end by calling it. cartPresenter does the remote cart work and answers through
 * showCartCount, showEmptyCart and showOrderSummary, which either refresh the cart or close the
 * host. An expired cart, or checkout being switched off in the hotItemStore settings, clears the
 * session and the order number, and onResume then closes the host activity.
 */
package com.valviza.app.module.order.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.valviza.app.R;
import com.valviza.app.base.ui.activity.BaseActivity;
import com.valviza.app.common.ui.fragment.SwipeListFragment;
import com.valviza.app.util.ErrorLogger;
import com.valviza.app.util.UiHelper;
import com.valviza.app.feature.order.adapter.BasicItemAdapter;
import com.valviza.app.feature.order.contract.CartActionView;
import com.valviza.app.feature.order.contract.CartListView;
import com.valviza.app.feature.contact.ui.dialog.ContactDialogListener;
import com.valviza.app.ui.holder2.IndexedEntry;
import com.valviza.app.ui.holder2.PositionedEntry;
import com.valviza.app.local.dialogs.twobutton.TwoButtonDialog;
import com.valviza.app.local.dialogs.twobutton.TwoButtonDialogBase;
import com.valviza.app.local.model.BasketItem;
import com.valviza.app.local.model.CardPayment;
import com.valviza.app.local.model.CheckoutBasket;
import com.valviza.app.local.LocalRepositories.HotItemStore;
import com.valviza.app.module.order.ui.activity.BarcodeProductActivity_;
import com.valviza.app.module.order.ui.activity.CheckoutActivity;
import com.valviza.app.module.order.ui.activity.CheckoutStoreItemActivity_;
import com.valviza.app.module.order.ui.activity.NoBarcodeProductActivity_;
import com.valviza.app.module.order.ui.activity.OrderPaymentActivity_;
import com.valviza.app.module.order.ui.view.ButtonView;
import com.valviza.app.module.scan.ui.activity.BarcodeScanActivity_;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * List fragment over BasketItem rows that also takes the presenter's view callbacks. The host must
 * be a CheckoutActivity, because setupRecyclerView casts getActivity() to it.
 */
public class CheckoutCartBaseFragment extends SwipeListFragment<BasketItem>
        implements CartActionView {
    public static final String TAG = CheckoutCartBaseFragment.class.getSimpleName();
    TextView storeName;
    TextView txDate;
    TextView totalQty;
    TextView totalDiscount;
    ButtonView fruitButton;
    ButtonView scanButton;
    ButtonView checkoutButton;
    BasicItemAdapter adapter;
    HotItemStore hotItemStore;
    /**
     * Attached in setupRecyclerView and detached in onDestroy; its answers arrive in the
     * CartActionView methods below.
     */
    CartListView cartPresenter;
    /**
     * Barcode returned by the scanner. It is kept until onResume starts the product screen for it,
     * and is then reset to null.
     */
    private String scannedCode;
    CheckoutActivity activity;

    private boolean hasCart() {
        return sessionStore.getCart() != null;
    }

    // A cart is only valid on the day it was created.
    private boolean isCartExpired() {
        if (!hasCart()) {
            return false;
        }
        try {
            CheckoutBasket cart = sessionStore.getCart();
            Calendar cal = Calendar.getInstance();
            // Today's date is rebuilt as text with a two-digit month and parsed back, so it has no
            // time part. For example, day 7 with month index 2 gives "7/03/" followed by the year.
            Date current = UiHelper.parseDate(cal.get(Calendar.DATE) + "/"
                    + String.format(Locale.getDefault(), "%02d", cal.get(Calendar.MONTH) + 1) + "/" + cal.get(Calendar.YEAR), "dd/MM/yyyy");
            // Only the part of the cart time before "T" is kept, so a value shaped like
            // yyyy-MM-ddThh:mm yields just the date.
            Date expiry = UiHelper.parseDate(cart.getTime().split("T")[0], "yyyy-MM-dd");
            // Both dates carry only day, month and year, so the cart counts as expired whenever
            // its date differs from today, whether earlier or later.
            if (current.after(expiry) || current.before(expiry)) {
                Toast.makeText(getContext().getApplicationContext(),
                        getString(R.string.checkout_cart_expired), Toast.LENGTH_SHORT)
                        .show();
                return true;
            }
        } catch (Exception e) {
            ErrorLogger.logException(this, e);
        }
        return false;
    }

    /**
     * Set once the session has been cleared or the screen is closing. onResume then skips the
     * expiry test, so only the checkout setting can close the screen from there.
     */
    private boolean skipExpiryCheck = false;

    /**
     * Positive answer of the dialog opened by showOrderSummary: the host finishes with an OK
     * result.
     */
    private void onGoPayPasswordYes(MaterialDialog customdialog, DialogAction dialogaction) {
        customdialog.dismiss();
        activity.finishWithOk();
    }

    private void onGoPayPasswordNo(MaterialDialog customdialog, DialogAction dialogaction) {
        customdialog.dismiss();
        activity.close();
    }

    /**
     * Runs after the user confirms a removal. The submit dialog stays up until the presenter
     * answers through showCartCount or showEmptyCart, which call dismissDialog on the host.
     */
    private void onRemoveItemConfirmed(final IndexedEntry entry, MaterialDialog customdialog, DialogAction dialogaction) {
        customdialog.dismiss();
        ((BaseActivity) getActivity()).showSubmitDialog();
        cartPresenter.showCartItem(entry.getEntry(), entry.getPosition());
    }

    /**
     * Drops an expired cart first, then shows whatever the session holds. With no cart it shows an
     * empty list, zero amount and quantity, and a zero discount, which renders as "-".
     */
    private void refreshCart() {
        if (isCartExpired()) {
            sessionStore.clearSession();
            sessionStore.setOrderNo("");
        }
        CheckoutBasket cart = sessionStore.getCart();
        if (cart != null) {
            showCart(cart.getBasket(), cart.getTotalAmount(), cart.getTotalQuantity(), cart.getTotalDiscount());
        } else {
            showCart(new ArrayList<>(), 0.0D, 0, 0.0D);
        }
    }

    /**
     * The amount and the quantity are combined into the one label totalQty.
     */
    private void showCart(List<BasketItem> basket, Double totalAmount, int totalQuantity, Double discount) {
        onListLoaded(basket);
        totalQty.setText(getString(R.string.checkout_cart_placeholder, totalAmount, totalQuantity));
        // A discount of exactly zero shows a dash instead of a formatted amount.
        totalDiscount.setText(discount.doubleValue() == 0.0D ? "-" : getString(R.string.checkout_cart_placeholder_discount, discount));
    }

    /**
     * Runs once the views are bound. With checkout enabled, an expired cart is cleared and the
     * presenter is attached. Then either the stored cart is shown, or, when there is none, a
     * submit dialog appears while the presenter clears the cart. With checkout disabled, the
     * session is wiped and the host closes.
     */
    @Override
    protected void setupRecyclerView() {
        super.setupRecyclerView();
        activity = (CheckoutActivity) getActivity();
        fruitButton.setType("FRUIT");
        scanButton.setType("SCAN");
        checkoutButton.setType("CHECKOUT");
        emptyView.setText(R.string.checkout_empty_cart);
        storeName.setText(hotItemStore.getItemTitle(sessionStore.getCartStore()));
        if (sessionStore.getCart() != null) {
            // The date label is left unchanged when no cart exists.
            txDate.setText(sessionStore.getCart().getTime().replace("T", " "));
        }

        if (hotItemStore.getSettings().isCheckoutEnabled()) {
            if (isCartExpired()) {
                sessionStore.clearSession();
                sessionStore.setOrderNo("");
                skipExpiryCheck = true;
            }
            // Attaching must come before clearCart, because clearCart's answer calls back into
            // this view.
            cartPresenter.attachView(this);
            if (hasCart()) {
                refreshCart();
            } else {
                activity.showSubmitDialog();
                cartPresenter.clearCart();
            }
        } else {
            sessionStore.clearSession();
            sessionStore.setOrderNo("");
            skipExpiryCheck = true;
            activity.close();
        }
    }

    /**
     * Presenter callback. The count argument is not used; the totals are re-read from the session
     * instead.
     */
    @Override
    public void showCartCount(int count) {
        refreshCart();
        activity.dismissDialog();
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    @Override
    protected void onItemsChanged() {
        // On each change the adapter gets the new items and is set on the list again.
        adapter.setItems(items);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Payment opens only for a non-empty cart, after any expiry clean-up. Its result, request code
     * 10096, reaches onPaymentResult.
     */
    void openPayment() {
        if (isCartExpired()) {
            sessionStore.clearSession();
            sessionStore.setOrderNo("");
        }
        if (sessionStore.getCart() != null && sessionStore.getCart().getBasket().size() > 0) {
            OrderPaymentActivity_.intentBuilder(this).startForResult(10096);
        } else {
            showAlert(getString(R.string.checkout_empty_cart_toast));
        }
    }

    @Override
    public void showEmptyCart() {
        refreshCart();
        activity.dismissDialog();
    }

    void openStoreItem() {
        try {
            // Request code 10087 routes this screen's result to onStoreItemResult.
            CheckoutStoreItemActivity_.createFragmentIntent(this).startForResult(10087);
        } catch (Exception ignored) {

        }
    }

    /**
     * Result of the product screen opened for a scanned code (request 10088). RESULT_FIRST_USER
     * refreshes the cart and reopens the scanner, so items can be scanned one after another.
     */
    void onBarcodeScanResult(int resultCode) {
        if (resultCode == Activity.RESULT_OK) {
            refreshCart();
        }
        if (resultCode == Activity.RESULT_FIRST_USER) {
            refreshCart();
            openBarcodeScan();
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh only shows the current content; it does not reload the cart.
        showContent();
    }

    void onProductEditResult(int resultCode) {
        if (resultCode == Activity.RESULT_OK) {
            refreshCart();
        }
    }

    /**
     * Same pattern as onBarcodeScanResult: RESULT_FIRST_USER refreshes the cart and reopens the
     * store item screen.
     */
    void onStoreItemResult(int resultCode) {
        if (resultCode == Activity.RESULT_OK) {
            refreshCart();
        }
        if (resultCode == Activity.RESULT_FIRST_USER) {
            refreshCart();
            openStoreItem();
        }
    }

    /**
     * RESULT_OK asks the presenter to empty the cart. On cancel with no cart left, the screen
     * closes with skipExpiryCheck set, so onResume does no further clean-up. Any other code only
     * refreshes.
     */
    public void onPaymentResult(int resultCode) {
        if (resultCode == Activity.RESULT_OK) {
            cartPresenter.showEmpty();
        } else if (resultCode == Activity.RESULT_CANCELED) {
            if (sessionStore.getCart() == null) {
                skipExpiryCheck = true;
                activity.close();
            } else {
                refreshCart();
            }
        } else {
            refreshCart();
        }
    }

    /**
     * The scanner result (request 10080) only stores the code. The product screen is started
     * later, from onResume.
     */
    void onBarcodeResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            scannedCode = data.getStringExtra("barcode_result");
        }
    }

    void openBarcodeScan() {
        BarcodeScanActivity_.createFragmentIntent(this).startForResult(10080);
    }

    /**
     * Both answers close the host; confirming also clears the session and the order number first.
     */
    void showClearCartDialog() {
        TwoButtonDialog.TwoButtonDialogBuilder dialogBuilder = TwoButtonDialog.builder();
        dialogBuilder.header(R.string.checkout_dialog_clear_header);
        dialogBuilder.message(R.string.checkout_dialog_clear_message);
        dialogBuilder.yesText(R.string.checkout_dialog_clear_yes);
        dialogBuilder.noText(R.string.checkout_dialog_clear_no);
        TwoButtonDialogBase dialog = dialogBuilder.build();
        dialog.setCallback(new ContactDialogListener() {
            @Override
            public void onConfirm() {
                sessionStore.clearSession();
                sessionStore.setOrderNo("");
                ((CheckoutActivity) getActivity()).close();
            }

            @Override
            public void onDismiss() {
                ((CheckoutActivity) getActivity()).close();
            }

        });
        dialog.show(getFragmentManager(), TwoButtonDialogBase.TAG);
    }

    @Override
    public void onDestroy() {
        // Detaching before the base teardown keeps presenter callbacks from reaching a destroyed
        // view.
        cartPresenter.detachView();
        super.onDestroy();
    }

    @Override
    public void showOrderSummary(CardPayment infomation) {
        // A card number of exactly "---" opens a non-cancelable yes/no dialog about the pay
        // password. Any other card closes the host at once.
        if (infomation.getCardNumber().equals("---")) {
            MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(activity);
            dialogBuilder.cancelable(false);
            dialogBuilder.title(R.string.checkout_goPayPassword);
            dialogBuilder.positiveText(R.string.common_yes);
            dialogBuilder.onPositive(this::onGoPayPasswordYes);
            dialogBuilder.positiveColorRes(R.color.text);
            dialogBuilder.negativeText(R.string.common_no);
            dialogBuilder.onNegative(this::onGoPayPasswordNo);
            dialogBuilder.negativeColorRes(R.color.colorPrimaryDark);
            dialogBuilder.show();
        } else {
            activity.close();
        }
    }

    @Subscribe
    public void onEditCartItem(PositionedEntry positionedentry) {
        // A code-matched entry opens the no-barcode product screen with code, info, quantity and
        // position. Other entries open the barcode product screen. Both use request 10090, which
        // is answered in onProductEditResult.
        if (positionedentry.isCodeMatched()) {
            NoBarcodeProductActivity_
                    .createFragmentIntent(this)
                    .productCode(positionedentry.getEntry().getProduct().getBarcode())
                    .productInfo(positionedentry.getEntry().getProduct().getProductInfo())
                    .quantity(positionedentry.getEntry().getQuantity())
                    .position(positionedentry.getPosition())
                    .startForResult(10090);
        } else {
            BarcodeProductActivity_
                    .intentFor(this)
                    .barcode(positionedentry.getEntry().getProduct().getBarcode())
                    .quantity(positionedentry.getEntry().getQuantity())
                    .position(positionedentry.getPosition())
                    .startForResult(10090);
        }
    }

    @Subscribe
    public void onRemoveCartItem(IndexedEntry indexentry) {
        // The confirmation dialog is not cancelable. Only the positive button has a handler, and
        // it passes the entry on to onRemoveItemConfirmed.
        MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(getContext());
        dialogBuilder.title(R.string.checkout_removeItem_title);
        dialogBuilder.content(getString(R.string.checkout_removeItem_content, indexentry.getEntry().getProduct().getName()));
        dialogBuilder.positiveText(R.string.checkout_removeItem_positive);
        dialogBuilder.positiveColorRes(R.color.text);
        dialogBuilder.cancelable(false);
        dialogBuilder.onPositive((customdialog, dialogaction) -> onRemoveItemConfirmed(indexentry, customdialog, dialogaction));
        dialogBuilder.negativeText(R.string.checkout_removeItem_negative);
        dialogBuilder.negativeColorRes(R.color.text_dark);
        dialogBuilder.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Unless skipExpiryCheck is set, an expired cart closes the screen; a disabled checkout
        // closes it in every case.
        if ((!skipExpiryCheck && isCartExpired()) || !hotItemStore.getSettings().isCheckoutEnabled()) {
            sessionStore.clearSession();
            sessionStore.setOrderNo("");
            activity.close();
        } else {
            // A stored scanned code opens the product screen in scanned mode with request 10088.
            // It is then cleared, so it launches only once.
            if (scannedCode != null) {
                BarcodeProductActivity_
                        .intentFor(this)
                        .barcode(scannedCode)
                        .setScanned(true)
                        .startForResult(10088);
                scannedCode = null;
            }
        }
    }
}
