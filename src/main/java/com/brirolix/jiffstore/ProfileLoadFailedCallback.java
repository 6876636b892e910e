/*
 * Finishes the orders screen's activity when invoked as the failure action of the profile-loading
 * progress dialog.
 */
package com.brirolix.jiffstore;

class ProfileLoadFailedCallback implements ActionCallback {
    final OrdersFragment fragment;

    ProfileLoadFailedCallback(OrdersFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onAction() {
        fragment.getActivity().finish();
    }
}
