/*
 * Orders Variants by a score built from purchase weight and age against a fixed reference date,
 * with the highest score first.
 */
package com.brirolix.jiffstore;

import com.brirolix.jiffstore.model.Variant;

import java.util.Comparator;
import java.util.Date;
import java.util.concurrent.TimeUnit;

class RecencyComparator implements Comparator {

    final PastPurchasesFragment fragment;
    final Date date;

    RecencyComparator(PastPurchasesFragment fragment, Date date) {
        this.fragment = fragment;
        this.date = date;
    }

    public int compare(Object lhs, Object rhs)
    {
        return compareVariants((Variant) lhs, (Variant) rhs);
    }

    // Higher score first: weighted purchase count plus a bonus for purchases within the last 30 days
    public int compareVariants(Variant x, Variant y)
    {
        // Example: weight 2 bought 10 days ago scores 12 + 20 = 32, while weight 0 bought 40 days
        // ago scores 0 + 1, since the age bonus never drops below 1.
        long xscore = (x.weight * 3 * 2) + Math.max(30L - TimeUnit.DAYS.convert(date.getTime() - x.updatedAt.getTime(), TimeUnit.MILLISECONDS), 1L);
        long yscore = (y.weight * 3 * 2) + Math.max(30L - TimeUnit.DAYS.convert(date.getTime() - y.updatedAt.getTime(), TimeUnit.MILLISECONDS), 1L);
        return (int)(yscore - xscore);
    }
}
