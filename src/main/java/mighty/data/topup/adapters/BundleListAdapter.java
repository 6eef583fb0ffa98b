package mighty.data.topup.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.List;

import mighty.data.topup.R;
import mighty.data.topup.activities.MainActivity;
import mighty.data.topup.model.AppUtils;
import mighty.data.topup.model.PrefsManager;
import mighty.data.topup.model.RequestFields;

// Lists the data bundles; tapping a bundle asks for a phone number and buys it, or removes it from the cart
public class BundleListAdapter extends BaseAdapter {
    /**
     * Lists data bundles. Values twenty-nine to thirty-seven of each RequestFields item feed one
     * row.
     */
    private Context context;
    String phoneNumber = "";
    List<RequestFields> items;
    RequestFields i;
    TextView valueView;
    TextView amountView;
    TextView discountView;
    Button addButton;
    LinearLayout addLayout;
    String reference ="";
    Boolean hasDiscount = false;
    /**
     * These are static, so they hold the dialog opened most recently by any instance.
     * updateUserNumber writes into them.
     */
    public static AutoCompleteTextView phoneInput;
    public static Button saveNumberButton;
    public BundleListAdapter(Context context, List<RequestFields> m) {
        this.context = context;
        this.items = m;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position rather than the RequestFields item.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call and convertView is not used.
        View view = inflater.inflate(R.layout.view_listview_row, parent, false);
        valueView = (TextView) view.findViewById(R.id.value);
        amountView = (TextView) view.findViewById(R.id.amount);
        addButton = (Button) view.findViewById(R.id.btnAdd);
        addLayout = (LinearLayout) view.findViewById(R.id.viewadd);
        discountView = (TextView) view.findViewById(R.id.discount);

        i = items.get(position);
        // Both are passed on: the item's id as the plan id and the reference field as the optional
        // name.
        String planId = i.getValueTwentyNine();
        String quantity = i.getValueThirty();
        String price = i.getValueThirtyOne();
        String airtime = i.getValueThirtyTwo();
        String network = i.getValueThirtyThree();
        String discountedPrice = i.getValueThirtySeven();
        // This String shadows the Boolean field, and a discount is detected by contains("true").
        String hasDiscount = i.getValueThirtySix();
        String value = i.getValueThirtyFive();

        // The match is case-sensitive and runs before upper-casing, so only values containing "Glo
        // 1gb" get the validity suffix.
        if(value.toString().contains("Glo 1gb")){
            value+= " (validity-10days)";
            Log.d("abcd", "getView: "+ value);
        }

        valueView.setText(value.toUpperCase());
        DecimalFormat formatter = new DecimalFormat("###,###,###.##");
        // The price must be an integer string, so "2500" shows as "₦2,500". The discounted price
        // below is parsed as a float and can show decimals, such as "1,999.5".
        amountView.setText("₦"+ formatter.format(Integer.parseInt(price)));

        // With a discount, the full price is struck through and enlarged, and the discounted price
        // is shown beside it.
        if(hasDiscount.contains("true")){
            amountView.setPaintFlags(amountView.getPaintFlags() |  Paint.STRIKE_THRU_TEXT_FLAG);
            amountView.setTextSize(TypedValue.COMPLEX_UNIT_PX, view.getResources().getDimension(R.dimen.text_size_large));
            discountView.setVisibility(View.VISIBLE);
            TextView discountText = (TextView) view.findViewById(R.id.discountText);
            discountText.setVisibility(View.VISIBLE);

            discountView.setText("₦"+ formatter.format(Float.parseFloat (discountedPrice)));
        }

        // The button and the whole row area start the same flow, on this row's button.
        final Button rowButton = addButton;
        addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addButton = rowButton;
                    handleBuyClick(phoneNumber,network,quantity,price,planId,reference,discountedPrice,hasDiscount);

                }
            });

        addLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addButton = rowButton;
                handleBuyClick(phoneNumber,network,quantity,price,planId,reference,discountedPrice,hasDiscount);

            }
        });
       return view;
    }



    // While the button shows "+", asks for the phone number and buys the bundle; otherwise removes it from the cart
    void handleBuyClick(String number, String network, String quantity, String price,String planId,String optionalName,String discountedPrice,String hasDiscount){
        // The flow depends on whether addButton's label contains "+".
        if(addButton.getText().toString().contains("+")){
            AlertDialog.Builder builder = new AlertDialog.Builder(context);

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View dialoglayout = inflater.inflate(R.layout.phone_number, null);
            builder.setView(dialoglayout);
            final AlertDialog dialog = builder.create();
            phoneInput = (AutoCompleteTextView) dialoglayout.findViewById(R.id.editTextPhoneNumber);
            // Prefills the number last saved for this network under the key "<network>_Number".
            // The field is empty if none was saved.
            phoneInput.setText(PrefsManager.getInstance().getString(context, network+"_Number", ""));
           saveNumberButton = (Button) dialoglayout.findViewById(R.id.save_number);

            TextView textView = (TextView)dialoglayout.findViewById(R.id.text);
            textView.setText("Enter number or select from contacts");

            final ImageView contactImage = (ImageView) dialoglayout.findViewById(R.id.contactPick);
            contactImage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    new MainActivity().pickContact(context);
                }
            });

            // The save button is only shown for an 11-digit number
            if(phoneInput.length()== 11){
                saveNumberButton.setVisibility(View.VISIBLE);
            }
            else{
                saveNumberButton.setVisibility(View.INVISIBLE);
            }
            phoneInput.addTextChangedListener(new TextWatcher(){
                public void afterTextChanged(Editable s) {}
                public void beforeTextChanged(CharSequence s, int start, int count, int after){}
                public void onTextChanged(final CharSequence s, int start, int before, int count){

            // The same 11-character rule is applied again on every edit, so the save button is the
            // only way to purchase.
            if(phoneInput.length()== 11){

                    saveNumberButton.setVisibility(View.VISIBLE);
            }
            else{
                saveNumberButton.setVisibility(View.INVISIBLE);
            }
                }

            });
            saveNumberButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The order of steps is: store the order, save the number for this network,
                    // open MainActivity with url "goHome", then dismiss the dialog.
                    String enteredNumber = String.valueOf(phoneInput.getText());
                        purchase(context,enteredNumber,network,quantity,price,planId,optionalName,discountedPrice,hasDiscount);
                    PrefsManager.getInstance().setString(context, network+"_Number", enteredNumber);
                    Activity activity = (Activity) view.getContext();
                    Intent homeIntent = new Intent(view.getContext(), MainActivity.class);
                    Bundle extras = new Bundle();
                    extras.putString("url", "goHome");
                    homeIntent.putExtras(extras);
                    view.getContext().startActivity(homeIntent);
                    activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
        else{
            Log.d("abcd", "onClick: enterw");

            // Resetting the label to "+" makes the next tap open the number dialog.
            addButton.setText("+");
            removeFromCart(context,number,network,quantity,price,planId,optionalName);
        }

    }


    private void removeFromCart(Context context, String number, String network, String quantity, String price,String planId,String optionalName) {

        AppUtils.removeFromCart(context, number, network, quantity, price,planId,optionalName);

    }
    // Stores the order, at the discounted price when the bundle has a discount
    private void purchase(Context context, String number, String network, String quantity, String price,String planId,String optionalName,String discountedPrice,String hasDiscount) {
        // The discounted price is stored in place of the price when the bundle has a discount.
        if(hasDiscount.contains("true")){
            AppUtils.addToCart(context, number, network, quantity, discountedPrice,planId,optionalName);
        }

    else {
        AppUtils.addToCart(context, number, network, quantity, price,planId,optionalName);
    }
    }

    // Puts a picked contact number into the dialog, turning a +234 number into the local 11-digit form
    public void updateUserNumber(String s){
        // Keeps digits only. For example, "+234 801 000 0000" becomes "2348010000000", which has
        // 13 digits, and then "08010000000". Only a number that starts with "234" has it replaced,
        // and replaceFirst swaps that prefix.
        String username = s.replaceAll("[^0123456789]", "");
        if(username.length()==13 && username.startsWith("234")){
           username= username.replaceFirst("234","0");

        }
        if (username.length()==11){
            // Writes into the static dialog views set by handleBuyClick.
            phoneInput.setText(username);
            saveNumberButton.setVisibility(View.VISIBLE);
       }
       else
       {
           Log.d("aaaa", "updateUserNumber: "+username);

            // Any result other than 11 digits is only reported in a toast and the dialog is left
            // unchanged.
            AppUtils.showShortToast(context, username+" is not in correct format");

       }

    }
}
