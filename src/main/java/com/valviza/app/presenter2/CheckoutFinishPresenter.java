/*
 * Finishes checkout and builds a shareable QR image. removeFromCart copies the session cart into a
 * new CheckoutBasket and sends it to cartService.reserveStock. It then passes the returned
 * MemberLookup, with its own int argument, to showQrCode. showQrCode encodes the lookup's data as
 * a square QR bitmap and hands it to the view. addToCart packs its four arguments into a Receipt,
 * posts it with fetchDetail and then tells the view to show loading.
 */
package com.valviza.app.presenter2;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.valviza.app.base.presenter.BasePresenter;
import com.valviza.app.feature.order.contract.AddProductView;
import com.valviza.app.feature.order.contract.ShareImageView;
import com.valviza.app.local.api2.StoreApi;
import com.valviza.app.local.model.CheckoutBasket;
import com.valviza.app.local.model.MemberLookup;
import com.valviza.app.local.model.Receipt;
import com.valviza.app.util.ErrorLogger;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.Hashtable;

public class CheckoutFinishPresenter extends BasePresenter<ShareImageView> implements AddProductView {
    /**
     * Assigned by a subclass's initServices; both removeFromCart and addToCart use it.
     */
    StoreApi cartService;

    /**
     * The side length is 80% of count, truncated: a count of 500 gives a 400 by 400 pixel image.
     */
    public void showQrCode(MemberLookup result, int count) {
        MultiFormatWriter writer = new MultiFormatWriter();
        int size = (int) (count * 0.8);

        try {
            Hashtable<EncodeHintType, Object> h = new Hashtable<>();
            // UTF-8 sets how the text becomes QR bytes. Level Q lets about a quarter of the code
            // be damaged and still be read.
            h.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            h.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.Q);

            BitMatrix b = writer.encode(result.getData(), BarcodeFormat.QR_CODE, size, size, h);
            Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);

            // Copies the matrix one pixel at a time, with i as x and j as y: a set module becomes
            // black, anything else white. A 400-pixel side means 160,000 setPixel calls.
            for (int i = 0; i < size; ++i) {
                for (int j = 0; j < size; ++j) {
                    bitmap.setPixel(i, j, b.get(i, j) ? Color.BLACK : Color.WHITE);
                }
            }

            if (isViewAttached()) {
                // Besides the image, the view gets the raw encoded text and the member id.
                view.shareImage(bitmap, result.getData(), result.getMemberId());
            }
        } catch (WriterException ex) {
            ErrorLogger.logException(this, ex);
            if (isViewAttached()) {
                view.showErrorCode("000-999", "");
            }
        }
    }

    @Override
    public void addToCart(String s, int count, Double value, String s2) {
        // The receipt is built outside the block and is final so the lambda can capture it.
        final Receipt receipt = new Receipt();
        receipt.setStore(s);
        receipt.setItems(count);
        receipt.setAmount(value);
        receipt.setData(s2);
        
        runWithErrorHandling("[CheckoutFinishPresenter:finishCheckout]", () -> {
            // The value fetchDetail returns is not read. showLoading is reached only if the call
            // returns without throwing.
            cartService.fetchDetail(userSession.getToken(), receipt);
            if (isViewAttached()) {
                view.showLoading();
            }
        });
    }

    @Override
    public void removeFromCart(int i) {
        runWithErrorHandling("[CheckoutFinishPresenter:checkout]", () -> {
            // A fresh basket gets ten fields copied from the session cart, calling getCart for
            // each one; other CheckoutBasket fields are not set here.
            CheckoutBasket request = new CheckoutBasket();
            request.setCoupons(userSession.getCart().getCouponNo());
            request.setBasket(userSession.getCart().getBasket());
            request.setCalcResult(userSession.getCart().getCalcResult());
            request.setMember(userSession.getCart().getMember());
            request.setMemoDiscount(userSession.getCart().getMemoDiscount());
            request.setStore(userSession.getCart().getStore());
            request.setTime(userSession.getCart().getTime());
            request.setTotalAmount(userSession.getCart().getTotalAmount());
            request.setTotalDiscount(userSession.getCart().getTotalDiscount());
            request.setTotalQuantity(userSession.getCart().getTotalQuantity());

            MemberLookup response = cartService.reserveStock(userSession.getToken(), request);

            // The int passed to removeFromCart becomes showQrCode's count, so it sets the image
            // size.
            showQrCode(response, i);
        });
    }
}
