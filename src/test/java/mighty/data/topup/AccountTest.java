/*
 * Robolectric tests of the account screens against the local ApiServer: wallet funding from the
 * profile, the payment web page that follows it, and the order history list. Each test registers
 * and logs in through real HTTP calls and stores the token in preferences. It then starts
 * MainActivity and swaps fragments with FragmentNavigator. The main looper is idled after every
 * action, because fragment commits and the app's request results only land on it.
 */
package mighty.data.topup;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import mighty.data.topup.activities.MainActivity;
import mighty.data.topup.fragments.OrderFragment;
import mighty.data.topup.fragments.PaymentFragment;
import mighty.data.topup.fragments.ProfileFragment;
import mighty.data.topup.model.ApiUrls;
import mighty.data.topup.model.FragmentNavigator;
import mighty.data.topup.model.PrefsManager;
import mighty.data.topup.net.ApiClient;
import mighty.data.topup.store.OrderDatabase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountTest extends AppTestBase {

    /** Logs a new user in with the stand-in, as the login screen stores it, and returns the token. */
    private String loggedInToken() throws Exception {
        // Logs in with the email from registerUser and its fixed password. A reply without a token
        // field makes getString throw JSONException and fails the test.
        HashMap<String, String> params = new HashMap<>();
        params.put("email", registerUser());
        params.put("password", "secret");
        String token = new JSONObject(new ApiClient().post(ApiUrls.getLoginUrl(app), params)).getString("token");
        PrefsManager.getInstance().setString(app, "token", token);
        return token;
    }

    /**
     * Replaces the main container's content, then idles so the commit and onCreateView have run
     * before the caller reads getView().
     */
    private static Fragment show(MainActivity activity, Fragment fragment, String tag) {
        FragmentNavigator.showFragment(R.id.main_container_wrapper, fragment, activity, tag,
                FragmentNavigator.TransitionType.FADE_IN);
        idle();
        return fragment;
    }

    @Test
    public void fundWalletChecksTheRangeOpensTheFundPageItsCallbackRefreshesTheProfileAndGoOfflineGoesHome() throws Exception {
        loggedInToken();
        // Set by hand because the fund URL is built from them: id 7 and this number end up as the
        // id and number query parameters.
        PrefsManager.getInstance().setString(app, "User_id", "7");
        PrefsManager.getInstance().setString(app, "User_phone_no", "08031234567");
        MainActivity activity = startMain(new Intent());
        Fragment profile = show(activity, new ProfileFragment(), "Profile");
        click(profile.getView(), R.id.fundWallet);
        View sheet = activity.getSupportFragmentManager().findFragmentByTag("Dialog").getView();
        EditText amount = sheet.findViewById(R.id.wallet);

        // 100 lies below the accepted range, so only a toast appears and nothing starts. 2000 lies
        // inside and starts the fund page with amount=2000.
        amount.setText("100");
        click(sheet, R.id.btn_fundwallet);
        assertEquals("The amount should be between 500 and 10000", ShadowToast.getTextOfLatestToast());
        assertEquals(null, nextStarted());

        amount.setText("2000");
        click(sheet, R.id.btn_fundwallet);
        Intent fund = nextStarted();
        assertEquals("https://www.acme.example/wallet/fund/mobile?id=7&amount=2000&number=08031234567",
                fund.getStringExtra("url"));

        // MainActivity started with the fund intent, which carries the page in its url extra,
        // shows PaymentFragment instead of the home screen.
        activity = startMain(fund);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.main_container_wrapper) instanceof PaymentFragment);
        WebView web = activity.findViewById(R.id.wvMain);
        // A true return together with the URL being loaded shows that the fragment keeps link
        // navigation inside its own WebView.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://www.acme.example/wallet/fund/card"));
        assertEquals("https://www.acme.example/wallet/fund/card", shadowOf(web).getLastLoadedUrl());
        assertTrue(pageConfirmIsCancelledWithTheDialog(web));
        // A page start on the callback path triggers the profile refresh. The test expects the
        // server's first name in preferences, a ProfileFragment tagged success, and the wallet
        // shown as ₦0.
        shadowOf(web).getWebViewClient().onPageStarted(web, "https://www.acme.example/payment/callback?id=7", null);
        idle();
        assertEquals("Ada", PrefsManager.getInstance().getString(app, "User_first_name", ""));
        Fragment shown = activity.getSupportFragmentManager().findFragmentByTag("success");
        assertTrue(shown instanceof ProfileFragment);
        assertEquals("Ada", text(shown.getView(), R.id.first_name));
        assertEquals("₦0", text(shown.getView(), R.id.wallet));

        // A fresh activity, so the error dialog is the latest one. The load error is reported for
        // the page's own URL.
        activity = startMain(fund);
        web = activity.findViewById(R.id.wvMain);
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "offline", fund.getStringExtra("url"));
        AlertDialog error = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Error Accessing Online Module", text(error.getWindow().getDecorView(), R.id.alertTitle));
        // The negative button finishes this activity and starts a new MainActivity, so going
        // offline returns to the home screen.
        error.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    private void placeOrder(String token, String number, String amount) {
        // Posts one order straight to the order endpoint, skipping the cart screens. data_requests
        // has the shape CartStore.buildPurchaseParams builds, with the number repeated as
        // user_number and the amount as the order total.
        HashMap<String, String> params = new HashMap<>();
        params.put("data_requests", "[{\"number\":\"" + number + "\",\"network\":\"MTN\",\"bundle\":\"1GB\",\"amount\":\""
                + amount + "\",\"plan_id\":\"2\"}]");
        params.put("user_number", number);
        params.put("amount", amount);
        params.put("platform", "2");
        new ApiClient().postAuthorized("Bearer " + token, "application/json", "application/x-www-form-urlencoded",
                ApiUrls.getOrderUrl(app), app, params);
    }

    @Test
    public void orderHistoryListsEachServerOrderOnceAfterRefreshing() throws Exception {
        // Tables and plans are set up as a first start would leave them.
        createTablesAndSyncPlans();
        String token = loggedInToken();
        placeOrder(token, "08031111111", "450");
        placeOrder(token, "08032222222", "1000");
        MainActivity activity = startMain(new Intent());
        OrderFragment orders = (OrderFragment) show(activity, new OrderFragment(), "Order");
        // Advances the paused looper clock by 3 seconds so delayed posts and the fragment's own
        // load run. loadOrders is then called once more, and the count of 2 shows that a second
        // refresh adds no duplicate rows.
        idleFor(3000);
        orders.loadOrders();
        idleFor(3000);

        assertEquals(2, new OrderDatabase(app).getOrders(null, null, null).size());
        RecyclerView list = orders.getView().findViewById(R.id.recycle);
        // A RecyclerView attaches no rows until it is measured and laid out; 480x800 is tall
        // enough for both rows to be attached.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertEquals(2, list.getChildCount());
        // The order placed second is expected at position 0.
        assertEquals("08032222222", text(list.getChildAt(0), R.id.phone_number));
        assertEquals("₦1,000", text(list.getChildAt(0), R.id.dataPrice));
    }

    @Test
    public void aLongOrderHistoryShowsEachRowsOwnOrderAndLeavingBeforeItLoadsIsSafe() {
        // Orders are written straight into the local table with no server involved, so the list
        // can only show what is stored here.
        OrderDatabase store = new OrderDatabase(app);
        List<String> numbers = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            // 10 + i keeps two digits, so the numbers run from 08032222210 to 08032222221, each 11
            // digits and distinct.
            numbers.add("080322222" + (10 + i));
            store.insertOrder(null, "MD" + i, numbers.get(i), "1GB", "MTN", "1", "Delivered", "1", "paid", "", "", "450", app);
        }
        MainActivity activity = startMain(new Intent());
        // The order list is shown, replaced by the profile before its load finishes, then shown
        // again. This checks that a load finishing after its fragment has gone does not break the
        // new list.
        show(activity, new OrderFragment(), "Order");
        show(activity, new ProfileFragment(), "Profile");
        OrderFragment orders = (OrderFragment) show(activity, new OrderFragment(), "Order");
        // 12 seconds of looper time lets every pending load from both order fragments finish
        // before the rows are checked.
        idleFor(12000);
        assertScrolledRowsShowTheirOwnNumbers(orders.getView().findViewById(R.id.recycle), numbers);
    }
}
