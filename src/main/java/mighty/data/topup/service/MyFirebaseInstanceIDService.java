/*
 * Handles Firebase instance ID token refreshes by reading the current token and writing it to the
 * debug log twice; the token is not stored or sent anywhere.
 */
package mighty.data.topup.service;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
        // Get updated InstanceID token.
        Log.d("FirebaseIDService", "Refreshed token: " + FirebaseInstanceId.getInstance().getToken());
        Log.d("FirebaseIDService", "Refreshed token: " + FirebaseInstanceId.getInstance().getToken());

    }

}
