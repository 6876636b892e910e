/*
 * Applies UI requests from the shared controller to the payment activity: it registers and
 * unregisters one broadcast receiver through a field on the activity, and toggles the parent and
 * overlay views. That stored receiver field is shared state, so registration has to come before
 * unregistration, and unregistering with nothing stored does nothing.
 */
package com.payu.sdk;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.view.View;

import com.payu.ui.UiController;

import java.util.Set;

class ActivityUiController
  extends UiController
{
  final ProcessPaymentActivity activity;

  ActivityUiController(ProcessPaymentActivity activity)
  {
    this.activity = activity;
  }

  // Remembers the receiver so that it can be unregistered later.
  @Override
  public void registerBroadcast(BroadcastReceiver bcReceiver, IntentFilter intentFilter)
  {
    this.activity.registeredReceiver = bcReceiver;
    this.activity.registerReceiver(bcReceiver, intentFilter);
  }

  @Override
  public void monitorUrls(Set<String> set, String monitoringurl)
  {}

  // Unregisters the receiver stored on the activity, not the one passed in.
  @Override
  public void unregisterBroadcast(BroadcastReceiver bcReceiver)
  {
    if (this.activity.registeredReceiver != null) {
      this.activity.unregisterReceiver(this.activity.registeredReceiver);
      // Clearing the field makes a repeated unregister call skip the platform call instead of
      // unregistering the same receiver twice.
      this.activity.registeredReceiver = null;
    }
  }

  @Override
  public void onUpdate() {}

  @Override
  public void hideOverlay()
  {
    // Both overlay methods hide the same two views, so after either one the parent stays hidden
    // until showParent runs.
    this.activity.findViewById(IdResources.parent).setVisibility(View.GONE);
    this.activity.findViewById(IdResources.trans_overlay).setVisibility(View.GONE);
  }

  @Override
  public void closeOverlay()
  {
    this.activity.findViewById(IdResources.parent).setVisibility(View.GONE);
    this.activity.findViewById(IdResources.trans_overlay).setVisibility(View.GONE);
  }

  @Override
  public void showParent()
  {
    this.activity.findViewById(IdResources.parent).setVisibility(View.VISIBLE);
  }
}
