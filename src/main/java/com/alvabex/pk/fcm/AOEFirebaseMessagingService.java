/*
 * Receives Firebase Cloud Messaging messages and turns them into system notifications. Nothing is
 * shown when the "push_open" preference in "MAIN" is false; a missing preference counts as true. A
 * data payload gives a notification only when both its title and body are present. A notification
 * payload is always shown. One message can carry both payloads, and then both calls post with id
 * 0, so the second notification replaces the first. Tapping a notification opens LauncherActivity.
 */
package com.alvabex.pk.fcm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.alvabex.pk.R;
import com.alvabex.pk.activity.LauncherActivity;

import java.util.Map;

public class AOEFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "AOEFCM";

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // The settings' push switch (PushSwitchClickListener) turns these notifications off.
        if (!getSharedPreferences("MAIN", 0).getBoolean("push_open", true)) return;

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());

            Map<String, String> data = remoteMessage.getData();
            String title = data.get("title");
            String body = data.get("body");
            // If either key is missing the data payload gives no notification, although the
            // notification payload below can still produce one.
            if (title != null && body != null) {
                showNotification(title, body);
            }
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());

            RemoteMessage.Notification notification = remoteMessage.getNotification();
            // The title or body may be null here; they are passed to the builder unchanged.
            showNotification(notification.getTitle(), notification.getBody());
        }

    }


    public final void showNotification(String title, String body) {
        Intent intent = new Intent(this, LauncherActivity.class);
        // CLEAR_TOP removes any activities that sit above an existing LauncherActivity instead of
        // stacking a new copy on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT lets this intent fire only once. FLAG_IMMUTABLE stops its contents from
        // being changed by whoever sends it, and it is required from Android 12 on.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.icon)
                .setContentTitle(title)
                .setContentText(body)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Every notification uses id 0, so each new notification replaces the previous one instead
        // of adding another.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
    }

}
