/*
 * Shows the payment failure layout and sets the shared SplashActivity.sessionCount to 2. It reads
 * no arguments and attaches no listeners.
 */
package mighty.data.topup.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import mighty.data.topup.R;
import mighty.data.topup.activities.SplashActivity;

public class PaymentSuccessFragment extends Fragment {

    View rootView;

    public PaymentSuccessFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The payment page shows this screen for a failed payment
        rootView = inflater.inflate(R.layout.fragment_payment_fail, container, false);

        SplashActivity.sessionCount = 2;

        return rootView;
    }

}
