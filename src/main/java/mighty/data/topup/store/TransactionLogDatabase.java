/*
 * Appends transaction entries to the TransactionLog table of the shared MightyData.db file. Each
 * entry is stamped with the device's current time and date. The nested helper tries to create the
 * table on every open and logs the error when the table already exists. insertTransaction is the
 * only write. It sets every column except _id explicitly, so the column defaults never apply to
 * the rows it inserts.
 */
package mighty.data.topup.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TransactionLogDatabase {
    SQLiteDatabase db;
    TransactionLogDbHelper helper;
    NumberFormat formatter ;
    Context context;
    Float topup_amount= 0.0f;
    Integer tag =0;

    Integer topup_to_save=0;


    public TransactionLogDatabase(Context context) {
        this.context=context;

        helper=new TransactionLogDbHelper(context);
        formatter = new DecimalFormat("#,###,###");

    }

    static class  TransactionLogDbHelper extends SQLiteOpenHelper {

        private Context context;

        public TransactionLogDbHelper(Context context) {
            // Uses the same file name and version 4 as the other store helpers, so the stored
            // version is shared.
            super(context, "MightyData.db",null, 4);
            this.context=context;

        }

        @Override
        public void onCreate(SQLiteDatabase sqLiteDatabase) {
            try {
                // time_received, date_received and time_done default to CURRENT_TIMESTAMP, and
                // shift defaults to 1, but only for rows inserted without those columns.
                sqLiteDatabase.execSQL("CREATE TABLE TransactionLog (" +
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
                        "balance INTEGER "+
                        ")"

                );

            } catch (Exception e) {
                Log.d("", "onUpgrade: " + e.toString());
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



    public long insertTransaction(String number, String name, String value, String cost, String request_source, String optional_name, String status, Context context) {
        Log.d("abcd", "insertData: " + cost);
        // Both stamps come from the device clock in its default time zone. The time is 24-hour
        // HH:mm:ss, so 2:05:09 PM becomes "14:05:09", and the date is a two-digit year, then
        // month, then day.
        String time_received = currentTime();
        String date_received = currentDate();

        db = helper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("number",number);
        cv.put("name",name);
        cv.put("value",value);
        cv.put("cost",cost);
        cv.put("request_source",request_source);
        cv.put("optionalName",optional_name);
        cv.put("status",status);
        cv.put("time_received",time_received);
        cv.put("date_received",date_received);
        // time_done starts as "0", and shift and balance start as empty strings, all overriding
        // the column defaults. balance is declared INTEGER, but SQLite keeps an empty string there
        // as text.
        cv.put("time_done","0");
        cv.put("shift","");
        cv.put("balance","");

        // Returns the AUTOINCREMENT _id of the new row, or -1 if the insert fails.
        return db.insert("TransactionLog", null, cv);
    }

    private String currentTime(){
        // A new formatter is built on each call. SimpleDateFormat instances hold mutable state, so
        // a per-call instance is never shared between threads.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        Date date = new Date();
        return sdf.format(date);
    }

    private String currentDate(){
        // yy keeps only the last two digits of the year.
        SimpleDateFormat sdf = new SimpleDateFormat("yy-MM-dd", Locale.getDefault());
        Date date = new Date();
        return sdf.format(date);
    }

}
