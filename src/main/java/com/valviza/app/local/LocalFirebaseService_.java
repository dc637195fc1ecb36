/*
 * Messaging service that fills its session and its token-saving client from its own context when
 * it is created.
 */
package com.valviza.app.local;

import android.app.NotificationManager;

import com.valviza.app.local.api.StoreApiClientFactory;

/**
 * App firebase message service.
 */
public final class LocalFirebaseService_
    extends AppMessagingService
{

    private void init() {
        NotificationManager notificationManager = ((NotificationManager) getSystemService(NOTIFICATION_SERVICE) );
        session = UserSessionHolder.getInstance(this);
        tokenSaver = StoreApiClientFactory.create(this, null);
    }

    @Override
    public void onCreate() {
        // Runs before the parent's onCreate so those fields are already set when it starts.
        init();
        super.onCreate();
    }

}
