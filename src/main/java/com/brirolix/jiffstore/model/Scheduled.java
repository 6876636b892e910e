/*
 * Holds a scheduled slot whose start and end stay raw strings, a date parsed from text, plus
 * instructions, slot label and zone.
 */
package com.brirolix.jiffstore.model;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Scheduled extends NamedItem {

    public String windowStart;
    public String windowEnd;
    public Date date;
    public String instructions;
    public String slotLabel;
    public String zone;

    public Scheduled(int itemId, String name, String windowStart, String windowEnd,
                     String dateText, String instructions, String slotLabel, String zone) {
        super(itemId, name);
        this.windowStart = windowStart;
        this.windowEnd = windowEnd;
        // A ParseException or any other exception leaves date null and prints the stack trace, so
        // the object is still built and callers must check date.
        try {
            this.date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).parse(dateText);
        } catch (ParseException pe) {
            this.date = null;
            pe.printStackTrace();
        } catch (Exception exc) {
            this.date = null;
            exc.printStackTrace();
        }
        this.instructions = instructions;
        this.slotLabel = slotLabel;
        this.zone = zone;
    }
}
