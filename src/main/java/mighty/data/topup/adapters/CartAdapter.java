/*
 * Shows the cart entries in a RecyclerView list and lets each one be removed. onCreateViewHolder
 * inflates a plain row and records the parent's context. onBindViewHolder reads the item's fields
 * from the shared list, fills the row and sets a remove listener. A remove tap passes that context
 * to AppUtils.removeFromCart, then reads a total from CartStore and shows a CartFragment again.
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

public class CartAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    List<RequestFields> items;
    RequestFields i;
    /**
     * The list is stored as given, so getItemCount and each bind read whatever the caller's list
     * holds at that moment.
     */
    public CartAdapter(List<RequestFields> m) {this.items = m;}
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup p, int viewType) {
        return createCartViewHolder(p, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createCartViewHolder is the only place this adapter makes
        // holders.
        bindCartItem((CartViewHolder) holder, position);
    }
    // Creates a new view for a cart item
    public CartViewHolder createCartViewHolder(ViewGroup p, int viewType) {
        View v = LayoutInflater.from(p.getContext()).inflate(R.layout.cart_adapter, null);
        // Kept in a field for the remove listener set in bindCartItem. RecyclerView creates a
        // holder before binding it, so the field is set by the time any listener exists.
        context = p.getContext();
        return new CartViewHolder(v);
    }

    /**
     * Caches no views, so bindCartItem looks up every child view again on each bind.
     */
    class CartViewHolder extends RecyclerView.ViewHolder {

        public CartViewHolder(View v) {
            super(v);
        }

    }

    // Shows the network, bundle, price and phone number of a cart item
    public void bindCartItem(CartViewHolder holder, int position) {
        i = items.get(position);
        // The holder's own row, which a recycled holder keeps from an earlier bind.
        View v = holder.itemView;
        String phoneNumber = i.getValueTwo();
        String networkName = i.getValueThree();
        String dataQuantity = i.getValueFour();
        String dataPrice = i.getValueFive();
        ImageView phoneImage  = (ImageView) v.findViewById(R.id.cart_image);
        TextView network  = (TextView) v.findViewById(R.id.networkName);
        TextView data  = (TextView) v.findViewById(R.id.dataQuantity);
        TextView price  = (TextView) v.findViewById(R.id.dataPrice);
        TextView phone = (TextView) v.findViewById(R.id.phone_number);
        DecimalFormat formatter = new DecimalFormat("###,###,###.##");
        network.setText(networkName.toUpperCase());
        data.setText(dataQuantity.toUpperCase());
        // The price is parsed as a float, so "1500.5" shows as "₦1,500.5" and "2000" as "₦2,000".
        // Text that is not a number throws NumberFormatException.
        price.setText("₦"+ formatter.format(Float.parseFloat(dataPrice)));
        phone.setText(phoneNumber);
        // These are separate ifs. A name holding more than one keyword gets the image of the last
        // match, and a name holding none keeps the image already in the row.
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
        remove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The phone, network, bundle and price captured at bind time identify the
                    // entry, and the plan id and optional name go in as empty strings.
                    AppUtils.removeFromCart(context,phoneNumber,networkName,dataQuantity,dataPrice,"","");
                    detail.setVisibility(View.GONE);
                    CartFragment cart = new CartFragment();
                    // The total is read from CartStore after the removal call and handed to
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
