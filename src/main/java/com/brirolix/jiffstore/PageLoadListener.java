/*
 * Contract PaginatedListAdapter uses to report each finished page and each failure.
 */
package com.brirolix.jiffstore;

public interface PageLoadListener {
    public void onPageLoaded(int page, boolean lastPage, boolean failed);
    public void onError(int errorCode);
}
