/*
 * Drives a chat-style cart RecyclerView from a list of CartRow. Each row's MessageType ordinal
 * becomes its view type, and createItemViewHolder turns it back into a layout and a holder
 * subclass. bindItemViewHolder then dispatches on that subclass to fill the bubble, text and
 * image. The list is held by reference, so addItem, insertItem and removeItem change the caller's
 * list and notify the matching positions. Changes made to that list elsewhere need their own
 * notify calls.
 */
package com.brirolix.jiffstore;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.android.volley.toolbox.ImageLoader;
import com.brirolix.jiffstore.model.CartRow;
import com.brirolix.jiffstore.model.MessageType;
import com.brirolix.jiffstore.model.Variant;
import com.brirolix.jiffstore.network.RequestManager;
import com.brirolix.jiffstore.util.AppHelper;
import com.trncic.library.DottedProgressBar;

import java.util.List;

public class CartListAdapter extends RecyclerView.Adapter<MessageViewHolder> {
    /**
     * Kept as the caller's own list, not copied, so the caller and the adapter share one list.
     */
    private List<CartRow> bindItem;
    private ImageLoader imageLoader;
    private AdapterView.OnItemClickListener itemClickListener;

    public CartListAdapter(Context context, List<CartRow> items, AdapterView.OnItemClickListener itemClickListener) {
        this.bindItem = items;
        this.itemClickListener = itemClickListener;
        // Obtained once per adapter and reused for every thumbnail load.
        imageLoader = RequestManager.getInstance(context).getImageLoader();
    }

    @Override
    public int getItemViewType(int position) {
        // createItemViewHolder turns this ordinal back into the enum through MessageType.values(),
        // so view types are only meaningful as indexes into that array.
        return bindItem.get(position).type.ordinal();
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public MessageViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        MessageViewHolder holder;
        // An out-of-range viewType fails here on the array index. An enum constant that has no
        // case below reaches the default branch and throws.
        MessageType messageType = MessageType.values()[viewType];
        switch (messageType) {
            case CartItem:
                // attachToRoot is false because RecyclerView attaches the row itself; parent only
                // supplies layout params.
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_one_cart, parent, false);
                holder = new CartItemViewHolder(view, itemClickListener);
                break;
            case SystemMessage:
                // System messages and system info share one layout. Only the holder class differs,
                // and binding uses it to choose the colour and icon.
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_message, parent, false);
                holder = new SystemMessageViewHolder(view, itemClickListener);
                break;
            case SystemInfo:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_message, parent, false);
                holder = new SystemInfoViewHolder(view, itemClickListener);
                break;
            case UserResponse:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_response, parent, false);
                holder = new UserResponseViewHolder(view, itemClickListener);
                break;
            case Progress:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_progress, parent, false);
                // The holder is built with a null listener, so taps on the progress row are
                // ignored.
                holder = new ProgressViewHolder(view);
                break;
            default:
                throw new RuntimeException("Invalid view type");
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(MessageViewHolder holder, int position) {
        bindItemViewHolder(holder, position);
    }

    /**
     * Dispatches on the holder class. That class was chosen from row.type, so row.data must be a
     * Variant for cart rows and a String for the three text kinds.
     */
    public void bindItemViewHolder(MessageViewHolder holder, int position) {
        CartRow row = bindItem.get(position);
        if (holder instanceof CartItemViewHolder) {
            CartItemViewHolder cartHolder = (CartItemViewHolder) holder;
            Variant v = (Variant) row.data;
            holder.bubbleView.setBackgroundResource(R.drawable.chat_bubble_right);
            // An empty or null code picks the special-item placeholder as both the default and the
            // error image. Any other code picks the variant placeholder.
            if (TextUtils.isEmpty(v.code)) {
                cartHolder.thumbnail.setDefaultImageResId(R.drawable.default_special_item);
                cartHolder.thumbnail.setErrorImageResId(R.drawable.default_special_item);
            } else {
                cartHolder.thumbnail.setDefaultImageResId(R.drawable.default_variant);
                cartHolder.thumbnail.setErrorImageResId(R.drawable.default_variant);
            }
            // The sku value is what is passed as the image URL.
            cartHolder.thumbnail.setImageUrl(v.sku, imageLoader);
            // The title is the name plus any non-empty color and size, each after a space. For
            // example, name "Shirt", color "Red" and an empty size give "Shirt Red".
            StringBuilder title = new StringBuilder(v.name);
            if (!TextUtils.isEmpty(v.color))
                title.append(" ").append(v.color);
            if (!TextUtils.isEmpty(v.size))
                title.append(" ").append(v.size);
            cartHolder.titleView.setText(title);
            // The price shows only when the code is non-empty and the variant is available.
            // Otherwise the text is set to null, so a recycled row does not keep an older price.
            cartHolder.priceView.setText(!TextUtils.isEmpty(v.code) && v.available ? AppHelper.formatRupees(v.price) : null);
            cartHolder.quantityView.setText(String.valueOf(v.quantity));
            // The footnote is always hidden for cart rows.
            cartHolder.footnoteView.setVisibility(View.GONE);
        } else if (holder instanceof ProgressViewHolder) {
            holder.bubbleView.setBackgroundResource(R.drawable.chat_bubble_left);
            // The bar is looked up on each bind because ProgressViewHolder caches no reference to
            // it.
            DottedProgressBar bar = (DottedProgressBar) holder.itemView.findViewById(R.id.progress);
            bar.a();
        } else if (holder instanceof SystemMessageViewHolder) {
            String text = (String) row.data;
            holder.bubbleView.setBackgroundResource(R.drawable.chat_bubble_left);
            // The row text is parsed as HTML, so markup in the string is rendered.
            holder.titleView.setText(Html.fromHtml(text));
        } else if (holder instanceof SystemInfoViewHolder) {
            String text = (String) row.data;
            holder.bubbleView.setBackgroundResource(R.drawable.chat_bubble_left_teal);
            holder.titleView.setText(Html.fromHtml(text));
            // A holder is only reused for its own view type, so this info icon and the text colour
            // below never carry over into rows of another kind.
            holder.titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_info_blue, 0);
        } else if (holder instanceof UserResponseViewHolder) {
            String text = (String) row.data;
            holder.bubbleView.setBackgroundResource(R.drawable.chat_bubble_right_green);
            holder.titleView.setTextColor(holder.titleView.getResources().getColor(R.color.text_inverse));
            holder.titleView.setText(Html.fromHtml(text));
        }
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows instead of throwing.
        return bindItem != null ? bindItem.size() : 0;
    }

    public void addItem(CartRow value) {
        bindItem.add(value);
        // After the append the new row sits at size - 1. For example, 3 rows become 4 and position
        // 3 is notified.
        notifyItemInserted(getItemCount() - 1);
    }

    public void insertItem(int index, CartRow value) {
        // The index must lie in 0..size, otherwise List.add throws before any notification is
        // sent.
        bindItem.add(index, value);
        notifyItemInserted(index);
    }

    public void removeItem(int index) {
        bindItem.remove(index);
        // Later rows shift down by one, and notifyItemRemoved lets RecyclerView animate that
        // shift.
        notifyItemRemoved(index);
    }

}
