/*
 * Posts push notifications that open the splash activity with a link extra. buildNotification sets
 * up the shared content and tap intent. showNotification posts at once, while
 * showImageNotification loads an image with Glide first and posts a big-picture notification only
 * if that load succeeds. Both post under id 0 on one fixed channel, so each new notification
 * replaces the one before it.
 */
package com.valviza.app.local.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.valviza.app.R;
import com.valviza.app.module.splashing.ui.activity.SplashingActivity_;
import com.valviza.app.util.ErrorLogger;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;

public class NotificationHelper {

  private static NotificationCompat.Builder buildNotification(Context context, String title, String body, String link) {

    Intent intent = new Intent(context, SplashingActivity_.class);
    intent.putExtra("link", link);
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    // Request code 0 and the same target give every notification the same PendingIntent.
    // FLAG_UPDATE_CURRENT overwrites its link extra with the newest one, and FLAG_ONE_SHOT lets it
    // fire once.
    PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
        PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

    Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
    // This channel id must match the channel created before notify on Android 8 and later.
    NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, "aeon-mobile")
        .setSmallIcon(R.drawable.ic_notification)
        .setColor(androidx.core.content.ContextCompat.getColor(context, R.color.colorPrimary))
        .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
        .setContentTitle(title)
        .setContentText(body)
        .setAutoCancel(true)
        .setSound(defaultSoundUri)
        .setContentIntent(pendingIntent);

    return notificationBuilder;
  }

  public static void showNotification(Context context, String title, String body, String link) {
    try {
      NotificationCompat.Builder notificationBuilder = buildNotification(context, title, body, link);

      NotificationManager notificationManager = (NotificationManager) context
          .getSystemService(Context.NOTIFICATION_SERVICE);

      // Re-creating an existing channel id still leaves one channel, so this can run on every
      // call.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        NotificationChannel channel = new NotificationChannel("aeon-mobile", "aeon-mobile", NotificationManager.IMPORTANCE_HIGH);
        notificationManager.createNotificationChannel(channel);
      }

      notificationManager.notify(0, notificationBuilder.build());
    } catch (Exception ex) {
      ErrorLogger.logException(NotificationHelper.class, ex);
    }
  }

  public static void showImageNotification(Context context, String title, String body, String pushImageUrl, String link) {
    try {
      NotificationCompat.Builder notificationBuilder = buildNotification(context, title, body, link);

      NotificationManager notificationManager =
          (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

      // The load runs asynchronously after submit(). The surrounding try only covers setting it
      // up, not errors raised later in the listener.
      Glide.with(context)
          .asBitmap()
          .load(pushImageUrl)
          .listener(new com.bumptech.glide.request.RequestListener<Bitmap>() {
            @Override
            public boolean onResourceReady(
                Bitmap resource, Object model, com.bumptech.glide.request.target.Target<Bitmap> target, DataSource dataSource,
                boolean isFirstResource) {
              if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel("aeon-mobile", "aeon-mobile", NotificationManager.IMPORTANCE_HIGH);
                notificationManager.createNotificationChannel(channel);
              }
              notificationBuilder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(resource));
              notificationManager.notify(0, notificationBuilder.build());
              // Returning false lets Glide go on with its normal delivery to the target.
              return false;
            }

            @Override
            public boolean onLoadFailed(GlideException exception, Object model, com.bumptech.glide.request.target.Target<Bitmap> target, boolean isFirstResource) {
              // On a failed load nothing is posted, not even the plain text notification.
              ErrorLogger.logException(NotificationHelper.class, exception);
              return false;
            }
          })
          .submit();
    } catch (Exception ex) {
      ErrorLogger.logException(NotificationHelper.class, ex);
    }
  }
}
