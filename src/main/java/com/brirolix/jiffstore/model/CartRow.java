package com.brirolix.jiffstore.model;

/**
 * One row of the assistant's chat list: its kind, its payload (a Variant for cart rows, the text
 * for the other kinds) and the click action it carries, if any.
 */
public class CartRow {

    public long id;
    public MessageType type;
    public Object data;
    public String action;

    public CartRow(long id, MessageType type, Object data, String action) {
        this.id = id;
        this.type = type;
        this.data = data;
        this.action = action;
    }
}
