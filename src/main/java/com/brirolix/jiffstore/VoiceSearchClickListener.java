package com.brirolix.jiffstore;

import android.content.Intent;
import android.speech.RecognizerIntent;
import android.view.View;

/**
 * Asks the speech recognizer for a query. The result comes back to OneCartActivity with request
 * code 1022 and fills the search box.
 */
class VoiceSearchClickListener implements View.OnClickListener {
    final OneCartActivity activity;

    VoiceSearchClickListener(OneCartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        this.activity.startActivityForResult(intent, 1022);
    }
}
