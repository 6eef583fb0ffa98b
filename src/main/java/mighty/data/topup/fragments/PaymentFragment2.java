/*
 * Hosts a payment page in a WebView and moves the app on when the page reaches an outcome URL.
 * onCreateView takes the URL from the fragment arguments, falling back to a fixed address when
 * there are none, and loadPaymentPage configures the WebView with the two client classes.
 * PaymentWebViewClient checks each page start: a URL containing /order/success replaces the screen
 * with RatingFragment, and one containing /order/fail replaces it with PaymentSuccessFragment. On
 * a load error the page is blanked and a dialog offers to reload paymentUrl or restart
 * MainActivity. Page confirm() prompts are answered through a native dialog.
 */
package mighty.data.topup.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import mighty.data.topup.R;
import mighty.data.topup.activities.MainActivity;
import mighty.data.topup.activities.SplashActivity;
import mighty.data.topup.model.FragmentNavigator;

public class PaymentFragment2 extends Fragment {
    String paymentUrl;
    View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_payment, container, false);
        getActivity().setTitle("Processing payment");

        SplashActivity.sessionCount = 1;

        paymentUrl = "https://acme.example";

        // the url comes from the fragment arguments
        if (getArguments() != null) {
            // A Bundle without the url key yields an empty string, not the fallback address above.
            paymentUrl = getArguments().getString("url", "");

            // The arguments are emptied after reading, so the url is consumed once. A later
            // onCreateView with this same Bundle reads an empty url, and the log line below always
            // prints an empty value.
            getArguments().clear();
            getArguments().remove("url");

            Log.d("WebView", "onCreateView: " + getArguments().getString("url", ""));
        }

        loadPaymentPage(paymentUrl);
        return rootView;
    }


    /**
     * Configures the WebView on every call, including each Try Again from the error dialog, then
     * loads url.
     */
    private void loadPaymentPage(String url) {
        WebView wvMain = rootView.findViewById(R.id.wvMain);

        // JavaScript must be on for the page's confirm() prompts to reach PaymentChromeClient.
        wvMain.getSettings().setJavaScriptEnabled(true);
        wvMain.getSettings().setDomStorageEnabled(true);
        wvMain.getSettings().setLoadWithOverviewMode(true);
        wvMain.getSettings().setUseWideViewPort(true);
        wvMain.getSettings().setBuiltInZoomControls(true);
        // setDisplayZoomControls exists from API 11. With it set to false, pinch zoom from the
        // built-in controls still works but the on-screen zoom buttons are hidden.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            wvMain.getSettings().setDisplayZoomControls(false);
        }
        wvMain.getSettings().setSupportZoom(true);
        wvMain.getSettings().setDefaultTextEncodingName("utf-8");

        wvMain.getSettings().setPluginState(WebSettings.PluginState.ON);
        wvMain.setWebChromeClient(new PaymentChromeClient());

        wvMain.setWebViewClient(new PaymentWebViewClient());

        wvMain.loadUrl(url);

    }

    private class PaymentChromeClient extends WebChromeClient {
        @Override
        public boolean onJsConfirm(WebView view, String url, final String message, final JsResult result) {
            Log.d("log", "onJsConfirm: " + message);
            new AlertDialog.Builder(view.getContext())
                    .setTitle("Acme is asking")
                    .setMessage(message)
                    .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            result.confirm();
                        }
                    })
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            result.cancel();
                        }
                    })
                    // Back or a tap outside answers No, so the page is not left waiting.
                    .setOnCancelListener(dialogInterface -> result.cancel())
                    .show();
            return true;
        }

    }

    private class PaymentWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            // The check runs at page start, so the next screen replaces this one as soon as
            // navigation reaches an outcome URL. The tags success and fail name the two
            // transactions.
            if (url.contains("/order/success")){
                FragmentNavigator.showFragment(R.id.main_container_wrapper, new RatingFragment(), getActivity(),"success", FragmentNavigator.TransitionType.SLIDE_IN_SLIDE_OUT);
            }
            else if (url.contains("/order/fail")){
                FragmentNavigator.showFragment(R.id.main_container_wrapper, new PaymentSuccessFragment(), getActivity(),"fail", FragmentNavigator.TransitionType.SLIDE_IN_SLIDE_OUT);
            }
        }

        public void onPageFinished(WebView view, String url) {
            Log.d("WebView", "your current url when webpage loading.. finish" +
                    "                " + url);
            super.onPageFinished(view, url);
        }


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            // The page is loaded above, so the WebView is told not to load it again.
            return true;
        }

        @Override
        public void onReceivedError(final WebView view, final int errorCode, final String description, final String failingUrl) {
            Log.d("abcd", "onReceivedError: " + errorCode + " :   "  + description + " :  " + failingUrl );
            try
            {
                view.stopLoading();
            }
            catch (Exception e) {}

            if (view.canGoBack())
            {
                view.goBack();
            }

            view.loadUrl("about:blank");

            final AlertDialog errorDialog = new AlertDialog.Builder(rootView.getContext()).create();
            errorDialog.setTitle("Error Accessing Payment Portal");
            errorDialog.setMessage("Check your internet connection and try again.");
            if (errorCode == WebViewClient.ERROR_CONNECT) {
                errorDialog.setMessage("Internal server error.");
            }

            errorDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Try Again", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Retries with the field paymentUrl, not failingUrl, so a failure on a later
                    // page restarts from the first payment page.
                    loadPaymentPage(paymentUrl);
                }
            });

            errorDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Go Back Home", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Back to home page
                    getActivity().finish();
                    // The current activity is finished before MainActivity is started, so the
                    // payment screen is gone from the back stack.
                    Intent home = new Intent(getActivity(), MainActivity.class);
                    startActivity(home);
                }
            });
            errorDialog.show();

            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

}
