/*
 * Feeds ProductsParser literal JSON replies and checks the Bundle it returns. Products sit under
 * "list", each product's variants under its own "list", and the variant fields are copied across,
 * with the image object flattened into two string keys.
 */
package com.brirolix.jiffstore.parse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Bundle;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParsersTest {
    /**
     * One variant as the reply carries it. Per the assertions, the parser keeps only medium, as
     * image_url, and original, as image_url_full, from the image_url object.
     */
    private static final String VARIANT = "{\"id\":7,\"jproduct_id\":3,\"mrp\":42.5,\"show_mrp\":true,"
            + "\"quantity_unit_name\":\"g\",\"quantity\":\"500\",\"sku_id\":\"SKU7\","
            + "\"image_url\":{\"thumb\":\"t.png\",\"medium\":\"m.png\",\"original\":\"o.png\"}}";

    @Test
    public void productsReplyBecomesTheBundleThatCallersRead() {
        Bundle result = new ProductsParser().parse("{\"jproducts\":[{\"brand\":\"Acme\",\"id\":3,"
                + "\"name\":\"rice\",\"title\":\"Basmati rice\",\"jvariants\":[" + VARIANT + "]}]}");
        ArrayList<Bundle> products = result.getParcelableArrayList("list");
        assertEquals(1, products.size());
        assertEquals("Basmati rice", products.get(0).getString("title"));
        Bundle variant = products.get(0).<Bundle>getParcelableArrayList("list").get(0);
        assertEquals("SKU7", variant.getString("sku_id"));
        // mrp arrives as a JSON number and is read back with getFloat; 42.5 is exact in a float,
        // so the delta is 0.
        assertEquals(42.5f, variant.getFloat("mrp"), 0f);
        assertEquals("m.png", variant.getString("image_url"));
        assertEquals("o.png", variant.getString("image_url_full"));
    }

    @Test
    public void aVariantWithoutImageIsKeptWithoutImageKeys() {
        Bundle result = new ProductsParser().parse("{\"jproducts\":[{\"brand\":\"Acme\",\"id\":3,"
                + "\"name\":\"rice\",\"title\":\"Rice\",\"jvariants\":[" + VARIANT.replaceAll(",\"image_url\".*}}", "}") + "]}]}");
        Bundle variant = result.<Bundle>getParcelableArrayList("list").get(0).<Bundle>getParcelableArrayList("list").get(0);
        assertEquals("SKU7", variant.getString("sku_id"));
        // A variant without an image leaves the key out rather than storing null or an empty
        // string.
        assertFalse(variant.containsKey("image_url"));
    }
}
