/*
 * Holds an amount with its currency and a date parsed from text in the yyyy-MM-dd'T'HH:mm:ssZ
 * pattern.
 */
package com.brirolix.jiffstore.model;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DatedAmount extends NamedItem {

    public String currency;
    public float amount;
    public Date date;

    public DatedAmount(int itemId, String name, String currency, float amount, String dateText) {
        super(itemId, name);
        this.currency = currency;
        this.amount = amount;
        // Any exception during parsing leaves date null and only prints the stack trace, so
        // callers must check date.
        try {
            this.date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).parse(dateText);
        } catch (Exception exc) {
            this.date = null;
            exc.printStackTrace();
        }
    }
}
