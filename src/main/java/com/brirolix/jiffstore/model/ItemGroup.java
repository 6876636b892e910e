/*
 * Groups a list of Choice entries under a title with an expanded flag; the list is stored as the
 * reference given.
 */
package com.brirolix.jiffstore.model;

import java.util.List;

public class ItemGroup extends NamedItem {

    public String title;
    public boolean expanded;
    public List<Choice> items;

    public ItemGroup(int itemId, String name, String title, boolean expanded, List<Choice> items) {
        super(itemId, name);
        this.title = title;
        this.expanded = expanded;
        this.items = items;
    }
}
