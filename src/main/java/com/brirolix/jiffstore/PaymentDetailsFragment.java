/*
 * Loads a pending order's transaction details from the server using a short token, shows the price
 * breakdown, and starts payment when the pay button is tapped. newInstance stores the token in the
 * arguments. Once the view exists, onActivityCreated fetches the details. The callback then either
 * shows an error dialog that closes the activity, or fills the fields and views and passes the
 * whole result to the host activity. The fields filled here are later read by startPayment, and
 * the transaction id is also read by PayButtonClickListener.
 */
package com.brirolix.jiffstore;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.brirolix.jiffstore.network.ApiCall;
import com.brirolix.jiffstore.network.ResultCallback;
import com.brirolix.jiffstore.parse.JsonToBundleParser;
import com.brirolix.jiffstore.util.AppHelper;

import android.content.DialogInterface;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class PaymentDetailsFragment extends Fragment {
  private String merchantKey;
  /**
   * Package-private so PayButtonClickListener can add it to the tap log; it stays null until a
   * successful result arrives.
   */
  String txnId;
  private float amount;
  private String productInfo;
  private String firstName;
  private String email;
  private String successUrl;
  private String failureUrl;
  private String udf1;
  /**
   * Both stay null when the server response lacks the key, and startPayment and getPaymentModes
   * treat null as absent.
   */
  private String dropCategory;
  private String paymentModes;
  private View progressContainer;

  /**
   * Built once as a field, so the same listener instance is attached each time a view is created.
   */
  private View.OnClickListener payClickListener = new PayButtonClickListener(this);

  public PaymentDetailsFragment() {
    progressContainer = null;
  }

  public static final PaymentDetailsFragment newInstance(String token) {
    PaymentDetailsFragment f = new PaymentDetailsFragment();
    Bundle bundle = new Bundle();
    bundle.putString("token", token);
    f.setArguments(bundle);
    return f;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.fragment_payment_details, container, false);
    return rootView;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    progressContainer = view.findViewById(R.id.progressContainer);
    ((Button) view.findViewById(R.id.pay)).setOnClickListener(payClickListener);
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Checking here means the cast of getActivity() in handleTransactionResult cannot fail later.
    if (!(activity instanceof PaymentDetailsListener)) {
      throw new RuntimeException("Activity must implement PaymentDetails interface");
    }
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    AppHelper.trackScreenView(getActivity(), "PaymentDetailsScreen");
    // This runs after onViewCreated, so progressContainer has already been found when loading
    // shows it.
    loadTransactionDetails();
  }

  private void loadTransactionDetails() {
    String token = getArguments().getString("token");
    // The progress view is hidden again only on the success path.
    progressContainer.setVisibility(View.VISIBLE);
    ApiCall apiCall = new ApiCall(getActivity());
    apiCall.setTag("transaction_details");
    String urlFormat = "/jpayments/new_order_transaction_info.json?short_token=%s";
    // The token is inserted into the query as is, so token ab12 gives
    // .../new_order_transaction_info.json?short_token=ab12, which AppHelper then makes into a full
    // URL.
    String endPoint = AppHelper.getFullUrl(getActivity(), String.format(Locale.US, urlFormat, token));
    apiCall.setEndpoint(endPoint, "GET");
    apiCall.setResponseParser(new JsonToBundleParser());
    apiCall.setCallback(new ResultCallback() {
      @Override
      public void onResult(Bundle result) {
        // Any exception while handling, such as a number format error from the amount string, is
        // printed and not passed on.
        try {
          handleTransactionResult(result);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
    apiCall.execute();
  }

  private void handleTransactionResult(Bundle result) {
    android.support.v4.app.FragmentActivity activity = getActivity();
    String error = null;
    int status = result.getInt("_status");
    boolean hasError = false;
    // _status picks the case: -2 shows the no-connection text, 2 is success, 4 joins the server's
    // errors, 401 shows its error string, and any other value shows a generic failure.
    switch (status) {
      case -2:
        hasError = true;
        error = getString(R.string.error_no_connection);
        break;
      case 2:
        // the only successful status
        break;
      case 4:
        hasError = true;
        error = AppHelper.joinErrors(getActivity(), result);
        break;
      case 401:
        hasError = true;
        error = result.getString("error");
        break;
      default:
        hasError = true;
        error = getString(R.string.error_failed);
    }

    if (hasError) {
      // Both the OK button and any dismissal finish the activity, so the user never stays on a
      // screen without details.
      IntCallback callback = new IntCallback() {
        @Override
        public void onButtonClick(int n) {
          getActivity().finish();
        }
      };
      DialogHelper.showAlertOptions(
        activity, null, error, 0, getString(R.string.ok), null, null, true, false, null, callback)
        .setOnDismissListener(new DialogInterface.OnDismissListener() {
          @Override
          public void onDismiss(DialogInterface dialog) {
            getActivity().finish();
          }
        });
    } else {
      Bundle transaction = result.getBundle("transaction_info");
      merchantKey = transaction.getString("key");
      txnId = transaction.getString("txnid");
      // amount arrives as a string and is parsed here; it drives the amount and total labels and
      // whether the pay button is enabled.
      amount = Float.parseFloat(transaction.getString("amount"));
      productInfo = transaction.getString("productinfo");
      firstName = transaction.getString("firstname");
      email = transaction.getString("email");
      successUrl = transaction.getString("surl");
      failureUrl = transaction.getString("furl");
      udf1 = transaction.getString("udf1");
      if (transaction.containsKey("drop_category")) {
        dropCategory = transaction.getString("drop_category");
      }
      if (transaction.containsKey("payment_modes")) {
        paymentModes = transaction.getString("payment_modes");
      }
      // Four more transaction strings are copied into static fields of com.payu.sdk.e, so they
      // persist beyond this fragment instance.
      com.payu.sdk.e.s = transaction.getString("get_merchant_ibibo_codes");
      com.payu.sdk.e.n = transaction.getString("hash");
      com.payu.sdk.e.t = transaction.getString("vas_for_mobile_sdk");
      com.payu.sdk.e.u = transaction.getString("payment_related_details_for_mobile_sdk");
      Bundle order = result.getBundle("order");
      Date createdAt;
      // A created_at value that doesn't match the pattern falls back to the current time, so the
      // message still shows a date.
      try {
        createdAt = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US)
          .parse(order.getString("created_at"));
      } catch (ParseException e) {
        createdAt = new Date();
      }
      float subtotal = (float) order.getDouble("total_line_items_price");
      float rewardPointsDiscount = (float) order.getDouble("points_used_as_amount");
      // The coupon discount is what remains of the line-item total after the order subtotal and
      // the points discount are removed; for example, 500 - 420 - 30 = 50.
      float couponDiscount =
        subtotal - (float) order.getDouble("subtotal_price") - rewardPointsDiscount;
      float deliveryCharge = (float) order.getDouble("shipping_rate");

      TextView tvMessage = (TextView) getView().findViewById(R.id.message);
      tvMessage.setText(Html.fromHtml(getString(R.string.payment_message,
        order.getString("name"), order.getString("shop_name"),
        new SimpleDateFormat("MMM dd").format(createdAt))));

      TextView tvAmount = (TextView) getView().findViewById(R.id.amount);
      tvAmount.setText(AppHelper.formatRupees(amount));

      TextView tvSubtotal = (TextView) getView().findViewById(R.id.subtotal);
      tvSubtotal.setText(AppHelper.formatRupees(subtotal));

      View couponDiscountBar = getView().findViewById(R.id.couponDiscountBar);
      TextView couponDiscountTextView = (TextView) getView().findViewById(R.id.couponDiscount);
      couponDiscountTextView.setText(AppHelper.formatRupees(couponDiscount));
      // Each discount row is shown only when its value is above zero.
      couponDiscountBar.setVisibility((couponDiscount > 0) ? View.VISIBLE : View.GONE);

      View rewardPointsDiscountBar = getView().findViewById(R.id.rewardPointsDiscountBar);
      TextView tvRewardPointsDiscount = (TextView) getView().findViewById(R.id.rewardPointsDiscount);
      tvRewardPointsDiscount.setText(AppHelper.formatRupees(rewardPointsDiscount));
      rewardPointsDiscountBar.setVisibility((rewardPointsDiscount > 0) ? View.VISIBLE : View.GONE);

      TextView tvDeliveryCharge = (TextView) getView().findViewById(R.id.deliveryCharge);
      // A zero or negative shipping rate shows the free label instead of an amount.
      tvDeliveryCharge.setText(deliveryCharge > 0
        ? AppHelper.formatRupees(deliveryCharge)
        : getString(R.string.free)
      );

      TextView tvTotal = (TextView) getView().findViewById(R.id.total);
      tvTotal.setText(AppHelper.formatRupees(amount));

      Button payButton = (Button) getView().findViewById(R.id.pay);
      // A zero amount disables the pay button.
      payButton.setEnabled(amount > 0);

      PaymentDetailsListener listener = (PaymentDetailsListener) getActivity();
      // The host receives the full result bundle only on success, after the views are filled.
      listener.onTransactionResult(result);

      progressContainer.setVisibility(View.GONE);
    }
  }

  /**
   * Gathers the fields stored by handleTransactionResult into a parameter map and passes it, with
   * the amount and the parsed modes, to com.payu.sdk.e.
   */
  final void startPayment() {
    HashMap<String, String> additionalParams = new HashMap<String, String>();
    additionalParams.put("txnid", txnId);
    additionalParams.put("productinfo", productInfo);
    additionalParams.put("firstname", firstName);
    additionalParams.put("email", email);
    additionalParams.put("surl", successUrl);
    additionalParams.put("furl", failureUrl);
    additionalParams.put("udf1", udf1);
    // drop_category is sent only when the server supplied it.
    if (dropCategory != null) {
      additionalParams.put("drop_category", dropCategory);
    }
    com.payu.sdk.e.a(getActivity(), null)
      .a(amount, additionalParams, getPaymentModes());
  }

  // payment_modes is a pipe-separated list of mode codes
  private com.payu.sdk.g[] getPaymentModes() {
    // Returns null when the server sent no modes or an empty string. Matching ignores case and
    // keeps positions, so an unknown code leaves a null slot: "cc|NB|XY" gives {CC, NB, null}.
    com.payu.sdk.g[] paymentModes = null;
    if (!TextUtils.isEmpty(this.paymentModes)) {
      String[] tokens = this.paymentModes.split("\\|");
      int len = tokens.length;
      paymentModes = new com.payu.sdk.g[len];
      for (int i = 0; i < len; i++) {
        if ("CC".equalsIgnoreCase(tokens[i])) {
          paymentModes[i] = com.payu.sdk.g.CC;
        } else if ("DC".equalsIgnoreCase(tokens[i])) {
          paymentModes[i] = com.payu.sdk.g.DC;
        } else if ("NB".equalsIgnoreCase(tokens[i])) {
          paymentModes[i] = com.payu.sdk.g.NB;
        } else if ("EMI".equalsIgnoreCase(tokens[i])) {
          paymentModes[i] = com.payu.sdk.g.EMI;
        } else if ("PAYU_MONEY".equalsIgnoreCase(tokens[i])) {
          paymentModes[i] = com.payu.sdk.g.PAYU_MONEY;
        } else if ("STORED_CARDS".equalsIgnoreCase(tokens[i])) {
          paymentModes[i] = com.payu.sdk.g.STORED_CARDS;
        } else if ("CASH".equalsIgnoreCase(tokens[i])) {
          paymentModes[i] = com.payu.sdk.g.CASH;
        }
      }
    }
    return paymentModes;
  }
}
