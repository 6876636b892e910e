/*
 * Shows a failed payment for the order described by the argument bundle and lets the user retry.
 * onActivityCreated reads the order name, total and transaction id from the nested "order" and
 * "transaction_info" bundles into the message, and adds support contact text. A retry tap goes
 * through RetryClickListener2 to retryPayment, which swaps in a fresh PaymentDetailsFragment.
 */
package com.brirolix.jiffstore;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.brirolix.jiffstore.util.AppHelper;
import com.brirolix.jiffstore.util.PrefsHelper;

public class PaymentFailureFragment extends Fragment {
  private View.OnClickListener retryListener;

  public PaymentFailureFragment() {
    retryListener = new RetryClickListener2(this);
  }

  public static PaymentFailureFragment newInstance(Bundle bundle) {
    PaymentFailureFragment f = new PaymentFailureFragment();
    f.setArguments(bundle);
    return f;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.fragment_payment_failure, container, false);
    return rootView;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    AppHelper.trackScreenView(getActivity(), "PaymentFailureScreen");
    getArguments().getBundle("order");
    // Both nested bundles must be present in the arguments; if one is missing, reading from it
    // throws.
    String orderName = getArguments().getBundle("order").getString("name");
    String txnId = getArguments().getBundle("transaction_info").getString("txnid");
    float totalPrice = (float) getArguments().getBundle("order").getDouble("total_price");
    TextView tvMessage = (TextView) getView().findViewById(R.id.message);
    tvMessage.setText(Html.fromHtml(getString(R.string.payment_failure_message,
      AppHelper.formatRupees(totalPrice), orderName, txnId)));
    ((Button) getView().findViewById(R.id.retry)).setOnClickListener(retryListener);
    String email = getString(R.string.contact_email);
    // The support number comes from saved preferences, with a built-in fallback when none is
    // stored.
    String phone = PrefsHelper.getPrefs(getActivity()).getString("support_number", "01234567890");
    TextView tvHelp = (TextView) getView().findViewById(R.id.help);
    tvHelp.setText(Html.fromHtml(getString(R.string.payment_failure_help, email, phone)));
  }

  final void retryPayment() {
    // Reusing the order's short token makes the new details screen fetch the transaction again,
    // replacing this screen in the same container.
    String shortToken = getArguments().getBundle("order").getString("short_token");
    getFragmentManager().beginTransaction()
      .replace(R.id.container, PaymentDetailsFragment.newInstance(shortToken)).commit();
  }
}
