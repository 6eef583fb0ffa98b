/*
 * Picks the first screen at launch. Tables are built only while the DatabaseCreated preference is
 * not true, and a false default means a fresh install always builds them. The plan request is then
 * fired without waiting for it. The app moves on to MainActivity or the login screen by the stored
 * isLogin flag.
 */
package mighty.data.topup.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import mighty.data.topup.model.ApiUrls;
import mighty.data.topup.model.PrefsManager;
import mighty.data.topup.net.DatabaseCreator;
import mighty.data.topup.net.RequestTask;

/**
 * Launcher: creates the tables on the first start, starts the data-plan sync and opens the login
 * screen, or MainActivity when a user is logged in.
 */
public class SplashActivity extends AppCompatActivity {

    /**
     * Set by the fragments that are showing; MainActivity.onBackPressed reads it.
     */
    public static int sessionCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getApplicationContext();
        if (!PrefsManager.getInstance().getBoolean(context, "DatabaseCreated", false)) {
            DatabaseCreator.createDatabase(context);
        }
        // 1024 identifies a GET request
        new RequestTask(ApiUrls.getDataPlansUrl(context), null, 1024, context).execute();

        // The plan request above runs in the background, so the next screen opens before the plans
        // arrive. finish() keeps back from returning to this screen.
        boolean isLogin = PrefsManager.getInstance().getBoolean(context, "isLogin", false);
        startActivity(new Intent(this, isLogin ? MainActivity.class : LoginActivity_.class));
        finish();
    }
}
