/*
 * Shows orders in a RecyclerView list, each with its network, bundle, price and phone number and a
 * remove action. onCreateViewHolder inflates the row and stores the parent's context for later
 * use. onBindViewHolder reads the order's fields, fills the row and sets a remove listener. A
 * remove tap calls AppUtils.removeFromCart with the order's phone, network, bundle and price. It
 * then hides the row's details, reads a total from CartStore and shows a new CartFragment.
 */
package mighty.data.topup.adapters;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.List;

import mighty.data.topup.R;
import mighty.data.topup.fragments.CartFragment;
import mighty.data.topup.model.AppUtils;
import mighty.data.topup.model.FragmentNavigator;
import mighty.data.topup.model.RequestFields;
import mighty.data.topup.store.CartStore;

public class OrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    List<RequestFields> items;
    RequestFields i;

    /**
     * The list is stored as given, and getItemCount and each bind read it directly.
     */
    public OrderAdapter(List<RequestFields> m) {
        this.items = m;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup p, int viewType) {
        return createOrderViewHolder(p, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createOrderViewHolder is the only place this adapter makes
        // holders.
        bindOrderItem((OrderViewHolder) holder, position);
    }

    // Creates a new view for an order item
    public OrderViewHolder createOrderViewHolder(ViewGroup p, int viewType) {
        View v = LayoutInflater.from(p.getContext()).inflate(R.layout.order_adapter, null);
        // Kept in a field for the remove listener in bindOrderItem. RecyclerView creates a holder
        // before it binds one, so the field is set by the time any listener exists.
        context = p.getContext();
        return new OrderViewHolder(v);
    }

    /**
     * Caches no views, so every bind finds the row's child views again.
     */
    class OrderViewHolder extends RecyclerView.ViewHolder {

        public OrderViewHolder(View v) {
            super(v);
        }

    }

    // Shows the network, bundle, price and phone number of an order
    public void bindOrderItem(OrderViewHolder holder, int position) {
        i = items.get(position);
        // The holder's own row, which a recycled holder keeps from an earlier bind.
        View v = holder.itemView;
        String pushBackId = i.getValueFourteen();
        String phoneNumber = i.getValueFifteen();
        String dataQuantity = i.getValueSixteen();
        String networkName = i.getValueSeventeen();
        String transactionReference = i.getValueNineteen();
        String userId = i.getValueTwentyOne();
        String paymentMethod = i.getValueTwentyTwo();
        String orderDate = i.getValueTwentyThree();
        String dataPrice = i.getValueTwentyFour();
        ImageView phoneImage  = (ImageView) v.findViewById(R.id.cart_image);
        TextView network  = (TextView) v.findViewById(R.id.networkName);
        TextView data  = (TextView) v.findViewById(R.id.dataQuantity);
        TextView price  = (TextView) v.findViewById(R.id.dataPrice);
        TextView phone = (TextView) v.findViewById(R.id.phone_number);
        // This pattern has no fraction digits, and the price is parsed with Integer.parseInt. For
        // example, "2000" shows as "₦2,000", while text such as "1500.5" throws
        // NumberFormatException.
        DecimalFormat formatter = new DecimalFormat("###,###,###");
        network.setText(networkName.toUpperCase());
        data.setText(dataQuantity.toUpperCase());
        price.setText("₦"+ formatter.format(Integer.parseInt(dataPrice)));
        phone.setText(phoneNumber);
        // These are separate ifs. A name matching several keywords takes the last matching image,
        // and one matching none keeps the image already in the row. For example, "Airtel"
        // lowercases to "airtel" and gets airtel1.
        if (networkName.toLowerCase().contains("mtn")) {
            phoneImage.setImageResource(R.drawable.mtn1);
        }
        if (networkName.toLowerCase().contains("glo")) {
            phoneImage.setImageResource(R.drawable.glo1);
        }
        if (networkName.toLowerCase().contains("9mobile")) {
            phoneImage.setImageResource(R.drawable.etisalat);
        }
        if (networkName.toLowerCase().contains("airtel")) {
            phoneImage.setImageResource(R.drawable.airtel1);
        }
        LinearLayout remove = (LinearLayout) v.findViewById(R.id.remove);
        LinearLayout detail = (LinearLayout) v.findViewById(R.id.details);
        // The listener captures this bind's values, so binding the row to another order replaces
        // it with a listener for that order.
        remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The plan id and optional name are passed as empty strings.
                AppUtils.removeFromCart(context,phoneNumber,networkName,dataQuantity,dataPrice,"","");
                // Hides this row's details area at once, before the fragment is shown.
                detail.setVisibility(View.GONE);
                CartFragment cart = new CartFragment();
                // The total is read from CartStore after the removal call and passed to
                // updateTotal on the CartFragment made just above.
                Float total = new CartStore(view.getContext()).sumCost(null,null,null);
                cart.updateTotal(total);
                // A separate new CartFragment is then shown in main_container_wrapper with a
                // fade-in.
                FragmentNavigator.showFragment(R.id.main_container_wrapper, new CartFragment(), (FragmentActivity) view.getContext(), "Cart", FragmentNavigator.TransitionType.FADE_IN);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
