/*
 * Draws a QR code bitmap for a string and fetches the member profile for the avatar and home
 * screens. showHomeBanner works synchronously on whatever thread calls it. It encodes the value
 * into a BitMatrix of the requested size and copies each cell into a bitmap pixel. showHome
 * fetches the member info with the session token inside runWithErrorHandling and shows it only
 * while the view is attached.
 */
package com.valviza.app.presenter;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.valviza.app.base.presenter.BasePresenter;
import com.valviza.app.util.ErrorLogger;
import com.valviza.app.local.api2.ProductApi;
import com.valviza.app.local.model.MemberInfo;
import com.valviza.app.local.error.ApiException;
import com.valviza.app.local.error.UnknownException;
import com.valviza.app.views.AvatarView;
import com.valviza.app.views.HomeView;

public class MemberCouponScanPresenter extends BasePresenter<AvatarView> implements HomeView {

    ProductApi couponService;

    @Override
    public void showHomeBanner(String value, int width, int height) {

        // Generate QR Code
        com.google.zxing.MultiFormatWriter writer = new com.google.zxing.MultiFormatWriter();

        try {
            // The writer scales the QR code to the requested width and height, so the matrix can
            // be read cell by cell at pixel coordinates.
            com.google.zxing.common.BitMatrix bitMatrix = writer.encode(value, com.google.zxing.BarcodeFormat.QR_CODE, width, height);
            // ARGB_8888 uses 4 bytes per pixel, so a 200 by 200 code takes 160,000 bytes.
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            for (int x = 0; x < width; x++) {
                for (int y = 0; y < height; y++) {
                    // Set cells become black and clear cells white; 200 by 200 means 40,000
                    // setPixel calls.
                    bitmap.setPixel(x, y, bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }

            view.showAvatar(bitmap);

        } catch (com.google.zxing.WriterException e) {
            // If the writer throws WriterException, it is only logged and the view receives no bitmap.
            ErrorLogger.logException(this, e);
        }
    }

    @Override
    public void showHome() {

        runWithErrorHandling("[MemberCouponScanPresenter:getProfile]", new ThrowingAction() {
            @Override
            public void run() throws ApiException, UnknownException {
                MemberInfo member = couponService.fetchMemberInfo(userSession.getToken());

                if (isViewAttached()) {
                    view.showUpload(member);
                }
            }
        });
    }

}
