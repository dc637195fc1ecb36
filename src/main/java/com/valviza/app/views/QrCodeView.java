/*
 * ResultCallback view receiving a code string, a Bitmap with its code, or an API error as code and
 * message, plus a no-argument showQrCode.
 */
package com.valviza.app.views;

import android.graphics.Bitmap;

import com.valviza.app.ui.listener.ResultCallback;

public interface QrCodeView extends ResultCallback {

    void showQrCode();

    void showCode(String code);

    void showQrImage(Bitmap image, String code);

    void showApiError(String code, String message);
}
