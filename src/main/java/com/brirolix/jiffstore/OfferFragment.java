/*
 * Shows one offer in a layout chosen by the caller, with its id, title, thumbnail URL and type
 * kept in the argument bundle. onCreate fetches the shared image loader before onCreateView uses
 * it to load the thumbnail. Either the thumbnail or the title is shown, never both. A tap anywhere
 * on the view goes to the listener set with setListener.
 */
package com.brirolix.jiffstore;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.brirolix.jiffstore.network.RequestManager;

public class OfferFragment extends Fragment {

    private ImageLoader imageLoader;

    public static OfferFragment newInstance(int layout, int id, String title, String message,
                                            String thumb, String type) {
        OfferFragment f = new OfferFragment();

        Bundle args = new Bundle();
        // The layout resource must contain lblTitle and imgThumb views, because onCreateView uses
        // both without null checks.
        args.putInt("resource", layout);
        args.putInt("id", id);
        args.putString("title", title);
        args.putString("message", message);
        args.putString("thumb", thumb);
        args.putString("type", type);
        f.setArguments(args);

        return f;
    }

    OfferActionListener listener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        imageLoader = RequestManager.getInstance(getActivity()).getImageLoader();
    }

    public void setListener(OfferActionListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(getArguments().getInt("resource"), container, false);

        TextView title = (TextView) view.findViewById(R.id.lblTitle);
        title.setText(getArguments().getString("title"));
        NetworkImageView thumb = (NetworkImageView) view.findViewById(R.id.imgThumb);
        // The default banner shows while the image loads and again if loading fails.
        thumb.setDefaultImageResId(R.drawable.default_offer_banner);
        thumb.setErrorImageResId(R.drawable.default_offer_banner);
        String thumbUrl = getArguments().getString("thumb");
        // A null or empty URL hides the image and shows the title. Any other URL is loaded and
        // hides the title.
        if (thumbUrl != null && !thumbUrl.isEmpty()) {
            thumb.setTag(thumbUrl);
            thumb.setImageUrl(thumbUrl, imageLoader);
            title.setVisibility(View.GONE);
        } else {
            title.setVisibility(View.VISIBLE);
            thumb.setVisibility(View.GONE);
        }

        String type = getArguments().getString("type");
        int id = getArguments().getInt("id");

        view.setClickable(true);
        // The type and id are captured now, but the fragment's listener is looked up on each tap,
        // so setListener may be called later.
        view.setOnClickListener(new OfferClickListener2(this, type, id));

        return view;
    }
}
