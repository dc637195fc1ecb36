/*
 * Shows push messages as local notifications and forwards refreshed push tokens to the account
 * API. For each message it reads the title, body, image, userInfo and group keys from the data
 * payload. It drops the message when its group differs from the session's member card id, then
 * shows an image notification when an image URL is present and a plain one otherwise. Any
 * exception is logged and the message is dropped.
 */
package com.valviza.app.local;

import com.valviza.app.R;
import com.valviza.app.util.ErrorLogger;
import com.valviza.app.local.api2.AccountApi;
import com.valviza.app.local.util.NotificationHelper;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class AppMessagingService extends FirebaseMessagingService {

    UserSession session;

    AccountApi tokenSaver;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        ErrorLogger.logVerbose(this, "onMessageReceived=[%s]", remoteMessage.getData().toString());
        try {
            if (remoteMessage.getData() != null) {
                String title;
                // A missing title falls back to the app name string resource.
                if (remoteMessage.getData().get("title") != null) {
                    title = remoteMessage.getData().get("title");
                } else {
                    title = getString(R.string.app_name);
                }
                String body = remoteMessage.getData().get("body");
                String imageUrl = remoteMessage.getData() != null && remoteMessage.getData().containsKey("image") ? remoteMessage.getData().get("image") : "";
                String child = remoteMessage.getData().get("userInfo");
                // -2 means the message is not restricted to a member card group
                int groupId = remoteMessage.getData() != null && remoteMessage.getData().containsKey("group") ? Integer.parseInt(remoteMessage.getData().get("group")) : -2;

                // Example: group "7" with a stored member card id of 7 passes on, while group "7"
                // with the default card id of -1 returns without any notification.
                if (groupId != -2 && groupId != session.getMemberCardId()) {
                    return;
                }

                // A message without a body shows nothing. imageUrl is "" when the key is absent,
                // so that case takes the plain notification branch.
                if (body != null && !imageUrl.isEmpty()) {
                    NotificationHelper.showImageNotification(getApplicationContext(), title, body, imageUrl, child);
                } else if (body != null) {
                    NotificationHelper.showNotification(getApplicationContext(), title, body, child);
                }
            }
        } catch (Exception e) {
            // This also catches the NumberFormatException that Integer.parseInt throws for a
            // non-numeric group value.
            ErrorLogger.logException(this, e);
        }
    }

    @Override
    public void onNewToken(String refreshedToken) {
        ErrorLogger.logVerbose(this, "Refreshed token: [%s]", refreshedToken);
        try {
            // Sends the stored session token together with the new push token. A failure is only
            // logged, so nothing here sends the token again later.
            tokenSaver.login(session.getToken(), refreshedToken);
        } catch (Exception e){
            ErrorLogger.logVerbose(this, "Refreshed token: [%s] error",refreshedToken);
        }
    }

}
