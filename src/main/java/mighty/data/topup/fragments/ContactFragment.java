/*
 * Builds a contact screen: a floating button asks whether to rate the app, and three views dial a
 * fixed number, open a website or start an email. showVersion compares the stored "LatestVersion"
 * against 17 and, when it is higher, marks the version line outdated and makes it open the app's
 * store page. Both that link and rateApp try the market: scheme first and fall back to the web
 * store page when no activity can handle it. rateApp also sets the "isRated" preference.
 */
package mighty.data.topup.fragments;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import mighty.data.topup.R;
import mighty.data.topup.activities.SplashActivity;
import mighty.data.topup.model.PrefsManager;

public class ContactFragment extends Fragment {


    TextView versionText;
    View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.contact_scrolling, container, false);
        getActivity().setTitle("Contact Us");
        SplashActivity.sessionCount = 2;

        FloatingActionButton fab = (FloatingActionButton) rootView.findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Yes hands off to rateApp; No only dismisses the dialog.
                final AlertDialog dialog = new AlertDialog.Builder(view.getContext()).create();
                dialog.setTitle("Rate or Comment");
                dialog.setMessage("Hi, thank you for using Acme TopUp Application.\nWould you like to rate us or make a comment on playstore");

                dialog.setButton(DialogInterface.BUTTON_POSITIVE, "Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        rateApp();
                    }
                });

                dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialog.dismiss();
                    }
                });
                dialog.show();


            }
        });


        rootView.findViewById(R.id.contact_num).setOnClickListener(view -> {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:+2340000000000"));
            startActivity(intent);
        });
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        rootView.findViewById(R.id.site_dev).setOnClickListener(view -> {
            Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://acme.example"));
            startActivity(myIntent);
        });

        // The second setType replaces "text/plain", so the intent goes out as "message/rfc822", a
        // type mail apps handle; the chooser lets the user pick one of them.
        rootView.findViewById(R.id.email).setOnClickListener(view -> {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"contact@acme.example"});
            intent.putExtra(Intent.EXTRA_SUBJECT, "Acme Mobile Application");
            intent.putExtra(Intent.EXTRA_TEXT, "your Message");
            intent.setType("message/rfc822");
            try {
                startActivity(Intent.createChooser(intent, "Send email using..."));
            } catch (android.content.ActivityNotFoundException ex) {
                Toast.makeText(getActivity(), "No email clients installed.", Toast.LENGTH_SHORT).show();
            }
        });
        showVersion();
        return rootView;
    }

    private void showVersion() {
        versionText = (TextView) rootView.findViewById(R.id.currentVersion);
        // With no stored value the default 17 is used, so the line reads as current; a stored 18
        // or more marks it outdated.
        if (PrefsManager.getInstance().getInt(getContext(), "LatestVersion", 17) > 17) {

            versionText.setText("Current Version: 2.0.7 (outdated)\n    Please click here to update");

            versionText.setOnClickListener(view -> {
                Log.i("vvvv", "onCreate: 1");
                // The package name makes the store open this app's own page.
                String appPackageName = getActivity().getPackageName();
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + appPackageName));

                    startActivity(intent);

                } catch (android.content.ActivityNotFoundException anfe) {
                    // Reached when no app handles market: links; the same page is then opened over
                    // https.
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName));

                    startActivity(intent);
                }

            });

        } else {
            versionText.setText("Current Version: 2.0.7");
        }
    }

    /**
     * isRated is set once an activity starts on either path, not after the user actually rates. If
     * the web fallback also finds no handler, the exception escapes and the flag stays unset.
     */
    public void rateApp() {
        try {
            startActivity(buildStoreIntent("market://details"));
        } catch (ActivityNotFoundException e) {
            startActivity(buildStoreIntent("https://play.google.com/store/apps/details"));
        }
        PrefsManager.getInstance().setBoolean(getContext(), "isRated", true);
    }

    private Intent buildStoreIntent(String baseUrl) {
        Intent goToMarket = new Intent(Intent.ACTION_VIEW,
                Uri.parse(String.format("%s?id=%s",
                        baseUrl, getContext().getPackageName())));
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        return goToMarket;
    }
}
