package com.brirolix.jiffstore.model;

/**
 * A store's position in degrees.
 */
public class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * "latitude,longitude", the form the distance lookup takes as an origin.
     */
    @Override
    public String toString() {
        return latitude + "," + longitude;
    }
}
