/*
 * Static helpers shared across screens: a connectivity check, toasts, cart and transaction-log
 * writes through CartStore and TransactionLogDatabase, a short vibration, and an update
 * notification. Cart changes end by scheduling refreshCartBadge, which half a second later
 * recounts the cart and pushes the number into MainActivity's static cartCount and its badge.
 * Methods that create a Handler must run on a thread with a Looper, such as the main thread.
 */
package mighty.data.topup.model;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.util.Log;
import android.widget.Toast;

import mighty.data.topup.activities.MainActivity;

public class AppUtils {
   /**
    * True only when an active network exists and reports itself connected; with no active network,
    * as in airplane mode, the result is false.
    */
   public static boolean isNetworkConnected(Context mContext){
      boolean connection = false;

      ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
      assert cm != null;
      NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
      if (activeNetwork != null && activeNetwork.isConnected()){
         connection = true;
      }
      return connection;

   }

   public static void showLongToast(Context mContext, String message){
      Toast.makeText(mContext,message, Toast.LENGTH_LONG).show();
   }

   public static void showShortToast(Context mContext, String message){
      Toast.makeText(mContext,message, Toast.LENGTH_SHORT).show();
   }

   /**
    * Inserts the row, vibrates for 100 ms, logs the returned row id and then schedules the badge
    * refresh, so the badge is recounted after the insert.
    */
   public static void addToCart(Context context, String number, String network, String bundle,
                                   String cost, String planId, String optionalName) {
      mighty.data.topup.store.CartStore db = new mighty.data.topup.store.CartStore(context);

      long rowId = db.addToCart(number,network,bundle,cost,planId, optionalName, context);
      AppUtils.alertUser(context,100,1);

      Log.d("database", "Success getMessage() " + rowId);

      refreshCartBadge(context);

   }
   /**
    * Writes one transaction row with the given status and leaves the cart and the badge untouched.
    */
   public static void logTransaction(Context context, String number, String network, String bundle, String cost,String planId,
                                  String optionalName,String status) {
      mighty.data.topup.store.TransactionLogDatabase db = new mighty.data.topup.store.TransactionLogDatabase(context);

      db.insertTransaction(number,network, bundle, cost,planId, optionalName,status,context);

   }

   /**
    * Vibrates for duration milliseconds, which needs the VIBRATE permission, and creates a Handler
    * bound to the calling thread.
    */
   public static void alertUser(Context context, Integer duration, int uniqueKey) {
      Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
      vibrator.vibrate(duration);
      Uri ringtoneUri = null;
      Log.d("abcd", "alarm: "+ringtoneUri);
      RingtoneManager.getRingtone(context,ringtoneUri);

      new Handler().postDelayed(new Runnable() {
         @Override
         public void run() {
         }
      }, duration);
   }

   /**
    * Rows are matched on network, bundle, cost and number, passed to removeFromCart in that order.
    * A failed delete is logged and swallowed, and the badge is refreshed either way.
    */
   public static void removeFromCart(Context context, String number, String network, String bundle,
                                         String cost, String planId, String optionalName) {
      mighty.data.topup.store.CartStore db = new mighty.data.topup.store.CartStore(context);

      try {
         long removed = db.removeFromCart(network, bundle, cost, number, context);
         AppUtils.alertUser(context,100,1);
         Log.d("database", "Success getMessage() " + removed);
      }catch (Exception exception){
         Log.d("database",exception.getMessage());

      }

      refreshCartBadge(context);


   }

   /**
    * Waits 500 ms before reading the count, then writes it to the static MainActivity.cartCount
    * and passes it to updateCartBadge.
    */
   private static void refreshCartBadge(final Context context){
      new Handler().postDelayed(new Runnable() {
         @Override
         public void run() {
            MainActivity.cartCount = loadStoredCount(context);
            Log.d("abcd", "onClick: "+MainActivity.cartCount);
            new MainActivity().updateCartBadge(MainActivity.cartCount);
         }
      },500);

   }

   /**
    * Returns the number of cart rows, or 0 when counting throws.
    */
   public static Integer loadStoredCount(Context context) {
      mighty.data.topup.store.CartStore db = new mighty.data.topup.store.CartStore(context);
      Integer count;

      try {
         count =  db.countItems();
         Log.d("database", "Success getMessage() " + count);
      }catch (Exception exception){
         Log.d("database",exception.getMessage());
         count=0;
      }

      return count;


   }
   /**
    * code is used as the small icon resource id. Tapping the notification opens MainActivity with
    * the extra ApiClicked=goToUpdate, and the notification cancels itself on tap.
    */
   public static void showUpdateNotification(String message, Integer code, Context mContext){

      NotificationCompat.Builder mNotificationBuilder = new NotificationCompat.Builder(mContext);

      mNotificationBuilder.setSmallIcon(code);
      NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();

      mNotificationBuilder.setContentTitle("Update for MightyData TopUp Application");
      mNotificationBuilder.setContentText(message);
      bigTextStyle.bigText(message);
      mNotificationBuilder.setAutoCancel(true);
      mNotificationBuilder.setStyle(bigTextStyle);

      Uri ringtoneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
      RingtoneManager.getRingtone(mContext, ringtoneUri);

      mNotificationBuilder.setSound(ringtoneUri);
      Intent goToSettings = new Intent(mContext, MainActivity.class);
      goToSettings.putExtra("ApiClicked","goToUpdate");

      // Request code 1 with FLAG_UPDATE_CURRENT reuses a matching existing PendingIntent and
      // replaces its extras.
      PendingIntent goToSettingPendingIntent = PendingIntent.getActivity(mContext,1,goToSettings,PendingIntent.FLAG_UPDATE_CURRENT);
      mNotificationBuilder.setContentIntent(goToSettingPendingIntent);


      Notification notification = mNotificationBuilder.build();

      // This assignment replaces the flags the builder set with FLAG_AUTO_CANCEL alone.
      notification.flags = Notification.FLAG_AUTO_CANCEL;

      NotificationManagerCompat mNotificationManager = NotificationManagerCompat.from(mContext);


      // Both posts use id 1, so the second replaces the first and only one notification remains.
      mNotificationManager.notify(1,notification);
      mNotificationManager.notify(1, mNotificationBuilder.build());
   }

}
