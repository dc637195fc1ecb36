/*
 * Presenter for in-store membership payment by QR code. showResults asks CartApi for an order
 * carrying QR content and renders it as a bitmap scaled to 80% of the requested size, then hands
 * the bitmap and order id to the QrCodeView. showFilter submits the order contact and picks among
 * four outcomes: success, a card-specific code screen, or one of two error codes depending on
 * whether the server sent a message.
 */
package com.valviza.app.presenter;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.valviza.app.R;
import com.valviza.app.base.presenter.BasePresenter;
import com.valviza.app.util.ErrorLogger;
import com.valviza.app.views.QrCodeView;
import com.valviza.app.views.SearchView;
import com.valviza.app.local.api2.CartApi;
import com.valviza.app.local.error.ApiException;
import com.valviza.app.local.error.UnknownException;
import com.valviza.app.local.model.ApiResult;
import com.valviza.app.local.model.OrderContact;
import com.valviza.app.local.model.QrOrderResult;
import com.valviza.app.local.model.RegisterRequest;
import com.valviza.app.module.member.ui.activity.CardPaymentInstoreActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

public class MembershipQrPresenter extends BasePresenter<QrCodeView> implements SearchView {
    CartApi paymentService;

    @Override
    public void showResults(final RegisterRequest deliveryOrderInfo, final int size) {
        runWithErrorHandling("[CheckoutFinishPresenter:membershipInstorePaymentForQR]", new ThrowingAction() {
            @Override
            public void run() throws ApiException, UnknownException {
                // The result carries the QR content, the order id and a success flag; only a
                // successful result is rendered.
                QrOrderResult qrOrderResult = paymentService.fetchCartTotal(deliveryOrderInfo);
                System.out.println("order Id:" + qrOrderResult.getOrderId());

                // On failure the server's message is shown with a fixed error code and nothing is
                // rendered.
                if (qrOrderResult.isSuccess()) {
                    renderQrCode(qrOrderResult, size, qrOrderResult.getOrderId());
                } else {
                    if (isViewAttached()) {
                        view.showApiError("000-999", qrOrderResult.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Public and synchronous: the encode and the pixel loop run on the caller's thread, which for
     * the Background subclass is the executor thread.
     */
    public void renderQrCode(QrOrderResult qrOrderRes, int size, String refId) {
        //生成二维码，编码方式
        MultiFormatWriter writer = new MultiFormatWriter();
        // The cast truncates, for example size 500 gives 400 and size 333 gives 266; a size of 1
        // or less gives 0, which Bitmap.createBitmap rejects with IllegalArgumentException, and
        // that exception is not caught by the WriterException handler below.
        final int targetSize = (int) (size * 0.8);
        try {
            //生成二维码
            BitMatrix matrix = writer.encode(qrOrderRes.getQRCode(), BarcodeFormat.QR_CODE, targetSize, targetSize);

            //输出缓冲
            Bitmap bitmap = Bitmap.createBitmap(targetSize, targetSize, Bitmap.Config.ARGB_8888);
            // The matrix is read as column then row and each pixel is painted opaque black for a
            // set module and white otherwise, so the image has no transparent areas.
            for (int y = 0; y < targetSize; y++) {
                for (int x = 0; x < targetSize; x++) {
                    if (matrix.get(x, y)) {
                        bitmap.setPixel(x, y, Color.BLACK);//绘图
                    } else {
                        bitmap.setPixel(x, y, Color.WHITE);
                    }
                }
            }

            if (isViewAttached()) {
                view.showQrImage(bitmap, refId);
            }
        } catch (WriterException ex) {
            // Only an encoding failure lands here; the view gets the same code as a server-side
            // failure but with an empty message.
            ErrorLogger.logException(this, ex);

            if (isViewAttached()) {
                view.showApiError("000-999", "");
            }
        }
    }

    @Override
    public void showFilter(final OrderContact filters, final boolean isCard) {
        runWithErrorHandling("[CheckoutFinishPresenter:finishMembershipInstorePaymentForQR]", new ThrowingAction() {
            @Override
            public void run() throws ApiException, UnknownException {
                ApiResult res = paymentService.addToCart(filters);
                // A successful submission always shows the QR screen, whatever isCard is.
                if (res.isSuccess()) {
                    if (isViewAttached()) {
                        view.showQrCode();
                    }
                } else if (isCard) {
                    if (isViewAttached()) {
                        view.showCode(filters.getOrderId());
                    }
                } else {
                    // A null or empty message selects the local fallback text and code 000-887;
                    // any other message is shown as sent with code 000-888.
                    if (!res.isSuccess() && (res.getMessage() == null || "".equalsIgnoreCase(res.getMessage()))) {
                        if (isViewAttached()) {
                            // This branch requires the view to be a CardPaymentInstoreActivity,
                            // since it reads the string resource through it; any other view type
                            // throws ClassCastException here.
                            CardPaymentInstoreActivity cardpayment = (CardPaymentInstoreActivity) view;

                            view.showApiError("000-887",
                                    cardpayment.getString(R.string.card_payment_not_complete));
                        }
                    } else {
                        if (isViewAttached()) {
                            view.showApiError("000-888",
                                    res.getMessage());
                        }

                    }
                }

            }
        });
    }
}
