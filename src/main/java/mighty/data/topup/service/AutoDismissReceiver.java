/*
 * Receives a broadcast and cancels the notification with id 0. It does this twice, once through a
 * manager built from the application context and once through one built from the receiving
 * context, then logs the dismissal.
 */
package mighty.data.topup.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationManagerCompat;
import android.util.Log;

public class AutoDismissReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManagerCompat notificationManager=NotificationManagerCompat.from(context.getApplicationContext());
        notificationManager.cancel(0);
        NotificationManagerCompat notificationManagers=NotificationManagerCompat.from(context);
        notificationManagers.cancel(0);
        Log.i("abcd", "onReceive:dismiss 0");

        }
    }
