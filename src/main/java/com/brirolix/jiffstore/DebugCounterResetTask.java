/*
 * Ends a debug tap burst: it zeroes the fragment's tap count and clears its handler, so the next
 * tap opens a new window.
 */
package com.brirolix.jiffstore;

class DebugCounterResetTask implements Runnable {
    final SettingsItemClickListener owner;

    DebugCounterResetTask(SettingsItemClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.fragment.debugTapCount = 0;
        owner.fragment.debugResetHandler = null;
    }
}
