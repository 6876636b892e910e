/*
 * Starts work keyed by an int id and returns that id's Bundle.
 */
package com.brirolix.jiffstore;

import android.os.Bundle;

public interface LoaderCallbacks {
    public void startLoader(int id, Bundle source, Bundle extra);
    public Bundle getLoaderData(int id);
}
