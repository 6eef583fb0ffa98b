/*
 * Shows the user's stored profile and wallet balance, and opens the fund-wallet dialog. All values
 * come from PrefsManager under User_ keys, with an empty string when a key is absent. The wallet
 * text is written at once and again 4000 ms and 12000 ms later, the second update posted from
 * inside the first, so a balance stored meanwhile appears without reopening the screen. The dialog
 * opens from the button, or at once when the arguments carry fundwallet set to true.
 */
package mighty.data.topup.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.text.DecimalFormat;

import mighty.data.topup.R;
import mighty.data.topup.activities.SplashActivity;
import mighty.data.topup.model.PrefsManager;

public class ProfileFragment extends Fragment {
    public ProfileFragment() {
    }

    View rootView;

    AppCompatButton fundWalletButton;
    AppCompatTextView firstNameView;
    AppCompatTextView lastNameView;
    AppCompatTextView emailView;
    AppCompatTextView phoneView;
    AppCompatTextView walletView;
    // Runs the delayed wallet updates; its pending updates are dropped when the view goes.
    Handler handler = new Handler();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_profile, container, false);
        getActivity().setTitle("Profile");
        SplashActivity.sessionCount = 2;

        firstNameView = rootView.findViewById(R.id.first_name);
        lastNameView = rootView.findViewById(R.id.last_name);
        emailView = rootView.findViewById(R.id.email);
        phoneView = rootView.findViewById(R.id.phone);
        walletView = rootView.findViewById(R.id.wallet);
        fundWalletButton = rootView.findViewById(R.id.fundWallet);

        DecimalFormat df = new DecimalFormat("###,###,###");

        firstNameView.setText(PrefsManager.getInstance().getString(getContext(),"User_first_name", ""));
        lastNameView.setText(PrefsManager.getInstance().getString(getContext(), "User_last_name", ""));
        phoneView.setText(PrefsManager.getInstance().getString(getContext(), "User_phone_no", ""));
        emailView.setText(PrefsManager.getInstance().getString(getContext(), "User_email", ""));
        // The naira sign is put before the raw stored string, so an absent balance shows the sign
        // alone.
        walletView.setText("₦" + PrefsManager.getInstance().getString(getContext(),"User_walletBalance", ""));
        handler.postDelayed(new Runnable() {
            public void run() {
                walletView.setText("₦" + PrefsManager.getInstance().getString(getContext(),"User_walletBalance", ""));
                // Posted only when the first update runs, so it fires 8000 ms after that update
                // and 12000 ms after creation.
                handler.postDelayed(new Runnable() {
                    public void run() {
                        walletView.setText("₦" + PrefsManager.getInstance().getString(getContext(),"User_walletBalance", ""));
                    }
                }, 8000);
            }
        }, 4000);

        setupFundButton();

        // With no arguments, getArguments() returns null and getBoolean throws, so the catch skips
        // the dialog. A Bundle without the key gives false.
        try {
            Bundle bundle = getArguments();
            boolean fundWallet = bundle.getBoolean("fundwallet");

            if (fundWallet) {
                showFundWalletDialog();
            }
        } catch (Exception ex) {} //no argument was passed

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        handler.removeCallbacksAndMessages(null);
    }

    private void setupFundButton() {
        fundWalletButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFundWalletDialog();
            }
        });
    }

    private void showFundWalletDialog() {
        FundWalletDialogFragment fragment = new FundWalletDialogFragment();
        // Each call adds a new FundWalletDialogFragment under the tag Dialog.
        fragment.show(getFragmentManager(), "Dialog");
    }
}
