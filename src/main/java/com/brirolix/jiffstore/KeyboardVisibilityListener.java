/*
 * Reacts to layout passes of the cart activity's root view to tell when the soft keyboard appears
 * or goes away. When it appears, the list jumps to the last cart row, the empty image hides and
 * postCartUpdate runs. When it goes away, the empty image shows again.
 */
package com.brirolix.jiffstore;

import android.view.View;
import android.view.ViewTreeObserver;

class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final KeyboardListenerRegistrar registrar;

    KeyboardVisibilityListener(KeyboardListenerRegistrar keyboardListenerRegistrar) {
        this.registrar = keyboardListenerRegistrar;
    }

    @Override
    public void onGlobalLayout() {
        // A root view taller than the content by more than the threshold means the soft keyboard is shown
        if (this.registrar.activity.rootView.getRootView().getHeight() - this.registrar.activity.rootView.getHeight() > this.registrar.activity.keyboardHeight) {
            // The listener is removed only in this branch, so it keeps firing while the keyboard
            // stays hidden and stops after the keyboard first shows.
            this.registrar.activity.rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            this.registrar.activity.list.scrollToPosition(CartItemStore.count() - 1);
            this.registrar.activity.cartListAdapter.notifyDataSetChanged();
            this.registrar.activity.emptyImage.setVisibility(View.GONE);
            // Here syncPending pairs the FAB animations: the hide animation starts only while the
            // flag is false, and the show animation only while it is true.
            if (this.registrar.activity.syncPending) {
                this.registrar.activity.postCartUpdate();
                return;
            }
            this.registrar.activity.fabHideAnimator.start();
            this.registrar.activity.syncPending = true;
            this.registrar.activity.postCartUpdate();
            return;
        }
        this.registrar.activity.emptyImage.setVisibility(View.VISIBLE);
        if (this.registrar.activity.syncPending) {
            this.registrar.activity.fabShowAnimator.start();
            this.registrar.activity.syncPending = false;
        }
        this.registrar.activity.getResources().getDimensionPixelSize(R.dimen.fab_padding);
    }
}
