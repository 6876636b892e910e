/*
 * Pairs a named item with a plain integer count.
 */
package com.brirolix.jiffstore.model;

public class Count extends NamedItem {

    public int count;

    public Count(int itemId, String name, int count) {
        super(itemId, name);
        this.count = count;
    }
}
