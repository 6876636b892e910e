/*
 * Lists FAQ sections loaded from the server. A PaginatedListAdapter fetches the URL set here,
 * parses the reply with FaqsParser and fills a FaqSectionAdapter that shares the items list.
 * FaqItemClickListener opens a section when it is tapped. The adapter is built only on first
 * creation, so a recreated view keeps the data already loaded.
 */
package com.brirolix.jiffstore;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.brirolix.jiffstore.model.ParcelableList;
import com.brirolix.jiffstore.parse.FaqsParser;
import com.brirolix.jiffstore.util.AppHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FaqListFragment extends BaseFragment {
    private PaginatedListAdapter adapter = null;
    private List<ParcelableList> items;
    private ListView listView = null;
    private AdapterView.OnItemClickListener itemClickListener = new FaqItemClickListener(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_list, container, false);

        listView = (ListView) v.findViewById(R.id.lvList);
        listView.setEmptyView(v.findViewById(R.id.emptyView));
        listView.setOnItemClickListener(itemClickListener);

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        getActivity().setTitle(R.string.faq_title);

        if (adapter == null) {
            items = new ArrayList<>();
            FaqSectionAdapter subAdapter = new FaqSectionAdapter(getActivity(), items);

            adapter = new PaginatedListAdapter(getActivity(), subAdapter, false);

            // The version query parameter is 7 in one-cart mode and 6 otherwise, giving for
            // example "/faq.json?source=mobile&version=7".
            int version = AppHelper.isOneCartMode(getActivity()) ? 7 : 6;
            // Locale.US keeps the %d digits ASCII whatever the device language is.
            adapter.setUrl(AppHelper.getFullUrl(getActivity(),
                    String.format(Locale.US, "/faq.json?source=mobile&version=%d", version)));
            adapter.setParser(new FaqsParser());
        }

        listView.setAdapter(adapter);
        // The screen view is logged on every activity creation, including when the adapter is
        // reused.
        AppHelper.trackScreenView(getActivity(), "FaqScreen");
    }
}
