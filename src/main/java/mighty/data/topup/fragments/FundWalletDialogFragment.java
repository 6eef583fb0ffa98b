/*
 * Bottom sheet that takes a wallet top-up amount and opens MainActivity on a funding page for it.
 * A text watcher parses the input into amount on each change, shows the fund button only for a
 * value above 0 and labels it with the grouped amount. The click handler then requires 500 to
 * 10000 and builds the page URL from the typed text and the saved user id and phone number.
 */
package mighty.data.topup.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.design.widget.TextInputEditText;
import android.support.v7.widget.AppCompatButton;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.text.DecimalFormat;

import mighty.data.topup.R;
import mighty.data.topup.activities.MainActivity;
import mighty.data.topup.model.AppUtils;
import mighty.data.topup.model.PrefsManager;

public class FundWalletDialogFragment extends BottomSheetDialogFragment {


    View rootView;
    String amountText;
    String phoneNumber;
    String userId;
    TextInputEditText amountInput;
    AppCompatButton fundButton;
    /**
     * Null until the first edit; the button stays hidden until then, so the click handler sees a
     * parsed value.
     */
    Integer amount;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.content_dialog_fund_wallet, container, false);
        fundButton = (AppCompatButton) rootView.findViewById(R.id.btn_fundwallet);
        amountInput = (TextInputEditText) rootView.findViewById(R.id.wallet);
        fundButton.setVisibility(View.INVISIBLE);
        amountInput.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

                // Reset first so that input which fails to parse, such as an empty field, letters
                // or a number beyond int range, counts as 0 and hides the button.
                amount = 0;
                try {
                    amount = Integer.parseInt(String.valueOf(amountInput.getText()));
                } catch (Exception e) {
                    Log.d("error_code", "onTextChanged: " + e.toString());
                }
                DecimalFormat df = new DecimalFormat("###,###,###");

                if (amount > 0) {
                    fundButton.setVisibility(View.VISIBLE);
                } else {
                    fundButton.setVisibility(View.INVISIBLE);
                }
                // For input 1500 the label reads "Fund wallet (" plus the currency sign and
                // "1,500)".
                fundButton.setText("Fund wallet (\u20A6" + df.format(amount) + ")");
            }
        });

        fundButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The raw text goes into the URL, not the parsed value: "0500" passes the check as
                // 500 but is sent as "0500".
                amountText = String.valueOf(amountInput.getText());
                phoneNumber = PrefsManager.getInstance().getString(getContext(), "User_phone_no", "");
                userId = PrefsManager.getInstance().getString(getContext(), "User_id", "");
                // Both bounds are inclusive: 500 and 10000 pass, while 499 or 10001 only get a
                // toast.
                if (amount>=500 && amount<=10000) {
                    Intent intent = new Intent(getContext(), MainActivity.class);
                    Bundle options = new Bundle();
                    options.putString("url", "https://www.acme.example/wallet/fund/mobile?id=" + userId + "&amount=" + amountText + "&number=" + phoneNumber);
                    intent.putExtras(options);
                    getContext().startActivity(intent);
                } else {
                    AppUtils.showLongToast(getContext(), "The amount should be between 500 and 10000");
                }

            }
        });
        return rootView;
    }


}
