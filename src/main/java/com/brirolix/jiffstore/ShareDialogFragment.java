/*
 * Shows share targets in a dialog list. A tap reports its position to an IntCallback through
 * ShareItemClickListener, which dismisses the dialog first. Items and callback are plain fields
 * set by newInstance, not bundle arguments, and onCreate handles their absence. The window is
 * widened to the display width once the view is built.
 */
package com.brirolix.jiffstore;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class ShareDialogFragment extends DialogFragment {

    private List<ActivityInfo> items;

    IntCallback callback;

    public static ShareDialogFragment newInstance(List<ActivityInfo> items, IntCallback callback) {
        ShareDialogFragment f = new ShareDialogFragment();
        f.setItems(items);
        f.setCallback(callback);
        return f;
    }

    /**
     * Built with this fragment, so the click handler reads callback at tap time.
     */
    private AdapterView.OnItemClickListener itemClickListener = new ShareItemClickListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.Dialog_Alert);
        // A dialog that the system re-creates, as on a turn of the device, has neither items nor
        // callback, so it closes with an empty list.
        if (items == null) {
            // An empty list rather than null, so onCreateView can still build its adapter if it
            // runs.
            items = new ArrayList<ActivityInfo>();
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_share, container, false);

        ListView list = (ListView) view.findViewById(R.id.lvList);
        list.setAdapter(new ShareAdapter(getActivity(), items));
        list.setOnItemClickListener(itemClickListener);

        // Uses the same full-width sizing as the alert dialog. A null dialog or any other
        // exception is printed and ignored.
        try {
            Display display = getDialog().getWindow().getWindowManager().getDefaultDisplay();
            getDialog().getWindow().setLayout(display.getWidth(), WindowManager.LayoutParams.WRAP_CONTENT);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    public void setItems(List<ActivityInfo> items) {
        this.items = items;
    }

    public void setCallback(IntCallback callback) {
        this.callback = callback;
    }
}
