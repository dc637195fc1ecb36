/*
 * Shows the outcome of a checkout. The order code from the host activity is passed to the payment
 * presenter, and showOrderDetail fills in the amount, the reference and a CODE_128 barcode image.
 * The first non-null detail also asks the receipt presenter once, guarded by the paid flag; its
 * lottery answers arrive through addCoupon and removeCoupon and drive a prize dialog. Screen
 * brightness is raised to full after a lottery result and restored from the first captured value
 * before the flow finishes.
 */
package com.valviza.app.module.order.ui.fragment;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.valviza.app.R;
import com.valviza.app.common.ui.fragment.BaseMessageFragment;
import com.valviza.app.util.AppUtils;
import com.valviza.app.util.ErrorLogger;
import com.valviza.app.feature.contact.ui.dialog.ContactDialogListener;
import com.valviza.app.feature.order.contract.AccountView;
import com.valviza.app.feature.order.contract.CouponListView;
import com.valviza.app.feature.order.contract.OrderActionView;
import com.valviza.app.feature.order.contract.ReceiptView;
import com.valviza.app.lottery.ui.LotteryHitDialog;
import com.valviza.app.local.model.CardPayment;
import com.valviza.app.local.model.LotteryResponse;
import com.valviza.app.local.model.OrderDetail;
import com.valviza.app.module.order.ui.activity.CheckoutFlowActivity;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

public class OrderCompleteFragmentBase extends BaseMessageFragment implements OrderActionView, CouponListView {

    public static final String TAG = OrderCompleteFragmentBase.class.getSimpleName();

    ///////// inject variables here /////////
    CheckoutFlowActivity orderActivity;
    String orderNumber;

    ImageView barcodeView;
    TextView amountView;
    TextView referenceView;
    TextView infoView;
    TextView doneButton;

    AccountView paymentPresenter;
    ReceiptView completePresenter;

    /**
     * Null until the first brightness change. It then holds the window brightness from before any
     * change and is only assigned while null, so repeated raises still restore the original value.
     */
    private Float originalBrightness = null;


    /**
     * Set once the first non-null order detail arrives. It limits the receipt request to a single
     * run and turns the done button from retry into finish.
     */
    boolean paid = false;


    private void setScreenBrightness(boolean toHigh) {
        Window window = getActivity().getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();

        if (originalBrightness == null) {
            ErrorLogger.logVerbose(this, "current bright = %f", layoutParams.screenBrightness);
            originalBrightness = layoutParams.screenBrightness;
        }

        // Example: starting at 0.4, a raise writes 1.0 and a later restore writes 0.4 back,
        // because the value was captured before the first write.
        layoutParams.screenBrightness = toHigh ? 1.0f : originalBrightness;
        window.setAttributes(layoutParams);
    }


    // mouse click handlers

    void onDoneClicked() {
        // Before payment is confirmed, the button acts as retry and repeats the order lookup.
        // Afterwards it restores brightness, marks the result OK and finishes the checkout flow.
        if (!paid) {
            paymentPresenter.setCredentials(orderNumber, true);

        } else {
            setScreenBrightness(false);

            orderActivity.setResultOk(true);
            orderActivity.finishWithSuccess();
        }
    }

//////// instance methods /////////

    @Override
    public void onCreate( Bundle savedInstanceState) {
        ErrorLogger.logDebug("===", "onCreate");
        super.onCreate(savedInstanceState);

        // Both presenters are attached before any request is made, so their callbacks have a view
        // to reach.
        paymentPresenter.attachView(this);
        completePresenter.attachView(this);

        orderActivity = (CheckoutFlowActivity) getActivity();
        orderNumber = orderActivity.getSelectedCode();
        // An empty code finishes the flow at once and leaves qrDialog null. The coupon callbacks
        // use the dialog created in this branch.
        if (AppUtils.isNotEmpty(orderNumber)) {
            paymentPresenter.setCredentials(orderNumber, true);
            orderActivity.setResultOk(true);

            qrDialog = new LotteryHitDialog(getContext());

        } else {
            orderActivity.finishWithSuccess();
        }
    }


    @Override
    public void showOrderItem(CardPayment p) {
    }

    @Override
    public void showOrderDetail(OrderDetail orderDetail) {
        orderActivity.dismissDialog();

        // A null detail keeps paid false and relabels the button as retry, so the next tap in
        // onDoneClicked repeats the lookup.
        if (orderDetail == null) {
            doneButton.setText(R.string.checkout_complete_retry);

        } else {
            doneButton.setText(R.string.checkout_complete_done);

            // The submit dialog and receipt request run only for the first detail. Later calls,
            // with paid already true, just refresh the displayed values and barcode.
            if (! paid) {
                orderActivity.showSubmitDialog();
                completePresenter.showReceiptError(orderDetail.getOrderNo());
            }
            paid = true;

            infoView.setVisibility(View.VISIBLE);
            amountView.setText(orderDetail.getAmount());
            referenceView.setText(orderDetail.getReference());

            // generate a new barcode
            barcodeView.setVisibility(View.VISIBLE);
            barcodeView.setImageBitmap(createBarcodeBitmap(orderDetail.getBarcode()));
        }
    }


    /**
     * Draws a CODE_128 barcode at the card barcode dimensions, one setPixel per pixel. For
     * example, 600x150 px means 90,000 calls. Returns null if the encoder throws WriterException, and
     * setImageBitmap(null) leaves no image.
     */
    Bitmap createBarcodeBitmap(String message) {
        int bcHeight = getResources().getDimensionPixelSize(R.dimen.memberCardView_card_barcode_height);
        int bcWidth = getResources().getDimensionPixelSize(R.dimen.memberCardView_card_barcode_width);

        MultiFormatWriter writer = new MultiFormatWriter();
        try {
            // encode returns a matrix at least as large as the requested width and height, so
            // every (i, j) read by the loop lies inside it.
            BitMatrix bitMatrix = writer.encode(message, BarcodeFormat.CODE_128, bcWidth, bcHeight);

            Bitmap bitmap = Bitmap.createBitmap(bcWidth, bcHeight, Bitmap.Config.ARGB_8888);
            ErrorLogger.logDebug("DEBUG", "width=[%d] height=[%d]", bcWidth, bcHeight);
            // The outer loop walks columns and the inner loop walks rows; a set module becomes
            // black and everything else white.
            for (int i = 0; i < bcWidth; i++) {
                for (int j = 0; j < bcHeight; j++) {
                    bitmap.setPixel(i, j, bitMatrix.get(i, j) ? Color.BLACK : Color.WHITE);
                }
            }

            return bitmap;

        } catch (WriterException e) {
            ErrorLogger.logError(this, e);
        }
        return null;
    }



    @Override
    public void onDestroy() {
        paymentPresenter.detachView();
        completePresenter.detachView();

        // qrDialog is still null here when onCreate finished the flow early for lack of an order
        // code.
        if (qrDialog != null) {
            qrDialog.dismiss();
            qrDialog = null;
        }

        super.onDestroy();
    }


    // coupon related

    LotteryHitDialog qrDialog;

    @Override
    public void addCoupon(final LotteryResponse response) {
        // A hit, and a non-hit that still carries a prize, both show the prize; only a response
        // with neither falls back to a plain message.
        if (response.isHit()) {
            qrDialog.showPrize(response.getPrize());

        } else if (response.getPrize() != null) {
            qrDialog.showPrize(response.getPrize());
        } else {
            BaseMessageFragment.showMessage(getContext(), response.getMessage());
        }
    }

    @Override
    public void removeCoupon(LotteryResponse response) {
        // The submit dialog opened in showOrderDetail is closed first, whatever the lottery
        // result.
        orderActivity.dismissDialog();

        ErrorLogger.logDebug("===", response.toString());

        // On a hit, brightness is raised only after the prize dialog is dismissed, and confirming
        // the dialog asks the receipt presenter for the lottery id. A miss raises brightness
        // immediately.
        if (response.isHit()) {
            qrDialog.setListener(new ContactDialogListener() {
                @Override
                public void onConfirm() {
                    completePresenter.showReceipt(response.getLotteryId().toString());
                }

                @Override
                public void onDismiss() {
                    setScreenBrightness(true);
                }
            });

            qrDialog.show();
        } else {
            setScreenBrightness(true);
        }
    }

}
