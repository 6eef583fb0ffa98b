/*
 * Drives MainActivity and the screens it opens through Robolectric and checks what a user would
 * see or start: the FAQ list and its help link, the one-time intro, the contact page's update
 * notice and links, the cart badge and context menu, back navigation, and push notifications
 * handled by MyFirebaseMessagingService. Screen state comes from places the app keeps across
 * activities, such as the PrefsManager values firstTimers and LatestVersion and the static
 * MainActivity.cartIcon, MainActivity.cartMenuItem and SplashActivity.sessionCount. For that
 * reason several tests start a new MainActivity after changing that state.
 */
package mighty.data.topup;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.yalantis.contextmenu.lib.ContextMenuDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import mighty.data.topup.activities.MainActivity;
import mighty.data.topup.activities.SplashActivity;
import mighty.data.topup.fragments.BuyDataFragment;
import mighty.data.topup.fragments.FundWalletDialogFragment;
import mighty.data.topup.fragments.MyIntro;
import mighty.data.topup.fragments.OrderFragment;
import mighty.data.topup.fragments.ProfileFragment;
import mighty.data.topup.model.PrefsManager;
import mighty.data.topup.net.FaqSeeder;
import mighty.data.topup.service.MyFirebaseMessagingService;
import mighty.data.topup.store.CartStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest extends AppTestBase {

    /**
     * Clicks and text lookups start from the window's root view, so they reach views inside
     * fragments as well as the activity layout.
     */
    private static View decor(MainActivity activity) {
        return activity.getWindow().getDecorView();
    }

    @Test
    public void faqListsTheSeededQuestionsAndItsHelpOpensTheIntro() {
        createTablesAndSyncPlans();
        new FaqSeeder(app);
        MainActivity activity = startMain(new Intent());
        click(decor(activity), R.id.faq);
        RecyclerView list = activity.findViewById(R.id.recycle);
        // A RecyclerView creates row views only once it is measured and laid out; the 4000-pixel
        // height fits all eight rows, so getChildAt reaches the second one.
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        assertEquals(8, list.getAdapter().getItemCount());
        View usage = list.getChildAt(1);
        assertEquals("HOW DO I USE THE APP?", text(usage, R.id.question));
        assertEquals(View.VISIBLE, usage.findViewById(R.id.morehelp).getVisibility());
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.morehelp).getVisibility());
        // The help link inside the usage row starts MyIntro, the same screen the next test expects
        // on a first start.
        click(usage, R.id.help);
        assertEquals(MyIntro.class.getName(), nextStarted().getComponent().getClassName());
    }

    /**
     * Polls up to about one second (50 tries, 20 ms apart) because the start may happen after
     * startMain has returned; null means nothing was started in that time.
     */
    private Intent awaitStarted() throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            Intent started = nextStarted();
            if (started != null) return started;
            Thread.sleep(20);
        }
        return null;
    }

    @Test
    public void theFirstMainStartOpensTheNineSlideIntroOnceAndSkipGoesToMain() throws Exception {
        // With firstTimers true the first MainActivity start opens the intro; the second start
        // opens nothing within the poll time, so the intro is shown once for that flag.
        PrefsManager.getInstance().setBoolean(app, "firstTimers", true);
        startMain(new Intent());
        assertEquals(MyIntro.class.getName(), awaitStarted().getComponent().getClassName());
        startMain(new Intent());
        assertNull(awaitStarted());

        MyIntro intro = Robolectric.buildActivity(MyIntro.class).setup().get();
        assertEquals(9, intro.getSlides().size());
        intro.onSkipPressed();
        assertEquals(app.getString(R.string.app_intro_skip), ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void contactOffersTheUpdateAndItsLinksStartTheirIntents() {
        MainActivity activity = startMain(new Intent());
        click(decor(activity), R.id.contact);
        // With no newer version stored, the page shows only the current version.
        assertEquals("Current Version: 2.0.7", text(decor(activity), R.id.currentVersion));

        // A stored LatestVersion of 18 counts as newer than the running version; the contact page
        // is opened again so it reads the value, its version line then says outdated, and clicking
        // it opens the app's store page.
        PrefsManager.getInstance().setInt(app, "LatestVersion", 18);
        click(decor(activity), R.id.contact);
        assertTrue(text(decor(activity), R.id.currentVersion).contains("outdated"));
        click(decor(activity), R.id.currentVersion);
        assertEquals("market://details?id=mighty.data.topup", nextStarted().getDataString());
        // Each contact link starts its own intent: a dial intent with the number, a view of the
        // developer site, and an email chooser.
        click(decor(activity), R.id.contact_num);
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+2340000000000", dial.getDataString());
        click(decor(activity), R.id.site_dev);
        assertEquals("http://acme.example", nextStarted().getDataString());
        click(decor(activity), R.id.email);
        // The email link starts a chooser, with the send intent of type message/rfc822 carried
        // inside it as EXTRA_INTENT.
        Intent email = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertEquals("message/rfc822", email.getType());
    }

    /**
     * Takes the badge layer from the static cartIcon that MainActivity keeps, draws it on a fresh
     * canvas and returns the first text drawn, which is the count shown.
     */
    private static String badgeDrawn() {
        Drawable badge = MainActivity.cartIcon.findDrawableByLayerId(R.id.ic_badge);
        badge.setBounds(0, 0, 96, 96);
        Canvas canvas = new Canvas(Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888));
        badge.draw(canvas);
        return shadowOf(canvas).getDrawnTextEvent(0).text;
    }

    /**
     * The menu lives in a ContextMenuDialogFragment added through a fragment transaction, so it is
     * looked up by its tag only after idle, and its rows are read as children of its view.
     */
    private ViewGroup openMore(MainActivity activity) {
        shadowOf(activity).clickMenuItem(R.id.more);
        idle();
        ContextMenuDialogFragment menu = (ContextMenuDialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(ContextMenuDialogFragment.TAG);
        return (ViewGroup) menu.getView();
    }

    private static Fragment shown(MainActivity activity, String tag) {
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void mainMenuShowsTheCartBadgeOpensTheContextMenuItemsAndShares() {
        createTablesAndSyncPlans();
        MainActivity activity = startMain(new Intent());
        // With no cart entries the cart menu item is hidden.
        assertFalse(MainActivity.cartMenuItem.isVisible());

        CartStore cart = new CartStore(app);
        cart.addToCart("08031234567", "MTN", "1GB", "450", "2", "", app);
        cart.addToCart("08031234567", "MTN", "2GB", "1000", "3", "", app);
        // A new MainActivity is started after the two additions so its menu is built with them;
        // the badge then shows 2 for these two entries, not 5.
        activity = startMain(new Intent());
        assertTrue(MainActivity.cartMenuItem.isVisible());
        assertEquals("2", badgeDrawn());

        // The menu is opened afresh for each row; rows 1 to 3 must put the named fragment under
        // its tag, and row 4 starts a share chooser.
        openMore(activity).getChildAt(1).performClick();
        idle();
        assertTrue(shown(activity, "Profile") instanceof ProfileFragment);
        openMore(activity).getChildAt(2).performClick();
        idle();
        assertTrue(shown(activity, "Dialog") instanceof FundWalletDialogFragment);
        openMore(activity).getChildAt(3).performClick();
        idle();
        assertTrue(shown(activity, "Order") instanceof OrderFragment);
        openMore(activity).getChildAt(4).performClick();
        idle();
        assertEquals(Intent.ACTION_CHOOSER, nextStarted().getAction());
        // Row 5 passes exits and leaves the activity finishing.
        View quit = openMore(activity).getChildAt(5);
        assertTrue(exits(quit::performClick));
        assertTrue(activity.isFinishing());

        // Clearing the log lets the analytics check see only this share: FirebaseAnalytics on the
        // test classpath writes each event as a log line under its own tag, so get(0) must be this
        // share_image event.
        ShadowLog.clear();
        shadowOf(activity).clickMenuItem(R.id.share);
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT)
                .endsWith("mighty.data.topup"));
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").get(0).msg.contains("share_image"));
    }

    @Test
    public void backReturnsHomeFromInnerScreensAndTwoQuickPressesExit() {
        MainActivity activity = startMain(new Intent());
        // The first child of the navigation view holds the tab views; each of the first four must
        // show an icon with a positive width, which fails when an icon drawable does not load.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.navigation)).getChildAt(0);
        for (int i = 0; i < 4; i++) {
            Drawable icon = ((ImageView) tabs.getChildAt(i).findViewById(R.id.icon)).getDrawable();
            assertTrue(icon != null && icon.getIntrinsicWidth() > 0);
        }
        // Opening the cart sets SplashActivity.sessionCount to 2; back from that inner screen
        // returns to BuyDataFragment with the home tab selected, sets the count to 0 and does not
        // exit.
        click(decor(activity), R.id.cart);
        assertEquals(2, SplashActivity.sessionCount);
        activity.onBackPressed();
        idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.main_container_wrapper) instanceof BuyDataFragment);
        assertEquals(R.id.navigation_home, ((android.support.design.widget.BottomNavigationView) activity.findViewById(R.id.navigation)).getSelectedItemId());

        assertEquals(0, SplashActivity.sessionCount);
        // From home the first back press does not exit and asks for a second press.
        assertFalse(exits(activity::onBackPressed));
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        // Idling 2001 ms puts the next press outside the double-press window, so it counts as a
        // first press again; only the press right after it exits.
        idleFor(2001);
        assertFalse(exits(activity::onBackPressed));
        assertTrue(exits(activity::onBackPressed));
    }

    /**
     * Cancels earlier notifications so the returned list holds only what this delivery posted; the
     * extras follow the message service's intent format, with title and body forming the
     * notification part and action passed as data.
     */
    private List<Notification> deliver(String action, String title) {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancelAll();
        Intent message = new Intent().putExtra("from", "sender");
        if (title != null) message.putExtra("gcm.notification.title", title).putExtra("gcm.notification.body", "Body of " + title);
        if (action != null) message.putExtra("action", action);
        // startCommand runs onStartCommand, which turns the intent into a RemoteMessage and calls
        // onMessageReceived, so anything posted is there before the list is read.
        Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1);
        return shadowOf(manager).getAllNotifications();
    }

    @Test
    public void pushNotifiesOfNewerUpdatesAndPlainMessagesAndTheUpdateOpensTheStore() {
        // update_1.7 is not newer than the running version, so nothing is posted; update_1.8 posts
        // one notification and stores 18 as LatestVersion.
        assertTrue(deliver("update_1.7", "Same version").isEmpty());

        List<Notification> update = deliver("update_1.8", "New version");
        assertEquals(1, update.size());
        assertEquals(18, PrefsManager.getInstance().getInt(app, "LatestVersion", 17));
        // The notification's content intent opens MainActivity with ApiClicked set to goToUpdate;
        // it is kept to start MainActivity at the end.
        Intent opens = shadowOf(update.get(0).contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals("goToUpdate", opens.getStringExtra("ApiClicked"));

        List<Notification> plain = deliver(null, "Weekend deal");
        assertEquals(1, plain.size());
        assertEquals("Weekend deal", shadowOf(plain.get(0)).getContentTitle().toString());
        // A data-only message whose action is not an update, with no title, still posts one
        // notification.
        assertEquals(1, deliver("promo", null).size());

        // Started with that intent, MainActivity opens the store page while still showing
        // BuyDataFragment as home.
        MainActivity activity = startMain(opens);
        assertEquals("market://details?id=mighty.data.topup", nextStarted().getDataString());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.main_container_wrapper) instanceof BuyDataFragment);
    }
}
