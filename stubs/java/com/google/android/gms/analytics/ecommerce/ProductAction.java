// Stand-in for Google Analytics' ecommerce ProductAction: the action (checkout, purchase, ...) of a hit.
package com.google.android.gms.analytics.ecommerce;

import java.util.LinkedHashMap;
import java.util.Map;

public class ProductAction {
    /**
     * Plain keys here; the library sends Measurement Protocol names such as &pa, &cos and &ti.
     */
    public final Map<String, String> fields = new LinkedHashMap<String, String>();

    public ProductAction(String action) {
        fields.put("action", action);
    }

    public ProductAction setCheckoutStep(int step) {
        fields.put("checkout_step", String.valueOf(step));
        return this;
    }

    public ProductAction setTransactionId(String transactionId) {
        fields.put("transaction_id", transactionId);
        return this;
    }

    public ProductAction setTransactionRevenue(double revenue) {
        fields.put("revenue", String.valueOf(revenue));
        return this;
    }

    public ProductAction setTransactionCouponCode(String couponCode) {
        fields.put("coupon", couponCode);
        return this;
    }

    public ProductAction setCheckoutOptions(String options) {
        fields.put("checkout_options", options);
        return this;
    }

    public ProductAction setProductActionList(String list) {
        fields.put("list", list);
        return this;
    }
}
