/*
 * Models a store with contact details, distance, open flag, a location built from latitude and
 * longitude, and a search radius, sorted by name. No constructor sets dimensions, so it stays null
 * until assigned.
 */
package com.brirolix.jiffstore.model;

import java.util.List;

public class Store extends NamedItem implements Comparable {

    public List<Dimension> dimensions;
    public String address;
    public String phone;
    public String hours;
    public String website;
    public float distance;
    public boolean isOpen;
    public LatLng location;
    public float searchRadius;

    public Store(int itemId, String name, String address, String phone, String hours,
                 String website, float distance, boolean isOpen, double latitude, double longitude, float searchRadius) {
        // Name and address are trimmed, so surrounding spaces do not affect display or ordering.
        super(itemId, name.trim());
        this.address = address.trim();
        this.phone = phone;
        this.hours = hours;
        this.website = website;
        this.distance = distance;
        this.isOpen = isOpen;
        this.location = new LatLng(latitude, longitude);
        // Non-positive radii fall back to 3: -1 or 0 gives 3, while 5 stays 5.
        this.searchRadius = searchRadius > 0 ? searchRadius : 3;
    }

    /**
     * Store keeps NamedItem's toString, so this compares trimmed names case-sensitively.
     */
    public int compareByDisplayName(Store other) {
        return this.toString().compareTo(other.toString());
    }

    @Override
    public int compareTo(Object arg0) {
        return compareByDisplayName((Store) arg0);
    }

}
