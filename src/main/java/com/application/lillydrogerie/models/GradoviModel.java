/*
 * Holds one shop location as plain strings, filled in one of two ways. The six-argument
 * constructor sets name, city, address, working hours and both phone numbers. The three-argument
 * one sets only name, address and the distance text. Fields the chosen constructor skips stay null
 * until a setter fills them.
 */
package com.application.lillydrogerie.models;

public class GradoviModel {
    String Naziv;
    String Grad;
    String Adresa;
    String RadnoVreme;
    String BrojMobilni;
    String Brojfiksni;
    /**
     * Only the three-argument constructor assigns this and there is no setter, so objects built
     * with the six-argument constructor keep it null.
     */
    String Udaljenost;

    public String getNaziv() {
        return Naziv;
    }

    public String getBrojfiksni() {
        return Brojfiksni;
    }

    public void setBrojfiksni(String brojfiksni) {
        Brojfiksni = brojfiksni;
    }

    public void setNaziv(String naziv) {
        Naziv = naziv;
    }

    public String getGrad() {
        return Grad;
    }

    public void setGrad(String grad) {
        Grad = grad;
    }

    public String getAdresa() {
        return Adresa;
    }

    public void setAdresa(String adresa) {
        Adresa = adresa;
    }

    public String getRadnoVreme() {
        return RadnoVreme;
    }

    public void setRadnoVreme(String radnoVreme) {
        RadnoVreme = radnoVreme;
    }

    public String getBrojMobilni() {
        return BrojMobilni;
    }

    public void setBrojMobilni(String brojMobilni) {
        BrojMobilni = brojMobilni;
    }

    public GradoviModel(String Naziv, String Grad, String Adresa, String RadnoVreme, String BrojMobilni,String Brojfiksni) {
        this.Naziv = Naziv;
        this.Grad = Grad;
        this.Adresa = Adresa;
        this.RadnoVreme = RadnoVreme;
        this.BrojMobilni = BrojMobilni;
        this.Brojfiksni=Brojfiksni;
    }

    public String getUdaljenost() {
        return Udaljenost;
    }

    /**
     * Parameter order is name, address, distance. All three are strings, so a swapped call still
     * compiles and stores values in the wrong fields.
     */
    public GradoviModel(String Naziv, String Adresa,String Udaljenost) {
        this.Adresa = Adresa;
        this.Naziv = Naziv;
        this.Udaljenost=Udaljenost;
    }
}
