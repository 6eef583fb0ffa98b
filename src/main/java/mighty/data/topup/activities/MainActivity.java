/*
 * Runs the main screen. It swaps fragments into R.id.main_container_wrapper from a bottom
 * navigation bar, a toolbar options menu and a sliding context menu, and it picks the first
 * fragment from the launching intent's extras. The cart badge state lives in public static fields
 * that onCreateOptionsMenu fills in; updateCartBadge reads them, so the options menu has to exist
 * first. initSlidingMenu builds the sliding menu during onCreate, and onMenuItemClick maps its
 * positions back to actions using the order that createMenuItems sets. Back handling depends on
 * SplashActivity.sessionCount and on a two-second double-press window.
 */
package mighty.data.topup.activities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.yalantis.contextmenu.lib.ContextMenuDialogFragment;
import com.yalantis.contextmenu.lib.MenuObject;
import com.yalantis.contextmenu.lib.MenuParams;
import com.yalantis.contextmenu.lib.interfaces.OnMenuItemClickListener;
import com.yalantis.contextmenu.lib.interfaces.OnMenuItemLongClickListener;
import com.crashlytics.android.Crashlytics;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.Kit;
import mighty.data.topup.R;
import mighty.data.topup.adapters.BundleListAdapter;
import mighty.data.topup.fragments.BuyDataFragment;
import mighty.data.topup.fragments.CartFragment;
import mighty.data.topup.fragments.ContactFragment;
import mighty.data.topup.fragments.FaqFragment;
import mighty.data.topup.fragments.FundWalletDialogFragment;
import mighty.data.topup.fragments.OrderFragment;
import mighty.data.topup.fragments.PaymentFragment;
import mighty.data.topup.fragments.PaymentFragment2;
import mighty.data.topup.fragments.ProfileFragment;
import mighty.data.topup.model.AppUtils;
import mighty.data.topup.model.FragmentNavigator;
import mighty.data.topup.model.PrefsManager;
import mighty.data.topup.badge.BadgeHelper;
import mighty.data.topup.fragments.MyIntro;

/**
 * Hosts the main fragment container, the bottom navigation and the cart badge. It implements
 * OnMenuItemClickListener and OnMenuItemLongClickListener so that initSlidingMenu can register this
 * activity for both; the onMenuItemClick and onMenuItemLongClick overrides below are those callbacks.
 */
public class MainActivity extends AppCompatActivity implements OnMenuItemClickListener, OnMenuItemLongClickListener {

    /**
     * Loaded from AppUtils.loadStoredCount each time the options menu is created. Being public
     * static, it is shared by every instance and can be read without a reference to the activity.
     */
    public static long cartCount = 0;
    /**
     * The last menu passed to onCreateOptionsMenu. It stays null until the toolbar menu has been
     * created once.
     */
    public static Menu optionsMenu = null;
    /**
     * The cart item's icon, cast to LayerDrawable so that BadgeHelper can draw the count on it. It
     * is null before onCreateOptionsMenu.
     */
    public static LayerDrawable cartIcon = null;
    /**
     * updateCartBadge dereferences this, so calling it before onCreateOptionsMenu has run would
     * hit a null.
     */
    public static MenuItem cartMenuItem = null;
    /**
     * Written from the background thread started by checkFirstTime, not on the UI thread.
     */
    public boolean isFirstTime;
    BottomNavigationView bottomNavigation;
    private FirebaseAnalytics analytics;

    private FragmentManager fragmentManager;
    private ContextMenuDialogFragment slidingMenu;

    private boolean isEnabled = true;
    private android.os.Handler handler = new android.os.Handler();
    /**
     * Maps each of the four bottom-bar ids to a freshly built fragment with a FADE_IN transition
     * and a null tag. Returning true tells BottomNavigationView to show that item as selected.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener navigationListener = new BottomNavigationView
            .OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(MenuItem item) {
            int itemId = item.getItemId();
            if (itemId == R.id.cart) {

                FragmentNavigator.showFragment(R.id.main_container_wrapper, new CartFragment(), MainActivity.this, null, FragmentNavigator.TransitionType.FADE_IN);

                return true;
            } else if (itemId == R.id.contact) {
                FragmentNavigator.showFragment(R.id.main_container_wrapper, new ContactFragment(), MainActivity.this, null, FragmentNavigator.TransitionType.FADE_IN);

                return true;
            } else if (itemId == R.id.faq) {
                FragmentNavigator.showFragment(R.id.main_container_wrapper, new FaqFragment(), MainActivity.this, null, FragmentNavigator.TransitionType.FADE_IN);

                return true;
            } else if (itemId == R.id.navigation_home) {
                FragmentNavigator.showFragment(R.id.main_container_wrapper, new BuyDataFragment(), MainActivity.this, null, FragmentNavigator.TransitionType.FADE_IN);

                return true;
            }

            // For any other id it returns false, so the bar keeps its current selection.
            return false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setupViews();

        // Must be set before a share action in onOptionsItemSelected, which logs an analytics
        // event through it.
        analytics = FirebaseAnalytics.getInstance(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // creating the instance of fragment manager
        fragmentManager = MainActivity.this.getSupportFragmentManager();
        setTitle("Buy Data");
        toolbar.setTitleTextAppearance(getApplicationContext(), R.style.TitleTextStyle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setIcon(getResources().getDrawable(R.mipmap.ic_launcher));
        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        });


        bottomNavigation = (BottomNavigationView) findViewById(R.id.navigation);
        bottomNavigation.setItemHorizontalTranslationEnabled(false);
        bottomNavigation.setOnNavigationItemSelectedListener(navigationListener);


        // The check is a substring match, so any "Val" value containing "valSuccess" shows the
        // dialog and the home fragment tagged "Home". The url/else branch below still runs
        // afterwards and shows a fragment too.
        String valParam = getIntent().getStringExtra("Val");
        if (valParam != null) {
            if (valParam.contains("valSuccess")) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Congratulations")
                        .setMessage("Your entry has been completed.")
                        .setCancelable(false)
                        .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                 dialog.dismiss();
                            }
                        }).show();
                FragmentNavigator.showFragment(R.id.main_container_wrapper, new BuyDataFragment(), MainActivity.this, "Home", FragmentNavigator.TransitionType.FADE_IN);

            }
        }


        // Any non-null "ApiClicked" value opens this package's store listing. The market: scheme
        // is tried first, and the https listing is used when no installed activity handles market
        // links.
        if (getIntent().getStringExtra("ApiClicked") != null) {
            Log.i("vvvv", "onCreate: 1");
            String app_package = this.getPackageName();
            try {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + app_package)));
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id="
                                + app_package)));
            }

        }


        // Every launch whose extras carry a "url" takes this branch; any other launch shows the
        // home fragment.
        Bundle extras = getIntent().getExtras();
        // The checks run in order, so the last match wins. For example, a url containing both
        // "wallet/fund" and "goHome" first picks PaymentFragment and then ends on BuyDataFragment
        // with the purchase dialog. A url with neither keeps PaymentFragment2.
        if (extras != null && extras.getString("url") != null) {
            Log.d("xxxx", "onCreate: " + extras.getString("url"));

            Bundle args = new Bundle();
            String url = extras.getString("url");
            args.putString("url", url);
            Fragment fragmentToDisplay = new PaymentFragment2();
            if (url.contains("wallet/fund")) {
                fragmentToDisplay = new PaymentFragment();
            }

            if (url.contains("goHome")) {
                fragmentToDisplay = new BuyDataFragment();
                showPurchaseDialog();
            }
            // The same args bundle, holding only "url", reaches whichever fragment was chosen. It
            // takes the place of one that a recreation restored, so only one is shown.
            fragmentToDisplay.setArguments(args);
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.main_container_wrapper, fragmentToDisplay);
            fragmentTransaction.commit();
        } else {
            FragmentNavigator.showFragment(R.id.main_container_wrapper, new BuyDataFragment(), this, "Home", FragmentNavigator.TransitionType.FADE_IN);
        }


        // initSlidingMenu must run before the "more" toolbar item can be used, because
        // onOptionsItemSelected shows slidingMenu directly. checkFirstTime returns at once, since
        // its work runs on another thread.
        checkPermissions();
        initSlidingMenu();
        checkFirstTime();
        initFabric();

    }

    /**
     * The menu is offset by the toolbar height. This activity is registered for both callbacks,
     * which then arrive in onMenuItemClick and onMenuItemLongClick.
     */
    private void initSlidingMenu() {
        MenuParams config = new MenuParams();
        // The menu's top offset comes from the tool_bar_height dimension, converted from the
        // resource value to whole pixels by the int cast.
        config.setActionBarSize((int) getResources().getDimension(R.dimen.tool_bar_height));
        config.setMenuObjects(createMenuItems());
        config.setClosableOutside(true);
        slidingMenu = ContextMenuDialogFragment.newInstance(config);
        slidingMenu.setItemClickListener(this);
        slidingMenu.setItemLongClickListener(this);
    }

    /**
     * Shown only for a "goHome" url. "Buy More" only shows a toast and leaves the current fragment
     * in place. "Proceed to Cart" shows CartFragment tagged "Cart" and checks the cart tab, so the
     * bottom bar matches the screen.
     */
    private void showPurchaseDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setTitle("Data Purchase Initiated");
        dialog.setMessage("Would you like to buy more?");
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, "Buy More", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AppUtils.showLongToast(getApplicationContext(), "Please select another data for purchase");


            }
        });
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Proceed to Cart", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                FragmentNavigator.showFragment(R.id.main_container_wrapper, new CartFragment(), MainActivity.this, "Cart", FragmentNavigator.TransitionType.FADE_IN);
                // This dismisses the outer final dialog captured by the listener, not the
                // callback's dialogInterface parameter.
                dialog.dismiss();
                bottomNavigation.getMenu().findItem(R.id.cart).setChecked(true);
            }
        });
        dialog.show();
    }

    /**
     * The list order is the position contract used by onMenuItemClick(View, int): 0 close icon, 1 Profile, 2
     * Fund Wallet, 3 Order History, 4 Share, 5 Close Application. Reordering the adds shifts every
     * case in that switch.
     */
    private List<MenuObject> createMenuItems() {
        List<MenuObject> menuItems = new ArrayList<>();

        // The first entry has no title, only the close icon. It sits at position 0, which
        // onMenuItemClick has no case for, so tapping it does nothing beyond the menu's own
        // handling.
        MenuObject item = new MenuObject();
        item.setResource(R.drawable.close);
        menuItems.add(item);


        MenuObject faqItem = new MenuObject("FAQs");
        faqItem.setResource(R.drawable.faq);


        MenuObject profilePicItem = new MenuObject("Profile");
        Bitmap profileBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.profile);
        profilePicItem.setBitmap(profileBitmap);
        menuItems.add(profilePicItem);

        // shareApp is built here but added only after orders, which places it at position 4.
        MenuObject shareApp = new MenuObject("Share");
        shareApp.setDrawable(new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), R.drawable.share)));

        MenuObject fundWallet = new MenuObject("Fund Wallet");
        fundWallet.setDrawable(new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), R.drawable.fund)));
        menuItems.add(fundWallet);

        MenuObject orders = new MenuObject("Order History");
        orders.setDrawable(new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), R.drawable.orders)));
        menuItems.add(orders);
        menuItems.add(shareApp);

        MenuObject Quit = new MenuObject("Close Application");
        Quit.setDrawable(new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), R.drawable.quit)));
        menuItems.add(Quit);
        return menuItems;
    }

    private void setupViews() {

    }


    /**
     * Reads "firstTimers" with a default of true, so a fresh install launches MyIntro. The flag is
     * set to false before the intro starts, so later launches read false and skip it.
     */
    private void checkFirstTime() {
        new Thread(new Runnable() {
            @Override
            public void run() {

                isFirstTime = PrefsManager.getInstance().getBoolean(getApplicationContext(), "firstTimers", true);

                if (isFirstTime) {

                    PrefsManager.getInstance().setBoolean(getApplicationContext(), "firstTimers", false);
                    Intent intro = new Intent(MainActivity.this, MyIntro.class);
                    startActivity(intro);

                }

            }
        }).start();
    }

    /**
     * The checks go in priority order: an open start drawer is closed first, then sessionCount
     * decides. At 2 the home fragment returns and the home tab is checked, at 1 the default back
     * behaviour runs, and any other value uses the double-press exit.
     */
    @Override
    public void onBackPressed() {

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else if (SplashActivity.sessionCount == 2) {
            FragmentNavigator.showFragment(R.id.main_container_wrapper, new BuyDataFragment(), MainActivity.this, null, FragmentNavigator.TransitionType.FADE_IN);
            bottomNavigation.getMenu().findItem(R.id.navigation_home).setChecked(true);
        } else if (SplashActivity.sessionCount == 1) {
            super.onBackPressed();
        } else {
            // First press at t=0 sets exitPending and posts a reset for t=2000 ms. A second press
            // at t=1500 finds the flag set and exits the process. A second press at t=2500 finds
            // it cleared and shows the toast again.
            if (exitPending) {
                finish();
                System.exit(0);
            }
            exitPending = true;
            Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
            exitHandler.postDelayed(resetExitFlag, 2000);

        }

    }

    /**
     * True only between a first back press and the reset posted 2000 ms later.
     */
    private boolean exitPending;
    private Handler exitHandler = new Handler();

    /**
     * Clears exitPending when the two-second window ends. onDestroy removes any pending post of
     * it.
     */
    private final Runnable resetExitFlag = new Runnable() {
        @Override
        public void run() {
            exitPending = false;
        }
    };

    /**
     * Fills the static cart fields from the inflated menu and the stored count. The cart action is
     * hidden while the count is 0, and the badge text is set in either case.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        optionsMenu = menu;
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        cartMenuItem = menu.findItem(R.id.action_cart);
        cartCount = AppUtils.loadStoredCount(getApplicationContext());
        cartIcon = (LayerDrawable) cartMenuItem.getIcon();

        if (cartCount == 0)
            cartMenuItem.setVisible(false);
        else
            cartMenuItem.setVisible(true);
        BadgeHelper.setBadgeCount(this, cartIcon, String.valueOf(cartCount));


        return true;
    }

    /**
     * "cart" slides CartFragment in and syncs the bottom bar. "more" shows the sliding menu.
     * "share" sends a plain-text message through a chooser after logging a "share_image" analytics
     * event that includes the stored "Number" preference, or "" when none is stored.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();


        if (id == R.id.action_cart) {
            FragmentNavigator.showFragment(R.id.main_container_wrapper, new CartFragment(), MainActivity.this, "Cart", FragmentNavigator.TransitionType.SLIDE_LEFT);
            bottomNavigation.getMenu().findItem(R.id.cart).setChecked(true);
            return true;
        } else if (id == R.id.more) {
            // The tag lookup keeps a second copy of the sliding menu from being shown while one is
            // already attached, for example on a quick double tap.
            if (fragmentManager.findFragmentByTag(ContextMenuDialogFragment.TAG) == null) {
                slidingMenu.show(fragmentManager,
                        ContextMenuDialogFragment.TAG);
            }
            return true;
        } else if (id == R.id.share) {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            // The store package name is appended directly after the share_message string text.
            final String shareBody = getString(R.string.share_message) + this.getPackageName();
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "MightyData");
            shareIntent.putExtra(android.content.Intent.EXTRA_TEXT,
                    shareBody);

            //user clicked share
            Bundle shareBundle = new Bundle();
            shareBundle.putString("image_name", "Share MightyData Application");
            shareBundle.putString("full_text", "I am " + PrefsManager.getInstance().getString(getApplicationContext(), "Number", ""));
            analytics.logEvent("share_image", shareBundle);

            startActivity(Intent.createChooser(shareIntent, "Sharing Option"));

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The parameter shadows the static cartCount, and this method leaves that field as it was. A
     * count of 0 hides the cart action, and any other value shows it with that number as the
     * badge.
     */
    public void updateCartBadge(long cartCount) {
        if (cartCount == 0)
            cartMenuItem.setVisible(false);
        else
            cartMenuItem.setVisible(true);

        BadgeHelper.setBadgeCount(MainActivity.this, cartIcon, String.valueOf(cartCount));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the pending reset stops resetExitFlag from running on a destroyed activity.
        if (exitHandler != null) {
            exitHandler.removeCallbacks(resetExitFlag);
        }
    }

    /**
     * The context is cast to Activity, so callers must pass an Activity. Request code 1 is the one
     * onActivityResult checks for, and querying Phone.CONTENT_URI makes the picker list phone
     * entries.
     */
    public void pickContact(Context context) {
        Intent contactPickerIntent = new Intent(Intent.ACTION_PICK,
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
        // Show user only contacts w/ phone numbers
        ((Activity)context).startActivityForResult(contactPickerIntent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any non-OK result is logged as a failed pick, whatever its request code. Only RESULT_OK
        // with request code 1 is read.
        if (resultCode == Activity.RESULT_OK) {
            // Check which request it is that we're responding to
            if (requestCode == 1) {
                // Any exception here, such as null result data or an empty cursor, is caught and
                // printed, so a bad pick leaves no number set.
                try {
                    // Get the URI that points to the selected contact
                    Uri contactUri = data.getData();
                    Cursor cursor = getContentResolver()
                            .query(contactUri, null, null, null, null);
                    // Only the first row is read. The picked Phone URI points at the single chosen
                    // entry.
                    cursor.moveToFirst();
                    // Column index of number
                    int numberIdx = cursor
                            .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                    // Column index of display name
                    int nameIdx = cursor.
                            getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);

                    String name = cursor.getString(nameIdx);
                    String number = cursor.getString(numberIdx);
                    cursor.close();
                    // The number goes to updateUserNumber on a new adapter built with a null
                    // second argument, not on an adapter held by this activity.
                    BundleListAdapter adapter = new BundleListAdapter(getApplicationContext(), null);
                    adapter.updateUserNumber(number);


                    Log.d("acdc", "contactPicked1:name: " + name + "    phone: " + number);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } else {
            Log.e("SetupActivity", "Failed to pick contact");
        }
    }

    /**
     * Gathers only the permissions not yet granted and asks for all of them in one request with
     * code 1. It returns false when a request was made and true when all three were already
     * granted. onCreate ignores the result.
     */
    private boolean checkPermissions() {
        int permissionCheck1 = ContextCompat.checkSelfPermission(this, android.Manifest.permission
                .ACCESS_NETWORK_STATE);
        int permissionCheck2 = ContextCompat.checkSelfPermission(this, android.Manifest.permission
                .INTERNET);
        int permissionCheck = ContextCompat.checkSelfPermission(this, android.Manifest.permission
                .VIBRATE);
        List<String> permissions = new ArrayList<>();

        if (permissionCheck1 != android.content.pm .PackageManager.PERMISSION_GRANTED)
            permissions.add(android.Manifest.permission.ACCESS_NETWORK_STATE);
        if (permissionCheck2 != android.content.pm .PackageManager.PERMISSION_GRANTED)
            permissions.add(android.Manifest.permission.INTERNET);
        if (permissionCheck != android.content.pm .PackageManager.PERMISSION_GRANTED)
            permissions.add(android.Manifest.permission.VIBRATE);

        if (!permissions.isEmpty()) {
            //permission is not granted
            ActivityCompat.requestPermissions(this, permissions.toArray(new String[permissions.size
                    ()]), 1);
            return false;
        }
        return true;
    }

    /**
     * The positions follow the order in createMenuItems. Position 0 (the close icon) and any
     * unknown position fall through with no action.
     */
    @Override
    public void onMenuItemClick(View view, int position) {
        switch (position) {
            case 1:
                FragmentNavigator.showFragment(R.id.main_container_wrapper, new ProfileFragment(), MainActivity.this, "Profile", FragmentNavigator.TransitionType.FADE_IN);
                break;
            // Opens the same ProfileFragment as position 1, but with "fundwallet" set to true and
            // tagged "Fund".
            case 2:
                Bundle bundle = new Bundle();
                bundle.putBoolean("fundwallet", true);
                Fragment fragment = new ProfileFragment();
                fragment.setArguments(bundle);
                FragmentNavigator.showFragment(R.id.main_container_wrapper, fragment, MainActivity.this, "Fund", FragmentNavigator.TransitionType.FADE_IN);
                break;
            case 3:
                FragmentNavigator.showFragment(R.id.main_container_wrapper, new OrderFragment(), MainActivity.this, "Order", FragmentNavigator.TransitionType.FADE_IN);
                break;

            // Builds the same chooser as the toolbar share action but logs no analytics event.
            case 4:
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                final String shareBody = getString(R.string.share_message) + this.getPackageName();
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "MightyData");
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);

                startActivity(Intent.createChooser(shareIntent, "Sharing Option"));
                break;
            // Finishes the activity and then ends the whole process, the same as a confirmed
            // double back press.
            case 5:
                this.finish();
                System.exit(0);
                break;

        }

    }

    /**
     * Any long-pressed position, whichever item it is, opens FundWalletDialogFragment tagged
     * "Dialog".
     */
    @Override
    public void onMenuItemLongClick(View view, int position) {
        FundWalletDialogFragment fundWalletDialog = new FundWalletDialogFragment();
        fundWalletDialog.show(MainActivity.this.getSupportFragmentManager(), "Dialog");

    }

    /**
     * Starts Fabric with the Crashlytics kit and debug mode on. It is called last in onCreate,
     * after the first fragment and the menus are set up.
     */
    public void initFabric() {
        Fabric.with(new Fabric.Builder(this).kits(new Kit[]{
                new Crashlytics()
        }).debuggable(true).build());
    }

}
