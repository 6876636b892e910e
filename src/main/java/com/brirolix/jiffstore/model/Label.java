/*
 * Holds a code, display text and hint for a named item.
 */
package com.brirolix.jiffstore.model;

public class Label extends NamedItem {

    public String code;
    public String text;
    public String hint;

    public Label(int itemId, String name, String code, String text, String hint) {
        super(itemId, name);
        this.code = code;
        this.text = text;
        this.hint = hint;
    }

    /**
     * Returns text instead of the inherited name, so string conversion shows the label text.
     */
    @Override
    public String toString() {
        return text;
    }
}
