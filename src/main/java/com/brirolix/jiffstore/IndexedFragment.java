/*
 * Abstract support fragment that holds one int index, which callers set and read back.
 */
package com.brirolix.jiffstore;

import android.support.v4.app.Fragment;

public abstract class IndexedFragment extends Fragment {
    protected int index;

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
