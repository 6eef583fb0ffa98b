/*
 * Creates the app's five SQLite tables in the MightyData.db file and then records that creation
 * ran by setting the DatabaseCreated preference to true. createDatabase calls one private helper
 * per table. Each helper opens the file, runs a single CREATE TABLE statement, and closes the file
 * again. The FAQ helper also schedules FaqSeeder to run three seconds later on the calling thread,
 * so the faq rows show up after createDatabase has already returned.
 */
package mighty.data.topup.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;

/**
 * Creates the SQLite tables used by the app.
 * The FAQ table is seeded three seconds after it is created.
 */
 public class DatabaseCreator {

    //to create the database needed by the app
    public static void createDatabase(Context context) {
       //utilities
        Log.d("peq", "creating database");
        // The preferences are fetched here but written only after every table helper has returned.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);


        //create tables
        createDataBundleTable(context);
        // Each helper opens and closes the database on its own. A failure in one helper is logged
        // and swallowed, so the helpers after it still run.
        createCartTable(context);
        createTransactionLogTable(context);
        createOrderTable(context);
        createFaqTable(context);

        //update preferences
        SharedPreferences.Editor editor = preferences.edit();
        // The flag is written even when a CREATE statement failed, because each helper catches its
        // own exception.
        editor.putBoolean("DatabaseCreated", true);
        editor.apply();

    }

    private static void createFaqTable(Context context) {
        String createString = "CREATE TABLE faq"
                + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "question TEXT ," +
                "answer TEXT ," +
                "extra TEXT )";

        // The statement has no IF NOT EXISTS, so every run after the first throws here. The catch
        // turns that into a log line, but it also hides any other SQL error.
        // All five tables go into the same database file, which is closed whether or not the
        // statement fails.
        try (SQLiteDatabase db = context.openOrCreateDatabase("MightyData.db", Context.MODE_PRIVATE, null)) {
            db.execSQL(createString);
        } catch (Exception e) {
            Log.d("peq", "Table already exist   " + e);
        }

        // A Handler built with no arguments binds to the calling thread's Looper. createDatabase
        // must therefore run on a thread that has a Looper, such as the main thread, and the
        // seeding later runs on that same thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The seeder is scheduled even when the table already existed. Its own row counts
                // stop it from adding duplicates when the table holds between 1 and 15 rows.
                new  FaqSeeder(context);
            }
        }, 3000L);
    }

    /**
     * Unlike the other four tables, this one keys on ID rather than _id. Every value column,
     * including amounts and discounts, is text-typed, so those values are stored as strings.
     */
    private static void createDataBundleTable(Context context) {
        String createString = "CREATE TABLE DataBundle"
                + " (ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "QUANTITY VARCHAR(255) ," +
                "AMOUNT VARCHAR(255) ," +
                "AIRTIME VARCHAR(255) ," +
                "NETWORK VARCHAR(255) ," +
                "NETWORK_LOGO TEXT ," +
                "DISCOUNT TEXT ," +
                "HASDISCOUNT TEXT ," +
                "EXTRA TEXT ," +
                "DESCRIPTIVE_NAME TEXT )";

        try (SQLiteDatabase db = context.openOrCreateDatabase("MightyData.db", Context.MODE_PRIVATE, null)) {
            db.execSQL(createString);
        } catch (Exception e) {
            Log.d("peq", "Table already exist   " + e);
        }
    }

    /**
     * When an insert omits the three DATETIME columns, SQLite fills each with the current UTC time
     * as "YYYY-MM-DD HH:MM:SS". The shift column defaults to 1.
     */
    private static void createTransactionLogTable(Context context) {
        String createString = "CREATE TABLE TransactionLog"
                + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "number VARCHAR(255) ," +
                "name VARCHAR(255) ," +
                "value VARCHAR(255) ," +
                "cost VARCHAR(255) ," +
                "request_source VARCHAR(255) ," +
                "optionalName VARCHAR(255) ," +
                "status VARCHAR(255) ," +
                "time_received DATETIME DEFAULT CURRENT_TIMESTAMP ," +
                "date_received DATETIME DEFAULT CURRENT_TIMESTAMP ," +
                "time_done DATETIME DEFAULT CURRENT_TIMESTAMP ," +
                "shift VARCHAR(10) DEFAULT 1, " +
                "balance INTEGER )";

        try (SQLiteDatabase db = context.openOrCreateDatabase("MightyData.db", Context.MODE_PRIVATE, null)) {
            db.execSQL(createString);
        } catch (Exception e) {
            Log.d("peq", "Table already exist   " + e);
        }
    }

    /**
     * The time columns are plain TEXT with no default, so an insert must supply them.
     * RequestTask.refreshRequestList passes the server's time_created and time_updated strings
     * unchanged.
     */
    private static void createOrderTable(Context context) {
        String createString = "CREATE TABLE OrderDB"
                + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "orderid VARCHAR(255) ," +
                "phoneNo VARCHAR(255) ," +
                "quantity VARCHAR(255) ," +
                "network VARCHAR(255) ," +
                "network_id VARCHAR(255) ," +
                "status VARCHAR(255) ," +
                "statusCode VARCHAR(255) ," +
                "payment_status VARCHAR(255)  ," +
                "time_created TEXT ," +
                "time_updated TEXT ," +
                "amount VARCHAR(255) )";

        try (SQLiteDatabase db = context.openOrCreateDatabase("MightyData.db", Context.MODE_PRIVATE, null)) {
            db.execSQL(createString);
        } catch (Exception e) {
            Log.d("peq", "Table already exist   " + e);
        }
    }

    /**
     * Cart uses exactly the same column list as TransactionLog, so a row carries the same fields
     * in either table.
     */
    private static void createCartTable(Context context) {
        String createString = "CREATE TABLE Cart"
                + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "number VARCHAR(255) ," +
                "name VARCHAR(255) ," +
                "value VARCHAR(255) ," +
                "cost VARCHAR(255) ," +
                "request_source VARCHAR(255) ," +
                "optionalName VARCHAR(255) ," +
                "status VARCHAR(255) ," +
                "time_received DATETIME DEFAULT CURRENT_TIMESTAMP ," +
                "date_received DATETIME DEFAULT CURRENT_TIMESTAMP ," +
                "time_done DATETIME DEFAULT CURRENT_TIMESTAMP ," +
                "shift VARCHAR(10) DEFAULT 1, " +
                "balance INTEGER )";

        try (SQLiteDatabase db = context.openOrCreateDatabase("MightyData.db", Context.MODE_PRIVATE, null)) {
            db.execSQL(createString);
        } catch (Exception e) {
            Log.d("peq", "Table already exist   " + e);
        }
    }
}
