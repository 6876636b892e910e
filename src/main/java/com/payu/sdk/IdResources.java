/*
 * Gives the payment SDK's code the app's view ids for these two views.
 */
package com.payu.sdk;

public class IdResources {

  public static final int parent = com.brirolix.jiffstore.R.id.parent;
  public static final int trans_overlay = com.brirolix.jiffstore.R.id.trans_overlay;
}
