/*
 * Turns a list of scheduled offers into rows, each with a banner image, an expiry line and a
 * description that opens or closes when tapped. addedOfferIds holds the adapter positions of open
 * rows. getView hides the descriptions of all other rows, OfferClickListener toggles membership,
 * and highlightOffer marks the row for a given offer id as open and scrolls to it. Each expand and
 * collapse builds its own 300 ms height animator through createHeightAnimator.
 */
package com.brirolix.jiffstore;

import android.animation.LayoutTransition;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.brirolix.jiffstore.model.NamedItem;
import com.brirolix.jiffstore.model.Scheduled;
import com.brirolix.jiffstore.network.RequestManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class OfferAdapter extends BaseListAdapter {
    /**
     * Holds positions, not offer ids, of rows whose description should stay open; getView and
     * OfferClickListener both read it.
     */
    final List<Integer> addedOfferIds;
    private ImageLoader imageLoader = null;

    public OfferAdapter(Context context, List<? extends NamedItem> items) {
        super(context, R.layout.list_item_offer, 0, items);
        this.imageLoader = RequestManager.getInstance(context).getImageLoader();
        this.addedOfferIds = new ArrayList<>();
    }

    @Override
    public void restoreState(Bundle inState) {
        if (inState != null) {
            // Each saved Bundle under "list" becomes one Scheduled item appended with add; a null
            // state or a missing list leaves the adapter unchanged.
            ArrayList<Bundle> plans = inState.getParcelableArrayList("list");
            if (plans != null) {
                Iterator it = plans.iterator();
                while (it.hasNext()) {
                    Bundle planBundle = (Bundle) it.next();
                    add(new Scheduled(planBundle.getInt("id"), planBundle.getString("title"), planBundle.getString("description"), planBundle.getString("social_msg"), planBundle.getString("valid_till"), planBundle.getString("banner_url_original"), planBundle.getString("image_url_medium"), planBundle.getString("image_url_thumb")));
                }
            }
        }
    }

    @Override
    public void setItems(List<? extends NamedItem> items) {
    }

    public void highlightOffer(int id, ListView listView) {
        for (int i = 0; i < getCount(); i++) {
            // Matches on itemId but records the position i, and stops at the first match; when
            // nothing matches, nothing changes.
            if (((Scheduled) getItem(i)).itemId == id) {
                this.addedOfferIds.add(Integer.valueOf(i));
                notifyDataSetChanged();
                // The scroll is posted so it runs after the current call returns.
                new Handler().post(new OfferScrollRunnable(this, listView, i));
                break;
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView;
        OfferViewHolder holder;
        // New rows cache their child views in an OfferViewHolder tag under R.id.holder, and
        // recycled rows reuse that holder.
        if (convertView == null) {
            rowView = this.inflater.inflate(this.resource, parent, false);
            holder = new OfferViewHolder();
            holder.banner = (NetworkImageView) rowView.findViewById(R.id.banner);
            holder.description = (TextView) rowView.findViewById(R.id.description);
            holder.expiry = (TextView) rowView.findViewById(R.id.expiry);
            rowView.setTag(R.id.holder, holder);
        } else {
            rowView = convertView;
            holder = (OfferViewHolder) convertView.getTag(R.id.holder);
        }
        Scheduled offer = (Scheduled) getItem(position);
        holder.banner.setImageUrl(offer.instructions, this.imageLoader);
        holder.description.setText(offer.windowStart);
        // With no date the expiry line is GONE. Otherwise the date is shown as month and day
        // inside the valid_till string, for example "Mar 5" in an English locale.
        if (offer.date != null) {
            holder.expiry.setText(String.format(getContext().getString(R.string.valid_till), new SimpleDateFormat("MMM d", Locale.getDefault()).format(offer.date)));
            holder.expiry.setVisibility(View.VISIBLE);
        } else {
            holder.expiry.setVisibility(View.GONE);
        }
        ((ViewGroup) rowView).setLayoutTransition(new LayoutTransition());
        // The adapter position serves as the key into addedOfferIds.
        Integer offerId = position;
        ListView listView = (ListView) parent;
        rowView.setOnClickListener(new OfferClickListener(this, offerId, holder.description, listView));
        // A fresh pre-draw listener is attached on every bind, and it removes itself after sizing
        // the banner once.
        holder.banner.getViewTreeObserver().addOnPreDrawListener(new OfferImageSizeListener(this, holder.banner));
        // A recycled row can carry an open description from another position, so any row not in
        // the set is hidden after this bind.
        if (!this.addedOfferIds.contains(offerId)) {
            new Handler().post(new HideViewRunnable(this, holder.description));
        }
        return rowView;
    }

    /**
     * Measures at the current width exactly and with unconstrained height, to get the full height
     * before animating from 0.
     */
    void expand(View v) {
        v.setVisibility(View.VISIBLE);
        v.measure(View.MeasureSpec.makeMeasureSpec(v.getMeasuredWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // For example, a content height of 120 px animates from 0 to 120 over 300 ms.
        createHeightAnimator(v, 0, v.getMeasuredHeight()).start();
    }

    final void collapse(View v) {
        // The animation starts from the last measured height, for example 120 down to 0, and
        // HideAnimatorListener sets the view to GONE at the end.
        int initialHeight = v.getMeasuredHeight();
        ValueAnimator animator = createHeightAnimator(v, initialHeight, 0);
        animator.addListener(new HideAnimatorListener(this, v));
        animator.start();
    }

    private ValueAnimator createHeightAnimator(View v, int start, int end) {
        ValueAnimator animator = ValueAnimator.ofInt(new int[]{start, end});
        animator.addUpdateListener(new HeightAnimatorUpdateListener(this, v));
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(300);
        return animator;
    }
}
