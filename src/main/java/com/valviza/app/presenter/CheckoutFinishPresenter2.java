/*
 * Turns a member's payment order into an on-screen QR code and later reports whether that order
 * has been paid. showStock fetches the member's info with the session token, strips the slashes
 * from the formatted expiry date and passes that string and the size to renderQrCode, which
 * fetches the PaymentOrder keyed by token, that string and language, then encodes its payment URL.
 * showStockStatus fetches the same order by the same key and checks isPaid. Every view call is
 * guarded by isViewAttached, so results are dropped once the view has gone.
 */
package com.valviza.app.presenter;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.valviza.app.util.ErrorLogger;
import com.valviza.app.base.presenter.BasePresenter;
import com.valviza.app.local.api2.ProductApi;
import com.valviza.app.local.error.ApiException;
import com.valviza.app.local.error.UnknownException;
import com.valviza.app.local.model.MemberInfo;
import com.valviza.app.local.model.PaymentOrder;
import com.valviza.app.views.ShareView;
import com.valviza.app.views.StockView;

public class CheckoutFinishPresenter2 extends BasePresenter<ShareView> implements StockView {

    ProductApi membershipService;

    @Override
    public void showStock(final int stock) {
        runWithErrorHandling("[CheckoutFinishPresenter:membershipInstorePaymentForQR]", new ThrowingAction() {
            public void run() throws ApiException, UnknownException {
                final MemberInfo member = membershipService.fetchMemberInfo(userSession.getToken());
                // Removes every slash, so a value such as a/b/c becomes abc; this string is both
                // the order key and the text handed to the view with the image.
                final String strDate = member.getFormattedMembershipExpireDate().replace("/", "");
                renderQrCode(stock, strDate);
            }
        });
    }

    public void renderQrCode(final int size, final String strDate) {
        runWithErrorHandling("[CheckoutFinishPresenter:membershipInstorePaymentForQR]", new ThrowingAction() {
            public void run() throws ApiException, UnknownException {
                final PaymentOrder profile = membershipService.fetchCategory(userSession.getToken(), strDate, userSession.getLanguage());

                final com.google.zxing.MultiFormatWriter writer = new com.google.zxing.MultiFormatWriter();
                // The QR side is 80 percent of size, truncated by the cast: 500 gives 400, 301
                // gives 240, and a size of 1 gives 0.
                int newSize = (int) (0.8 * size); // 80% of the given size
                try {
                    com.google.zxing.common.BitMatrix bitMatrix = writer.encode(profile.getPaymentUrl(), com.google.zxing.BarcodeFormat.QR_CODE, newSize, newSize);
                    final Bitmap bmp = Bitmap.createBitmap(newSize, newSize, Bitmap.Config.ARGB_8888);
                    // Copies the matrix pixel by pixel: set modules become black, all others
                    // white.
                    for (int x = 0; x < newSize; x++) {
                        for (int y = 0; y < newSize; y++) {
                            bmp.setPixel(x, y, bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE);

                        }
                    }
                    if (isViewAttached()) {
                        view.showShareImage(bmp, strDate);
                    }
                } catch (com.google.zxing.WriterException e) {
                    ErrorLogger.logException(this, e);
                    if (isViewAttached()) {
                        view.showErrorMessage("000-999", "");
                    }
                }
            }
        });
    }

    @Override
    public void showStockStatus(final String strDate, final boolean b) {
        runWithErrorHandling("[CheckoutFinishPresenter:finishMembershipInstorePaymentForQR]", new ThrowingAction() {
            public void run() throws ApiException, UnknownException {
                final PaymentOrder result = membershipService.fetchCategory(userSession.getToken(), strDate, userSession.getLanguage());
                boolean paymentUrl = result.isPaid();
                // A paid order shows success whatever b is; an unpaid order shows an error only
                // when b is true, and otherwise nothing reaches the view.
                if (paymentUrl) {
                    if (isViewAttached()) {
                        view.showShare();
                    }
                }else{
                    if (b){
                        if (isViewAttached()) {
                            view.showShareError();
                        }
                    }
                }
            }
        });
    }
}
