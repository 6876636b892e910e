/*
 * Handles the buttons of a store-list dialog. Positive retries the store fetch. Negative leaves
 * the screen, by popping the back stack or, when the stack is empty, by finishing the activity.
 * Other buttons are ignored.
 */
package com.brirolix.jiffstore;

import android.content.DialogInterface;

class DialogButtonListener implements IntCallback {
    final StoreListFragment fragment;

    DialogButtonListener(StoreListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onButtonClick(int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                fragment.fetchStores();
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                try {
                    if (fragment.getFragmentManager().getBackStackEntryCount() > 0) {
                        fragment.getFragmentManager().popBackStack();
                    } else {
                        fragment.getActivity().finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
