/*
 * Lists the user's orders from the local OrderDatabase in a RecyclerView and asks the server for
 * them. loadOrders starts a RequestTask against the view-order URL, binds whatever orders are
 * stored now and shows a progress dialog. 3000 ms later a posted Runnable rereads the database,
 * binds a new adapter and closes the dialog. This runs on view creation and on each
 * pull-to-refresh, and the Handler field is shared between the posting and the cleanup in
 * onDestroyView.
 */
package mighty.data.topup.fragments;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import mighty.data.topup.R;
import mighty.data.topup.activities.SplashActivity;
import mighty.data.topup.adapters.OrderAdapter;
import mighty.data.topup.model.ApiUrls;
import mighty.data.topup.model.RequestFields;
import mighty.data.topup.net.RequestTask;
import mighty.data.topup.store.OrderDatabase;

public class OrderFragment extends Fragment {
    View rootView;
    public FragmentActivity activity;
    RecyclerView recyclerView;
    OrderAdapter adapter;
    OrderDatabase orderDao;
    List<RequestFields> orders;
    SharedPreferences preferences;
    // Runs the delayed list reload; its pending reloads are dropped when the view goes.
    Handler handler = new Handler();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_order, container, false);
        getActivity().setTitle("Order");
        // Marks this screen with 2 in the shared SplashActivity.sessionCount.
        SplashActivity.sessionCount = 2;
        activity = getActivity();
        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // set the recycler view in layout
        recyclerView = rootView.findViewById(R.id.recycle);

        SwipeRefreshLayout refreshLayout = rootView.findViewById(R.id.pullToRefresh);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadOrders();
                // The swipe spinner stops at once; the progress dialog opened by loadOrders is
                // what stays up during the wait.
                refreshLayout.setRefreshing(false);
            }
        });

        loadOrders();
        return rootView;
    }

    /**
     * Each call posts its own delayed reload and opens its own progress dialog, so refreshing
     * twice within 3000 ms shows two dialogs and binds the list twice more.
     */
    public void loadOrders() {
        //Api call for viewing order
        String URL = ApiUrls.getViewOrderUrl(this.getContext());
        // The server request is only started here; both list bindings below read the database, not
        // this task's result.
        RequestTask requestTask = new RequestTask(URL, null, 1024, this.getContext());
        requestTask.execute();

        final ProgressDialog progressDialog = new ProgressDialog(this.getContext());
        progressDialog.setMessage("Please wait");
        progressDialog.show();

        handler.postDelayed(new Runnable() {
            public void run() {
                // Inside the Runnable, this refers to the Runnable, so the fragment's activity is
                // reached through OrderFragment.this.
                orderDao = new OrderDatabase(OrderFragment.this.getActivity());
                orders = orderDao.getOrders(null, null, null);

                // create an Object for Adapter
                adapter = new OrderAdapter(orders);

                // set a LayoutManager with default vertical orientation
                LinearLayoutManager layoutManager = new LinearLayoutManager(OrderFragment.this.getActivity());
                recyclerView.setLayoutManager(layoutManager);

                // set the adapter object to the Recyclerview
                recyclerView.setAdapter(adapter);
                // The progress dialog is dismissed only here, after the delayed binding.
                progressDialog.dismiss();
            }
        }, 3000);

        // Binds the orders already stored so the list is filled while the request runs; the
        // delayed Runnable later replaces this adapter.
        orderDao = new OrderDatabase(getActivity());
        orders = orderDao.getOrders(null, null, null);

        // create an Object for Adapter
        adapter = new OrderAdapter(orders);

        // set a LayoutManager with default vertical orientation
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        // set the adapter object to the Recyclerview
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        handler.removeCallbacksAndMessages(null);
    }
}
