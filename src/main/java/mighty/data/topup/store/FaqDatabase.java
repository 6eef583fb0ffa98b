/*
 * Stores question and answer pairs in the faq table of the shared MightyData.db file and reads
 * them back as RequestFields objects. The nested helper tries to create the table each time the
 * file opens and logs the error when the table already exists. insertFaq and deleteAll write to
 * the table, and count and getFaqs read from it. The two read methods close the connection when
 * they finish.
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

public class FaqDatabase {
    SQLiteDatabase db;
    FaqDbHelper helper;
    NumberFormat formatter ;
    Context context;
    Float topup_amount= 0.0f;
    Integer tag =0;

    Integer topup_to_save=0;

    public FaqDatabase(Context context) {
        this.context=context;

        helper=new FaqDbHelper(context);
        formatter = new DecimalFormat("#,###,###");

    }

    static class  FaqDbHelper extends SQLiteOpenHelper {
        private Context context;

        public FaqDbHelper(Context context) {
            // The file name and version are the same as the other store helpers, so the version
            // stored in the file is shared. This helper's onUpgrade makes no schema change.
            super(context, "MightyData.db",null, 4);
            this.context=context;

        }

        @Override
        public void onCreate(SQLiteDatabase sqLiteDatabase) {
            try {
                // This runs on every open through onOpen. Once faq exists, the statement fails and
                // the catch only logs it.
                sqLiteDatabase.execSQL("CREATE TABLE faq (" +
                        "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        "question TEXT ," +
                        "answer TEXT ," +
                        "extra TEXT )"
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


    public long insertFaq(String question, String answer) {
        db = helper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("question", question);
        cv.put("answer", answer);
        // This method always stores extra as an empty string, so rows it inserts read back with ""
        // there, not null.
        cv.put("extra", "");

        // Returns the AUTOINCREMENT _id given to the new row, or -1 if the insert fails.
        return db.insert("faq", null, cv);
    }

    public Integer count() {
        SQLiteDatabase db = helper.getWritableDatabase();
        Cursor cursor = db.query("faq", new String[]
                {"_id", "question", "answer", "extra"},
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

    /**
     * selection and args form the WHERE clause, with each "?" bound to the next array entry.
     * Passing null for both returns every row. orderBy is raw SQL placed after ORDER BY.
     */
    public List<RequestFields> getFaqs(String bundle_value,String[] bundle_value2, String orderBy) {

        List<RequestFields> faqs = new ArrayList<>();
        SQLiteDatabase db = helper.getWritableDatabase();
        String[] columns = {"_id","question","answer","extra"};
        String table = "faq";
        Cursor cursor = db.query(table, columns, bundle_value, bundle_value2, null, null, orderBy, null);
        StringBuffer buffer = new StringBuffer();
        while (cursor.moveToNext()) {
            RequestFields info = new RequestFields();
            int id = cursor.getInt(cursor.getColumnIndex("_id"));
            String question = cursor.getString(cursor.getColumnIndex("question"));
            String answer = cursor.getString(cursor.getColumnIndex("answer"));
            String extra = cursor.getString(cursor.getColumnIndex("extra"));

            // The int _id is passed on as text, so callers receive the key as a String.
            info.setValueTwentyFive(String.valueOf(id));
            info.setValueTwentySix(question);
            info.setValueTwentySeven(answer);
            info.setValueTwentyEight(extra);

            faqs.add(info);
            Log.d("abcd", "getData1: "+id);

        }
        cursor.close();
        // Closing ends the helper's cached connection. The next call opens the file again and
        // repeats the create attempt.
        db.close();
        return faqs;
    }

    public int deleteAll()
    {

        SQLiteDatabase db = helper.getWritableDatabase();

        // Returns the number of deleted rows. Unlike the bundle store, errors are not caught here
        // and reach the caller.
        return db.delete("faq",null,null);
    }
}
