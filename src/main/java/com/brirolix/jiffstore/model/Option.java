/*
 * Models a selectable option with an order, code, optional label and level, treating two options
 * as equal when their names match ignoring case.
 */
package com.brirolix.jiffstore.model;

import java.util.Locale;

public class Option extends NamedItem {

    public String code;
    public int order;
    public String label;
    public int level;

    /**
     * Shorter constructors default code to null and level to 0; no constructor sets label, so
     * toString shows name until label is assigned.
     */
    public Option(int itemId, int order, String name) {
        this(itemId, order, name, null);
    }

    public Option(int itemId, int order, String name, String code) {
        this(itemId, order, name, code, 0);
    }

    public Option(int itemId, int order, String name, String code, int level) {
        super(itemId, name);
        assignFields(order, name, code, level);
    }

    private void assignFields(int order, String name, String code, int level) {
        this.order = order;
        this.name = name;
        this.code = code;
        this.level = level;
    }

    @Override
    public String toString() {
        return label != null ? label : name;
    }

    /**
     * Only names are compared, lowercased with Locale.US so the device locale cannot change the
     * result; "Red" and "RED" are equal even with different codes or ids.
     */
    @Override
    public boolean equals(Object other) {
        if (other != null && other instanceof Option) {
            Option otherOption = (Option) other;
            return otherOption.name.toLowerCase(Locale.US).equals(name.toLowerCase(Locale.US));
        } else {
            return false;
        }
    }

    /**
     * Hashes the same lowercased name that equals compares, so equal options share a hash; a null
     * name hashes to 0.
     */
    @Override
    public int hashCode() {
        return name != null ? name.toLowerCase(Locale.US).hashCode() : 0;
    }
}
