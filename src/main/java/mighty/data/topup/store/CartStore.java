/*
 * Keeps the shopping cart as rows of a SQLite table and turns them into the forms the app uses.
 * These are RequestFields lists for display and totals, a JSON array for the order request, and
 * TransactionLog rows once an order is settled. Every method reaches the database through the one
 * helper. queryItems closes the database after reading, and later calls reopen it through
 * getWritableDatabase. Rows have no sort column, so the order callers see is whatever the query
 * returns unless they pass orderBy.
 */
package mighty.data.topup.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import mighty.data.topup.model.RequestFields;

/**
 * Access to the Cart table in the shared MightyData.db file. Each row is one bundle for one
 * number: number, name (the network), value (the bundle), cost and request_source (the plan id).
 */
public class CartStore {
    /**
     * One helper per store; every read and write goes through it.
     */
    CartDbHelper helper;
    /**
     * Kept for submitCart, which passes it on to TransactionLogDatabase.
     */
    Context context;

    public CartStore(Context context) {
        this.context = context;
        helper = new CartDbHelper(context);
    }

    static class CartDbHelper extends SQLiteOpenHelper {

        public CartDbHelper(Context context) {
            // Version 4 with an empty onUpgrade: an older file is only marked as version 4, and
            // its tables are left as they are.
            super(context, "MightyData.db", null, 4);
        }

        @Override
        public void onCreate(SQLiteDatabase sqLiteDatabase) {
            try {
                // Without IF NOT EXISTS this statement fails when Cart already exists. The catch
                // logs and swallows that failure, which is what lets onOpen call this on every
                // open. This store writes only six columns; status, the timestamps and shift take
                // their defaults.
                sqLiteDatabase.execSQL("CREATE TABLE Cart (" +
                        "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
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
                        "balance INTEGER )");
            } catch (Exception e) {
                Log.d("", "onCreate: " + e.toString());
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        }
        // MightyData.db is shared, so its onCreate may have run for another helper's table alone.
        @Override
        public void onOpen(SQLiteDatabase sqLiteDatabase) {
            onCreate(sqLiteDatabase);
        }
    }

    /**
     * Returns the new row id from SQLiteDatabase.insert, or -1 when the insert fails; no
     * validation is done, so nulls and repeats are stored as given.
     */
    public long addToCart(String number, String name, String value, String cost, String requestSource,
                          String optionalName, Context context) {
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("number", number);
        cv.put("name", name);
        cv.put("value", value);
        cv.put("cost", cost);
        cv.put("request_source", requestSource);
        cv.put("optionalName", optionalName);
        return db.insert("Cart", null, cv);
    }

    /**
     * Deletes one row with these fields, so a bundle added twice for a number leaves one behind.
     */
    public long removeFromCart(String name, String value, String cost, String number, Context context) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // Returns the count of deleted rows, 0 when nothing matches. The match is exact on the
        // stored text, so a cost of 450 does not match 450.0.
        return db.delete("Cart", "_id IN (SELECT _id FROM Cart WHERE name = ? AND value = ? AND cost = ? AND number = ? LIMIT 1)",
                new String[]{name, value, cost, number});
    }

    public Integer countItems() {
        // Counts by loading every row into RequestFields, so the work grows with the cart.
        return queryItems(null, null, null).size();
    }

    public Float sumCost(String selection, String[] args, String orderBy) {
        // Starting at 0 means a selection that matches no rows sums to 0.
        Float sum = 0f;
        for (RequestFields item : queryItems(selection, args, orderBy)) {
            // Cost is stored as text and parsed per row, so rows of 450 and 1000 sum to 1450.0. A
            // null cost or non-numeric text makes parseFloat throw, and no total is returned.
            sum += Float.parseFloat(item.getValueFive());
        }
        return sum;
    }

    public List<RequestFields> queryItems(String selection, String[] args, String orderBy) {
        List<RequestFields> items = new ArrayList<>();
        SQLiteDatabase db = helper.getWritableDatabase();
        // The column order here fixes the indices below: number goes to ValueTwo, name to Three,
        // value to Four, cost to Five, request_source to Six, optionalName to Seven.
        Cursor cursor = db.query("Cart", new String[]{"number", "name", "value", "cost", "request_source", "optionalName"},
                selection, args, null, null, orderBy);
        while (cursor.moveToNext()) {
            RequestFields info = new RequestFields();
            info.setValueTwo(cursor.getString(0));
            info.setValueThree(cursor.getString(1));
            info.setValueFour(cursor.getString(2));
            info.setValueFive(cursor.getString(3));
            info.setValueSix(cursor.getString(4));
            info.setValueSeven(cursor.getString(5));
            items.add(info);
        }
        cursor.close();
        // Closes the helper's database after every read, so callers must not keep a handle across
        // this call. The next getWritableDatabase reopens it, which runs onOpen again.
        db.close();
        return items;
    }

    /**
     * The cart as the order's data_requests: one object per row.
     */
    public String buildPurchaseParams() {
        // The JSON keys rename the columns: name becomes network, value becomes bundle, cost
        // becomes amount, request_source becomes plan_id. A JSONException ends the loop and
        // returns the objects built before it. An empty cart gives [].
        JSONArray requests = new JSONArray();
        try {
            for (RequestFields item : queryItems(null, null, null)) {
                JSONObject request = new JSONObject();
                request.put("number", item.getValueTwo());
                request.put("network", item.getValueThree());
                request.put("bundle", item.getValueFour());
                request.put("amount", item.getValueFive());
                request.put("plan_id", item.valueSix);
                requests.put(request);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requests.toString();
    }

    /**
     * Moves every cart row into TransactionLog with the given status and empties the cart.
     */
    public void submitCart(String status) {
        // One log row per cart row, carrying the given status. The table is then emptied with a
        // single unconditional delete after the copy loop.
        TransactionLogDatabase log = new TransactionLogDatabase(context);
        for (RequestFields item : queryItems(null, null, null)) {
            log.insertTransaction(item.getValueTwo(), item.getValueThree(), item.getValueFour(), item.getValueFive(),
                    item.valueSix, item.valueSeven, status, context);
        }
        helper.getWritableDatabase().delete("Cart", null, null);
    }
}
