/*
 * Callback contract that extends ResultCallback to share a Bitmap, given a chooser title and a
 * no-supported-app message, or to show loading or an error code with its message.
 */
package com.valviza.app.feature.order.contract;

import android.graphics.Bitmap;

import com.valviza.app.ui.listener.ResultCallback;

public interface ShareImageView extends ResultCallback {

    void shareImage(Bitmap bitmap, String send_photo_to, String no_supported_app);

    void showLoading();

    void showErrorCode(String code, String message);
}
