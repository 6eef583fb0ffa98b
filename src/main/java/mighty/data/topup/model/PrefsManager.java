package mighty.data.topup.model;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Stateless eager singleton over the default SharedPreferences file; every key shares that one
 * file.
 */
public class PrefsManager {
    private static PrefsManager ourInstance = new PrefsManager();

    private PrefsManager() {
    }

    public static PrefsManager getInstance() {
        return ourInstance;
    }

    public void setBoolean(Context context,String Name,Boolean isClicked){


        // apply() updates memory at once and writes to disk in the background, so a following get
        // sees the value. isClicked must not be null.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(Name, isClicked).apply();

    }

    public void setInt(Context context,String intName,int intSize){
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(intName, intSize).apply();
    }

    public void setString(Context context,String intName,String valueName){
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(intName, valueName).apply();
    }




    public boolean getBoolean2(Context context,String Name,Boolean value2){


        // value2 is returned for a missing key and must not be null, since it is unboxed.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(Name,value2);

    }

    public int  getInt2(Context context,String intName,int intSize){
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(intName,intSize);
    }

    public String getString2(Context context,String intName,String valueName){
        return PreferenceManager.getDefaultSharedPreferences(context).getString(intName,valueName);

    }
}
