/*
 * ResultCallback view receiving a Bitmap through showAvatar and MemberInfo through showUpload.
 */
package com.valviza.app.views;

import android.graphics.Bitmap;

import com.valviza.app.ui.listener.ResultCallback;
import com.valviza.app.local.model.MemberInfo;

public interface AvatarView extends ResultCallback {

    void showAvatar(Bitmap image);

    void showUpload(MemberInfo data);
}
