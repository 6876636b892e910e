/*
 * Holds an index, width and height for a named item; the constructor takes index before name.
 */
package com.brirolix.jiffstore.model;

public class Dimension extends NamedItem {

    public int index;
    public float width;
    public float height;

    public Dimension(int itemId, int index, String name, float width, float height) {
        super(itemId, name);
        this.index = index;
        this.width = width;
        this.height = height;
    }
}
