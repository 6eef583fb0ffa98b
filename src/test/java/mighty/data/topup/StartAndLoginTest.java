/*
 * Runs the sign-in path against the backend: SplashActivity choosing between the login screen and
 * MainActivity from the isLogin preference, LoginActivity and LoginActivity_ logging in or
 * entering as guest, and RegisterActivity refusing a second sign-up with the same email. The login
 * and register helpers fill the form fields by id and press the screen's button. Results are read
 * back from PrefsManager, toasts and the next started activity.
 */
package mighty.data.topup;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import mighty.data.topup.activities.LoginActivity;
import mighty.data.topup.activities.LoginActivity_;
import mighty.data.topup.activities.MainActivity;
import mighty.data.topup.activities.RegisterActivity;
import mighty.data.topup.activities.SplashActivity;
import mighty.data.topup.model.PrefsManager;
import mighty.data.topup.store.BundleDatabase;
import mighty.data.topup.store.FaqDatabase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartAndLoginTest extends AppTestBase {

    @Test
    public void firstStartCreatesTablesSyncsPlansOpensLoginAndSeedsFaqLater() {
        // By the time the login screen is started the plans are stored, 12 of them, while the FAQ
        // is still empty; it gets its 8 rows only after 3000 ms of idle time, so seeding runs
        // later than startup.
        Robolectric.buildActivity(SplashActivity.class).setup();
        idle();
        assertEquals(LoginActivity_.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(12, new BundleDatabase(app).count().intValue());
        assertEquals(0, new FaqDatabase(app).count().intValue());
        idleFor(3000);
        assertEquals(8, new FaqDatabase(app).count().intValue());

        // With isLogin true, a second splash start goes to MainActivity instead of the login
        // screen.
        PrefsManager.getInstance().setBoolean(app, "isLogin", true);
        Robolectric.buildActivity(SplashActivity.class).setup();
        idle();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    private void login(android.app.Activity activity, String email, String password) {
        ((EditText) activity.findViewById(R.id.textInputEditTextEmail)).setText(email);
        ((EditText) activity.findViewById(R.id.textInputEditTextPassword)).setText(password);
        click(activity.getWindow().getDecorView(), R.id.appCompatButtonLogin);
    }

    @Test
    public void loginStoresTokenAndUserThenOpensMainAndRejectsWrongPassword() {
        // registerUser gives an account that accepts the password secret, as the successful login
        // below shows.
        String email = registerUser();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();

        // A wrong password must leave isLogin false, so a failed reply is never taken as a login.
        login(activity, email, "wrong");
        assertEquals("Login failed", ShadowToast.getTextOfLatestToast());
        assertFalse(PrefsManager.getInstance().getBoolean(app, "isLogin", false));

        // A correct login stores the token and the user fields under User_ keys, with a starting
        // wallet balance of 0, sets isLogin and opens MainActivity.
        login(activity, email, "secret");
        assertFalse(PrefsManager.getInstance().getString(app, "token", "").isEmpty());
        assertEquals("Ada", PrefsManager.getInstance().getString(app, "User_first_name", ""));
        assertEquals(email, PrefsManager.getInstance().getString(app, "User_email", ""));
        assertEquals("0", PrefsManager.getInstance().getString(app, "User_walletBalance", ""));
        assertTrue(PrefsManager.getInstance().getBoolean(app, "isLogin", false));
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        // No log line may contain the password, so the login request must not be logged with its
        // fields.
        assertTrue(ShadowLog.getLogs().stream().noneMatch(log -> log.msg.contains("secret")));
    }

    @Test
    public void loginWithGuestEntryLogsInOpensMainAndOpensRegister() {
        String email = registerUser();
        LoginActivity_ activity = Robolectric.buildActivity(LoginActivity_.class).setup().get();

        // Guest entry opens MainActivity without finishing the login screen, so the same screen
        // can still open registration and log in below.
        click(activity.getWindow().getDecorView(), R.id.tvguest);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertFalse(activity.isFinishing());

        click(activity.getWindow().getDecorView(), R.id.textViewLinkRegister);
        assertEquals(RegisterActivity.class.getName(), nextStarted().getComponent().getClassName());

        login(activity, email, "secret");
        assertEquals(email, PrefsManager.getInstance().getString(app, "User_email", ""));
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    private void register(RegisterActivity activity, String email) {
        // Field ids and values are paired by index, so both arrays must keep the same order.
        int[] ids = {R.id.textInputEditTextFirstName, R.id.textInputEditTextLastName, R.id.textInputEditTextEmail,
                R.id.textInputEditTextNumber, R.id.textInputEditTextPassword, R.id.textInputEditTextConfirmPassword};
        String[] values = {"Ada", "Obi", email, "08031234567", "pass word", "pass word"};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) activity.findViewById(ids[i])).setText(values[i]);
        }
        click(activity.getWindow().getDecorView(), R.id.appCompatButtonRegister);
    }

    @Test
    public void registrationSucceedsOnceThenShowsFailure() {
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // A unique email per run makes the first registration new to the backend.
        String email = "reg" + System.nanoTime() + "@example.com";

        register(activity, email);
        assertEquals("Registration was successful", ShadowToast.getTextOfLatestToast());
        Intent next = nextStarted();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        // The same email again is refused, so the failure toast shows and no screen is started.
        register(activity, email);
        assertEquals("Some error occured in the registration process", ShadowToast.getTextOfLatestToast());
        assertEquals(null, nextStarted());
    }
}
