package com.payu.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.os.Bundle;
import android.webkit.WebView;

import com.brirolix.jiffstore.R;

/**
 * The gateway's payment page, started for result by e with "amount", "params", "modes" and the
 * gateway's answer in "gateway_answer". The page reports through PaymentJsBridge, whose tasks set
 * the result (RESULT_OK only for "paid") and finish.
 */
public class ProcessPaymentActivity extends Activity
{
  BroadcastReceiver registeredReceiver;
  boolean backPressConfirmed;
  private ActivityUiController uiController;

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_process_payment);

    uiController = new ActivityUiController(this);
    new ActivityRequestDelegate(this, uiController);
    uiController.showParent();

    WebView webView = (WebView) findViewById(R.id.webview);
    webView.getSettings().setJavaScriptEnabled(true);
    webView.setWebViewClient(new PaymentWebViewClient(this));
    webView.setWebChromeClient(new PaymentChromeClient(this));
    PaymentJsBridge bridge = new PaymentJsBridge(this);
    webView.addJavascriptInterface(bridge, "PayU");

    // The gateway's answer ends the page: a success only when it was paid.
    if ("paid".equals(getIntent().getStringExtra("gateway_answer"))) {
      bridge.onSuccess();
    } else {
      bridge.onFailure();
    }
  }

  // The first back press asks; BackConfirmListener repeats it once confirmed.
  @Override
  public void onBackPressed()
  {
    if (backPressConfirmed) {
      super.onBackPressed();
      return;
    }
    new AlertDialog.Builder(this)
      .setMessage(R.string.cancel_transaction)
      .setPositiveButton(android.R.string.ok, new BackConfirmListener(this))
      .setNegativeButton(StringResources.cancel, new DismissDialogListener(this))
      .show();
  }

  @Override
  protected void onDestroy()
  {
    uiController.unregisterBroadcast(registeredReceiver);
    super.onDestroy();
  }
}
