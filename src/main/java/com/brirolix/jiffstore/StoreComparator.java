/*
 * Orders stores for the store list. Open stores come before closed ones, and open stores are
 * sorted by ascending distance. Any two closed stores compare as equal.
 */
package com.brirolix.jiffstore;

import com.brirolix.jiffstore.model.Store;

import java.util.Comparator;

/**
 * This is a raw Comparator, so compare casts both arguments, and a non-Store argument throws
 * ClassCastException.
 */
class StoreComparator implements Comparator {
    final StoreListFragment fragment;

    StoreComparator(StoreListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareStores((Store) lhs, (Store) rhs);
    }

    public int compareStores(Store lhs, Store rhs) {
        if (lhs.isOpen && !rhs.isOpen) {
            return -1;
        } else if (!lhs.isOpen && rhs.isOpen) {
            return 1;
        } else if (!lhs.isOpen && !rhs.isOpen) {
            // Two closed stores are equal whatever their distances; for example, closed stores at
            // 1.0 and 5.0 return 0.
            return 0;
        } else {
            // Distances are compared directly, so the ordering stays consistent.
            return Double.compare(lhs.distance, rhs.distance);
        }
    }
}
