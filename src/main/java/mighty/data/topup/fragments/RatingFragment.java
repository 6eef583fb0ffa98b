/*
 * Shows the payment success screen, submits the cart and invites the user to rate the app or send
 * an email. Creating the view calls submitCart("success") on a new CartStore, so each view
 * creation submits again. Touching or changing the rating bar calls rateApp, which opens the store
 * page and records isRated in PrefsManager. A later creation reads that flag and hides the rate
 * view.
 */
package mighty.data.topup.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import mighty.data.topup.R;
import mighty.data.topup.activities.SplashActivity;
import mighty.data.topup.model.PrefsManager;
import mighty.data.topup.store.CartStore;

public class RatingFragment extends Fragment {

    View rootView;

    public RatingFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_payment_success, container, false);

        CartStore cart = new CartStore(rootView.getContext());
        cart.submitCart("success");

        TextView appEmail = rootView.findViewById(R.id.email);
        RatingBar rb = rootView.findViewById(R.id.ratingBar);
        SplashActivity.sessionCount = 2;

        Log.d("rating", "onCreateView: " + PrefsManager.getInstance().getBoolean(getContext(),"isRated", false));
        // A plain click and a change of stars both lead to rateApp, and the chosen star value is
        // not used.
        rb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rateApp();
            }
        });


        rb.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                rateApp();
            }
        });

        appEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("text/plain");
                i.putExtra(Intent.EXTRA_EMAIL, new String[]{"contact@acme.example"});
                i.putExtra(Intent.EXTRA_SUBJECT, "Acme Mobile Application");
                i.putExtra(Intent.EXTRA_TEXT, "your Message");
                // This second setType replaces text/plain, so the chooser lists apps that handle
                // message/rfc822.
                i.setType("message/rfc822");

                try {
                    startActivity(Intent.createChooser(i,"Send email using..."));
                } catch (android.content.ActivityNotFoundException ex) {
                    Toast.makeText(getActivity(), "No email clients installed.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        if(PrefsManager.getInstance().getBoolean(getContext(),"isRated", false)){
            rootView.findViewById(R.id.rate).setVisibility(View.GONE);
        }

        return rootView;
    }

    /**
     * Tries the market scheme first; when no app handles it, the same details page is opened over
     * https. isRated is set once a store page has been started, without knowing whether the user
     * rated.
     */
    public void rateApp(){
        try {
            Intent rateIntent = buildStoreIntent("market://details");
            startActivity(rateIntent);
        } catch (ActivityNotFoundException e) {
            Intent rateIntent = buildStoreIntent("https://play.google.com/store/apps/details");
            startActivity(rateIntent);
        }

        PrefsManager.getInstance().setBoolean(rootView.getContext(), "isRated", true);
    }

    private Intent buildStoreIntent(String url) {
        Intent rateIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(String.format("%s?id=%s", url, rootView.getContext().getPackageName())));
        // NO_HISTORY keeps the store activity out of the back stack once the user leaves it, and
        // NEW_DOCUMENT with MULTIPLE_TASK opens it in a task of its own.
        int flags = Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK;

        rateIntent.addFlags(flags);
        return rateIntent;
    }

}
