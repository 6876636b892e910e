/*
 * Holds a choice's display text and whether it is selected, on top of the inherited id and name.
 */
package com.brirolix.jiffstore.model;

public class Choice extends NamedItem {

    public String text;
    public boolean selected;

    public Choice(int itemId, String name, String text, boolean selected) {
        super(itemId, name);
        this.text = text;
        this.selected = selected;
    }
}
