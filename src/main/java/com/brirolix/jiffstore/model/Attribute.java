/*
 * Holds a key and value pair alongside the inherited id and name, with no other behaviour.
 */
package com.brirolix.jiffstore.model;

public class Attribute extends NamedItem {

    public String key;
    public String value;

    public Attribute(int itemId, String name, String key, String value) {
        super(itemId, name);
        this.key = key;
        this.value = value;
    }
}
