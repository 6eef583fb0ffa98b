/*
 * Lists the items held in CartStore, shows their summed cost, and sends the cart as an order.
 * onCreateView wires the views, shows the total through updateTotal and fills the list through
 * loadCart. The Buy Now button opens a phone-number dialog; its save button stores the number,
 * recomputes the total and calls sendPayment, which posts the cart parameters with RequestTask
 * when a network is connected. The static view fields are reassigned on every onCreateView or
 * dialog opening, so they refer to the latest views. A contact pick started with request code 1 is
 * read back in onActivityResult and passed to setPhoneNumber.
 */
package mighty.data.topup.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import mighty.data.topup.R;
import mighty.data.topup.activities.MainActivity;
import mighty.data.topup.activities.SplashActivity;
import mighty.data.topup.adapters.CartAdapter;
import mighty.data.topup.model.ApiUrls;
import mighty.data.topup.model.AppUtils;
import mighty.data.topup.model.FragmentNavigator;
import mighty.data.topup.model.PrefsManager;
import mighty.data.topup.model.RequestFields;
import mighty.data.topup.net.RequestTask;
import mighty.data.topup.store.CartStore;

public class CartFragment extends Fragment {


    View rootView;
    Button buyNowButton;
    CartStore cartStore;
    RecyclerView cartList;
    /**
     * Static so it can be reached without a reference to this fragment; each onCreateView points
     * it at the newly inflated view.
     */
    public static TextView amountText;
    List<RequestFields> cartItems;
    CartAdapter cartAdapter;
    /**
     * Cart total taken when the number is saved; sendPayment sends it as text, so it has to be set
     * before that call.
     */
    Float total;

    /**
     * Number typed in the dialog, which sendPayment sends as "user_number".
     */
    String phoneNumber;
    SharedPreferences prefs;
    public FragmentActivity host;
    public static LinearLayout emptyCartLayout;

    public static Button saveButton;
    public static EditText phoneEditText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_cart, container, false);
        getActivity().setTitle("Cart");
        SplashActivity.sessionCount = 2;
        host = getActivity();
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        cartItems = new ArrayList<>();
        cartList = (RecyclerView) rootView.findViewById(R.id.recycle);
        buyNowButton = (Button) rootView.findViewById(R.id.BuyNow);
        amountText = (TextView) rootView.findViewById(R.id.amount);
        emptyCartLayout = (LinearLayout) rootView.findViewById(R.id.emptycart);

        cartStore = new CartStore(getActivity());
        // Shows the total before the list is loaded; a total of 0 makes the empty-cart layout
        // visible, and tapping that layout leads back to BuyDataFragment.
        updateTotal(cartStore.sumCost(null, null, null));
        emptyCartLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                FragmentNavigator.showFragment(R.id.main_container_wrapper, new BuyDataFragment(), (FragmentActivity) v.getContext(), "Home", FragmentNavigator.TransitionType.FADE_IN);
            }
        });
        buyNowButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A new dialog is built on every tap, and the static phoneEditText and saveButton
                // are repointed at its views.
                final AlertDialog.Builder builder = new AlertDialog.Builder(
                        getContext());
                LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View myView = inflater.inflate(R.layout.phone_number, null);
                builder.setView(myView);
                final AlertDialog dialog = builder.create();

                phoneEditText = (EditText) myView.findViewById(R.id.editTextPhoneNumber);
                // Prefilled from the "Number" preference, the same key the save button writes, so
                // the last number used comes back.
                phoneEditText.setText(PrefsManager.getInstance().getString(getContext(), "Number", ""));
                saveButton = (Button) myView.findViewById(R.id.save_number);

                TextView titleText = (TextView) myView.findViewById(R.id.Title);
                View titleLine = myView.findViewById(R.id.TitleLine);
                titleText.setVisibility(View.GONE);
                titleLine.setVisibility(View.GONE);

                ImageView contactPick = (ImageView) myView.findViewById(R.id.contactPick);
                // The picker icon is hidden, so its listener runs only if the view is shown again.
                contactPick.setVisibility(View.GONE);
                contactPick.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pickContact();
                    }
                });
                TextView status = (TextView) myView.findViewById(R.id.text);
                status.setText("Please input your number to enable us reach you");

                // Checked once here because the prefill above is set before the watcher is added,
                // so the watcher never sees it; INVISIBLE keeps the button's space in the layout.
                if (phoneEditText.length() == 11) {
                    saveButton.setVisibility(View.VISIBLE);
                } else {
                    saveButton.setVisibility(View.INVISIBLE);
                }

                phoneEditText.addTextChangedListener(new TextWatcher() {

                    public void afterTextChanged(Editable s) {
                    }

                    public void beforeTextChanged(CharSequence s, int start,
                                                  int count, int after) {
                    }

                    public void onTextChanged(CharSequence s, int start,
                                              int before, int count) {
                        // Counts characters, not digits: any 11 characters show the button, while
                        // 10 or 12 hide it.
                        if (phoneEditText.length() == 11) {
                            saveButton.setVisibility(View.VISIBLE);
                        } else {
                            saveButton.setVisibility(View.INVISIBLE);
                        }
                    }
                });

                saveButton.setOnClickListener(view -> {
                    // Number and total are stored in fields before sendPayment, which reads both;
                    // the number is also saved for the next dialog.
                    phoneNumber = String.valueOf(phoneEditText.getText());
                    total = cartStore.sumCost(null, null, null);
                    PrefsManager.getInstance().setString(getContext(), "Number", phoneNumber);
                    sendPayment(getContext());
                    dialog.dismiss();
                });
                dialog.show();

            }
        });
        loadCart();
        return rootView;
    }

    /**
     * Sends "data_requests" from CartStore, the number, the total and a fixed "platform" value of
     * "2" to the order URL, with request code 1025 handed to RequestTask. Without a connection
     * only a toast is shown and nothing is kept for a later retry.
     */
    private void sendPayment(Context c) {
        String dataRequests = cartStore.buildPurchaseParams();
        HashMap<String, String> params = new HashMap<>();
        params.put("data_requests", dataRequests);
        params.put("user_number", phoneNumber);
        params.put("amount", total.toString());
        params.put("platform", "2");

        if (AppUtils.isNetworkConnected(c)) {
            new RequestTask(ApiUrls.getOrderUrl(getContext()), params, 1025, getContext()).execute();
            return;
        }

        AppUtils.showLongToast(c, "No internet connection");

    }

    /**
     * Opens MainActivity with the URL in the "url" extra.
     */
    public void openWebPage(String URL, Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        Bundle options = new Bundle();
        options.putString("url", URL);
        intent.putExtras(options);
        context.startActivity(intent);
    }

    /**
     * Builds a fresh CartStore, reads all items and binds them through CartAdapter in a vertical
     * list; cartList must already be found, as onCreateView does first.
     */
    public void loadCart() {
        cartStore = new CartStore(getActivity());
        cartItems = cartStore.queryItems(null, null, null);
        Log.d("abcd", "showData: " + cartItems.toString());
        cartAdapter = new CartAdapter(cartItems);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        cartList.setLayoutManager(mLayoutManager);
        cartList.setAdapter(cartAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void updateTotal(Float total) {
        // Groups thousands and keeps at most two decimals, dropping trailing zeros: 1234.5 shows
        // as "1,234.5" and 1500 as "1,500", after the currency sign.
        DecimalFormat df = new DecimalFormat("###,###,###.##");
        amountText.setText("\u20A6" + df.format(total));
        // Compares the unboxed value, so 0.0 shows the empty-cart layout and any other amount
        // hides it.
        if (total == 0) {
            emptyCartLayout.setVisibility(View.VISIBLE);
        } else {
            emptyCartLayout.setVisibility(View.GONE);
        }
    }

    public void setPhoneNumber(String p) {
        // Keep digits only and turn a 234 country prefix into the local leading 0
        p = p.replaceAll("[^0123456789]", "");
        // For example "+234 " followed by ten digits becomes 13 digits after stripping, then "0"
        // plus the same ten digits, 11 in all.
        if (p.length() == 13 && p.startsWith("234")) {
            p = p.replaceFirst("234", "0");
        }
        // Only an 11-digit result fills the field and shows save; anything else leaves the field
        // as it was and shows the digits in a toast.
        if (p.length() == 11) {
            phoneEditText.setText(p);
            saveButton.setVisibility(View.VISIBLE);
        } else {
            Log.d("aaaa", "updateUserNumber: "+p);
            AppUtils.showShortToast(getContext(), p + " is not in correct format");
        }

    }

    /**
     * Request code 1 must match the case handled in onActivityResult; the request is started
     * through the host activity.
     */
    public void pickContact() {
        Log.d("acdc", "pickContact1: ");
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
        getActivity().startActivityForResult(intent, 1);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("acdc", "pickContact2: " + requestCode + "  " + resultCode + "          " + data);

        // Results other than RESULT_OK only log, and request codes other than 1 are ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // A null intent, an empty cursor or a missing column throws inside the try and
                    // is only printed, leaving the phone field unchanged.
                    try {
                        Uri result = data.getData();
                        Cursor cursor = getContext().getContentResolver().query(result, null, null, null, null);
                        cursor.moveToFirst();
                        int column = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                        // The display name is read only for the log line below.
                        String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                        String number = cursor.getString(column);
                        cursor.close();
                        setPhoneNumber(number);
                        Log.d("acdc", "contactPicked1:name: " + name + "    phone: " + number);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

            }
        } else {
            Log.e("SetupActivity", "Failed to pick contact");

        }
    }
}
