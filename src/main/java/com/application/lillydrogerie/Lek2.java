package com.application.lillydrogerie;

/**
 * A medicine of the search list: its name and its code.
 */
public class Lek2 {

    private String naziv;
    private String sifra;

    public Lek2(String naziv, String sifra) {
        this.naziv = naziv;
        this.sifra = sifra;
    }

    public String getNaziv() {
        return naziv;
    }

    public String getSifra() {
        return sifra;
    }
}
