/*
 * Handles taps in a list of areas by reading the tapped Area from the adapter and switching on its
 * own position field, not the row index. Each handled kind calls one navigation method on the
 * shared AppSession and, for three of them, logs a named button tap.
 */
package com.brirolix.jiffstore;

import android.view.View;
import android.widget.AdapterView;

import com.brirolix.jiffstore.model.Area;
import com.brirolix.jiffstore.util.AppHelper;

import java.util.HashMap;
import java.util.Map;

class AreaItemClickListener2 implements AdapterView.OnItemClickListener
    {
    final AppSession owner;

    AreaItemClickListener2(AppSession appSession)
        {
        owner = appSession;
        }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
        Area area = (Area) parent.getItemAtPosition(position);

        // Only the values 0, 2, 4 and 5 act. Any other value, such as 1 or 3, falls to default and
        // the tap does nothing.
        switch (area.position) {
            case 0: // area item
                owner.openArea(area);
                AppHelper.trackButtonTap(owner.getActivity(), "LocationSelectButton", null);
                break;
            case 2: // current location
                owner.goBack();
                AppHelper.trackButtonTap(owner.getActivity(), "DetectLocationButton", null);
                break;
            case 4: // area list
                // Passes the adapter row index, not area.position, so a row at index 3 whose area
                // has position 4 calls openAreaList(3).
                owner.openAreaList(position);
                break;
            case 5: // fallback
                owner.openFallback();

                // Only this case sends extra tracking data: one "ListType" entry.
                Map<String, String> map = new HashMap<>();
                map.put("ListType", "Delivery Areas");
                AppHelper.trackButtonTap(owner.getActivity(), "StoreSuggestButton", map);
                break;

            default:
                break;
            }
        }
    }
