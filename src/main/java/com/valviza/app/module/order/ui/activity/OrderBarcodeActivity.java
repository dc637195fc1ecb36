/*
 * Shows one order's items, its first coupon and discount, and its net total, and lets the user
 * show the order's barcode or go through a lottery dialog. setupList attaches both presenters and
 * starts the load for orderRef. showOrderSummaryItem stores the order, fills the list and summary
 * and, for an order dated today, asks paymentPresenter once for the receipt. removeCoupon and
 * addCoupon open the lottery dialog and show its prize. onDestroy detaches both presenters and
 * dismisses that dialog.
 */
package com.valviza.app.module.order.ui.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valviza.app.R;
import com.valviza.app.base.ui.activity.BaseListActivity;
import com.valviza.app.util.ErrorLogger;
import com.valviza.app.feature.contact.ui.dialog.ContactDialogListener;
import com.valviza.app.feature.order.adapter.ProductItemAdapter;
import com.valviza.app.feature.order.contract.CouponListView;
import com.valviza.app.presenter2.OrderRecordPresenter;
import com.valviza.app.feature.order.contract.OrderRecordView;
import com.valviza.app.feature.order.contract.ReceiptView;
import com.valviza.app.lottery.ui.LotteryHitDialog;
import com.valviza.app.local.model.CardPayment;
import com.valviza.app.local.model.Coupon;
import com.valviza.app.local.model.LotteryResponse;
import com.valviza.app.local.model.OrderDetail;
import com.valviza.app.local.model.OrderItem;
import com.valviza.app.local.model.PaymentResult;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class OrderBarcodeActivity extends BaseListActivity<OrderItem> implements OrderRecordView, CouponListView {

    TextView totalView;

    TextView discountView;

    TextView emptyView2;

    TextView itemNameView;

    OrderRecordPresenter orderPresenter;

    ReceiptView paymentPresenter;

    ProductItemAdapter adapter;

    String orderRef;

    private OrderDetail orderData;

    private LotteryHitDialog barcodeDialog;

    @Override
    protected String getScreenTitle() {
        return getString(R.string.checkout_title);
    }

    @Override
    protected String getEmptyText() {
        return "";
    }

    /**
     * Set on the first summary, so later summaries, such as those after onRetry, do not request
     * the receipt again.
     */
    boolean dataLoaded = false;

    @Override
    protected void setupList() {
        // Super
        super.setupList();

        // Setup toolbar
        setupToolbar();

        // Load data
        orderPresenter.attachView(this);
        paymentPresenter.attachView(this);
        // Both presenters are attached before this request so that their callbacks reach this
        // activity.
        orderPresenter.showPhoneError(orderRef);
    }

    @Override
    public void showOrderTitle(String orderRef) {
    }

    @Override
    public void onRetry() {
        // A retry repeats the whole setup, including super.setupList, the toolbar and both attach
        // calls.
        setupList();
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(this);
    }

    @Override
    protected void loadData() {
        // The adapter receives the base list's current items and is then set on the recycler view.
        adapter.setItems(items);
        recyclerView.setAdapter(adapter);
    }

    boolean isBarcodeValidToday() {
        if (orderData == null) return false;

        // Today is formatted as day/month/four-digit year and compared as text, so a txDate in any
        // other format, or for any other day, counts as not today.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        String todayDate = sdf.format(new Date());
        if (!orderData.getTxDate().equals(todayDate)) return false;

        return true;
    }

    @Override
    public void showOrderSummaryItem(OrderDetail orderData) {
        this.orderData = orderData;

        // Request the receipt only once, and only for today's order
        if (!dataLoaded && isBarcodeValidToday()) {
            paymentPresenter.showReceiptError(this.orderData.getOrderNo());
        }

        dataLoaded = true;

        // Show items
        onListLoaded(this.orderData.getItemList());

        final List<Coupon> coupons = orderData.getCouponList();
        // Only the first coupon is shown, even when the order carries several.
        if (coupons != null && coupons.size() > 0) {
            if ("en".equalsIgnoreCase(Locale.getDefault().getLanguage())) {
                itemNameView.setText(coupons.get(0).getNameEn());
            } else {
                itemNameView.setText(coupons.get(0).getNameZh());
            }

            // The coupon value is appended as text after "-$", so a value of 5 reads "-$5".
            discountView.setText("-$" + coupons.get(0).getCouponValue());
        } else {
            // Without coupons only emptyView2 is cleared; itemNameView and discountView keep
            // whatever they held.
            emptyView2.setText("");
        }

        totalView.setText(this.orderData.getNetAmt());
    }

    void closeScreen() {
        finish();
    }

    void showBarcodeDialog() {
        if (orderData == null) return;

        // An order from another day gets only an informational dialog and no barcode.
        if (!isBarcodeValidToday()) {
            new MaterialDialog.Builder(this)
                    .cancelable(false)
                    .title(R.string.checkout_barcode_nottoday)
                    .positiveText(R.string.checkout_barcode_back)
                    .onPositive((dialog, action) -> dialog.dismiss())
                    .positiveColorRes(R.color.text).show();
            return;
        }

        LayoutInflater inflater = LayoutInflater.from(this);
        View contentView = inflater.inflate(R.layout.activity_order_print_barcode, null);

        ImageView barcodeImageView = (ImageView) contentView.findViewById(R.id.barcode);
        TextView refView = (TextView) contentView.findViewById(R.id.ref);

        refView.setText(orderData.getInvoiceNo());
        // The order's barcode string is turned into a bitmap by generateBarcode.
        barcodeImageView.setImageBitmap(generateBarcode(orderData.getBarcode()));

        // Brightness is raised while the barcode dialog is open and lowered only in onBarcodeDone;
        // the dialog is not cancelable, so its button is the only way out.
        setHighBrightness(true);
        new MaterialDialog.Builder(this)
                .customView(contentView, false)
                .positiveColorRes(R.color.text)
                .positiveText(R.string.checkout_barcode_done)
                .onPositive(this::onBarcodeDone)
                .cancelable(false).show();
    }

    private void onBarcodeDone(MaterialDialog dialog, DialogAction action) {
        dialog.dismiss();
        setHighBrightness(false);
    }

    void showBarcode(final String barcode) {
        // Kept in a field so that addCoupon can show the prize on it and onDestroy can dismiss it;
        // addCoupon relies on showBarcode having run first.
        barcodeDialog = new LotteryHitDialog(this);
        barcodeDialog.setListener(new ContactDialogListener() {
            @Override
            public void onDismiss() {
            }

            @Override
            public void onConfirm() {
                // Confirming asks the payment presenter for the receipt of this barcode.
                paymentPresenter.showReceipt(barcode);
            }
        });
        barcodeDialog.show();
    }

    @Override
    public void addCoupon(LotteryResponse lotteryResponse) {
        // A hit index is shown both on success and on a failure that carries one; only a failure
        // without a hit index falls back to the message text.
        if(lotteryResponse.isResult()) {
            // Show hit dailog
            barcodeDialog.showPrize(lotteryResponse.getHitIndex());
        } else {
            if (lotteryResponse.getHitIndex() != null) {
                barcodeDialog.showPrize(lotteryResponse.getHitIndex());
            } else {
                showMessage(lotteryResponse.getMessage());
            }
        }
    }

    @Override
    public void removeCoupon(LotteryResponse lotteryResponse) {
        // Dismiss dialog
        dismissDialog();

        ErrorLogger.logDebug("===", lotteryResponse.toString());

        // The lottery dialog opens on success or when refInfo is "CREATE"; any other failure only
        // closes the progress dialog.
        if(lotteryResponse.isResult()) {
            showBarcode(lotteryResponse.getPromotionId().toString());
        } else if("CREATE".equals(lotteryResponse.getRefInfo())) {
            showBarcode(lotteryResponse.getPromotionId().toString());
        }
    }

    @Override
    public void showOrderEntry(CardPayment cardPayment) {

    }

    @Override
    public void showPaymentInfo(PaymentResult paymentResult) {

    }

    @Override
    public void showOrderRecord(OrderDetail orderDetail) {

    }

    @Override
    public void onDestroy() {
        // Destroy presenter
        orderPresenter.detachView();
        paymentPresenter.detachView();
        // Dismissed and cleared so the dialog does not outlive the activity.
        if (barcodeDialog != null) {
            barcodeDialog.dismiss();
            barcodeDialog = null;
        }

        // Super destroy
        super.onDestroy();
    }

}
