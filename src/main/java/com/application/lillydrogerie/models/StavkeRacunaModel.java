/*
 * Holds one line of three strings and a primitive double, set together by its only constructor,
 * with setters for later changes; it is Serializable for Java serialization.
 */
package com.application.lillydrogerie.models;

import java.io.Serializable;

public class StavkeRacunaModel  implements Serializable {

    String Artikal;
    String Kolicina;
    String IznosBezPopusta;
    /**
     * The field is a primitive double, while the constructor, getter and setter use Double. A null
     * argument throws NullPointerException when it is unboxed, and the getter never returns null;
     * it returns 0.0 only if 0.0 was stored.
     */
    double IznosSaPopustom;

    public String getArtikal() {
        return Artikal;
    }

    public void setArtikal(String artikal) {
        Artikal = artikal;
    }

    public String getKolicina() {
        return Kolicina;
    }

    public void setKolicina(String kolicina) {
        Kolicina = kolicina;
    }

    public String getIznosBezPopusta() {
        return IznosBezPopusta;
    }

    public void setIznosBezPopusta(String iznosBezPopusta) {
        IznosBezPopusta = iznosBezPopusta;
    }

    public Double getIznosSaPopustom() {
        return IznosSaPopustom;
    }

    public void setIznosSaPopustom(Double iznosSaPopustom) {
        IznosSaPopustom = iznosSaPopustom;
    }

    public StavkeRacunaModel(String artikal, String kolicina, String iznosBezPopusta, Double iznosSaPopustom) {
        Artikal = artikal;
        Kolicina = kolicina;
        IznosBezPopusta = iznosBezPopusta;
        IznosSaPopustom = iznosSaPopustom;
    }
}
