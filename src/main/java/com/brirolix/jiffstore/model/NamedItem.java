/*
 * Base type holding an integer id and a name; the no-argument constructor sets -1 and null, and
 * toString returns the name.
 */
package com.brirolix.jiffstore.model;

public class NamedItem {

    public int itemId;
    public String name;

    public NamedItem() {
        this(-1, null);
    }

    public NamedItem(int itemId, String name) {
        this.itemId = itemId;
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
