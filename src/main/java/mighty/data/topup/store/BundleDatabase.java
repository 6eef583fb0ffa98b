/*
 * Keeps a local cache of data bundle offers in the DataBundle table of the MightyData.db SQLite
 * file. Each public method gets its connection from the nested helper, which tries to create the
 * table whenever the file is opened and logs the error raised when the table already exists.
 * insertBundle and deleteAll write rows. getBundles and count read rows, and getBundles copies
 * each row into a RequestFields object. getBundles and count close the connection when they
 * finish, while insertBundle keeps its handle in the db field.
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

public class BundleDatabase {
    /**
     * Set by insertBundle and left open; the query methods use a local handle instead.
     */
    SQLiteDatabase db;
    BundleDbHelper helper;
    NumberFormat formatter ;
    Context context;


    public BundleDatabase(Context context) {
        this.context=context;

        helper=new BundleDbHelper(context);
        // Groups digits in threes with no decimals, so 1234567 formats as "1,234,567".
        formatter = new DecimalFormat("#,###,###");

    }


    /**
     * Opens MightyData.db at schema version 4. The other store helpers use the same file name and
     * version, so they share one database and one stored version number.
     */
    static class  BundleDbHelper extends SQLiteOpenHelper {

        private Context context;

        public BundleDbHelper(Context context) {
            super(context,"MightyData.db",null, 4);
            this.context=context;

        }

        @Override
        public void onCreate(SQLiteDatabase sqLiteDatabase) {
            try {
                // Once DataBundle exists, this statement fails on every later open. The catch only
                // logs it and leaves the table and its rows unchanged.
                sqLiteDatabase.execSQL("CREATE TABLE DataBundle (" +
                        "ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        "QUANTITY VARCHAR(255) ," +
                        "AMOUNT VARCHAR(255) ," +
                        "AIRTIME VARCHAR(255) ," +
                        "NETWORK VARCHAR(255) ," +
                        "NETWORK_LOGO TEXT ," +
                        "DISCOUNT TEXT ," +
                        "HASDISCOUNT TEXT ," +
                        "EXTRA TEXT ," +
                        "DESCRIPTIVE_NAME TEXT )" +
                        "");

            } catch (Exception e) {
                Log.d("", "onUpgrade: " + e.toString());
            }
        }
        @Override
        public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
            Log.i("upgrade", "onUpgrade: "+ oldVersion);
            // Only a database at version 2 gets the three discount columns, each defaulting to 0;
            // a database at version 3 is left as it is. The stored version is shared across
            // helpers, so this runs only if this helper is the first to open the file at version
            // 4.
            if(oldVersion==2){
                Log.i("upgrade", "onUpgrade: ");
                // added columns
                sqLiteDatabase.execSQL("ALTER TABLE DataBundle ADD COLUMN DISCOUNT TEXT DEFAULT 0");
                sqLiteDatabase.execSQL("ALTER TABLE DataBundle ADD COLUMN HASDISCOUNT TEXT DEFAULT 0");
                sqLiteDatabase.execSQL("ALTER TABLE DataBundle ADD COLUMN EXTRA TEXT DEFAULT 0");
            }

        }
        // MightyData.db is shared, so its onCreate may have run for another helper's table alone.
        @Override
        public void onOpen(SQLiteDatabase sqLiteDatabase) {
            onCreate(sqLiteDatabase);
        }
    }

    public List<RequestFields> getBundles(String bundle_value,String[] bundle_value2, String orderBy) {

        List<RequestFields> bundles = new ArrayList<>();
        SQLiteDatabase db = helper.getWritableDatabase();
        String[] columns = {"ID","QUANTITY","AMOUNT","AIRTIME","NETWORK","NETWORK_LOGO","DESCRIPTIVE_NAME","HASDISCOUNT","DISCOUNT"};


        String table = "DataBundle";
        // bundle_value is the WHERE clause, and each "?" in it is filled from bundle_value2 in
        // order. Passing null for both returns every row. orderBy is raw text placed after ORDER
        // BY, such as "NETWORK ASC".
        Cursor cursor = db.query(table, columns, bundle_value, bundle_value2, null, null, orderBy, null);



        // EXTRA is not among the selected columns, so it is not copied into RequestFields. ID is
        // turned into a String before it is stored.
        while (cursor.moveToNext()) {
            RequestFields info = new RequestFields();
            int id = cursor.getInt(cursor.getColumnIndex("ID"));
            String quantity = cursor.getString(cursor.getColumnIndex("QUANTITY"));
            String cost = cursor.getString(cursor.getColumnIndex("AMOUNT"));
            String airtime = cursor.getString(cursor.getColumnIndex("AIRTIME"));
            String network_name = cursor.getString(cursor.getColumnIndex("NETWORK"));
            String network_logo = cursor.getString(cursor.getColumnIndex("NETWORK_LOGO"));
            String descriptiveName = cursor.getString(cursor.getColumnIndex("DESCRIPTIVE_NAME"));
            String hasDiscount = cursor.getString(cursor.getColumnIndex("HASDISCOUNT"));
            String discount = cursor.getString(cursor.getColumnIndex("DISCOUNT"));


            info.setValueTwentyNine(String.valueOf(id));
            info.setValueThirty(quantity);
            info.setValueThirtyOne(cost);
            info.setValueThirtyTwo(airtime);
            info.setValueThirtyThree(network_name);
            info.setValueThirtyFour(network_logo);
            info.setValueThirtyFive(descriptiveName);
            info.setValueThirtySix(hasDiscount);
            info.setValueThirtySeven(discount);

            bundles.add(info);
        }cursor.close();
        // Closing ends the helper's cached connection. The next getWritableDatabase call opens the
        // file again, which runs onOpen and its create attempt again.
        db.close();
        return bundles;
    }

    public int deleteAll()
    {try{
        SQLiteDatabase db = helper.getWritableDatabase();
        // Returns the number of rows removed. Any failure is logged and reported as 0, the same
        // result as an empty table.
        return db.delete("DataBundle",null,null);
    }
    catch(Exception e){
        Log.i("xxx", "deleteAll: "+e.toString());
    }
        return 0;
    }

    public Long insertBundle(String ID, String Quantity, String Amount, String airtime, String network, String network_logo, String descriptivename,
                             String hasDiscount,String discount, Context context) {
        db = helper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        // ID is written explicitly, so the row keeps the caller's key instead of an AUTOINCREMENT
        // one. A key already in the table makes insert return -1 instead of the new row id.
        cv.put("ID", ID);
        cv.put("QUANTITY", Quantity);
        cv.put("AMOUNT", Amount);
        cv.put("AIRTIME", airtime);
        cv.put("NETWORK", network);
        cv.put("NETWORK_LOGO", network_logo);
        cv.put("DESCRIPTIVE_NAME", descriptivename);
        cv.put("HASDISCOUNT", hasDiscount);
        cv.put("DISCOUNT", discount);

        return db.insert("DataBundle", null, cv);
    }
    public Integer count() {
        SQLiteDatabase db = helper.getWritableDatabase();
        Cursor cursor = db.query("DataBundle", new String[]
                {"ID", "QUANTITY", "AMOUNT", "AIRTIME",
                        "NETWORK","NETWORK_LOGO","DESCRIPTIVE_NAME","HASDISCOUNT","DISCOUNT"},
                null, null, null, null, null, null);
        Integer count = 0;
        // Counts by stepping through every row, so an empty table gives 0.
        while (cursor.moveToNext()){
            count++;
        }
        cursor.close();
        db.close();
        return count;
    }
}
