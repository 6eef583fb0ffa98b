/*
 * Loads a wallet-funding page in a WebView and reacts to where it navigates. onCreateView takes
 * the URL from the arguments, and loadUrl configures the WebView and attaches both clients before
 * loading. PaymentWebViewClient keeps navigation inside the view. It treats any URL containing
 * "payment/callback" as a finished payment, refreshing the user with the saved token and showing
 * ProfileFragment, and on load errors it offers a retry or a return to MainActivity.
 * PaymentChromeClient answers the page's confirm() calls with a native dialog.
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
import mighty.data.topup.model.ApiUrls;
import mighty.data.topup.model.AppUtils;
import mighty.data.topup.model.FragmentNavigator;
import mighty.data.topup.model.PrefsManager;
import mighty.data.topup.net.ApiClient;

public class PaymentFragment extends Fragment {
    String url;
    View rootView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_payment, container, false);
        // This default applies only when getArguments() returns null. With a bundle but no "url" key,
        // getString gives an empty string.
        url = "https://acme.example";
        if (getArguments()!=null) {
            url = getArguments().getString("url", "");
            // Clearing the arguments means a later onCreateView on this instance finds no "url"
            // key and loads an empty string.
            getArguments().clear();
            getArguments().remove("url");
        }
        loadUrl(url);
        getActivity().setTitle("Fund Wallet");
        SplashActivity.sessionCount = 1;
        return rootView;

    }

    private void loadUrl(String url) {

        WebView mainWebView = (WebView) rootView.findViewById(R.id.wvMain);

        //Allow java script
        mainWebView.getSettings().setJavaScriptEnabled(true);

        //Allow DOM storage
        mainWebView.getSettings().setDomStorageEnabled(true);

        //Fit site into a screen
        mainWebView.getSettings().setLoadWithOverviewMode(true);
        // With overview mode on, the wide viewport zooms the page out to fit the screen width.
        mainWebView.getSettings().setUseWideViewPort(true);

        //Zoom with gestures, without on-screen zoom controls
        mainWebView.getSettings().setBuiltInZoomControls(true);
        // setDisplayZoomControls exists from API 11 onward, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) mainWebView.getSettings().setDisplayZoomControls(false);

        //Allow zooming
        mainWebView.getSettings().setSupportZoom(true);

        //Encoding UTF8
        mainWebView.getSettings().setDefaultTextEncodingName("utf-8");

        //Enable plugins on a page
        mainWebView.getSettings().setPluginState(WebSettings.PluginState.ON);


        //Web View clients
        mainWebView.setWebChromeClient(new PaymentChromeClient());
        // Both clients are set before loadUrl, so the first load already goes through them.
        mainWebView.setWebViewClient(new PaymentWebViewClient());

        mainWebView.loadUrl(url);


    }

    private class PaymentWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            //What to do when page starts loading
            if (url.contains("payment/callback")){
                // This runs when a page starts, so the toasts, the user refresh and the switch to
                // ProfileFragment happen before the callback page renders; the match is a
                // substring anywhere in the URL.
                AppUtils.showLongToast(getContext(), "Your wallet has been funded");
                AppUtils.showLongToast(getContext(), "Updating wallet");
                // The saved token is sent as a Bearer header to the user URL, with request code 2
                // handed to ApiClient.
                new ApiClient().sendGetHeader("Bearer " + PrefsManager.getInstance().getString(getContext(), "token", ""),
                        "application/json", "application/x-www-form-urlencoded", ApiUrls.getUserUrl(getContext()), 2, getContext());
                FragmentNavigator.showFragment(R.id.main_container_wrapper, new ProfileFragment(), getActivity(), "success", FragmentNavigator.TransitionType.SLIDE_IN_SLIDE_OUT);


            }

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Log.d("WebView", "your current url when webpage loading.. finish" + url);
            super.onPageFinished(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);

            // The page is loaded above, so the WebView is told not to load it again.
            return true;
        }

        /**
         * Stops the load, steps back if it can, then replaces whatever is shown with a blank page
         * before asking the user.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            try {
                view.stopLoading();
            } catch (Exception e) {
            }
            if (view.canGoBack()) {
                view.goBack();
            }
            view.loadUrl("about:blank");
            final AlertDialog dialog = new AlertDialog.Builder(rootView.getContext()).create();

            dialog.setTitle("Error Accessing Online Module");
            dialog.setMessage("Check your internet connection and try again.");


            dialog.setButton(AlertDialog.BUTTON_POSITIVE, "Try Again", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Here url is the fragment's field, the page first opened from the arguments,
                    // not failingUrl.
                    view.loadUrl(url);
                }
            });
            dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Go Offline", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                    // The host is finished before MainActivity is started.
                    getActivity().finish();

                    // Opens a fresh MainActivity in place of the finished host.
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    startActivity(intent);
                }
            });
            dialog.show();


            super.onReceivedError(view, errorCode, description, failingUrl);
        }

    }

    private class PaymentChromeClient extends WebChromeClient {
        /**
         * Returning true tells the WebView that this app shows the dialog; the page's script waits
         * until result.confirm() or result.cancel() is called.
         */
        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
            Log.d("log", "onJsConfirm: " + message);
            new AlertDialog.Builder(view.getContext())
                    .setTitle("Acme is asking")
                    .setMessage(message)
                    .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int but) {
                            result.confirm();
                        }

                    })
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int but) {
                            result.cancel();
                        }
                    })
                    // Back or a tap outside answers No, so the page is not left waiting.
                    .setOnCancelListener(dialog -> result.cancel())
                    .show();

            return true;
        }
    }

}
