/*
 * Base for the app's fragments: tracks whether the fragment is visible, can switch off transition
 * animations, and registers itself with AppHelper once the activity exists. It also saves the
 * focused edit text before stopping. handleEvent and onRefresh do nothing here, for subclasses to
 * override.
 */
package com.brirolix.jiffstore;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.brirolix.jiffstore.util.AppHelper;

public abstract class BaseFragment extends Fragment {
    /**
     * True from onCreate and onStart until onStop.
     */
    protected boolean visible;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        visible = true;
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        Animation anim;
        // When AppHelper.enabled is set, a zero-length fade replaces the transition, so the
        // fragment changes without visible animation.
        if (AppHelper.enabled) {
            anim = new AlphaAnimation(1, 0);
            anim.setDuration(0);
        } else {
            anim = super.onCreateAnimation(transit, enter, nextAnim);
        }
        return anim;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        AppHelper.setShopCart(this);
        AppHelper.setFocusedEditText(null);
    }

    @Override
    public void onStart() {
        super.onStart();
        visible = true;
    }

    @Override
    public void onStop() {
        // Pending input in the focused edit text is saved before the fragment stops, then the
        // reference is cleared.
        if (AppHelper.getFocusedEditText() != null) {
            AppHelper.getFocusedEditText().notifySave();
            AppHelper.setFocusedEditText(null);
        }
        visible = false;
        super.onStop();
    }

    public void handleEvent(String event, boolean local) {
    }

    public void onRefresh() {
    }
}
