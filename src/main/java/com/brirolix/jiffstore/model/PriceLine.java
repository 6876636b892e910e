/*
 * Holds one priced line with product and variant ids, count, taxed and required flags, and a total
 * fixed at construction.
 */
package com.brirolix.jiffstore.model;

import java.util.Locale;

public class PriceLine extends NamedItem {

    public int productId;
    public int variantId;
    public int count;
    public float unitPrice;
    public int units;
    public float total;
    public boolean isTaxed;
    public boolean isRequired;

    public PriceLine(int itemId, int productId, int variantId, int count, String name,
                     float unitPrice, int units, boolean isTaxed, boolean isRequired) {
        // The name is uppercased with Locale.US, so the result does not depend on the device
        // locale.
        super(itemId, name.toUpperCase(Locale.US));
        this.productId = productId;
        this.variantId = variantId;
        this.count = count;
        this.unitPrice = unitPrice;
        this.units = units;
        // Computed once as units times unitPrice, so 3 units at 2.5 give 7.5; count is not part of
        // it, and later changes to units or unitPrice leave total unchanged.
        this.total = units * unitPrice;
        this.isTaxed = isTaxed;
        this.isRequired = isRequired;
    }
}
