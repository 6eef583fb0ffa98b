package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the push library's FirebaseMessagingService. It does the delivery part only: the
 * intent delivered to the service becomes a RemoteMessage ("from", "gcm.notification.title",
 * "gcm.notification.body", every other extra as data; no notification part when neither of those
 * two is there) that is handed to onMessageReceived.
 */
public class FirebaseMessagingService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Bundle extras = intent == null ? null : intent.getExtras();
        Map<String, String> data = new HashMap<>();
        String from = null, title = null, body = null;
        if (extras != null) {
            for (String key : extras.keySet()) {
                String value = String.valueOf(extras.get(key));
                if (key.equals("from")) from = value;
                else if (key.equals("gcm.notification.title")) title = value;
                else if (key.equals("gcm.notification.body")) body = value;
                else data.put(key, value);
            }
        }
        RemoteMessage.Notification notification = title == null && body == null ? null : new RemoteMessage.Notification(title, body);
        // Always hands the message to onMessageReceived, unlike the real service, which itself
        // shows a notification message that arrives while the app is in the background.
        onMessageReceived(new RemoteMessage(from, data, notification));
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
