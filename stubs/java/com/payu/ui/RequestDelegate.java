// Stand-in for the PayU SDK's RequestDelegate: the gateway's side of the payment page, driving the
// screen through a UiController. The project's own com/payu/sdk/ActivityRequestDelegate extends it. The
// gateway can't be had here, so it asks nothing of the screen.
package com.payu.ui;

public class RequestDelegate {
    public RequestDelegate(UiController controller) {
    }
}
