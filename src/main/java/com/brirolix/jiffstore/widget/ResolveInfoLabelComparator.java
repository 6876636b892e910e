package com.brirolix.jiffstore.widget;

import android.content.pm.ResolveInfo;

import java.util.Comparator;

/**
 * Sorts ResolveInfo entries by their visible label.
 */
class ResolveInfoLabelComparator
        implements Comparator
{
    final ShareView shareView;

    ResolveInfoLabelComparator(ShareView shareView)
    {
        this.shareView = shareView;
    }

    @Override
    public int compare(Object paramObject1, Object paramObject2)
    {
        return compareLabels((ResolveInfo)paramObject1, (ResolveInfo)paramObject2);
    }

    public int compareLabels(ResolveInfo paramResolveInfo1, ResolveInfo paramResolveInfo2)
    {
        // Labels come from the package manager, and compareTo is case-sensitive, so "Zed" sorts
        // before "apple".
        String label1 = paramResolveInfo1.activityInfo.loadLabel(this.shareView.getContext().getPackageManager()).toString();
        String label2 = paramResolveInfo2.activityInfo.loadLabel(this.shareView.getContext().getPackageManager()).toString();
        return label1.compareTo(label2);
    }
}
