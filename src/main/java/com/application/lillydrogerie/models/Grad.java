package com.application.lillydrogerie.models;

/**
 * A city of the city lists, with the number of stores in it as text.
 */
public class Grad {
    private String id = null;
    private String naziv = null;
    private String brObjekata = null;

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

    public String getBrObjekata() {
        return brObjekata;
    }
    public void setBrObjekata(String brObjekata) {
        this.brObjekata = brObjekata;
    }
}
