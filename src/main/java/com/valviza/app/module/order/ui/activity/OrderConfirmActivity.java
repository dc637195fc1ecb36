/*
 * Shows the order confirmation with a QR code and a basket summary. initViews sizes the QR view,
 * applies the brightness helper, attaches the presenter, calls removeFromCart with the QR size and
 * then shows a progress dialog. The shareImage view callback stores the QR value, shows the image
 * and card number, and dismisses that dialog. confirmFinish asks the user to confirm, then sends
 * the store, quantity, amount and stored QR value to presenter.addToCart. showLoading closes the
 * screen with RESULT_OK.
 */
package com.valviza.app.module.order.ui.activity;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.valviza.app.R;
import com.valviza.app.base.ui.activity.BaseActivity;
import com.valviza.app.util.UiHelper;
import com.valviza.app.feature.order.contract.AddProductView;
import com.valviza.app.feature.order.contract.ShareImageView;
import com.valviza.app.local.model.CheckoutBasket;
import com.valviza.app.local.LocalRepositories.BrightnessController;
import com.valviza.app.local.util.CartTextUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class OrderConfirmActivity extends BaseActivity
        implements ShareImageView
{
    String orderNumber;
    ImageView qrImage;
    TextView dateText;
    TextView storeText;
    TextView itemCountText;
    TextView orderNoText;
    TextView priceText;
    MaterialProgressBar progressBar;
    WindowManager windowManager;
    BrightnessController qrHelper;
    AddProductView presenter;
    /**
     * Null until shareImage runs; sent with the order in confirmFinish.
     */
    private String qrCodeValue;

    private void bindOrderSummary()
    {
        // The cart must be non-null here, since its time and total quantity are read directly.
        final CheckoutBasket basket = userSession.getCart();
        dateText.setText(basket.getTime().replace("T", " "));
        storeText.setText(repository.getItemTitle(userSession.getCartStore()));
        itemCountText.setText(
                getString(R.string.checkout_finish_basket_items, basket.getTotalQuantity()));
        // The order number is shown with an "HK" prefix, so "123" displays as "HK123".
        orderNoText.setText("HK" + orderNumber);
    }

    @Override
    protected String getScreenTitle()
    {
        return "";
    }

    @Override
    public void showLoading()
    {
        // Dismisses the progress dialog and returns RESULT_OK to the caller.
        dismissDialog();
        setResult(RESULT_OK);
        finish();
    }

    protected void initViews()
    {
        setupToolbar();
        setHomeIcon();
        progressBar.setProgressTintList(
                ColorStateList.valueOf(ContextCompat.getColor(this, R.color.colorPrimary)));
        // The first entry of the screen size becomes both the QR view height and the size passed
        // to the presenter.
        final int qrSize = UiHelper.getScreenSize(windowManager)[0];
        final ViewGroup.LayoutParams params = qrImage.getLayoutParams();
        params.height = qrSize;
        loadQrCode();
        // Attached before removeFromCart so the view is in place for its callbacks; the progress
        // dialog shown last stays until shareImage dismisses it.
        presenter.attachView(this);
        presenter.removeFromCart(qrSize);
        bindOrderSummary();
        showSubmitDialog();
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    void confirmFinish()
    {
        final MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.title(getString(R.string.checkout_finish_confirm_title));
        builder.content(getString(R.string.checkout_finish_confirm_content));
        builder.positiveText(getString(R.string.checkout_finish_confirm_positive));
        builder.onPositive(new MaterialDialog.SingleButtonCallback()
        {
            @Override
            public void onClick(final MaterialDialog dialog, final DialogAction which)
            {
                dialog.dismiss();
                showSubmitDialog();
                final String paymentCode = userSession.getCartStore();
                // Totals are read from the session cart when the button is pressed, not when the
                // screen opened.
                final int totalQuantity = userSession.getCart().getTotalQuantity();
                final Double totalPrice = userSession.getCart().getTotalAmount();
                presenter.addToCart(paymentCode, totalQuantity, totalPrice, qrCodeValue);
            }
        });
        builder.positiveColorRes(R.color.text);
        builder.negativeText(getString(R.string.checkout_finish_confirm_negative));
        builder.negativeColorRes(R.color.text_dark);
        builder.show();
    }

    @Override
    public void handleApiError(final String code, final String message)
    {
        switch (code)
        {
            // Only "000-999" gets its own QR-failure dialog; all other codes fall through to the
            // base handling.
            case "000-999":
                showErrorDialogAndExit(R.string.checkout_finish_qr_fail);
                break;
            default:
                super.handleApiError(code, message);
                break;
        }
    }

    void loadQrCode()
    {
        qrHelper.applyBrightness(this, true);
    }

    @Override
    public void shareImage(final Bitmap bitmap, final String value, final String cardNumber)
    {
        // Kept for confirmFinish; priceText receives the masked card number, not a price.
        this.qrCodeValue = value;
        priceText.setText(CartTextUtils.maskCardNumber(cardNumber));
        qrImage.setImageBitmap(bitmap);
        progressBar.setVisibility(View.GONE);
        dismissDialog();
    }

    @Override
    public void onDestroy()
    {
        presenter.detachView();
        super.onDestroy();
    }
}
