/*
 * Serializable bean of fourteen String fields, each with a getter and setter. It is the element
 * type of the list held by WebshopRacunZaglavljaModel, so a header object is serialized together
 * with all of its rows. No value is parsed, checked or normalised on the way in or out: setters
 * store whatever they are given, null included.
 */
package com.application.lillydrogerie.models;

import java.io.Serializable;

/**
 * Serializable lets Java serialization, for example Intent.putExtra with a Serializable or an
 * ObjectOutputStream, write the object. Every field is a String, so nothing else needs to be
 * serializable.
 */
public class WebshopRacunStavkeModel implements Serializable {

    private String naziv;
    private String racunzaglavlje;
    private String rednibroj;
    private String artikal;
    /**
     * kolicina and cena are stored as text even when they hold numbers. Code that computes with
     * them has to parse them first, and Double.parseDouble throws on null or non-numeric text.
     */
    private String kolicina;
    private String cena;
    private String popust;
    private String nabavna;
    private String skladiste;
    private String iznosmp;
    /**
     * iznosmp and iznosporez are also plain Strings, so any total built from them depends on the
     * caller's parsing.
     */
    private String iznosporez;
    private String pazartip;
    private String cenacenovnik;
    private String idu_cvetici;

    public String getNaziv() {
        return naziv;
    }

    public void setNaziv(String naziv) {
        this.naziv = naziv;
    }

    public String getRacunzaglavlje() {
        return racunzaglavlje;
    }

    public void setRacunzaglavlje(String racunzaglavlje) {
        this.racunzaglavlje = racunzaglavlje;
    }

    public String getRednibroj() {
        return rednibroj;
    }

    public void setRednibroj(String rednibroj) {
        this.rednibroj = rednibroj;
    }

    public String getArtikal() {
        return artikal;
    }

    public void setArtikal(String artikal) {
        this.artikal = artikal;
    }

    public String getKolicina() {
        return kolicina;
    }

    public void setKolicina(String kolicina) {
        this.kolicina = kolicina;
    }

    public String getCena() {
        return cena;
    }

    public void setCena(String cena) {
        this.cena = cena;
    }

    public String getPopust() {
        return popust;
    }

    public void setPopust(String popust) {
        this.popust = popust;
    }

    public String getNabavna() {
        return nabavna;
    }

    public void setNabavna(String nabavna) {
        this.nabavna = nabavna;
    }

    public String getSkladiste() {
        return skladiste;
    }

    public void setSkladiste(String skladiste) {
        this.skladiste = skladiste;
    }

    public String getIznosmp() {
        return iznosmp;
    }

    public void setIznosmp(String iznosmp) {
        this.iznosmp = iznosmp;
    }

    public String getIznosporez() {
        return iznosporez;
    }

    public void setIznosporez(String iznosporez) {
        this.iznosporez = iznosporez;
    }

    public String getPazartip() {
        return pazartip;
    }

    public void setPazartip(String pazartip) {
        this.pazartip = pazartip;
    }

    public String getCenacenovnik() {
        return cenacenovnik;
    }

    public void setCenacenovnik(String cenacenovnik) {
        this.cenacenovnik = cenacenovnik;
    }

    public String getIdu_cvetici() {
        return idu_cvetici;
    }

    public void setIdu_cvetici(String idu_cvetici) {
        this.idu_cvetici = idu_cvetici;
    }
}
