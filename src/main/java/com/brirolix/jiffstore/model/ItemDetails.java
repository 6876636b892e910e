/*
 * Bundles an item's title, availability, color, size and tags with its inherited id and name. The
 * tags list is kept as the same reference the caller passed, so later changes to it show here.
 */
package com.brirolix.jiffstore.model;

import java.util.List;

public class ItemDetails extends NamedItem {

    public String title;
    public boolean available;
    public String color;
    public String size;
    public List<String> tags;

    public ItemDetails(int itemId, String name, String title, boolean available, String color, String size, List<String> tags) {
        super(itemId, name);
        this.title = title;
        this.available = available;
        this.color = color;
        this.size = size;
        this.tags = tags;
    }
}
