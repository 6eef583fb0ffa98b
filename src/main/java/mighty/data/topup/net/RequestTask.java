/*
 * Runs one HTTP request on a background thread through ApiClient and handles the reply on the main
 * thread. requestType picks the request: 1025 sends a POST of params, with retries, and adds the
 * stored bearer token when the isLogin preference is set. 1024 sends a GET carrying the token.
 * onPostExecute picks handlers by testing substrings of the url. The handlers store data plans in
 * BundleDatabase, copy orders into OrderDatabase, open the payment page for a placed order, save a
 * login token and chain a user GET, or report the result of a registration. Replies of three
 * characters or fewer are treated as a version check or as a failed connection.
 */
package mighty.data.topup.net;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

import mighty.data.topup.R;
import mighty.data.topup.activities.LoginActivity;
import mighty.data.topup.fragments.CartFragment;
import mighty.data.topup.model.ApiUrls;
import mighty.data.topup.model.AppUtils;
import mighty.data.topup.model.PrefsManager;
import mighty.data.topup.store.BundleDatabase;
import mighty.data.topup.store.OrderDatabase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//Class implement both getTask and post task

public class RequestTask extends AsyncTask<Void, Void, String> {

    /**
     * The context of the screen that made this task; each task keeps its own.
     */
    Context appContext;
    /**
     * Created in onPreExecute for every task. It is shown only for urls containing "order".
     */
    ProgressDialog progressDialog;
    String url = "";
    /**
     * 1024 selects a GET and 1025 a POST. doInBackground returns null for any other value.
     */
    int requestType;
    /**
     * Only the POST path sends these. handleLogin passes them on to the GET task it chains.
     */
    HashMap<String, String> params ;

    /**
     * Opened in the constructor and used only by saveDataPlans.
     */
    BundleDatabase bundleStore;

    public RequestTask(String url, HashMap<String, String> params, int type, Context context) {
        this.url = url;
        this.params = params;
        this.requestType = type;
        appContext = context;
        bundleStore = new BundleDatabase(context);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        //show loading dialog
         progressDialog= new  ProgressDialog(appContext);

        progressDialog.setMessage("Connecting to payment gatway...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        try {
            // This is a substring test, so any url containing "orders" also shows the spinner.
            if (url.contains("order")){
                progressDialog.show();
            }
        }catch (Exception ex){

        }


    }
    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // The screen may have gone while the request ran, and then its dialog's window with it.
        try {
            progressDialog.dismiss();
        }catch (Exception ex){

        }
        Log.d("spi", "onPostExecute: "+result);

        //a short response holds the api version
        if (result.length() == 2 || result.length() == 3){
            try {
                if (Integer.parseInt(result.replaceAll("[^0123456789]","")) >17){
                Log.d("dvgv", "onPostExecute: update");
                AppUtils.showShortToast(appContext,
                        "Application requires Update" );

                //show user
                AppUtils.showUpdateNotification("BundleHub TopUp Application is out-dated\nPlease click to update",
                        R.drawable.mighty_data_app, appContext );
                }

            }catch (Exception e){

            }

        }

        // The branches below are separate if statements rather than else-ifs, so a url that
        // matches several substrings runs every matching handler.
        if (result.length() > 3) {

                try {

                    //datget tasks
                    if (requestType == 1024) {
                        //checks if GET request is for DATA PLAN
                        if (url.contains(appContext.getResources().getString(R.string.getdataplans))) {
                            JSONObject jsonObject = new JSONObject(result);
                            JSONArray array = jsonObject.getJSONArray("data");
                            saveDataPlans(array);
                        }
                        //checks if GET request is for the user
                        if (url.contains("user")) {
                        }

                        //checks if GET request is for ORDER
                        if (url.contains(appContext.getString(R.string.orders))) {
                            JSONObject jsonObject = new JSONObject(result);
                            JSONArray array = jsonObject.getJSONArray("data");
                            refreshRequestList(array);
                        }
                    }



                    //post tasks
                    if (requestType == 1025) {


                        // ---place order---
                        if (url.contains(appContext.getResources().getString(R.string.order))) {
                            JSONObject jsonObject = new JSONObject(result);
                            String hasError = jsonObject.getString("error");
                            Log.d("spi", "onPostExecute: " + hasError);
                            // getString turns a JSON boolean false into the text "false", which is
                            // why the test is on the string form.
                            if (hasError.contains("false")) {
                                openPayment(jsonObject.getJSONObject("order"));
                            }
                        }


                        // ---update log---
                        if (url.contains("updatelog")) {
                           AppUtils.showShortToast(appContext, "Operation Result sent");
                        }

                        //checks if POST request is for Login
                        if (url.contains("login")) {
                            // Login replies are handled only under POST, since this check sits
                            // inside the 1025 block.
                            handleLogin(result);
                        }



                        // --- Register---
                        if (url.contains("register")){
                            // Success is a reply whose "success" field is true.
                            if (new JSONObject(result).optBoolean("success")){
                                AppUtils.showShortToast(appContext, "Registration was successful" );
                                appContext.startActivity( new Intent(appContext, LoginActivity.class));
                            }else {
                                AppUtils.showShortToast(appContext, "Some error occured in the registration process" );
                            }
                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }



        }else {
           // Replies of 0 to 3 characters land here too, including a version reply. Urls
           // containing the getdataplans string or "api_update" skip the poor-connection toast.
           if (!url.contains(appContext.getResources().getString(R.string.getdataplans))
                   && !url.contains("api_update")) {
               AppUtils.showLongToast(appContext, "Internet connection is poor");
           }
        }
    }

    /**
     * Inserts orders after the local latest id up to the id of the first array element. For
     * example, with a local latest of 40 and a first id of 45, j runs from 41 to 45: five passes
     * that insert array[0] through array[4].
     */
    private void refreshRequestList(JSONArray array) {
        // add user requests
        String orderId;
        String phoneNo;
        String quantity;
        String network;
        String networkId;
        String status;
        String statusCode;
        String paymentStatus ;
        String timeCreated ;
        String timeUpdated ;
        String amount;
        String  id = "";
        // j only counts passes. i indexes the array, moving forward by one each pass from element
        // 0.
        OrderDatabase orders = new OrderDatabase(appContext);

        //rebuild local database
        Integer i = 0;
        //getting last stored order
        Integer lastId = orders.getLatestOrderId();
        Integer startId = lastId + 1;
        //getting newest PK id from json order array
        int lastApiId = (array.length()) > 0 ? Integer.parseInt(array.length()+ "")  : 0;
        try {   int newestId = array.getJSONObject(0).getInt("id");  lastApiId = newestId; } catch (JSONException e) { e.printStackTrace();  }


        Integer endId = lastApiId;
            Log.d("qqqqqqqqqq", "refreshRequestList: starting: "+lastId);
            Log.d("qqqqqqqqqq", "refreshRequestList: ending: "+lastApiId);

        // When there are more passes than array elements, getJSONObject throws inside the try and
        // that pass is skipped. The same happens when a field is missing, so one bad entry is
        // dropped without stopping the others.
        for (int j = startId; j <= endId; j++) {
            try {
                JSONObject object = array.getJSONObject(i);
                i++;
                //data
                id = object.getString("id");
                Log.d("qqqqqqqqqq", "refreshRequestList: last idssssssss "+id);
                orderId = object.getString("orderId");
                phoneNo = object.getString("phoneNo");
                quantity = object.getString("quantity");
                network = object.getString("network");
                networkId = object.getString("network_id");
                status = object.getString("status");
                statusCode = object.getString("statusCode");
                paymentStatus = object.getString("payment_status");
                timeCreated = object.getString("time_created");
                timeUpdated = object.getString("time_updated");
                amount = object.getString("amount");

                //store objects to db
                    orders.insertOrder(id, orderId, phoneNo, quantity, network, networkId, status,
                             statusCode,  paymentStatus, timeCreated, timeUpdated, amount, appContext);

            } catch (Exception ignore) { }
        }

    }

    private void handleLogin(String result) {
        //save the token in prefs and fetch the user
        JSONObject json = null;
        String token ;
        try {
            json = new JSONObject(result);
            token = json.getString("token");
            PrefsManager.getInstance().setString(appContext, "token", token);
            // The token has to be saved before this task starts, because the chained task reads it
            // from preferences in doInBackground. Type 1024 routes its reply through the GET
            // branch that checks for "user".
            new RequestTask(ApiUrls.getUserUrl(appContext), params, 1024, appContext).execute();

        } catch (JSONException e) {
            Log.d("spi", "onPostExecute:error "+e);
            AppUtils.showShortToast(appContext, "Login failed" );
            e.printStackTrace();
        }
    }

    private void openPayment(JSONObject object) {
        String order_id = null;
        String number = null;
        String webUrl;
        try {
            order_id = object.getString("order_id");
            number = PrefsManager.getInstance().getString(appContext, "Number", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // When the LIVE preference is unset it defaults to false, which gives the staging address.
        // Both addresses append order_id and the stored Number preference as query parameters.
        Boolean toProduction = PrefsManager.getInstance().getBoolean(appContext, "LIVE", false);
        //use test website
         webUrl = "http://staging.bundlehub.example/pay/mobile" +
                "?order_id=" + order_id + "&number=" + number;
        if (toProduction) {
            webUrl = "https://www.bundlehub.example/pay/mobile" +
                    "?order_id=" + order_id + "&number=" + number;

        }
        //open the payment page
        new CartFragment().openWebPage(webUrl, appContext);
        Log.i("spi", "payment: " + webUrl);
    }


    @Override
    protected String doInBackground(Void... voids) {
        // Create HTTPWebservice holder
        ApiClient apiClient = new ApiClient();

        //this this a post request
        if (requestType == 1025) {
            Log.d("spi", "doInBackground: "+url);
            //get auth token

            String result;
            // The isLogin preference decides between postAuthorized, which sends the bearer token
            // and the content-type headers, and a plain post of params.
            boolean isLogin = PrefsManager.getInstance().getBoolean(appContext, "isLogin", false);
            if (isLogin){
                String token = PrefsManager.getInstance().getString(appContext, "token", "");
                token = "Bearer " + token;
                 result  = apiClient.postAuthorized(token, "application/json",
                        "application/x-www-form-urlencoded", url, appContext, params);
            }else {
                result   = apiClient.post(url, params);
            }

            //note if result is empty try again thrice
            int maxTry = 2;
            // With maxTry at 2, i takes the values 0, 1 and 2. That allows three retries after the
            // first call, four calls in all, with up to 6 seconds of sleep on this background
            // thread. The first non-empty result ends the loop.
            for (int i = 0; i <= maxTry; i++) {
                //check if success
                if (result.length() == 0){
                    Log.d("spi", "failed: "+i);

                    //try again after a delay
                    try { Thread.sleep(2000); } catch (InterruptedException ignore) { ignore.printStackTrace(); }

                    // The login flag and the token are read again on each retry, so a token saved
                    // in the meantime is used.
                    boolean isLogin2 = PrefsManager.getInstance().getBoolean(appContext, "isLogin", false);
                    if (isLogin2){
                        String token = PrefsManager.getInstance().getString(appContext, "token", "");
                        token = "Bearer " + token;
                        result  = apiClient.postAuthorized(token, "application/json",
                                "application/x-www-form-urlencoded", url, appContext, params);
                    }else {
                        result   = apiClient.post(url, params);
                    }
                }else{
                    Log.d("spi", "success: "+i);

                    break;
                }
            }

            return  result;

        }

        //this is a GET request
        else if (requestType == 1024) {
            String mimeType = "application/json";
            String encType = "application/x-www-form-urlencoded";
            Log.d("spi", "doInBackground:get "+url);
            String token = PrefsManager.getInstance().getString(appContext, "token", "");
            token = "Bearer "+ token;
            // A GET always sends an Authorization header. With no stored token it is just "Bearer
            // ". Unlike POST, a GET is never retried.
            String result= apiClient.sendGetHeader(token, mimeType, encType, url,
                    1, appContext);
            return result;
        }
        // Only a requestType other than 1024 or 1025 reaches this return.
        return null;
    }



    public void saveDataPlans(JSONArray array) throws JSONException {
        ArrayList<String> models = new ArrayList<>();

        //save to the database
        if (array.length() > 10) {
            // The stored plans are replaced only when more than 10 entries arrive. A reply of 10
            // or fewer, including an empty array, leaves the existing rows untouched. Deleting
            // first means a full pass leaves the table holding exactly this array.
            bundleStore.deleteAll();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = null;
                    try {
                        object = array.getJSONObject(i);
                        //data
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // getString throws JSONException when a key is missing. That ends the loop and
                    // is caught in onPostExecute, after deleteAll has run and after the entries
                    // before it were inserted.
                    final String id = object.getString("id");
                    final String quantity = object.getString("quantity");
                    final String amount = object.getString("amount");
                    final String airtime = object.getString("airtime");
                    final String network = object.getString("network");
                    final String network_logo = object.getString("network_logo");
                    final String discount = object.getString("discount");
                    final String has_deals = object.getString("has_deals");
                    final String descriptive_name = object.getString("descriptive_name");

                    //store objects to db
                    bundleStore.insertBundle(id, quantity, amount, airtime, network,
                            network_logo, descriptive_name, has_deals, discount, appContext);

                }
        }
    }

}
