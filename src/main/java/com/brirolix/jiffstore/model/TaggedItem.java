/*
 * Pairs a named item with a single string tag.
 */
package com.brirolix.jiffstore.model;

public class TaggedItem extends NamedItem {

    public String tag;

    public TaggedItem(int itemId, String name, String tag) {
        super(itemId, name);
        this.tag = tag;
    }
}
