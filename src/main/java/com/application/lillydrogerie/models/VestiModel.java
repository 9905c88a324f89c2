/*
 * Holds Strings that only the constructor sets, with getters and no setters. image and vreme are
 * never assigned here, so getImage returns null unless code in the same package writes the
 * package-private field.
 */
package com.application.lillydrogerie.models;

public class VestiModel {

    public String getImage() {
        return image;
    }

    public String getNaslov() {
        return naslov;
    }

    public String getTekst() {
        return tekst;
    }

    public String getDatum() {
        return datum;
    }


    public VestiModel(String naslov,String tekst, String datum) {
        this.naslov = naslov;
        this.tekst = tekst;
        this.datum = datum;
    }
    String image;
    String naslov;
    String tekst;
    String datum;
    String vreme;
}
