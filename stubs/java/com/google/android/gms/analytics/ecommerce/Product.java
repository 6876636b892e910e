// Stand-in for Google Analytics' ecommerce Product: the fields of one product in a hit.
package com.google.android.gms.analytics.ecommerce;

import java.util.LinkedHashMap;
import java.util.Map;

public class Product {
    public final Map<String, String> fields = new LinkedHashMap<String, String>();

    /** setId */
    public Product a(String id) {
        fields.put("id", id);
        return this;
    }

    /** setName */
    public Product b(String name) {
        fields.put("name", name);
        return this;
    }

    /** setVariant */
    public Product c(String variant) {
        fields.put("variant", variant);
        return this;
    }

    /** setQuantity */
    public Product a(int quantity) {
        fields.put("quantity", String.valueOf(quantity));
        return this;
    }

    public Product setPrice(double price) {
        fields.put("price", String.valueOf(price));
        return this;
    }
}
