/*
 * Turns incoming Firebase messages into system notifications. It reads the title and body from the
 * notification part and an "action" value from the data map. Update actions produce a notification
 * only when the digits in the action exceed the built-in version, and that version is then saved
 * as "LatestVersion". All other actions always produce a notification, which opens MainActivity.
 */
package mighty.data.topup.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.RingtoneManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import mighty.data.topup.R;
import mighty.data.topup.activities.MainActivity;
import mighty.data.topup.model.PrefsManager;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Both fields are reassigned on every message, so nothing carries over from one message to the
     * next.
     */
    Integer remoteVersion;
    Integer localVersion;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        Log.d("xxxx", "From: " + remoteMessage.getFrom());
        // A message with only a data payload has no notification part.
        RemoteMessage.Notification notification = remoteMessage.getNotification();
        String title = notification == null ? null : notification.getTitle();
        String message = notification == null ? null : notification.getBody();
        Log.d("xxx", "Notification Message Body: " + message);
        Log.d("xxx", "Notification Message Body: " + title);
        Log.d("xxx", "Notification Message Body: " + remoteMessage.getData());


        String action = "";
        try {
            action = remoteMessage.getData().get("action");

        } catch (Exception e) {

        }
        // A missing "action" key leaves null here. Null is then treated as an empty, non-update
        // action.
        if (action == null) {
            action = "";
        }

        // An action without digits carries no version number
        String versionDigits = action.replaceAll("[^0123456789]", "");
        // All digits are joined together, so "update_1_9" gives 19 and "update18" gives 18. With
        // no digits the version is 0, which never beats the local version.
        remoteVersion = versionDigits.isEmpty() ? 0 : Integer.parseInt(versionDigits);
        // The installed version is fixed at 17, so an update notice needs a remote version of 18
        // or more.
        localVersion=17;
        Log.i("FCMService", "onMessageReceived: "+remoteVersion);
        Log.i("FCMService", "onMessageReceived: "+localVersion);

        // For example, "Update18" lowercases to contain "update" and 18 > 17, so the version is
        // stored and shown; "update17" produces nothing.
        if (action.toLowerCase().contains("update") && remoteVersion > localVersion) {
            PrefsManager.getInstance().setInt(getApplicationContext(), "LatestVersion", remoteVersion);
            Log.i("FCMService", "onMessageReceived: Update is Available");
            showNotification(title, message, action);
        } else {
            Log.i("FCMService", "onMessageReceived: No Update is Available");

        }

        // Non-update messages are shown whatever digits their action contains.
        if (!action.toLowerCase().contains("update")) {
            Log.i("FCMService", "onMessageReceived:");
            showNotification(title, message, action);
        }

    }
    private void showNotification(String title, String message, String action) {

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        builder.setSmallIcon(R.drawable.mighty_data_app);

        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        builder.setContentTitle(title);
        builder.setContentText(message);
        bigTextStyle.bigText(message);
        builder.setStyle(bigTextStyle);

        builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        builder.setAutoCancel(true);




        Intent intent = new Intent(this, MainActivity.class);
        try {
            // Only update actions add the "ApiClicked" extra, so plain messages open MainActivity
            // without it.
            if ((action.toLowerCase().contains("update"))) {
                Log.i("FCMService", "showNotification: update is required"+":::: "+message);
                intent.putExtra("ApiClicked", "goToUpdate");
            }
        } catch (Exception e) {

        }
        PendingIntent dismissIntent = PendingIntent.getBroadcast(this, 0, new Intent(this, AutoDismissReceiver.class), 0);

        // Request code 1 with FLAG_UPDATE_CURRENT makes each new notification replace the earlier
        // pending intent's extras, so a tap carries the latest message's extras.
        PendingIntent contentIntent=PendingIntent.getActivity(this, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        builder.setContentIntent(contentIntent);
        builder.addAction(android.R.drawable.ic_menu_info_details,"Open",contentIntent);


        Notification notification = builder.build();
        // Assigning rather than OR-ing leaves auto-cancel as the only flag, replacing whatever the
        // builder set.
        notification.flags = Notification.FLAG_AUTO_CANCEL;


        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
        // Every notification uses id 1, so a new one replaces the one already showing.
        notificationManager.notify(1, notification);

    }
}
