/*
 * Orders ResolveInfo entries by the label their activity shows, loading each label through the
 * share view's package manager on every comparison.
 */
package com.brirolix.jiffstore.widget;

import android.content.pm.ResolveInfo;

import java.util.Comparator;

class ResolveInfoLabelComparator
        implements Comparator
{
    final ShareView shareView;

    ResolveInfoLabelComparator(ShareView shareView)
    {
        this.shareView = shareView;
    }

    @Override
    public int compare(Object lhs, Object rhs)
    {
        return compareLabels((ResolveInfo)lhs, (ResolveInfo)rhs);
    }

    /**
     * String.compareTo is case-sensitive, so a label "Zebra" sorts before "apple" because
     * uppercase letters have lower code points.
     */
    public int compareLabels(ResolveInfo lhs, ResolveInfo rhs)
    {
        String label1 = lhs.activityInfo.loadLabel(this.shareView.getContext().getPackageManager()).toString();
        String label2 = rhs.activityInfo.loadLabel(this.shareView.getContext().getPackageManager()).toString();
        return label1.compareTo(label2);
    }
}
