/*
 * Adjusts this device's push topic subscriptions only once, guarded by the notificationChannelFix
 * preference.
 */
package com.valviza.app.local.util;

import android.content.Context;

import com.valviza.app.R;
import com.valviza.app.local.AppPreferences;
import com.google.firebase.messaging.FirebaseMessaging;

public class MemberTopics {

  /**
   * Subscribe members topic
   */
  public static void subscribeMemberTopics(Context context, AppPreferences preferences) {
    if (preferences.notificationChannelFix().get().booleanValue()) {
      return;
    }
    // This call removes the device's "public" and "member" topic subscriptions.
    subscribeTopics("public", "member");
    if (preferences.login().get().booleanValue() && preferences.push().get().booleanValue()) {
      FirebaseMessaging.getInstance().subscribeToTopic(context.getString(R.string.channel_member));
    }
    // Setting the flag makes later calls return at once. It is saved without waiting for the
    // Firebase tasks to finish.
    preferences.edit().notificationChannelFix().put(true).apply();
  }

  private static void subscribeTopics(String topic, String otherTopic) {
    FirebaseMessaging.getInstance().unsubscribeFromTopic(topic);
    FirebaseMessaging.getInstance().unsubscribeFromTopic(otherTopic);
  }
}
