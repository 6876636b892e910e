/*
 * Click handler that opens the AppSession's area list at index 0 when the view tapped is the
 * search bar; clicks on other views are ignored.
 */
package com.brirolix.jiffstore;

import android.view.View;

class SearchBarClickListener2 implements View.OnClickListener
    {
    final AppSession owner;

    SearchBarClickListener2(AppSession appSession)
        {
        owner = appSession;
        }

    @Override
    public void onClick(View v)
        {
        switch (v.getId()) {
            case R.id.searchBar:
                owner.openAreaList(0);
                break;
            default:
                break;
            }
        }
    }
