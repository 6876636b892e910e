/*
 * Shows one FAQ section passed in its arguments: "title" becomes the action bar subtitle and
 * "list" holds bundles with "q" and "a" keys. buildFaqPairs flattens these into rows for
 * FaqPairAdapter. The adapter is built once per fragment instance and reused when the view is
 * recreated. The subtitle is cleared in onDestroy so it does not stay on the host's action bar.
 */
package com.brirolix.jiffstore;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.brirolix.jiffstore.model.FaqPair;
import com.brirolix.jiffstore.util.AppHelper;

import java.util.ArrayList;
import java.util.List;

public class FaqDetailFragment extends Fragment {
    private FaqPairAdapter adapter = null;
    private ListView listView = null;

    public static FaqDetailFragment newInstance(Bundle params) {
        FaqDetailFragment fragment = new FaqDetailFragment();
        fragment.setArguments(params);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_list, container, false);

        listView = (ListView) v.findViewById(R.id.lvList);
        TextView emptyView = (TextView) v.findViewById(R.id.emptyView);
        emptyView.setText(R.string.empty_section);
        listView.setEmptyView(emptyView);

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The title and subtitle are set again each time the activity is created, because the
        // host's action bar is shared with other screens.
        getActivity().setTitle(AppHelper.makeSpannableText(getActivity(), R.string.faq_title, 0));
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        actionBar.setSubtitle(AppHelper.makeSpannable(getActivity(), getArguments().getString("title"),
                0));

        if (adapter == null) {
            adapter = new FaqPairAdapter(getActivity(), buildFaqPairs());
        }

        listView.setAdapter(adapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The host must be an AppCompatActivity with a support action bar, or this cast or call
        // fails.
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        actionBar.setSubtitle(null);
    }

    // each question is followed by its numbered answer
    private List<FaqPair> buildFaqPairs() {
        // The arguments must contain "list"; the loop reads it without a null check.
        ArrayList<Bundle> faqs = getArguments().getParcelableArrayList("list");
        List<FaqPair> items = new ArrayList<>();
        int i = 0;
        for (Bundle f : faqs) {
            items.add(new FaqPair(0, f.getString("q"), null));
            // Index 0 marks a question row, which FaqPairAdapter draws as a header; answers get 1,
            // 2, 3 and so on, so two entries give rows (0,q1), (1,a1), (0,q2), (2,a2). Each answer
            // ends with an extra newline.
            items.add(new FaqPair(i + 1, f.getString("a") + "\n", null));
            i += 1;
        }
        return items;
    }
}
