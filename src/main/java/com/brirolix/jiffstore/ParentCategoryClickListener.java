/*
 * Opens CategoryActivity for the tapped top-level category, passing it the full category list. It
 * then records the tap together with the fragment's position.
 */
package com.brirolix.jiffstore;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.brirolix.jiffstore.model.Category;
import com.brirolix.jiffstore.util.AppHelper;

import java.util.HashMap;
import java.util.Map;

class ParentCategoryClickListener implements AdapterView.OnItemClickListener {
    final CategoriesFragment fragment;

    ParentCategoryClickListener(CategoriesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(fragment.getActivity(), CategoryActivity.class);
        // allCategories includes the children, which the next screen needs. The tapped entry goes
        // under "data".
        intent.putParcelableArrayListExtra("list", fragment.allCategories);
        intent.putExtra("data", (Category) parent.getItemAtPosition(position));
        fragment.startActivity(intent);

        Map<String, String> params = new HashMap<>();
        params.put("Position", String.valueOf(fragment.position));
        AppHelper.trackButtonTap(fragment.getActivity(), "SelectParentCategoryButton", params);
    }
}
