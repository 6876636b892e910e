/*
 * Callback run after a dialog closes; ErrorDialogFragment calls it on dismissal.
 */
package com.brirolix.jiffstore;

interface DismissListener {
    public void onDismissed();
}
