package com.application.lillydrogerie.models;

/**
 * A check-in place from getGEOLoaction: its id (the store's mpo_fk), position and radius in
 * metres, all as text as they are stored in the location table.
 */
public class LocationModel {
    private String id;
    private String lat;
    private String lng;
    private String radius;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getRadius() {
        return radius;
    }

    public void setRadius(String radius) {
        this.radius = radius;
    }
}
