/*
 * Builds the app's endpoint URLs by appending a path string resource to a base URL. The base is
 * chosen again on every call from the "LIVE" preference, so a change to that preference affects
 * the next URL built without restarting anything.
 */
package mighty.data.topup.model;

import android.content.Context;

import mighty.data.topup.R;

public class ApiUrls {

    public static String getBaseUrl(Context mContext){
        // The "LIVE" preference chooses between the live and the testing API
        boolean isLive = PrefsManager.getInstance().getBoolean(mContext,"LIVE",true);

        // A missing preference defaults to true, so the live base is used unless "LIVE" was stored
        // as false.
        String live = mContext.getString(R.string.api);

        if (!isLive){
            live = mContext.getString(R.string.api_testing);
        }

        return live;
    }

    /**
     * Plain concatenation with no separator, so the path resource must supply any slash needed
     * after the base.
     */
    public static String getDataPlansUrl(Context context) {

        return getBaseUrl(context) + context.getResources().getString(R.string.getdataplans);
    }

    public static String getOrderUrl(Context context) {

        return getBaseUrl(context) + context.getResources().getString(R.string.order);
    }

    public static String getLoginUrl(Context context) {

        return getBaseUrl(context) + context.getResources().getString(R.string.login);
    }

    public static String getRegisterUrl(Context context) {

        return getBaseUrl(context) + context.getResources().getString(R.string.register);
    }

    public static String getUserUrl(Context context) {

        return getBaseUrl(context) + context.getResources().getString(R.string.user);
    }

    public static String getViewOrderUrl(Context context) {

        return getBaseUrl(context) + context.getResources().getString(R.string.view_order);
    }


}
