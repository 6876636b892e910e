// Stand-in for Google Analytics' HitBuilders: ScreenViewBuilder builds a screen-view hit with its products
// and product action as one map of fields.
package com.google.android.gms.analytics;

import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.ProductAction;

import java.util.LinkedHashMap;
import java.util.Map;

public class HitBuilders {

    public static class ScreenViewBuilder {
        private final Map<String, String> hit = new LinkedHashMap<String, String>();
        private int products;

        public ScreenViewBuilder addProduct(Product product) {
            products++;
            for (Map.Entry<String, String> field : product.fields.entrySet())
                hit.put("product" + products + "." + field.getKey(), field.getValue());
            return this;
        }

        public ScreenViewBuilder setProductAction(ProductAction action) {
            for (Map.Entry<String, String> field : action.fields.entrySet())
                hit.put("product_action." + field.getKey(), field.getValue());
            return this;
        }

        public Map<String, String> build() {
            Map<String, String> built = new LinkedHashMap<String, String>(hit);
            // Keys like hit_type and product1.id are this stub's own; the library uses Measurement
            // Protocol names such as &t and &pr1id.
            built.put("hit_type", "screenview");
            return built;
        }
    }
}
