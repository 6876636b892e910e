/*
 * Dialog button callback that finishes the fragment's host activity, whichever button index it
 * receives.
 */
package com.brirolix.jiffstore;

class CloseActivityCallback implements com.brirolix.jiffstore.IntCallback {
    final ReviewStepFragment fragment;
    CloseActivityCallback(ReviewStepFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onButtonClick(int which) {
        fragment.getActivity().finish();
    }
}
