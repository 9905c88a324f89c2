/*
 * Serializable bean made of thirteen String fields, eight boxed Long fields, and a list of
 * WebshopRacunStavkeModel rows, each with a getter and setter. Serializing an instance also writes
 * the list and every row in it, because ArrayList and the row type are both Serializable. Nothing
 * here relates the fields to one another; any consistency, such as a total matching its rows, is
 * up to whoever fills the object.
 */
package com.application.lillydrogerie.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WebshopRacunZaglavljaModel implements Serializable {

    private String id;
    private String kasazaglavlje;
    private String brojracuna;
    private String storno;
    private String dokument;
    private String komitenttip;
    private String komitent;
    private String vreme;
    private String iznos;
    private String karticalojalnosti;
    private String popust;

    /**
     * vremekreiranja, like vreme, is kept as a String in whatever format the producer used; no
     * parsing is done here.
     */
    private String vremekreiranja;
    private String precisceniznos;
    /**
     * The numeric fields are boxed Longs, so they default to null. Assigning an unset getter
     * result to a primitive long unboxes it and throws NullPointerException.
     */
    private Long kesirici;
    private Long rednibr;
    private Long ms;
    private Long ls1;
    private Long ls2;
    private Long ls3;
    private Long ls4;
    private Long ls5;

    /**
     * Starts as an empty ArrayList, so a fresh object returns a non-null list that callers can add
     * rows to directly.
     */
    private List<WebshopRacunStavkeModel> webshopRacunStavkeModels = new ArrayList<>();


    /**
     * Returns the live list rather than a copy, so adding or removing through the result changes
     * this object.
     */
    public List<WebshopRacunStavkeModel> getWebshopRacunStavkeModels() {
        return webshopRacunStavkeModels;
    }

    /**
     * Stores the caller's list reference as is. Later changes to that list show up here, and
     * passing null replaces the default empty list with null.
     */
    public void setWebshopRacunStavkeModels(List<WebshopRacunStavkeModel> webshopRacunStavkeModels) {
        this.webshopRacunStavkeModels = webshopRacunStavkeModels;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getKasazaglavlje() {
        return kasazaglavlje;
    }

    public void setKasazaglavlje(String kasazaglavlje) {
        this.kasazaglavlje = kasazaglavlje;
    }

    public String getBrojracuna() {
        return brojracuna;
    }

    public void setBrojracuna(String brojracuna) {
        this.brojracuna = brojracuna;
    }

    public String getStorno() {
        return storno;
    }

    public void setStorno(String storno) {
        this.storno = storno;
    }

    public String getDokument() {
        return dokument;
    }

    public void setDokument(String dokument) {
        this.dokument = dokument;
    }

    public String getPopust() {
        return popust;
    }

    public void setPopust(String popust) {
        this.popust = popust;
    }

    public String getVremekreiranja() {
        return vremekreiranja;
    }

    public void setVremekreiranja(String vremekreiranja) {
        this.vremekreiranja = vremekreiranja;
    }

    public String getVreme() {
        return vreme;
    }

    public void setVreme(String vreme) {
        this.vreme = vreme;
    }

    public String getKomitenttip() {
        return komitenttip;
    }

    public void setKomitenttip(String komitenttip) {
        this.komitenttip = komitenttip;
    }

    public String getKomitent() {
        return komitent;
    }

    public void setKomitent(String komitent) {
        this.komitent = komitent;
    }

    public String getIznos() {
        return iznos;
    }

    public void setIznos(String iznos) {
        this.iznos = iznos;
    }

    public String getKarticalojalnosti() {
        return karticalojalnosti;
    }

    public void setKarticalojalnosti(String karticalojalnosti) {
        this.karticalojalnosti = karticalojalnosti;
    }

    public String getPrecisceniznos() {
        return precisceniznos;
    }

    public void setPrecisceniznos(String precisceniznos) {
        this.precisceniznos = precisceniznos;
    }

    public Long getKesirici() {
        return kesirici;
    }

    public void setKesirici(Long kesirici) {
        this.kesirici = kesirici;
    }

    public Long getRednibr() {
        return rednibr;
    }

    public void setRednibr(Long rednibr) {
        this.rednibr = rednibr;
    }

    public Long getMs() {
        return ms;
    }

    public void setMs(Long ms) {
        this.ms = ms;
    }

    public Long getLs1() {
        return ls1;
    }

    public void setLs1(Long ls1) {
        this.ls1 = ls1;
    }

    public Long getLs2() {
        return ls2;
    }

    public void setLs2(Long ls2) {
        this.ls2 = ls2;
    }

    public Long getLs3() {
        return ls3;
    }

    public void setLs3(Long ls3) {
        this.ls3 = ls3;
    }

    public Long getLs4() {
        return ls4;
    }

    public void setLs4(Long ls4) {
        this.ls4 = ls4;
    }

    public Long getLs5() {
        return ls5;
    }

    public void setLs5(Long ls5) {
        this.ls5 = ls5;
    }
}
