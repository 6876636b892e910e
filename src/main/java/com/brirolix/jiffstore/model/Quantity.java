/*
 * Holds minimum, maximum and current values for a named item; the constructor stores them without
 * checking that current lies in range.
 */
package com.brirolix.jiffstore.model;

public class Quantity extends NamedItem {

    public int minimum;
    public int maximum;
    public int current;

    public Quantity(int itemId, String name, int minimum, int maximum, int current) {
        super(itemId, name);
        this.minimum = minimum;
        this.maximum = maximum;
        this.current = current;
    }
}
