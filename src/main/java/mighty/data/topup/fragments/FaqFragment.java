/*
 * Shows FAQ entries read from FaqDatabase in a vertical RecyclerView: onCreateView finds the list
 * and loadFaqs fills it.
 */
package mighty.data.topup.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import mighty.data.topup.R;
import mighty.data.topup.activities.SplashActivity;
import mighty.data.topup.adapters.FaqAdapter;
import mighty.data.topup.store.FaqDatabase;

public class FaqFragment extends Fragment {


    public RecyclerView faqList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.frag_faq, container, false);
        getActivity().setTitle("FAQs");
        SplashActivity.sessionCount = 2;
        faqList = (RecyclerView) rootView.findViewById(R.id.recycle);
        loadFaqs();
        return rootView;
    }

    /**
     * Reads every entry with null arguments and binds them through FaqAdapter; faqList must be
     * found before this runs, as onCreateView does.
     */
    public void loadFaqs() {
        FaqDatabase faqDatabase = new FaqDatabase(getActivity());
        // Raw List, so the element type is whatever FaqDatabase returns and FaqAdapter expects.
        List faqItems = faqDatabase.getFaqs(null, null, null);
        Log.d("abcd", "showData: " + faqItems.toString());
        FaqAdapter faqAdapter = new FaqAdapter(faqItems);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        faqList.setLayoutManager(mLayoutManager);
        faqList.setAdapter(faqAdapter);
    }
}
