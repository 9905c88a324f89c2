/*
 * Plain holder for one store as parsed from the location feeds, with one getter and one setter per
 * field and no parsing, trimming or checks.
 */
package com.application.lillydrogerie.models;

/**
 * One store of the chain as the location feeds give it: name, address, city and municipality,
 * opening hours, phones, coordinates (decimal strings), the store's promotion ("nema" when it has
 * none) and, in the nearest-stores feed, the distance in kilometres. Every field is null until its
 * setter runs.
 */
public class Lokacija {
    private String id = null;
    private String naziv = null;
    private String adresa = null;
    private String nazivGrada = null;
    private String nazivOpstine = null;
    private String radnovreme = null;
    private String mobilni = null;
    private String fiksni = null;
    /**
     * Latitude and longitude are strings, so map or distance code must parse them first.
     * Double.parseDouble throws on null or on text that is not a number.
     */
    private String latitude = null;
    private String longitude = null;
    private String brend_promocije = null;
    /**
     * The description, date and time of the promotion go with brend_promocije and are displayed
     * only as text.
     */
    private String opis_promocije = null;
    private String datum_promocije = null;
    private String vreme_promocije = null;
    /**
     * Code that shows stores from feeds other than the nearest-stores one must handle null here
     * before it formats a distance.
     */
    private String udaljenost = null;

    public String getId() {
        return id;
    }
    public void setId(String id) {
        // Setters store the value as given, so an empty string and null stay different values.
        this.id = id;
    }

    public String getNaziv() {
        return naziv;
    }
    public void setNaziv(String naziv) {
        this.naziv = naziv;
    }

    public String getAdresa() {
        return adresa;
    }
    public void setAdresa(String adresa) {
        this.adresa = adresa;
    }

    public String getNazivGrada() {
        return nazivGrada;
    }
    public void setNazivGrada(String nazivGrada) {
        this.nazivGrada = nazivGrada;
    }

    public String getNazivOpstine() {
        return nazivOpstine;
    }
    public void setNazivOpstine(String nazivOpstine) {
        this.nazivOpstine = nazivOpstine;
    }

    public String getRadnovreme() {
        return radnovreme;
    }
    public void setRadnovreme(String radnovreme) {
        // Opening hours are kept as free text.
        this.radnovreme = radnovreme;
    }

    public String getMobilni() {
        return mobilni;
    }
    public void setMobilni(String mobilni) {
        // The mobile and landline numbers are set separately, so either one can stay null while
        // the other is set.
        this.mobilni = mobilni;
    }

    public String getFiksni() {
        return fiksni;
    }
    public void setFiksni(String fiksni) {
        this.fiksni = fiksni;
    }

    public String getLatitude() {
        return latitude;
    }
    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }
    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getBrend_promocije() {
        return brend_promocije;
    }
    public void setBrend_promocije(String brend_promocije) {
        this.brend_promocije = brend_promocije;
    }

    public String getOpis_promocije() {
        return opis_promocije;
    }
    public void setOpis_promocije(String opis_promocije) {
        this.opis_promocije = opis_promocije;
    }

    public String getDatum_promocije() {
        return datum_promocije;
    }
    public void setDatum_promocije(String datum_promocije) {
        // The promotion's date and time are kept as separate strings and are never combined or
        // parsed here.
        this.datum_promocije = datum_promocije;
    }

    public String getVreme_promocije() {
        return vreme_promocije;
    }
    public void setVreme_promocije(String vreme_promocije) {
        this.vreme_promocije = vreme_promocije;
    }

    public String getUdaljenost() {
        return udaljenost;
    }
    public void setUdaljenost(String udaljenost) {
        // Kilometres as text, for example "1.5", so comparing or sorting stores by distance
        // requires parsing the value to a number first.
        this.udaljenost = udaljenost;
    }
}
