/*
 * Keeps a local record of top-up orders in the OrderDB table of the shared MightyData.db file. The
 * nested helper tries to create the table on every open and logs the error when it already exists.
 * insertOrder writes one order per call and lets SQLite assign its _id. getOrders reads matching
 * orders into RequestFields objects. getLatestOrderId reads just the newest row and returns its
 * _id. getOrders closes the connection when done, while insertOrder keeps its handle in the db
 * field.
 */
package mighty.data.topup.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import mighty.data.topup.model.RequestFields;

public class OrderDatabase {
    SQLiteDatabase db;
    OrderDbHelper helper;
    NumberFormat formatter ;
    Context context;
    Float topup_amount= 0.0f;
    Integer tag =0;

    Integer topup_to_save=0;


    public OrderDatabase(Context context) {
        this.context=context;

        helper=new OrderDbHelper(context);
        formatter = new DecimalFormat("#,###,###");

    }

    static class  OrderDbHelper extends SQLiteOpenHelper {

        private Context context;

        public OrderDbHelper(Context context) {
            // The file name and version 4 match the other store helpers, so the version stored in
            // the file is shared.
            super(context, "MightyData.db",null, 4);
            this.context=context;

        }

        @Override
        public void onCreate(SQLiteDatabase sqLiteDatabase) {
            try {
                // This runs on every open through onOpen. Once OrderDB exists, the statement fails
                // and the catch only logs it, so existing orders are kept.
                sqLiteDatabase.execSQL("CREATE TABLE OrderDB (" +
                        "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        "orderid VARCHAR(255) ," +
                        "phoneNo VARCHAR(255) ," +
                        "quantity VARCHAR(255) ," +
                        "network VARCHAR(255) ," +
                        "network_id VARCHAR(255) ," +
                        "status VARCHAR(255) ," +
                        "statusCode VARCHAR(255) ," +
                        "payment_status VARCHAR(255) ," +
                        "time_created TEXT ," +
                        "time_updated TEXT ," +
                        "amount VARCHAR(255) )"+
                        "");

            } catch (Exception e) {
                Log.d("", "onUpgrade: " + e.toString());
            }
        }
        /**
         * Makes no schema change for any version step.
         */
        @Override
        public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

        }
        // MightyData.db is shared, so its onCreate may have run for another helper's table alone.
        @Override
        public void onOpen(SQLiteDatabase sqLiteDatabase) {
            onCreate(sqLiteDatabase);
        }
    }


    public long insertOrder(String ID, String orderId, String PhoneNo, String Quantity, String network, String networkID, String status
            ,String statusCode, String payment_status, String time_created, String time_updated, String amount, Context context) {
        // The handle is stored in the db field and is not closed here.
        db = helper.getWritableDatabase();
        ContentValues cv = new ContentValues();

        // _id is left out of the values, so SQLite assigns the next AUTOINCREMENT key. insert
        // returns that key, or -1 on failure.
        cv.put("orderid", orderId);
        cv.put("phoneNo", PhoneNo);
        cv.put("quantity", Quantity);
        cv.put("network", network);
        cv.put("network_id", networkID);

        cv.put("status", status);
        cv.put("statusCode", statusCode);
        cv.put("payment_status", payment_status);
        // Timestamps are stored exactly as the caller's strings, because these columns have no
        // format and no default.
        cv.put("time_created", time_created);
        cv.put("time_updated", time_updated);
        cv.put("amount", amount);

        return db.insert("OrderDB", null, cv);
    }


    public List<RequestFields> getOrders(String bundle_value, String[] bundle_value2, String orderBy) {

        List<RequestFields> orders = new ArrayList<>();
        SQLiteDatabase db = helper.getWritableDatabase();
        String[] columns = {"_id","orderid","phoneNo","quantity","network","network_id"
                ,"status","statusCode","payment_status","time_created","time_updated","amount"};
        String table = "OrderDB";
        // selection and args form the WHERE clause, with each "?" bound to the next array entry.
        // Passing null for both returns every order. orderBy is raw SQL placed after ORDER BY.
        Cursor cursor = db.query(table, columns, bundle_value, bundle_value2, null, null, orderBy, null);
        StringBuffer buffer = new StringBuffer();
        while (cursor.moveToNext()) {
            RequestFields info = new RequestFields();
            // _id is read as an int and passed on as text. Every other column is read back as the
            // String that was stored, or null where the row holds NULL.
            int rowId = cursor.getInt(cursor.getColumnIndex("_id"));
            String orderId = cursor.getString(cursor.getColumnIndex("orderid"));
            String phone = cursor.getString(cursor.getColumnIndex("phoneNo"));
            String quantity = cursor.getString(cursor.getColumnIndex("quantity"));
            String network = cursor.getString(cursor.getColumnIndex("network"));
            String network_id = cursor.getString(cursor.getColumnIndex("network_id"));
            String status = cursor.getString(cursor.getColumnIndex("status"));
            String status_code = cursor.getString(cursor.getColumnIndex("statusCode"));
            String payment_status = cursor.getString(cursor.getColumnIndex("payment_status"));
            String time_created = cursor.getString(cursor.getColumnIndex("time_created"));
            String time_updated = cursor.getString(cursor.getColumnIndex("time_updated"));
            String amount = cursor.getString(cursor.getColumnIndex("amount"));

            info.setValueOneAlt(String.valueOf(rowId));
            info.setValueFourteen(orderId);
            info.setValueFifteen(phone);
            info.setValueSixteen(quantity);
            info.setValueSeventeen(network);
            info.setValueEighteen(network_id);
            info.setValueNineteen(status);
            info.setValueTwenty(status_code);
            info.setValueTwentyOne(payment_status);
            info.setValueTwentyTwo(time_created);
            info.setValueTwentyThree(time_updated);
            info.setValueTwentyFour(amount);

            orders.add(info);
        }
        cursor.close();
        // Closing ends the helper's cached connection, so the next call opens the file again.
        db.close();
        return orders;
    }

    public Integer getLatestOrderId() {
        // 0 is returned both when the table is empty and when the query throws, so callers cannot
        // tell the two cases apart.
        Integer i = 0;
        try {
            SQLiteDatabase db = helper.getWritableDatabase();
            // Ordering by _id descending with limit "1" returns only the newest row. AUTOINCREMENT
            // keys only grow, so if ids 1, 2 and 5 are present the result is 5, even after 3 and 4
            // were deleted.
            Cursor cursor = db.query("OrderDB", new String[]
                            {"_id", "orderid", "phoneNo", "quantity", "network",
                                    "network_id", "status", "statusCode", "payment_status",
                                    "time_created", "time_updated", "amount"},
                    null, null, null, null, "_id DESC", "1");
            // On an empty table moveToFirst returns false and i keeps the 0 default.
            if (cursor.moveToFirst()) i = cursor.getInt(cursor.getColumnIndex("_id"));
            // Only the cursor is closed here; the connection stays open for later calls.
            cursor.close();
        }catch(Exception e){
            // no orders yet: keep 0
        }
        return i;
    }
}
