package mighty.data.topup;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.nio.file.Paths;
import java.security.Permission;
import java.util.HashMap;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import mighty.data.topup.activities.MainActivity;
import mighty.data.topup.model.ApiUrls;
import mighty.data.topup.model.PrefsManager;
import mighty.data.topup.net.ApiClient;
import mighty.data.topup.net.DatabaseCreator;
import mighty.data.topup.net.RequestTask;
import server.ApiServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the backend stand-in once for the whole run, points the app at it (LIVE false), grants
 * the permissions an install grants, and runs the app's AsyncTasks on the calling thread, so that
 * idling the main looper finishes a request.
 */
public abstract class AppTestBase {
    static ApiServer server;

    protected Application app;

    @Before
    public void pointAtStandIn() throws Exception {
        synchronized (AppTestBase.class) {
            if (server == null) {
                server = new ApiServer(8089, Paths.get("stubs/server/plans.csv"));
                server.start();
            }
        }
        app = RuntimeEnvironment.getApplication();
        PrefsManager.getInstance().setBoolean(app, "LIVE", false);
        PrefsManager.getInstance().setBoolean(app, "firstTimers", false);
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.VIBRATE);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** The tables as the first start makes them, and the plans as the splash sync stores them. */
    protected void createTablesAndSyncPlans() {
        DatabaseCreator.createDatabase(app);
        new RequestTask(ApiUrls.getDataPlansUrl(app), null, 1024, app).execute();
        idle();
    }

    /** Registers a new user with the stand-in and returns its email; the password is "secret". */
    protected String registerUser() {
        String email = UUID.randomUUID() + "@example.com";
        HashMap<String, String> params = new HashMap<>();
        params.put("first_name", "Ada");
        params.put("last_name", "Obi");
        params.put("email", email);
        params.put("phone_no", "08031234567");
        params.put("password", "secret");
        params.put("password_confirmation", "secret");
        new ApiClient().post(ApiUrls.getRegisterUrl(app), params);
        return email;
    }

    protected MainActivity startMain(Intent intent) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    protected Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    protected static void click(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
    }

    /** Runs code that ends the process, and reports whether it called System.exit. */
    @SuppressWarnings("removal")
    protected static boolean exits(Runnable code) {
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            code.run();
            return false;
        } catch (SecurityException exit) {
            return true;
        } finally {
            System.setSecurityManager(previous);
        }
    }
}
