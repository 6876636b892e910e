/*
 * Confirms a successful payment using the argument bundle and offers a way to track orders.
 * onActivityCreated fills the message, delivery time and earned points from the nested "order" and
 * "transaction_info" bundles. It then wires the track button to TrackOrdersClickListener and sets
 * the activity result to OK. openStatusScreen opens StatusActivity on top.
 */
package com.brirolix.jiffstore;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.brirolix.jiffstore.util.AppHelper;

public class PaymentSuccessFragment extends Fragment {
  private View.OnClickListener trackListener;

  public PaymentSuccessFragment() {
    // Created in the constructor so the listener already exists when the button is wired in
    // onActivityCreated.
    trackListener = new TrackOrdersClickListener(this);
  }

  public static PaymentSuccessFragment newInstance(Bundle bundle) {
    PaymentSuccessFragment f = new PaymentSuccessFragment();
    f.setArguments(bundle);
    return f;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.fragment_payment_success, container, false);
    return rootView;
  }


  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    AppHelper.trackScreenView(getActivity(), "PaymentSuccessScreen");
    getArguments().getBundle("order");
    String orderName = getArguments().getBundle("order").getString("name");
    String txnId = getArguments().getBundle("transaction_info").getString("txnid");
    // All of these reads need the "order" and "transaction_info" bundles in the arguments; if one
    // is missing, reading from it throws.
    float totalPrice = (float) getArguments().getBundle("order").getDouble("total_price");
    String deliveryTime = getArguments().getBundle("order").getString("delivery_time_string");
    // Points are stored as a double and truncated to an int, so 12.9 becomes 12.
    int rewardPoints = (int) getArguments().getBundle("order").getDouble("reward_points_earned");
    TextView tvMessage = (TextView) getView().findViewById(R.id.message);
    tvMessage.setText(Html.fromHtml(getString(R.string.payment_success_message,
      AppHelper.formatRupees(totalPrice), orderName, txnId)));
    TextView tvDeliveryTime = (TextView) getView().findViewById(R.id.deliveryTime);
    tvDeliveryTime.setText(deliveryTime);
    TextView tvRewardPoints = (TextView) getView().findViewById(R.id.rewardPoints);
    tvRewardPoints.setText(Html.fromHtml(getString(R.string.points_received, rewardPoints)));
    ((Button) getView().findViewById(R.id.trackOrders)).setOnClickListener(trackListener);
    // Setting RESULT_OK here lets whoever started this activity see success once it finishes.
    getActivity().setResult(Activity.RESULT_OK);
  }

  final void openStatusScreen() {
    Intent intent = new Intent(getActivity(), StatusActivity.class);
    // Starts StatusActivity without finishing this one, so pressing back returns here.
    startActivity(intent);
  }

}
