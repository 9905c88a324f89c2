package com.application.lillydrogerie;

/**
 * A Belgrade municipality of the municipality lists, with the number of stores in it as text.
 */
public class Opstina {
    private String id = null;
    private String naziv = null;
    private String brobjekata = null;

    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }

    public String getNaziv() {
        return naziv;
    }
    public void setNaziv(String naziv) {
        this.naziv = naziv;
    }

    public String getBrobjekata() {
        return brobjekata;
    }
    public void setBrobjekata(String brobjekata) {
        this.brobjekata = brobjekata;
    }
}
