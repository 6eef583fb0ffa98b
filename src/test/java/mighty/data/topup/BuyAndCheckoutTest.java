/*
 * Robolectric tests of buying, from the plan list through the cart and order submission to the
 * payment result pages. Tests seed tables and plans from the local ApiServer and put rows straight
 * into CartStore wherever the screen flow is not under test. Results are read back from CartStore,
 * the TransactionLog table, preferences, toasts, dialogs and started intents. Static fields such
 * as BundleListAdapter.phoneInput, MainActivity.cartMenuItem and PickedContact.number carry values
 * between app code and test, so each test sets what it later reads.
 */
package mighty.data.topup;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import mighty.data.topup.activities.MainActivity;
import mighty.data.topup.adapters.BundleListAdapter;
import mighty.data.topup.fragments.PaymentFragment2;
import mighty.data.topup.fragments.PaymentSuccessFragment;
import mighty.data.topup.fragments.RatingFragment;
import mighty.data.topup.model.FragmentNavigator;
import mighty.data.topup.model.PrefsManager;
import mighty.data.topup.model.RequestFields;
import mighty.data.topup.store.CartStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BuyAndCheckoutTest extends AppTestBase {

    /** Opens the MTN plan list from the home screen and returns its rows. */
    private ListView openMtnPlans(MainActivity activity) {
        // The network button is looked up from the whole window, and its plan list lives in the
        // dialog it opens. populateItems makes the ListView create its rows, so getChildAt works
        // without a real layout pass.
        click(activity.getWindow().getDecorView(), R.id.btnMtn);
        ListView plans = ShadowDialog.getLatestDialog().findViewById(R.id.databundle);
        shadowOf(plans).populateItems();
        return plans;
    }

    @Test
    public void buyingAPlanStoresTheCartRowAndReturnsHomeWithThePurchaseDialog() {
        createTablesAndSyncPlans();
        MainActivity activity = startMain(new Intent());
        ListView plans = openMtnPlans(activity);
        // Row 1 has a discount, so its discounted price shows next to the listed one (450 against
        // 500). Row 0 has no discount and hides that view.
        assertEquals(4, plans.getCount());
        View discounted = plans.getChildAt(1);
        assertEquals("MTN 1GB", text(discounted, R.id.value));
        assertEquals("₦500", text(discounted, R.id.amount));
        assertEquals("₦450", text(discounted, R.id.discount));
        assertEquals(View.VISIBLE, discounted.findViewById(R.id.discount).getVisibility());
        assertEquals(View.GONE, plans.getChildAt(0).findViewById(R.id.discount).getVisibility());

        click(discounted, R.id.btnAdd);
        Dialog numberDialog = ShadowDialog.getLatestDialog();
        EditText number = numberDialog.findViewById(R.id.editTextPhoneNumber);
        View save = numberDialog.findViewById(R.id.save_number);
        // Ten digits keep the save button invisible; eleven digits show it.
        number.setText("0803123456");
        assertEquals(View.INVISIBLE, save.getVisibility());
        number.setText("08031234567");
        assertEquals(View.VISIBLE, save.getVisibility());
        save.performClick();
        // Advances the looper clock by 500 ms so that delayed posts made on saving also run.
        idleFor(500);

        List<RequestFields> cart = new CartStore(app).queryItems(null, null, null);
        assertEquals(1, cart.size());
        assertEquals("08031234567", cart.get(0).getValueTwo());
        assertEquals("MTN", cart.get(0).getValueThree());
        assertEquals("1GB", cart.get(0).getValueFour());
        // The cart keeps the discounted 450, not the listed 500.
        assertEquals("450", cart.get(0).getValueFive());
        // The saved number is also remembered under a preference key for this network.
        assertEquals("08031234567", PrefsManager.getInstance().getString(app, "MTN_Number", ""));
        assertTrue(MainActivity.cartMenuItem.isVisible());

        // Saving starts MainActivity with url goHome; starting it with that intent shows the
        // purchase dialog.
        Intent home = nextStarted();
        assertEquals("goHome", home.getStringExtra("url"));
        startMain(home);
        Dialog purchase = ShadowDialog.getLatestDialog();
        assertEquals("Data Purchase Initiated", shadowOf(purchase).getTitle().toString());
    }

    /** A contacts app stand-in that answers the picked row. */
    public static class PickedContact extends ContentProvider {
        /**
         * Static, so a test sets it before each pick and query reads it from whichever provider
         * instance Robolectric created.
         */
        static String number;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Projection, selection and order are ignored, so every query gets this one row of
            // number and display name.
            MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER,
                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME});
            cursor.addRow(new Object[]{number, "Chidi"});
            return cursor;
        }

        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String selection, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void aPickedContactFillsTheNumberDialogInLocalForm() {
        createTablesAndSyncPlans();
        // Registered under the contacts authority, so the app's query on the picked URI reaches
        // this provider.
        Robolectric.setupContentProvider(PickedContact.class, ContactsContract.AUTHORITY);
        MainActivity activity = startMain(new Intent());
        // The number dialog is opened first so that BundleListAdapter's static input and button
        // point at its views.
        click(openMtnPlans(activity).getChildAt(0), R.id.btnAdd);
        Intent pickResult = new Intent().setData(ContactsContract.CommonDataKinds.Phone.CONTENT_URI);

        // The number becomes 08010000000: spaces are dropped and the leading +234 is replaced by
        // 0.
        PickedContact.number = "+234 801 000 0000";
        activity.onActivityResult(1, Activity.RESULT_OK, pickResult);
        assertEquals("08010000000", BundleListAdapter.phoneInput.getText().toString());
        assertEquals(View.VISIBLE, BundleListAdapter.saveNumberButton.getVisibility());

        // This becomes 0801000, only 7 digits, so it is rejected with a toast and the field keeps
        // the previous valid number.
        PickedContact.number = "0801 000";
        activity.onActivityResult(1, Activity.RESULT_OK, pickResult);
        assertEquals("0801000 is not in correct format", ShadowToast.getTextOfLatestToast());
        assertEquals("08010000000", BundleListAdapter.phoneInput.getText().toString());
    }

    /** Opens the cart screen over two stored rows. */
    private MainActivity openCartWithTwoRows() {
        createTablesAndSyncPlans();
        CartStore cart = new CartStore(app);
        // Two rows totalling 450 + 1000 = 1450, with plan ids 2 and 6.
        cart.addToCart("08031234567", "MTN", "1GB", "450", "2", "", app);
        cart.addToCart("08051234567", "Glo", "2GB", "1000", "6", "", app);
        MainActivity activity = startMain(new Intent());
        click(activity.getWindow().getDecorView(), R.id.cart);
        return activity;
    }

    private static RecyclerView cartList(MainActivity activity) {
        RecyclerView list = activity.findViewById(R.id.recycle);
        // Rows are attached only after measure and layout, and this is redone after each removal
        // because the set of children changes.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        return list;
    }

    @Test
    public void cartListsRowsAndTotalAndRemovingRowsEmptiesIt() {
        MainActivity activity = openCartWithTwoRows();
        CartStore cart = new CartStore(app);
        // 1450 is shown with a grouping comma and the naira sign.
        assertEquals("₦1,450", text(activity.getWindow().getDecorView(), R.id.amount));
        RecyclerView list = cartList(activity);
        assertEquals(2, list.getChildCount());
        // The network name is shown in capitals whatever case the row stores.
        assertEquals("GLO", text(list.getChildAt(1), R.id.networkName));
        assertEquals("08051234567", text(list.getChildAt(1), R.id.phone_number));
        assertEquals("₦1,000", text(list.getChildAt(1), R.id.dataPrice));

        // Removing row 0 leaves only the 1000 row, and the total follows.
        click(list.getChildAt(0), R.id.remove);
        assertEquals("₦1,000", text(activity.getWindow().getDecorView(), R.id.amount));
        assertEquals(1, cart.countItems().intValue());

        click(cartList(activity).getChildAt(0), R.id.remove);
        assertEquals(0, cart.countItems().intValue());
        View empty = activity.findViewById(R.id.emptycart);
        assertEquals(View.VISIBLE, empty.getVisibility());
        // The empty-cart view leads back to the fragment tagged Home.
        empty.performClick();
        idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("Home") != null);
    }

    @Test
    public void aCartLongerThanTheScreenShowsEachRowsOwnItemWhenScrolled() {
        createTablesAndSyncPlans();
        CartStore cart = new CartStore(app);
        List<String> numbers = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            // 10 + i gives 08031234510 to 08031234521; every row has the same plan, so only the
            // number tells rows apart.
            numbers.add("080312345" + (10 + i));
            cart.addToCart(numbers.get(i), "MTN", "1GB", "450", "2", "", app);
        }
        MainActivity activity = startMain(new Intent());
        click(activity.getWindow().getDecorView(), R.id.cart);
        assertScrolledRowsShowTheirOwnNumbers(activity.findViewById(R.id.recycle), numbers);
    }

    private static void buyNow(MainActivity activity, String number) {
        // BuyNow opens a number dialog, and saving that dialog submits the order.
        click(activity.getWindow().getDecorView(), R.id.BuyNow);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editTextPhoneNumber)).setText(number);
        dialog.findViewById(R.id.save_number).performClick();
        idle();
    }

    @Test
    public void buyNowPostsTheOrderAndOpensItsPaymentPageOrSaysOffline() {
        MainActivity activity = openCartWithTwoRows();

        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = connectivity.getActiveNetworkInfo();
        // A null active network makes the app report offline; the saved info is put back
        // afterwards for the second attempt.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        buyNow(activity, "08039999999");
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        buyNow(activity, "08039999999");
        // The buyer's number is stored under Number before the payment page opens.
        assertEquals("08039999999", PrefsManager.getInstance().getString(app, "Number", ""));
        String url = nextStarted().getStringExtra("url");
        // The URL carries the server's order id, MD followed by digits, and the buyer's number;
        // the URL is passed as the failure message so a mismatch shows it.
        assertTrue(url, url.matches("http://staging\\.bundlehub\\.example/pay/mobile\\?order_id=MD\\d+&number=08039999999"));
    }

    private static int transactionRows(Context context, String status) {
        // Opens the same file directly, without the app's helpers, to count log rows by status.
        SQLiteDatabase db = context.openOrCreateDatabase("MightyData.db", 0, null);
        Cursor cursor = db.rawQuery("SELECT * FROM TransactionLog WHERE status = ?", new String[]{status});
        int rows = cursor.getCount();
        cursor.close();
        return rows;
    }

    private static void pageStarts(MainActivity activity, String url) {
        // Pages do not load under Robolectric, so the client's callback is called directly with
        // the URL.
        WebView web = activity.findViewById(R.id.wvMain);
        shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
        idle();
    }

    @Test
    public void paymentPagesShowTheResultScreensAndMoveThePaidCartToTheLog() {
        createTablesAndSyncPlans();
        new CartStore(app).addToCart("08031234567", "MTN", "1GB", "450", "2", "", app);
        Intent payment = new Intent().putExtra("url", "http://staging.bundlehub.example/pay/mobile?order_id=MD1");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, payment).setup();
        idle();
        // recreate() rebuilds the activity as a configuration change would; the count of 1 checks
        // that the restored PaymentFragment2 is not joined by a second one.
        controller.recreate();
        idle();
        MainActivity activity = controller.get();
        assertEquals(1, activity.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof PaymentFragment2).count());
        WebView web = activity.findViewById(R.id.wvMain);
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://staging.bundlehub.example/pay/next"));
        assertEquals("http://staging.bundlehub.example/pay/next", shadowOf(web).getLastLoadedUrl());
        assertTrue(pageConfirmIsCancelledWithTheDialog(web));

        // A page start on the fail path shows a fragment tagged fail whose first child reads
        // Payment failed, and the cart row stays.
        pageStarts(activity, "http://staging.bundlehub.example/order/fail");
        PaymentSuccessFragment failed = (PaymentSuccessFragment) activity.getSupportFragmentManager().findFragmentByTag("fail");
        assertTrue(((TextView) ((android.view.ViewGroup) failed.getView()).getChildAt(0)).getText().toString().startsWith("Payment failed"));
        assertEquals(1, new CartStore(app).countItems().intValue());

        // A PaymentFragment2 shown without a url falls back to a fixed page, checked through the
        // last loaded URL.
        FragmentNavigator.showFragment(R.id.main_container_wrapper, new PaymentFragment2(), activity, "bare", FragmentNavigator.TransitionType.FADE_IN);
        idle();
        assertEquals("https://acme.example", shadowOf((WebView) activity.findViewById(R.id.wvMain)).getLastLoadedUrl());

        // A fresh activity for the success path: the cart is moved to the log with status success
        // and a RatingFragment is tagged success.
        activity = startMain(payment);
        pageStarts(activity, "http://staging.bundlehub.example/order/success");
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("success") instanceof RatingFragment);
        assertEquals(0, new CartStore(app).countItems().intValue());
        assertEquals(1, transactionRows(app, "success"));
        // The check only asks for not GONE, so an INVISIBLE rate button would also pass.
        assertFalse(activity.getSupportFragmentManager().findFragmentByTag("success").getView()
                .findViewById(R.id.rate).getVisibility() == View.GONE);
    }
}
