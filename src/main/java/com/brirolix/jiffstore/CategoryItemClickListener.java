/*
 * Handles taps in CategoryActivity's list and ignores them while the activity is loading. A
 * category that has children becomes the new root and is expanded in place. A category with no
 * children opens SubcategoryActivity, either on its own or together with its siblings and an index
 * among them.
 */
package com.brirolix.jiffstore;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.brirolix.jiffstore.model.Category;
import com.brirolix.jiffstore.util.AppHelper;

import java.util.ArrayList;

class CategoryItemClickListener implements AdapterView.OnItemClickListener {
    final CategoryActivity activity;

    CategoryItemClickListener(CategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!activity.loading) {
            Category item = (Category) parent.getItemAtPosition(position);
            // No children. Below sort order 3, the item is sent alone, as a one-item list, at
            // position 0.
            if (activity.getChildren(item.itemId).isEmpty()) {
                if (item.sortOrder < 3) {
                    Intent intent = new Intent(activity, SubcategoryActivity.class);
                    intent.putExtra("data", item);
                    intent.putParcelableArrayListExtra("list", (ArrayList<Category>) AppHelper.<Category>toList(item));
                    intent.putExtra("position", 0);
                    activity.startActivity(intent);
                } else {
                    Intent intent = new Intent(activity, SubcategoryActivity.class);
                    intent.putExtra("data", activity.findParent(item));
                    intent.putParcelableArrayListExtra("list", (ArrayList<Category>) activity.getChildren(item.parentId));
                    intent.putExtra("position", position - 3);
                    activity.startActivity(intent);
                }
            } else {
                // A copy of the item becomes the root before it is expanded, and -1 is passed to
                // the loading indicator.
                activity.rootCategory = new Category(item.itemId, item.name, item.parentId, item.sortOrder);
                activity.expandCategory(item);
                activity.showLoadingIndicator(-1);
            }
        }
    }
}
