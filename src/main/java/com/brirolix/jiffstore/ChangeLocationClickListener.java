/*
 * Handles the change-location button on the store list. If the back stack has entries it goes
 * back; otherwise it replaces the content view with a new AppSession added to the back stack.
 * Either way it then logs the tap. Only the btnChange id is handled.
 */
package com.brirolix.jiffstore;

import android.view.View;

import com.brirolix.jiffstore.util.AppHelper;

class ChangeLocationClickListener implements View.OnClickListener {
    final StoreListFragment fragment;

    ChangeLocationClickListener(StoreListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnChange:
                if (fragment.getFragmentManager().getBackStackEntryCount() > 0) {
                    fragment.getFragmentManager().popBackStack();
                } else {
                    fragment.getFragmentManager().beginTransaction().replace(android.R.id.content, new AppSession()).addToBackStack((String)null).commit();
                }

                AppHelper.trackButtonTap(fragment.getActivity(), "ChangeLocationButton", null);
                break;
        }
    }
}
