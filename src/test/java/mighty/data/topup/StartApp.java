/*
 * Loops from the launcher intent: each pass builds the named activity with the intent that started
 * it, runs the main looper until idle and takes the next started intent, stopping once an activity
 * stays open or starts nothing. LIVE is set false so requests go to the ApiServer on port 8089.
 */
package mighty.data.topup;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Paths;

import mighty.data.topup.model.PrefsManager;
import server.ApiServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as its host would: the backend stand-in, then the launcher activity from the
 * manifest, following each activity it starts until one stays open, and prints that first screen.
 * Run with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The plans path is relative to the directory the test runs from.
        ApiServer server = new ApiServer(8089, Paths.get("stubs/server/plans.csv"));
        server.start();
        Application app = RuntimeEnvironment.getApplication();
        PrefsManager.getInstance().setBoolean(app, "LIVE", false);

        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity;
        do {
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(screen, intent).setup().get();
            // Idling runs what the activity posted to the main looper, so starts made from there
            // are seen too.
            shadowOf(Looper.getMainLooper()).idle();
            intent = shadowOf(app).getNextStartedActivity();
        } while (activity.isFinishing() && intent != null);

        System.out.println("First screen: " + activity.getClass().getName() + " (" + activity.getTitle() + ")");
        server.stop();
    }
}
