/*
 * Handles a tap on an answer to an assistant question. The tapped view carries its data in tags:
 * its position, the answer row, the question text and an optional follow-up. It hides the response
 * panel and shows the cart. It then appends the answer and any follow-up, logs the question and
 * answer, and lets the activity act on the answer.
 */
package com.brirolix.jiffstore;

import android.view.View;

import com.brirolix.jiffstore.model.CartRow;
import com.brirolix.jiffstore.model.MessageType;
import com.brirolix.jiffstore.util.AppHelper;

import java.util.HashMap;
import java.util.Map;

class QuestionAnswerClickListener implements View.OnClickListener {
    final OneCartActivity activity;

    QuestionAnswerClickListener(OneCartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // These tags must be set with these ids and types; a missing position tag throws at
        // intValue below.
        Integer position = (Integer) v.getTag(R.id.position);
        CartRow newMessage = (CartRow) v.getTag(R.id.value);

        activity.responsesShown = false;
        activity.responsesLayout.setVisibility(View.GONE);
        this.activity.setCartVisibility(true);

        this.activity.cartListAdapter.addItem(newMessage);
        String question = (String) v.getTag(R.id.holder);
        String followUp = (String) v.getTag(R.id.item);
        if (followUp != null) {
            this.activity.cartListAdapter.addItem(new CartRow(
                    CartItemStore.nextId(),
                    MessageType.SystemMessage,
                    followUp, null));
        }
        this.activity.list.smoothScrollToPosition(CartItemStore.count() - 1);
        Map<String, String> map = new HashMap();
        map.put("Question", question);
        // The answer row's data must be a String here.
        map.put("Answer", ((String) newMessage.data));
        AppHelper.trackButtonTap(this.activity, "RespondedToQuestion", map);
        // If handleCartAction returns false, the event is tracked with the next position, e.g.
        // position 2 becomes 3; otherwise the cart is marked dirty.
        if (!this.activity.handleCartAction(null, newMessage)) {
            this.activity.trackCartEvent(null, position.intValue() + 1);
        } else {
            this.activity.cartDirty = true;
        }
    }
}
