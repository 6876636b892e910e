/*
 * Holds a named color with a sort order, converting a color string to an ARGB int at construction
 * and comparing options by name.
 */
package com.brirolix.jiffstore.model;

import android.graphics.Color;

public class ColorOption extends NamedItem implements Comparable {

    public int sortOrder;
    public int colorValue;

    public ColorOption(int itemId, String name, int sortOrder, String colorHex) {
        super(itemId, name);
        this.sortOrder = sortOrder;
        // Color.parseColor throws IllegalArgumentException on unrecognised text, so a bad colorHex
        // makes construction fail.
        this.colorValue = Color.parseColor(colorHex);
    }

    public int compareByName(ColorOption other) {
        return name.compareTo(other.name);
    }

    @Override
    public int compareTo(Object other) {
        return compareByName((ColorOption) other);
    }
}
