/*
 * Holds one record of forty fields as a plain mutable bean, with one getter and one setter per
 * field and no other logic. Text fields start as empty strings, while broj_zahteva, the six Date
 * fields, radnik, mesecni_iznos and barcode start null. Code that reads a fresh instance must
 * therefore treat those eleven values as possibly absent. Setters store whatever they receive,
 * including null, with no trimming, parsing or validation.
 */
package com.application.lillydrogerie.models;

import java.util.Date;

public class Pristupnica {
    /**
     * broj_zahteva is a boxed Long that starts null, so unboxing it into a long before it is set
     * throws NullPointerException; the null default lets callers tell an unset value apart from 0.
     */
    private Long broj_zahteva = null;
    /**
     * Each String field declared with = "" returns an empty string, not null, until its setter
     * runs; a setter given null replaces that, so getter results need no null check only while no
     * setter has stored null.
     */
    private String ime = "";
    private String ime_roditelja = "";
    private String prezime = "";
    /**
     * pol and jmbg are kept as free text; no length or character rule is applied here, so any
     * format check must happen before the setter is called.
     */
    private String pol = "";
    private String jmbg = "";
    /**
     * Like the other five Date fields, datum_rodjenja has no empty default and stays null until
     * set, so a formatter given a Date getter's result must handle null.
     */
    private Date datum_rodjenja = null;
    private String ulica_i_br = "";
    /**
     * postanski_br is a String, so the value is kept exactly as given, including leading zeros or
     * spaces.
     */
    private String postanski_br = "";
    private String mesto_stanovanja = "";
    /**
     * Both phone numbers are stored as given, with no normalisation, so the same number written
     * two ways compares unequal with equals.
     */
    private String fiksni_tel = "";
    private String mobilni_tel = "";
    private String email = "";
    private String strucna_sprema = "";
    private String bracno_stanje = "";
    private String radni_status = "";
    private String stari_br_kasice = "";
    private String kartica_brojalica = "";
    private String mesto_podnosenja_zahteva = "";
    private Date datum_podnosenja_zahteva = null;
    private String putanja = "";
    private String id_hash = "";
    /**
     * velicina_mb is text rather than a number; arithmetic on it needs parsing first, and
     * Double.parseDouble on the "" default throws NumberFormatException.
     */
    private String velicina_mb = "";
    private String mpofk = "";
    /**
     * online, prihvaceno, status and potvrdjeno_mailom are strings, not booleans, and this class
     * defines no allowed values, so comparisons must use the exact strings that callers store.
     */
    private String online = "";
    private String prihvaceno = "";
    private String status = "";
    private String potvrdjeno_mailom = "";
    private String pan = "";
    private Date datum_personalizacije = null;
    private Date datum_urucivanja = null;
    private String poslato_na_personalizaciju = "";
    private String naziv_fajla_personalizacije = "";
    private String automatski_promenjen_status = "";
    private Date datum_auto_promene = null;
    private String prijava_mamma_baby = "";
    private Date datum_isteka_kartice = null;
    /**
     * radnik starts null rather than "", so it needs a null check even on a fresh instance, unlike
     * the string fields above it.
     */
    private String radnik = null;
    /**
     * mesecni_iznos follows the same rule as broj_zahteva: it is null until set, and unboxing it
     * into a double before then throws NullPointerException.
     */
    private Double mesecni_iznos = null;

    /**
     * barcode has no initializer, so it also starts null.
     */
    private String barcode;

    public Long getBroj_zahteva() {
        return broj_zahteva;
    }

    public void setBroj_zahteva(Long broj_zahteva) {
        this.broj_zahteva = broj_zahteva;
    }

    public String getIme() {
        return ime;
    }

    public void setIme(String ime) {
        this.ime = ime;
    }

    public String getIme_roditelja() {
        return ime_roditelja;
    }

    public void setIme_roditelja(String ime_roditelja) {
        this.ime_roditelja = ime_roditelja;
    }

    public String getPrezime() {
        return prezime;
    }

    public void setPrezime(String prezime) {
        this.prezime = prezime;
    }

    public String getPol() {
        return pol;
    }

    public void setPol(String pol) {
        this.pol = pol;
    }

    public String getJmbg() {
        return jmbg;
    }

    public void setJmbg(String jmbg) {
        this.jmbg = jmbg;
    }

    /**
     * Returns the stored Date object itself; Date is mutable, so a caller that calls setTime on
     * the result also changes the date held in this record.
     */
    public Date getDatum_rodjenja() {
        return datum_rodjenja;
    }

    /**
     * Keeps the caller's reference rather than a copy, so later changes to that Date object show
     * up here; the other Date setters behave the same way.
     */
    public void setDatum_rodjenja(Date datum_rodjenja) {
        this.datum_rodjenja = datum_rodjenja;
    }

    public String getUlica_i_br() {
        return ulica_i_br;
    }

    public void setUlica_i_br(String ulica_i_br) {
        this.ulica_i_br = ulica_i_br;
    }

    public String getPostanski_br() {
        return postanski_br;
    }

    public void setPostanski_br(String postanski_br) {
        this.postanski_br = postanski_br;
    }

    public String getMesto_stanovanja() {
        return mesto_stanovanja;
    }

    public void setMesto_stanovanja(String mesto_stanovanja) {
        this.mesto_stanovanja = mesto_stanovanja;
    }

    public String getFiksni_tel() {
        return fiksni_tel;
    }

    public void setFiksni_tel(String fiksni_tel) {
        this.fiksni_tel = fiksni_tel;
    }

    public String getMobilni_tel() {
        return mobilni_tel;
    }

    public void setMobilni_tel(String mobilni_tel) {
        this.mobilni_tel = mobilni_tel;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getStrucna_sprema() {
        return strucna_sprema;
    }

    public void setStrucna_sprema(String strucna_sprema) {
        this.strucna_sprema = strucna_sprema;
    }

    public String getBracno_stanje() {
        return bracno_stanje;
    }

    public void setBracno_stanje(String bracno_stanje) {
        this.bracno_stanje = bracno_stanje;
    }

    public String getRadni_status() {
        return radni_status;
    }

    public void setRadni_status(String radni_status) {
        this.radni_status = radni_status;
    }

    public String getStari_br_kasice() {
        return stari_br_kasice;
    }

    public void setStari_br_kasice(String stari_br_kasice) {
        this.stari_br_kasice = stari_br_kasice;
    }

    public String getKartica_brojalica() {
        return kartica_brojalica;
    }

    public void setKartica_brojalica(String kartica_brojalica) {
        this.kartica_brojalica = kartica_brojalica;
    }

    public String getMesto_podnosenja_zahteva() {
        return mesto_podnosenja_zahteva;
    }

    public void setMesto_podnosenja_zahteva(String mesto_podnosenja_zahteva) {
        this.mesto_podnosenja_zahteva = mesto_podnosenja_zahteva;
    }

    public Date getDatum_podnosenja_zahteva() {
        return datum_podnosenja_zahteva;
    }

    public void setDatum_podnosenja_zahteva(Date datum_podnosenja_zahteva) {
        this.datum_podnosenja_zahteva = datum_podnosenja_zahteva;
    }

    public String getPutanja() {
        return putanja;
    }

    public void setPutanja(String putanja) {
        this.putanja = putanja;
    }

    public String getId_hash() {
        return id_hash;
    }

    public void setId_hash(String id_hash) {
        this.id_hash = id_hash;
    }

    public String getVelicina_mb() {
        return velicina_mb;
    }

    public void setVelicina_mb(String velicina_mb) {
        this.velicina_mb = velicina_mb;
    }

    public String getMpofk() {
        return mpofk;
    }

    public void setMpofk(String mpofk) {
        this.mpofk = mpofk;
    }

    public String getOnline() {
        return online;
    }

    public void setOnline(String online) {
        this.online = online;
    }

    public String getPrihvaceno() {
        return prihvaceno;
    }

    public void setPrihvaceno(String prihvaceno) {
        this.prihvaceno = prihvaceno;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPotvrdjeno_mailom() {
        return potvrdjeno_mailom;
    }

    public void setPotvrdjeno_mailom(String potvrdjeno_mailom) {
        this.potvrdjeno_mailom = potvrdjeno_mailom;
    }

    public String getPan() {
        return pan;
    }

    public void setPan(String pan) {
        this.pan = pan;
    }

    public Date getDatum_personalizacije() {
        return datum_personalizacije;
    }

    public void setDatum_personalizacije(Date datum_personalizacije) {
        this.datum_personalizacije = datum_personalizacije;
    }

    public Date getDatum_urucivanja() {
        return datum_urucivanja;
    }

    public void setDatum_urucivanja(Date datum_urucivanja) {
        this.datum_urucivanja = datum_urucivanja;
    }

    public String getPoslato_na_personalizaciju() {
        return poslato_na_personalizaciju;
    }

    public void setPoslato_na_personalizaciju(String poslato_na_personalizaciju) {
        this.poslato_na_personalizaciju = poslato_na_personalizaciju;
    }

    public String getNaziv_fajla_personalizacije() {
        return naziv_fajla_personalizacije;
    }

    public void setNaziv_fajla_personalizacije(String naziv_fajla_personalizacije) {
        this.naziv_fajla_personalizacije = naziv_fajla_personalizacije;
    }

    public String getAutomatski_promenjen_status() {
        return automatski_promenjen_status;
    }

    public void setAutomatski_promenjen_status(String automatski_promenjen_status) {
        this.automatski_promenjen_status = automatski_promenjen_status;
    }

    public Date getDatum_auto_promene() {
        return datum_auto_promene;
    }

    public void setDatum_auto_promene(Date datum_auto_promene) {
        this.datum_auto_promene = datum_auto_promene;
    }

    public String getPrijava_mamma_baby() {
        return prijava_mamma_baby;
    }

    public void setPrijava_mamma_baby(String prijava_mamma_baby) {
        this.prijava_mamma_baby = prijava_mamma_baby;
    }

    public Date getDatum_isteka_kartice() {
        return datum_isteka_kartice;
    }

    public void setDatum_isteka_kartice(Date datum_isteka_kartice) {
        this.datum_isteka_kartice = datum_isteka_kartice;
    }

    public String getRadnik() {
        return radnik;
    }

    public void setRadnik(String radnik) {
        this.radnik = radnik;
    }

    /**
     * Returns null on a fresh instance, so double x = getMesecni_iznos() throws
     * NullPointerException until setMesecni_iznos has stored a value.
     */
    public Double getMesecni_iznos() {
        return mesecni_iznos;
    }

    public void setMesecni_iznos(Double mesecni_iznos) {
        this.mesecni_iznos = mesecni_iznos;
    }

    /**
     * Returns null until set, unlike the getters of the string fields declared with an empty
     * default.
     */
    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }
}
