/*
 * Pairs a named item with a star count, stored as given.
 */
package com.brirolix.jiffstore.model;

public class Rating extends NamedItem {

    public int stars;

    public Rating(int itemId, String name, int stars) {
        super(itemId, name);
        this.stars = stars;
    }
}
