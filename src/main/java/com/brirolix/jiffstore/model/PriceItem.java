package com.brirolix.jiffstore.model;

public class PriceItem extends NamedItem implements Comparable {

    public float price;
    public String sku;
    public String brand;
    public int rank;

    public PriceItem(int itemId, String name, String sku, String brand, String priceText, int rank) {
        super(itemId, name);
        this.sku = sku;
        this.brand = brand;
        try {
            this.price = Float.parseFloat(priceText);
        } catch (NumberFormatException nfe) {
            // An unparseable price becomes Float.MAX_VALUE.
            this.price = Float.MAX_VALUE;
        }
        this.rank = rank;
    }

    public int compareByPrice(PriceItem other) {
        // Sorts the highest price first. Prices are compared exactly, so only equal prices compare equal,
        // e.g. 10.2 and 10.4 do not give 0.
        return Float.compare(other.price, this.price);
    }

    @Override
    public int compareTo(Object other) {
        return compareByPrice((PriceItem) other);
    }
}
