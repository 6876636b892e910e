/*
 * WebViewClient that keeps every navigation inside the payment WebView by loading the URL itself
 * and returning true.
 */
package com.payu.sdk;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class PaymentWebViewClient
  extends WebViewClient
{
  final ProcessPaymentActivity activity;

  PaymentWebViewClient(ProcessPaymentActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public boolean shouldOverrideUrlLoading(WebView webview, String url)
  {
    webview.loadUrl(url);
    return true;
  }
}
