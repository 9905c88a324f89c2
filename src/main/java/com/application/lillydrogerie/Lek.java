package com.application.lillydrogerie;

/**
 * One row of the old medicine list: a medicine (name and code) in one pharmacy unit (orgJed). The
 * same code repeats for each pharmacy that holds the medicine.
 */
public class Lek {

    private String naziv;
    private String sifra;
    private String orgJed;

    public Lek(String naziv, String sifra, String orgJed) {
        this.naziv = naziv;
        this.sifra = sifra;
        this.orgJed = orgJed;
    }

    public String getNaziv() {
        return naziv;
    }

    public String getSifra() {
        return sifra;
    }

    public String getOrgJed() {
        return orgJed;
    }
}
