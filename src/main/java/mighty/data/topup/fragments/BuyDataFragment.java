/*
 * Shows four network cards and, when one is tapped, opens a dialog listing that network's data
 * bundles. Each card's listener passes a code from 1 to 4 to showPlanDialog. That method maps the
 * code to a network name, validity text, title and logo, queries BundleDatabase for bundles whose
 * NETWORK equals that name, and binds the rows to a BundleListAdapter inside a custom AlertDialog.
 * The plans field is overwritten on every dialog, so it holds the list of the last dialog opened.
 * The dialog is closed by its save button or by tapping its title.
 */
package mighty.data.topup.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import mighty.data.topup.R;
import mighty.data.topup.activities.SplashActivity;
import mighty.data.topup.adapters.BundleListAdapter;
import mighty.data.topup.model.RequestFields;
import mighty.data.topup.store.BundleDatabase;

public class BuyDataFragment extends Fragment {
    TextView selectLabel;
    ImageView networkImage;
    CardView mtnCard;
    CardView gloCard;
    CardView airtelCard;
    CardView etisalatCard;
    View rootView;

    private List<RequestFields> plans;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_home, container, false);

        getActivity().setTitle("Buy Data");

        // Sets the shared static SplashActivity.sessionCount to 0. The payment screen sets it to 1
        // and the order, profile and result screens set it to 2, so its value follows which of
        // these screens was created last.
        SplashActivity.sessionCount = 0;
        selectLabel = rootView.findViewById(R.id.tvSelect);
        networkImage = rootView.findViewById(R.id.imageMTN);
        mtnCard = rootView.findViewById(R.id.btnMtn);
        gloCard = rootView.findViewById(R.id.btnGlo);
        airtelCard = rootView.findViewById(R.id.btnAirtel);
        etisalatCard = rootView.findViewById(R.id.btnEtisalat);

        // Initialize click listeners for the cards
        mtnCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Codes are fixed per card (MTN 1, Glo 2, Airtel 3, 9mobile 4), and the switch in
                // showPlanDialog must use the same numbers.
                showPlanDialog(1);
            }
        });

        gloCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPlanDialog(2);
            }
        });

        airtelCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPlanDialog(3);
            }
        });

        etisalatCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPlanDialog(4);
            }
        });

        return rootView;
    }

    /**
     * Builds and shows the bundle dialog for one network code. Example: code 3 sets t to
     * {"Airtel"}, the 30-day validity text and the Airtel logo, then asks for bundles with NETWORK
     * = "Airtel". A code outside 1 to 4 falls to the default branch, leaving t null and the labels
     * as the layout defines them.
     */
    private void showPlanDialog(int network){
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        // Inflated with no parent because the dialog, not a view group, hosts this layout.
        View v = getActivity().getLayoutInflater().inflate(R.layout.select_bundle_plan, null);

        getActivity().setTitle("Buy Data");

        builder.setView(v);

        final AlertDialog dialog = builder.create();

        TextView networkLabel = v.findViewById(R.id.network);
        TextView validityLabel = v.findViewById(R.id.validity);
        TextView titleLabel = v.findViewById(R.id.Title);
        ListView planListView = v.findViewById(R.id.databundle);
        ImageView networkLogo = v.findViewById(R.id.logo);
        // Holds the single value bound to the NETWORK placeholder, so it must equal the network
        // names as they are stored in the bundle rows.
        String[] t = null;

        BundleDatabase bundleDatabase = new BundleDatabase(getActivity());
        plans = bundleDatabase.getBundles(null, null, null);

        switch (network){
            case 1:
                t = new String[]{"MTN"};
                validityLabel.setText("Validity: 90 days");
                titleLabel.setText("MTN Data Bundles");
                networkLogo.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.mtn1));
                break;
            case 2:
                t = new String[]{"Glo"};
                networkLogo.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.glo1));
                validityLabel.setText("Validity: 30 days");
                titleLabel.setText("GLO Data Bundles");
                break;
            case 3:
                t = new String[]{"Airtel"};
                networkLogo.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.airtel1));
                validityLabel.setText("Validity: 30 days");
                titleLabel.setText("Airtel Data Bundles");
                break;
            case 4:
                t = new String[]{"9mobile"};
                networkLogo.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.etisalat));
                validityLabel.setText("Validity: 30 days");
                titleLabel.setText("9mobile Data Bundle");
                break;
            default:
                break;
        }

        // Fetches the bundles for the chosen network, with the one-element array t bound to the
        // single ? in the selection.
        plans = bundleDatabase.getBundles("NETWORK = ?", t,null);

        BundleListAdapter adapter = new BundleListAdapter(getContext(), plans);

        planListView.setAdapter(adapter);

        adapter.notifyDataSetChanged();

        // The dialog is shown before the close listeners are attached. This works because the
        // views in v exist from inflation, and the listeners only need the final dialog reference.
        dialog.show();

        // Both the save button and the title only dismiss the dialog; nothing is saved or selected
        // here.
        TextView btn = v.findViewById(R.id.btnSave);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        titleLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
