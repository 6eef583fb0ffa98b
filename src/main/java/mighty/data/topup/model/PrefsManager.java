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

    public void setBoolean(Context context,String key,Boolean value){


        // apply() updates memory at once and writes to disk in the background, so a following get
        // sees the value. value must not be null.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).apply();

    }

    public void setInt(Context context,String key,int value){
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, value).apply();
    }

    public void setString(Context context,String key,String value){
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }




    public boolean getBoolean(Context context,String key,Boolean defaultValue){


        // defaultValue is returned for a missing key and must not be null, since it is unboxed.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key,defaultValue);

    }

    public int  getInt(Context context,String key,int defaultValue){
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key,defaultValue);
    }

    public String getString(Context context,String key,String defaultValue){
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key,defaultValue);

    }
}
