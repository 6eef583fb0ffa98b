/*
 * Base for the Robolectric tests, with setup run before each test and helpers the subclasses
 * share. The helpers start MainActivity, read and click views, run the main looper, scroll lists
 * to force view recycling, answer a page's confirm dialog and detect System.exit. The server field
 * is static and outlives single tests, while the app and its preferences are taken fresh from
 * Robolectric for each one.
 */
package mighty.data.topup;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.nio.file.Paths;
import java.security.Permission;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import mighty.data.topup.activities.MainActivity;
import mighty.data.topup.model.ApiUrls;
import mighty.data.topup.model.PrefsManager;
import mighty.data.topup.net.ApiClient;
import mighty.data.topup.net.DatabaseCreator;
import mighty.data.topup.net.RequestTask;
import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the backend stand-in once for the whole run, points the app at it (LIVE false), grants
 * the permissions an install grants, and runs the app's AsyncTasks on the calling thread, so that
 * idling the main looper finishes a request.
 */
public abstract class AppTestBase {
    /**
     * Static so later tests reuse the running server instead of creating another.
     */
    static ApiServer server;

    protected Application app;

    @Before
    public void pointAtStandIn() throws Exception {
        // Locks the null check so that concurrent setups in one JVM cannot each create a server.
        synchronized (AppTestBase.class) {
            if (server == null) {
                // A relative path, resolved against the working directory the tests run in.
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
        // execute() runs the background work at once through the overridden executor. idle() then
        // runs the result handling on the main looper, so the plans are stored when this returns.
        new RequestTask(ApiUrls.getDataPlansUrl(app), null, 1024, app).execute();
        idle();
    }

    /** Registers a new user with the stand-in and returns its email; the password is "secret". */
    protected String registerUser() {
        // A random UUID gives each call a distinct user, so tests sharing the one server do not
        // collide on email.
        String email = UUID.randomUUID() + "@example.com";
        HashMap<String, String> params = new HashMap<>();
        params.put("first_name", "Ada");
        params.put("last_name", "Obi");
        params.put("email", email);
        params.put("phone_no", "08031234567");
        params.put("password", "secret");
        params.put("password_confirmation", "secret");
        // The reply is ignored; a failed registration only shows up later, when login returns no
        // token.
        new ApiClient().post(ApiUrls.getRegisterUrl(app), params);
        return email;
    }

    protected MainActivity startMain(Intent intent) {
        // setup() drives the activity through create, start and resume and makes it visible.
        // idle() then runs whatever those steps posted.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    protected Intent nextStarted() {
        // Takes intents off a queue, so each started intent is returned once and null comes back
        // when none remain; tests assert null to show nothing started.
        return shadowOf(app).getNextStartedActivity();
    }

    protected static String text(View root, int id) {
        // Throws ClassCastException when the view is not a TextView, and NullPointerException when
        // the id is absent.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static void click(View root, int id) {
        // Idles after the click because handlers commit fragments and post work that tests read at
        // once.
        root.findViewById(id).performClick();
        idle();
    }

    /** Scrolls a list of rows down far enough that holders are recycled, and checks every row shown. */
    protected static void assertScrolledRowsShowTheirOwnNumbers(RecyclerView list, List<String> numbers) {
        // measure(0, 0) passes unspecified specs, and a 300-pixel-high layout leaves a short
        // viewport with only a few rows attached. Four scrolls of 200 pixels push earlier rows
        // off, so their holders are recycled and rebound.
        list.measure(0, 0);
        list.layout(0, 0, 480, 300);
        for (int step = 0; step < 4; step++) {
            list.scrollBy(0, 200);
            list.layout(0, 0, 480, 300);
        }
        // Each attached row is checked against the number at its own adapter position, which
        // catches a recycled holder still showing an earlier row's number.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            assertEquals(numbers.get(list.getChildAdapterPosition(row)),
                    ((TextView) row.findViewById(R.id.phone_number)).getText().toString());
        }
    }

    /** The page asks to confirm and the user leaves the dialog with back; tells whether the page got "No". */
    protected static boolean pageConfirmIsCancelledWithTheDialog(WebView web) {
        // A JsResult with a receiver that ignores the answer; shadowOf(result).wasCancelled later
        // reports whether the dialog's cancel handling called cancel() on it.
        JsResult result = new JsResult(answered -> { });
        shadowOf(web).getWebChromeClient().onJsConfirm(web, "about:blank", "Pay now?", result);
        // cancel() is what pressing back does to a dialog.
        ShadowDialog.getLatestDialog().cancel();
        idle();
        return shadowOf(result).wasCancelled();
    }

    protected static void idle() {
        // Runs only tasks due now; delayed posts need idleFor, which also advances the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
    }

    /** Runs code that ends the process, and reports whether it called System.exit. */
    @SuppressWarnings("removal")
    protected static boolean exits(Runnable code) {
        SecurityManager previous = System.getSecurityManager();
        // Allows every permission except exit, so System.exit throws instead of ending the JVM.
        // Any SecurityException the code throws itself is also reported as an exit.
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
            // Restored even when the code throws something other than SecurityException.
            System.setSecurityManager(previous);
        }
    }
}
