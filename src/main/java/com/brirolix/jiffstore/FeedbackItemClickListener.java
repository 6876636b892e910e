/*
 * Marks the tapped answer as the only selected choice and redraws the list.
 */
package com.brirolix.jiffstore;

import android.view.View;
import android.widget.AdapterView;

import com.brirolix.jiffstore.model.Choice;

class FeedbackItemClickListener implements AdapterView.OnItemClickListener {
    final FeedbackActivity activity;

    FeedbackItemClickListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The tapped choice is stored on the activity for later use by the submit step.
        activity.selectedAnswer = (Choice) adapterView.getItemAtPosition(position);

        for (Choice a : activity.question.items) {
            // Matching is by text, so every choice whose text equals the tapped one is marked
            // selected and all others are cleared.
            a.selected = activity.selectedAnswer.text.equals(a.text);
        }
        activity.answersAdapter.notifyDataSetChanged();
    }
}
