/*
 * Finishes the fragment's activity whichever dialog button was pressed, because the button value
 * is ignored.
 */
package com.brirolix.jiffstore;

class FinishOnDismissListener2 implements IntCallback {
    final StoreListFragment fragment;

    FinishOnDismissListener2(StoreListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onButtonClick(int which) {
        fragment.getActivity().finish();
    }
}
