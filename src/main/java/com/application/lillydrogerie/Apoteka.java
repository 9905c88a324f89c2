/*
 * Holds one pharmacy's details as read from the pharmacy feed. The nine strings are set once by
 * the constructor and only read back through getters, so an instance never changes after it is
 * built. LillyRSS copies each one, field by field, into an ApotekaModel for display.
 */
package com.application.lillydrogerie;

/**
 * A pharmacy that holds a medicine: name, address, phones, working hours, position and city.
 */
public class Apoteka {

    private String id;
    private String naziv;
    private String adresa;
    /**
     * Landline number. LillyRSS passes it on as the shop phone (setTelefon_prodavnice), while
     * mobilni goes to setTelefon_mob.
     */
    private String fiksni;
    private String mobilni;
    private String radnovreme;
    /**
     * Coordinates stay text exactly as the feed gave them; nothing here parses or checks them.
     */
    private String latitude;
    private String longitude;
    private String nazivgrada;

    public Apoteka(String id, String naziv, String adresa, String fiksni, String mobilni, String radnovreme,
                   String latitude, String longitude, String nazivgrada) {
        this.id = id;
        this.naziv = naziv;
        this.adresa = adresa;
        this.fiksni = fiksni;
        this.mobilni = mobilni;
        this.radnovreme = radnovreme;
        this.latitude = latitude;
        this.longitude = longitude;
        this.nazivgrada = nazivgrada;
    }

    public String getId() {
        return id;
    }

    public String getNaziv() {
        return naziv;
    }

    public String getAdresa() {
        return adresa;
    }

    public String getFiksni() {
        return fiksni;
    }

    public String getMobilni() {
        return mobilni;
    }

    public String getRadnovreme() {
        return radnovreme;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getNazivgrada() {
        return nazivgrada;
    }
}
