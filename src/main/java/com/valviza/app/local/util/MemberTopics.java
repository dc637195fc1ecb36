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
    // This runs only once. The notificationChannelFix flag is set at the end, so later calls
    // return early.
    if (preferences.notificationChannelFix().c().booleanValue()) {
      return;
    }
    subscribeTopics("public", "member");
    // The channel_member step runs only for a logged-in user with push enabled.
    if (preferences.login().c().booleanValue() && preferences.push().c().booleanValue()) {
      FirebaseMessaging.a().b(context.getString(R.string.channel_member));
    }
    // The flag is set even when the member step was skipped.
    preferences.edit().notificationChannelFix().a(true).a();
  }

  private static void subscribeTopics(String topic, String otherTopic) {
    FirebaseMessaging.a().c(topic);
    FirebaseMessaging.a().c(otherTopic);
  }
}
