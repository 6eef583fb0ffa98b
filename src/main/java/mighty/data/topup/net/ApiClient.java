/*
 * Wraps HttpURLConnection for the app's blocking network calls. post and postAuthorized send a
 * form-urlencoded body built by encodeParams and return the body lines joined together on 200, the
 * marker on 401, and an empty string for any other status or any exception. sendGetHeader performs
 * a GET with caller-given Authorization, Accept and Content-Type headers and returns each body
 * line followed by '\n'. When the URL contains the getuserdetails string resource, it also passes
 * the body to saveUserDetails, which copies the user fields into PrefsManager and, for from == 1,
 * marks the user as logged in and opens MainActivity. Each call blocks on the network, so Android
 * requires it to run off the main thread.
 */
package mighty.data.topup.net;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import mighty.data.topup.R;
import mighty.data.topup.activities.MainActivity;
import mighty.data.topup.model.PrefsManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class holds no fields, so one instance can be shared and each call is independent.
 */
public class ApiClient {
    /**
     * Callers cannot tell apart a non-200/401 status, a network failure and an empty 200 body,
     * because all three return "".
     */
    public String post(String Url, HashMap<String, String> params) {
        URL url = null;
        StringBuilder sb = new StringBuilder();
        try {
            url = new URL(Url);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // Both timeouts are 15000 ms, for reading and for connecting.
            conn.setReadTimeout(15000);
            conn.setConnectTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            // The body has to be written and closed before getResponseCode(), which completes the
            // request and reads the status line.
            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
            String data = encodeParams(params);
            writer.write(data);
            writer.flush();
            writer.close();
            os.close();
            int responseCode = conn.getResponseCode();
            Log.d("responsecode", "as guest user :  " + responseCode);

            // A 401 yields the marker "unauthorized" instead of a response body
            if (responseCode == HttpURLConnection.HTTP_OK || responseCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                if (responseCode != HttpURLConnection.HTTP_UNAUTHORIZED) {
                    String line;
                    BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    // readLine() strips line terminators, so a body of "{" and "\"a\":1}" on two
                    // lines comes back as "{\"a\":1}".
                    while ((line = br.readLine()) != null) {
                        sb.append(line);
                        Log.d("response", "xxx"+line);
                        Log.d("response", "sss"+sb);

                    }
                    br.close();
                } else {
                    sb = new StringBuilder();
                    sb.append("unauthorized");
                }
            }
            // If an exception is thrown earlier, this is skipped and the connection is not
            // disconnected.
            conn.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * This works like post but also sends the Authorization, Content-Type and Accept headers; the
     * token is sent verbatim, so it must already include any scheme prefix.
     */
    public String postAuthorized(String token, String accepttype,String contentype,String Url,Context c, HashMap<String, String> params) {
        URL url = null;
        StringBuilder sb = new StringBuilder();
        try {
            url = new URL(Url);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestProperty("Authorization", token);

            conn.setRequestMethod("GET");
            conn.setRequestProperty("Content-Type", contentype);
            conn.setRequestProperty("Accept", accepttype);

            conn.setReadTimeout(15000);
            conn.setConnectTimeout(15000);
            // This later setRequestMethod call replaces the earlier "GET", so the request goes out
            // as POST.
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
            String data = encodeParams(params);
            writer.write(data);
            writer.flush();
            writer.close();
            os.close();
            int responseCode = conn.getResponseCode();
            Log.d("responsecode", "as logined user :   " + responseCode);
            // A 401 yields the marker "unauthorized" instead of a response body
            if (responseCode == HttpURLConnection.HTTP_OK || responseCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                if (responseCode != HttpURLConnection.HTTP_UNAUTHORIZED) {
                    String line;
                    BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    while ((line = br.readLine()) != null) {
                        sb.append(line);
                        Log.d("response", "xxx"+line);
                        Log.d("response", "sss"+sb);

                    }
                    br.close();
                } else {
                    sb = new StringBuilder();
                    sb.append("unauthorized");
                }
            }
            conn.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }


    /**
     * Unlike post, this returns the body for 2xx responses only: getInputStream throws for error
     * statuses, and result then stays empty. The from value is only passed through to
     * saveUserDetails.
     */
    public String sendGetHeader(String token, String accepttype,String contentype,String Url,int from,Context c) {
        URL url;
        HttpURLConnection client = null;
        StringBuilder result = new StringBuilder();
        try {
            url = new URL(Url);
            client = (HttpURLConnection) url.openConnection();
            client.setRequestProperty("Authorization", token);

            client.setRequestMethod("GET");
            client.setRequestProperty("Content-Type", contentype);
            client.setRequestProperty("Accept", accepttype);
            // getInputStream() sends the request, so all headers must be set before this line.
            BufferedReader rd = new BufferedReader(new InputStreamReader(client.getInputStream()));

            String line = "";
            while ((line = rd.readLine()) != null) {
                result.append(line + '\n');
            }
            rd.close();
            client.disconnect();
        } catch (Exception e) {
                // Execution continues past a failure, so the getuserdetails check below still runs
                // with an empty result.
                Log.d("spi", "sendGetHeader:error " + e.toString());

        }
        Log.d("kkkk", "" + result.toString());
        // This is a substring match on the URL against the string resource, and it runs even when
        // the result is empty; in that case JSONObject("") throws, and the outer catch in
        // saveUserDetails handles it.
        if (Url.contains(c.getString(R.string.getuserdetails)))
        saveUserDetails(result.toString(),from,c);
        return  result.toString();
    }

    /**
     * Expects a top-level "user" object with all fifteen keys read below. Every value is read
     * before any is stored, so a missing key throws JSONException before the first write and
     * leaves the stored preferences unchanged.
     */
    private void saveUserDetails( String res, int from,Context c) {
        try {
            JSONObject json = new JSONObject(res);
            try {
                JSONObject userobject =json.getJSONObject("user");
                String id=userobject.getString("id");
                String first_name=userobject.getString("first_name");
                String last_name =userobject.getString("last_name");
                String phone_no =userobject.getString("phone_no");
                String email=userobject.getString("email");
                String status=userobject.getString("status");
                String image=userobject.getString("image");
                String created_at=userobject.getString("created_at");
                String updated_at=userobject.getString("updated_at");
                String deleted_at=userobject.getString("deleted_at");
                String provider =userobject.getString("provider");
                String provider_id =userobject.getString("provider_id");
                String referral_link=userobject.getString("referral_link");
                String name=userobject.getString("name");
                String walletBalance=userobject.getString("walletBalance");
                // Each field is stored under "User_" plus its JSON key, so "walletBalance" becomes
                // "User_walletBalance".
                PrefsManager.getInstance().setString(c, "User_id", id);
                PrefsManager.getInstance().setString(c, "User_first_name", first_name);
                PrefsManager.getInstance().setString(c, "User_last_name", last_name);
                PrefsManager.getInstance().setString(c, "User_phone_no", phone_no);
                PrefsManager.getInstance().setString(c, "User_email", email);
                PrefsManager.getInstance().setString(c, "User_status", status);
                PrefsManager.getInstance().setString(c, "User_image", image);
                PrefsManager.getInstance().setString(c, "User_created_at", created_at);
                PrefsManager.getInstance().setString(c, "User_updated_at", updated_at);
                PrefsManager.getInstance().setString(c, "User_deleted_at", deleted_at);
                PrefsManager.getInstance().setString(c, "User_provider", provider);
                PrefsManager.getInstance().setString(c, "User_provider_id", provider_id);
                PrefsManager.getInstance().setString(c, "User_referral_link", referral_link);
                PrefsManager.getInstance().setString(c, "User_name", name);
                PrefsManager.getInstance().setString(c, "User_walletBalance", walletBalance);

                Log.d("spi", "getUserDetails: " + PrefsManager.getInstance().getString(c, "User_name",""));
                Log.d("spi", "getUserDetails: " + PrefsManager.getInstance().getString(c, "User_id",""));
                Log.d("spi", "getUserDetails: " + PrefsManager.getInstance().getString(c, "User_phone_no",""));
                Log.d("spi", "getUserDetails: " + PrefsManager.getInstance().getString(c, "User_email",""));
                Log.d("spi", "getUserDetails: " + PrefsManager.getInstance().getString(c, "User_walletBalance",""));

                // Only from == 1 sets isLogin and starts MainActivity; any other value just
                // refreshes the stored fields.
                if (from == 1) {
                    Log.d("spi", "getUserDetails:spi ");
                    PrefsManager.getInstance().setBoolean(c, "isLogin", true);
                    Intent intent = new Intent(c, MainActivity.class);
                    // FLAG_ACTIVITY_NEW_TASK is required because c may be a non-activity context,
                    // such as the application context, and Android rejects starting an activity
                    // from one without it.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    c.startActivity(intent);
                }
            } catch (JSONException e) {
                Log.d("spi", "onPostExecute:error " + e);
                e.printStackTrace();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
}
    private String encodeParams(HashMap<String, String> params) throws UnsupportedEncodingException {
        StringBuilder sb_data = new StringBuilder();
        boolean first = true;
        for (Map.Entry entry : params.entrySet()) {
            // The first flag puts '&' only between pairs, never before the first one.
            if (first)
                first = false;
            else
                sb_data.append("&");
            sb_data.append(URLEncoder.encode(entry.getKey().toString(), "UTF-8")).append("=").append(URLEncoder.encode(entry.getValue().toString(), "UTF-8"));
        }
        return sb_data.toString();
    }

}
