/*
 * ResultCallback view receiving a Bitmap with a URL string, a no-data error, or an error as code
 * and message, plus showShare.
 */
package com.valviza.app.views;

import android.graphics.Bitmap;

import com.valviza.app.ui.listener.ResultCallback;

public interface ShareView extends ResultCallback {

    void showShare();

    void showShareImage(Bitmap image, String url);

    void showShareError();

    void showErrorMessage(String code, String message);
}
