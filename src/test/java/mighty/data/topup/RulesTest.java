/*
 * Checks the app's networking and storage rules directly, below the screens: ApiClient form posts
 * and reply mapping, ApiUrls switching on the LIVE preference, RequestTask retry and version
 * handling against a scripted local HttpServer, plan and FAQ replacement thresholds, a database
 * upgrade, table creation, and BadgeDrawable's count text. Tests share the app's preferences and
 * database through AppTestBase's app, so each one sets up the state it reads, for example by
 * calling createTablesAndSyncPlans before counting rows. The scripted server hands out replies in
 * order, so the number of requests one task makes decides which reply each later task gets.
 */
package mighty.data.topup;

import android.app.NotificationManager;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;

import mighty.data.topup.badge.BadgeDrawable;
import mighty.data.topup.model.ApiUrls;
import mighty.data.topup.model.PrefsManager;
import mighty.data.topup.model.RequestFields;
import mighty.data.topup.net.ApiClient;
import mighty.data.topup.net.FaqSeeder;
import mighty.data.topup.net.RequestTask;
import mighty.data.topup.store.BundleDatabase;
import mighty.data.topup.store.FaqDatabase;
import mighty.data.topup.store.OrderDatabase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RulesTest extends AppTestBase {

    @Test
    public void apiClientEncodesFormsAndMapsStatuses() throws Exception {
        HashMap<String, String> params = new HashMap<>();
        params.put("first_name", "Ada");
        params.put("last_name", "Obi");
        // A fresh address on each run, so registration is not rejected as a repeat of an earlier
        // run against the same backend.
        params.put("email", "a+" + System.nanoTime() + "@example.com");
        params.put("phone_no", "08031234567");
        // The password holds &, =, space, + and %, each of which changes meaning in a form body;
        // if they went out unencoded the backend would read a different password and the login
        // below would return no token.
        params.put("password", "p&q=r s+t%");
        params.put("password_confirmation", "p&q=r s+t%");
        ApiClient client = new ApiClient();
        assertTrue(client.post(ApiUrls.getRegisterUrl(app), params).contains("success"));

        // The same map is reused for login with only the first name dropped, so the email and both
        // password fields are sent again.
        params.remove("first_name");
        assertTrue(new JSONObject(client.post(ApiUrls.getLoginUrl(app), params)).getString("token").length() > 0);
        // Dropping the trailing % makes the password wrong, and ApiClient is expected to turn that
        // rejection into the plain string unauthorized rather than returning a body.
        params.put("password", "p&q=r s+t");
        assertEquals("unauthorized", client.post(ApiUrls.getLoginUrl(app), params));
        // An unknown path yields an empty string, not an exception, so callers must handle an
        // empty reply.
        assertEquals("", client.post(ApiUrls.getBaseUrl(app) + "api/unknown", params));
    }

    @Test
    public void apiUrlsFollowTheLiveSwitch() {
        // With LIVE off, URLs are built on the local test backend.
        assertEquals("http://localhost:8089/api/getdataplans", ApiUrls.getDataPlansUrl(app));
        PrefsManager.getInstance().setBoolean(app, "LIVE", true);
        assertEquals("https://www.bundlehub.example/api/order", ApiUrls.getOrderUrl(app));
        // The key is removed straight from the default shared preferences, yet the next URL is
        // still the live one, so removing LIVE does not bring back the local base.
        android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit().remove("LIVE").commit();
        assertEquals("https://www.bundlehub.example/api/orders", ApiUrls.getViewOrderUrl(app));
    }

    /** A server that answers each request with the next scripted status and body, and counts them. */
    private static HttpServer scripted(Deque<Object[]> replies, int[] hits) throws Exception {
        // Port 0 lets the system pick a free port, which the tests read back from getAddress, so a
        // busy fixed port cannot fail a test.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // hits is a one-element array because the lambda can only capture effectively final
            // locals; tests read hits[0] to count requests, retries included.
            hits[0]++;
            // Once the script runs out, every request gets a 500 with no body, so an extra retry
            // meets a failure reply instead of a null one.
            Object[] reply = replies.isEmpty() ? new Object[]{500, ""} : replies.poll();
            byte[] body = ((String) reply[1]).getBytes(StandardCharsets.UTF_8);
            // HttpServer takes -1 to mean no body at all, while 0 would mean a chunked body of
            // unknown length, so empty bodies are sent with -1.
            exchange.sendResponseHeaders((Integer) reply[0], body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    @Test
    public void requestTaskRetriesEmptyBodiesAndNotifiesOfNewerVersions() throws Exception {
        int[] hits = {0};
        // Replies are consumed in this order: the login task must take exactly the first two, the
        // empty 500 and then the token, leaving 17 and then 18 for the two update checks.
        Deque<Object[]> replies = new ArrayDeque<>(Arrays.asList(new Object[]{500, ""}, new Object[]{200, "{\"token\":\"t1\"}"},
                new Object[]{200, "17"}, new Object[]{200, "18"}));
        HttpServer server = scripted(replies, hits);
        String base = "http://localhost:" + server.getAddress().getPort();
        try {
            // The empty 500 makes the task ask again; hits of 2 shows one retry and no more, and
            // the token from the second reply is saved under the token key.
            new RequestTask(base + "/api/login", new HashMap<>(), 1025, app).execute();
            idle();
            assertEquals(2, hits[0]);
            assertEquals("t1", PrefsManager.getInstance().getString(app, "token", ""));

            NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            // The first update check gets 17, which is not treated as newer, so nothing is posted;
            // the second gets 18 and posts one notification.
            new RequestTask(base + "/api_update", null, 1024, app).execute();
            idle();
            assertEquals(0, shadowOf(manager).size());
            new RequestTask(base + "/api_update", null, 1024, app).execute();
            idle();
            assertEquals(1, shadowOf(manager).size());
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            server.stop(0);
        }
    }

    @Test
    public void registrationIsSuccessfulOnlyWhenTheReplySaysSo() throws Exception {
        // The reply is a 200 whose body says success false, so the status alone must not count as
        // success; only one reply is scripted, so any retry would get the empty 500.
        HttpServer server = scripted(new ArrayDeque<>(Arrays.asList(new Object[][]{
                {200, "{\"success\":false,\"message\":\"The email has already been taken.\"}"}})), new int[]{0});
        try {
            new RequestTask("http://localhost:" + server.getAddress().getPort() + "/api/register", new HashMap<>(), 1025, app).execute();
            idle();
            assertEquals("Some error occured in the registration process", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(app).getNextStartedActivity());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void tenPlansOrFewerLeaveTheStoredPlansAsTheyWere() throws Exception {
        createTablesAndSyncPlans();
        JSONArray plans = new JSONArray();
        for (int i = 1; i <= 11; i++) {
            plans.put(new JSONObject().put("id", 100 + i).put("quantity", "1GB").put("amount", "100").put("airtime", "100")
                    .put("network", "MTN").put("network_logo", "").put("discount", "0").put("has_deals", "false")
                    .put("descriptive_name", "Plan " + i));
        }
        RequestTask task = new RequestTask(ApiUrls.getDataPlansUrl(app), null, 1024, app);
        // Removing index 10 leaves ten plans, ids 101 to 110; saving them keeps the 12 rows
        // already stored, so a list of ten or fewer is ignored.
        plans.remove(10);
        task.saveDataPlans(plans);
        assertEquals(12, new BundleDatabase(app).count().intValue());
        // Parsing plan 0's text gives an independent copy, so setting id 111 leaves plan 0
        // unchanged; the list now holds eleven plans, and saving it replaces the stored rows,
        // giving 11.
        plans.put(new JSONObject(plans.get(0).toString()).put("id", 111));
        task.saveDataPlans(plans);
        assertEquals(11, new BundleDatabase(app).count().intValue());
    }

    @Test
    public void faqSeederReseedsOnlyWhenEmptyOrOverFifteenRows() {
        createTablesAndSyncPlans();
        FaqDatabase faq = new FaqDatabase(app);
        // Sixteen is the smallest count over fifteen, so the seeder clears these rows and writes
        // its own set, which counts 8.
        for (int i = 0; i < 16; i++) faq.insertFaq("Q" + i, "A");
        new FaqSeeder(app);
        assertEquals(8, faq.count().intValue());
        faq.deleteAll();
        // Three rows is neither empty nor over fifteen, so the seeder leaves them and the count
        // stays 3.
        for (int i = 0; i < 3; i++) faq.insertFaq("Q" + i, "A");
        new FaqSeeder(app);
        assertEquals(3, faq.count().intValue());
    }

    @Test
    public void bundleStoreUpgradesAVersionTwoTableWithTheDiscountColumns() {
        // Builds a version 2 DataBundle table without the two columns that the last two
        // insertBundle text arguments fill.
        SQLiteDatabase old = app.openOrCreateDatabase("MightyData.db", 0, null);
        old.execSQL("CREATE TABLE DataBundle (ID INTEGER PRIMARY KEY AUTOINCREMENT, QUANTITY VARCHAR(255), "
                + "AMOUNT VARCHAR(255), AIRTIME VARCHAR(255), NETWORK VARCHAR(255), NETWORK_LOGO TEXT, DESCRIPTIVE_NAME TEXT)");
        old.setVersion(2);
        // Closed before BundleDatabase opens the same file, so the store opens it itself, finds
        // version 2 and has to add the columns.
        old.close();
        BundleDatabase bundles = new BundleDatabase(app);
        // The eighth and ninth arguments must land in the new columns; reading them back through
        // getValueThirtySix and getValueThirtySeven fails the test if the upgrade left them out.
        bundles.insertBundle("1", "1GB", "500", "500", "MTN", "", "MTN 1GB", "true", "450", app);
        List<RequestFields> stored = bundles.getBundles(null, null, null);
        assertEquals("true", stored.get(0).getValueThirtySix());
        assertEquals("450", stored.get(0).getValueThirtySeven());
    }

    @Test
    public void eachStoreMakesItsTableWhicheverOpensTheSharedFileFirst() {
        // OrderDatabase is opened first here; the bundle and FAQ checks that follow show those
        // stores still have usable tables.
        assertEquals(0, new OrderDatabase(app).getOrders(null, null, null).size());
        BundleDatabase bundles = new BundleDatabase(app);
        bundles.insertBundle("1", "1GB", "500", "500", "MTN", "", "MTN 1GB", "false", "0", app);
        assertEquals(1, bundles.count().intValue());
        assertEquals(0, new FaqDatabase(app).count().intValue());
    }

    /**
     * Draws a BadgeDrawable showing the given count on a 96 by 96 bitmap canvas and returns
     * Robolectric's record of the drawing calls, which the tests inspect instead of pixels.
     */
    private static ShadowLegacyCanvas drawBadge(String count) {
        BadgeDrawable badge = new BadgeDrawable(org.robolectric.RuntimeEnvironment.getApplication());
        badge.setBounds(0, 0, 96, 96);
        badge.setCount(count);
        Canvas canvas = new Canvas(Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888));
        badge.draw(canvas);
        return (ShadowLegacyCanvas) shadowOf(canvas);
    }

    @Test
    public void badgeDrawsNothingForZeroAndCapsLongCounts() {
        // A count of 0 draws neither text nor the circle, so it leaves no mark at all.
        assertEquals(0, drawBadge("0").getTextHistoryCount());
        assertEquals(0, drawBadge("0").getCirclePaintHistoryCount());
        assertEquals("7", drawBadge("7").getDrawnTextEvent(0).text);
        // A three-digit count is capped as text, so 100 is drawn as 99+, while 7 is drawn as
        // given.
        assertEquals("99+", drawBadge("100").getDrawnTextEvent(0).text);
    }
}
