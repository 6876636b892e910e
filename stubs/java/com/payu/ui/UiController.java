// Stand-in for the PayU SDK's UiController: what the SDK asks of the payment activity's screen. The
// project's own com/payu/sdk/ActivityUiController implements it.
package com.payu.ui;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;

import java.util.Set;

public abstract class UiController {
    public abstract void registerBroadcast(BroadcastReceiver receiver, IntentFilter filter);

    public abstract void monitorUrls(Set<String> urls, String monitoringUrl);

    public abstract void unregisterBroadcast(BroadcastReceiver receiver);

    public abstract void onUpdate();

    public abstract void hideOverlay();

    public abstract void closeOverlay();

    public abstract void showParent();
}
