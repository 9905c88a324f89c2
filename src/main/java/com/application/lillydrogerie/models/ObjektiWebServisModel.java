/*
 * Groups the shops of one municipality: a name string plus a list of Objekat rows, each row
 * holding eight strings. Rows are added one at a time with dodajObjekat onto a list created in
 * each constructor, so the list is never null after construction. The copy constructor builds a
 * new list but adds the same Objekat instances. A change to a row through one model therefore
 * shows up in the other, while adding or removing rows does not.
 */
package com.application.lillydrogerie.models;

import java.util.ArrayList;

public class ObjektiWebServisModel {
    private String Opstina;
    private ArrayList<Objekat> objekti;

    // GET objekti
    public ArrayList<Objekat> getObjekti() {
        // Returns the live list, not a copy, so callers that add or remove rows here change this
        // model.
        return objekti;
    }

    // Dodavanje jednog objekta
    public void dodajObjekat(Objekat obj) {
        // Appends at the end and allows duplicates and null, since it adds without any check.
        this.objekti.add(obj);
    }

    // Konstruktor
    public ObjektiWebServisModel() {
        this.Opstina = "";
        this.objekti = new ArrayList<Objekat>();
    }
    /**
     * A null argument throws NullPointerException at getOpstina. Rows are appended in the source's
     * iteration order.
     */
    public ObjektiWebServisModel(ObjektiWebServisModel opstina) {
        this.objekti = new ArrayList<Objekat>();
        this.setOpstina(opstina.getOpstina());
        for(Objekat objekat : opstina.getObjekti()) {
            this.dodajObjekat(objekat);
        }
    }

    public String getOpstina() {
        return Opstina;
    }

    public void setOpstina(String opstina) {
        Opstina = opstina;
    }

    /**
     * Static, so rows can be created without an enclosing model. Every field is a string,
     * including active.
     */
    public static class Objekat {
        private String ID;
        private String NazivMPO;
        private String Mesto;
        private String Adresa;
        private String Telefon;
        private String sifra;
        private String vpmagacinfk;
        private String active;

        public Objekat(String id, String nazivMPO, String mesto, String adresa, String telefon, String sifra, String vpmagacinfk, String active) {
            this.ID = id;
            this.NazivMPO = nazivMPO;
            this.Mesto = mesto;
            this.Adresa = adresa;
            this.Telefon = telefon;
            this.sifra = sifra;
            this.vpmagacinfk = vpmagacinfk;
            this.active = active;
        }

        // Kopi konstruktor
        public Objekat(Objekat obj) {
            this.ID = obj.getID();
            this.NazivMPO = obj.getNazivMPO();
            this.Mesto = obj.getMesto();
            this.Adresa = obj.getAdresa();
            this.Telefon = obj.getTelefon();
            this.sifra = obj.getSifra();
            this.vpmagacinfk = obj.getVpmagacinfk();
            this.active = obj.getActive();
        }

        // Default konstruktor
        public Objekat() {
            this.ID = "";
            this.NazivMPO = "";
            this.Mesto = "";
            this.Adresa = "";
            this.Telefon = "";
            this.sifra = "";
            this.vpmagacinfk = "";
            this.active = "";
        }

        // Getteri i setteri
        public String getID() {
            return ID;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public String getNazivMPO() {
            return NazivMPO;
        }

        public void setNazivMPO(String nazivMPO) {
            NazivMPO = nazivMPO;
        }

        public String getMesto() {
            return Mesto;
        }

        public void setMesto(String mesto) {
            Mesto = mesto;
        }

        public String getAdresa() {
            return Adresa;
        }

        public void setAdresa(String adresa) {
            Adresa = adresa;
        }

        public String getTelefon() {
            return Telefon;
        }

        public void setTelefon(String telefon) {
            Telefon = telefon;
        }

        public String getSifra() {
            return sifra;
        }

        public void setSifra(String sifra) {
            this.sifra = sifra;
        }

        public String getVpmagacinfk() {
            return vpmagacinfk;
        }

        public void setVpmagacinfk(String vpmagacinfk) {
            this.vpmagacinfk = vpmagacinfk;
        }

        public String getActive() {
            return active;
        }

        public void setActive(String active) {
            this.active = active;
        }
    }
}
