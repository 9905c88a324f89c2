/*
 * Carries one customer card application as a flat set of strings, plus a Boolean flag with its own
 * group of dependent fields, and turns it into JSON through Gson. The field-by-field constructor
 * stores its arguments verbatim. The no-argument constructor leaves everything empty and stamps
 * the submission time. Most setters then rewrite each space as %20 before storing, so values read
 * back are already partly URL-encoded. getJson serializes whatever the fields hold at call time,
 * while toString lists only the personal and status fields.
 */
package com.application.lillydrogerie.models;

import com.google.gson.Gson;

import java.util.Calendar;

/**
 * Every field is private and is read by Gson through reflection in getJson, so renaming a field
 * changes the key it gets in the JSON output.
 */
public class KorisnikModel {
    private String ime;
    private String ime_roditelja;
    private String prezime;
    private String pol;
    private String jmbg;
    private String datum_rodjenja;
    private String ulica_i_br;
    private String postanski_br;
    private String mesto_stanovanja;
    private String fiksni_tel;
    private String mobilni_tel;
    private String email;
    private String strucna_sprema;
    private String bracno_stanje;
    private String radni_status;
    /**
     * The no-argument constructor fills this with the local time as yyyy-MM-dd HH:mm:ss.SSS. Its
     * setter, unlike that constructor, turns the space between date and time into %20.
     */
    private String datum_podnosenja_zahteva;
    private String id_hash;
    private String mpofk;
    private String online;
    private String prihvaceno;
    private String status;
    private String potvrdjeno_mailom;
    /**
     * Its setter stores the value unchanged, unlike the setters of the personal and status fields
     * above it, which encode spaces.
     */
    private String poslato_na_personalizaciju;

    /**
     * This field and the ones down to broj_zahteva get no space encoding in their setters. The
     * no-argument constructor never assigns them, so they keep Java's default of null.
     */
    private String automatski_promenjen_status;
    private String datum_auto_promene;
    private String datum_isteka_kartice;
    private String radnik;
    private String mesecni_iznos;
    private String datum_urucivanja;
    private String datum_personalizacije;
    private String PAN;
    private String velicina_mb;
    private String mesto_podnosenja_zahteva;
    private String kartica_brojalica;
    private String broj_zahteva;

    /**
     * A wrapper Boolean. The no-argument constructor sets it to false, but the full constructor
     * and the setter accept null, and unboxing a null from getMama_i_beba() into a boolean throws
     * NullPointerException.
     */
    private Boolean mama_i_beba;
    private String mama_i_beba_Ime;
    private String mama_i_beba_Ime_roditelja;
    private String mama_i_beba_Prezime_roditelja;

    private String mama_i_beba_pol;
    private String mama_i_beba_datum_rodjenja;
    /**
     * This is the one field the no-argument constructor sets to an empty string instead of null.
     * Because Gson skips null fields by default, it is still written out for a fresh object.
     */
    private String mama_i_beba_stara_kartica;


    /* KONSTRUKTORI */
    public KorisnikModel(String automatski_promenjen_status, String datum_auto_promene, String datum_isteka_kartice,
                         String radnik, String mesecni_iznos, String poslato_na_personalizaciju, String datum_urucivanja,
                         String datum_personalizacije, String PAN, String velicina_mb, String datum_podnosenja_zahteva,
                         String mesto_podnosenja_zahteva, String kartica_brojalica, String ime, String broj_zahteva,
                         String ime_roditelja, String prezime, String pol, String jmbg,
                         String datum_rodjenja, String ulica_i_br, String postanski_br, String mesto_stanovanja,
                         String fiksni_tel, String mobilni_tel, String email, String strucna_sprema,
                         String bracno_stanje, String radni_status, String id_hash, String mpofk,
                         String online, String prihvaceno, String status, String potvrdjeno_mailom, Boolean mama_i_beba, String mama_i_beba_Ime,
                         String mama_i_beba_Ime_roditelja,String mama_i_beba_Prezime_roditelja, String mama_i_beba_pol, String mama_i_beba_datum_rodjenja, String mama_i_beba_stara_kartica) {
        // Stores every argument as given, with no %20 encoding, so the same input can end up
        // stored differently here than through the setters. The parameter order does not follow
        // the field declaration order, and all but one parameter are strings, so a caller that
        // swaps two positions still compiles.
        this.automatski_promenjen_status = automatski_promenjen_status;
        this.datum_auto_promene = datum_auto_promene;
        this.datum_isteka_kartice = datum_isteka_kartice;
        this.radnik = radnik;
        this.mesecni_iznos = mesecni_iznos;
        this.poslato_na_personalizaciju = poslato_na_personalizaciju;
        this.datum_urucivanja = datum_urucivanja;
        this.datum_personalizacije = datum_personalizacije;
        this.PAN = PAN;
        this.velicina_mb = velicina_mb;
        this.datum_podnosenja_zahteva = datum_podnosenja_zahteva;
        this.mesto_podnosenja_zahteva = mesto_podnosenja_zahteva;
        this.kartica_brojalica = kartica_brojalica;
        this.ime = ime;
        this.broj_zahteva = broj_zahteva;
        this.ime_roditelja = ime_roditelja;
        this.prezime = prezime;
        this.pol = pol;
        this.jmbg = jmbg;
        this.datum_rodjenja = datum_rodjenja;
        this.ulica_i_br = ulica_i_br;
        this.postanski_br = postanski_br;
        this.mesto_stanovanja = mesto_stanovanja;
        this.fiksni_tel = fiksni_tel;
        this.mobilni_tel = mobilni_tel;
        this.email = email;
        this.strucna_sprema = strucna_sprema;
        this.bracno_stanje = bracno_stanje;
        this.radni_status = radni_status;
        this.id_hash = id_hash;
        this.mpofk = mpofk;
        this.online = online;
        this.prihvaceno = prihvaceno;
        this.status = status;
        this.potvrdjeno_mailom = potvrdjeno_mailom;
        this.mama_i_beba = mama_i_beba;
        this.mama_i_beba_Ime = mama_i_beba_Ime;
        this.mama_i_beba_Ime_roditelja = mama_i_beba_Ime_roditelja;
        this.mama_i_beba_Prezime_roditelja=mama_i_beba_Prezime_roditelja;
        this.mama_i_beba_pol = mama_i_beba_pol;
        this.mama_i_beba_datum_rodjenja = mama_i_beba_datum_rodjenja;
        this.mama_i_beba_stara_kartica=mama_i_beba_stara_kartica;
    }

    /**
     * Starts an empty application: personal and status fields null, the flag false, and the
     * submission time taken from the clock.
     */
    public KorisnikModel() {
        this.mama_i_beba_stara_kartica = "";

        this.mama_i_beba_datum_rodjenja = null;
        this.mama_i_beba_pol = null;
        this.mama_i_beba = false;
        this.mama_i_beba_Ime = null;
        this.mama_i_beba_Ime_roditelja = null;
        this.mama_i_beba_Prezime_roditelja=null;
        this.ime = null;
        this.ime_roditelja = null;
        this.prezime = null;
        this.pol = null;
        this.jmbg = null;
        this.datum_rodjenja = null;
        this.ulica_i_br = null;
        this.postanski_br = null;
        this.mesto_stanovanja = null;
        this.fiksni_tel = null;
        this.mobilni_tel = null;
        this.email = null;
        this.strucna_sprema = null;
        this.bracno_stanje = null;
        this.radni_status = null;

        this.id_hash = null;
        this.mpofk = null;
        this.online = null;
        this.prihvaceno = null;
        this.status = null;
        this.potvrdjeno_mailom = null;
        this.poslato_na_personalizaciju = null;

        // Trenutno vreme u formatu yyyy-MM-dd HH:mm:ss.SSS
        Calendar c = Calendar.getInstance();
        // Calendar.getInstance uses the default time zone and locale. Every part below is read
        // from this one instance, so all parts describe the same moment.
        String yyyy = c.get(Calendar.YEAR) + "";
        // Calendar.MONTH is zero-based, hence the +1. For example, month index 2 becomes 3 and is
        // padded to "03".
        String MM = ((c.get(Calendar.MONTH) + 1) < 10) ? "0" + (c.get(Calendar.MONTH) + 1) : (c.get(Calendar.MONTH) + 1) + "";
        // Each two-digit part is zero-padded by hand: day 7 gives "07", while day 17 stays "17".
        String dd = (c.get(Calendar.DAY_OF_MONTH) < 10) ? "0" + c.get(Calendar.DAY_OF_MONTH) : c.get(Calendar.DAY_OF_MONTH) + "";
        // HOUR_OF_DAY runs 0 to 23, so the stamp is on a 24-hour clock; 9 pm gives "21" and 9 am
        // gives "09".
        String hh = (c.get(Calendar.HOUR_OF_DAY) < 10) ? "0" + c.get(Calendar.HOUR_OF_DAY) : c.get(Calendar.HOUR_OF_DAY) + "";
        String mm = (c.get(Calendar.MINUTE) < 10) ? "0" + c.get(Calendar.MINUTE) : c.get(Calendar.MINUTE) + "";
        String ss = (c.get(Calendar.SECOND) < 10) ? "0" + c.get(Calendar.SECOND) : c.get(Calendar.SECOND) + "";
        String msms = (c.get(Calendar.MILLISECOND)) + "";
        String MSMS = "";
        // Milliseconds run 0 to 999 and are padded to three digits: 7 becomes "007", 42 becomes
        // "042", and 512 stays "512".
        if(c.get(Calendar.MILLISECOND) < 10)
            MSMS = "00" + msms;
        else if(c.get(Calendar.MILLISECOND) >= 10 && c.get(Calendar.MILLISECOND) <= 99)
            MSMS = "0" + msms;
        else
            MSMS = msms;
        // The result has one space between date and time. For example, hour 9, minute 5, second 3
        // and millisecond 42 give "09:05:03.042" after the date. The space stays unencoded because
        // the field is assigned directly rather than through its setter.
        this.datum_podnosenja_zahteva = yyyy + "-" + MM + "-" + dd + " " + hh + ":" + mm + ":" + ss + "." + MSMS;
    }


    /* GETTERI I SETTERI */
    public String getAutomatski_promenjen_status() {
        return automatski_promenjen_status;
    }

    public void setAutomatski_promenjen_status(String automatski_promenjen_status) {
        this.automatski_promenjen_status = automatski_promenjen_status;
    }

    public String getDatum_auto_promene() {
        return datum_auto_promene;
    }

    public void setDatum_auto_promene(String datum_auto_promene) {
        this.datum_auto_promene = datum_auto_promene;
    }

    public String getDatum_isteka_kartice() {
        return datum_isteka_kartice;
    }

    public void setDatum_isteka_kartice(String datum_isteka_kartice) {
        this.datum_isteka_kartice = datum_isteka_kartice;
    }

    public String getRadnik() {
        return radnik;
    }

    public void setRadnik(String radnik) {
        this.radnik = radnik;
    }

    public String getMesecni_iznos() {
        return mesecni_iznos;
    }

    public void setMesecni_iznos(String mesecni_iznos) {
        this.mesecni_iznos = mesecni_iznos;
    }

    public String getDatum_urucivanja() {
        return datum_urucivanja;
    }

    public void setDatum_urucivanja(String datum_urucivanja) {
        this.datum_urucivanja = datum_urucivanja;
    }

    public String getDatum_personalizacije() {
        return datum_personalizacije;
    }

    public void setDatum_personalizacije(String datum_personalizacije) {
        this.datum_personalizacije = datum_personalizacije;
    }

    public String getPAN() {
        return PAN;
    }

    public void setPAN(String PAN) {
        this.PAN = PAN;
    }

    public String getVelicina_mb() {
        return velicina_mb;
    }

    public void setVelicina_mb(String velicina_mb) {
        this.velicina_mb = velicina_mb;
    }

    public String getMesto_podnosenja_zahteva() {
        return mesto_podnosenja_zahteva;
    }

    public void setMesto_podnosenja_zahteva(String mesto_podnosenja_zahteva) {
        this.mesto_podnosenja_zahteva = mesto_podnosenja_zahteva;
    }

    public String getKartica_brojalica() {
        return kartica_brojalica;
    }

    public void setKartica_brojalica(String kartica_brojalica) {
        this.kartica_brojalica = kartica_brojalica;
    }

    public String getBroj_zahteva() {
        return broj_zahteva;
    }

    public void setBroj_zahteva(String broj_zahteva) {
        this.broj_zahteva = broj_zahteva;
    }

    public Boolean getMama_i_beba() {
        return mama_i_beba;
    }

    /**
     * The flag gets no encoding, and a null argument is stored as is.
     */
    public void setMama_i_beba(Boolean mama_i_beba) {
        this.mama_i_beba = mama_i_beba;
    }

    public String getMama_i_beba_Ime() {
        return mama_i_beba_Ime;
    }

    public void setMama_i_beba_Ime(String mama_i_beba_Ime) {
        // Like most setters below, this replaces every space with %20. A null argument throws
        // NullPointerException, so callers must pass at least an empty string.
        this.mama_i_beba_Ime = mama_i_beba_Ime.replaceAll(" ", "%20");
    }

    public String getMama_i_beba_Ime_roditelja() {
        return mama_i_beba_Ime_roditelja;
    }

    public void setMama_i_beba_Ime_roditelja(String mama_i_beba_Ime_roditelja) {
        this.mama_i_beba_Ime_roditelja = mama_i_beba_Ime_roditelja.replaceAll(" ", "%20");
    }
    public String getMama_i_beba_Prezime_roditelja() {
        return mama_i_beba_Prezime_roditelja;
    }

    public void setMama_i_beba_Prezime_roditelja(String mama_i_beba_Prezime_roditelja) {
        this.mama_i_beba_Prezime_roditelja = mama_i_beba_Prezime_roditelja.replaceAll(" ", "%20");
    }

    public String getIme() {
        return ime;
    }

    public void setIme(String ime) {
        // For example, "Ana Marija" is stored as "Ana%20Marija". Only the space character is
        // replaced, so tabs and other whitespace pass through.
        this.ime = ime.replaceAll(" ", "%20");
    }

    public String getIme_roditelja() {
        return ime_roditelja;
    }

    public void setIme_roditelja(String ime_roditelja) {
        this.ime_roditelja = ime_roditelja.replaceAll(" ", "%20");
    }

    public String getPrezime() {
        return prezime;
    }

    public void setPrezime(String prezime) {
        this.prezime = prezime.replaceAll(" ", "%20");
    }

    public String getPol() {
        return pol;
    }

    public void setPol(String pol) {
        this.pol = pol.replaceAll(" ", "%20");
    }

    public String getJmbg() {
        return jmbg;
    }

    public void setJmbg(String jmbg) { this.jmbg = jmbg.replaceAll(" ", "%20"); }

    public String getDatum_rodjenja() {
        return datum_rodjenja;
    }

    public void setDatum_rodjenja(String datum_rodjenja) {
        this.datum_rodjenja = datum_rodjenja.replaceAll(" ", "%20");
    }

    public String getUlica_i_br() {
        return ulica_i_br;
    }

    public void setUlica_i_br(String ulica_i_br) {
        this.ulica_i_br = ulica_i_br.replaceAll(" ", "%20");
    }

    public String getPostanski_br() {
        return postanski_br;
    }

    public void setPostanski_br(String postanski_br) {
        this.postanski_br = postanski_br.replaceAll(" ", "%20");
    }

    public String getMesto_stanovanja() {
        return mesto_stanovanja;
    }

    public void setMesto_stanovanja(String mesto_stanovanja) {
        this.mesto_stanovanja = mesto_stanovanja.replaceAll(" ", "%20");
    }

    public String getFiksni_tel() {
        return fiksni_tel;
    }

    public void setFiksni_tel(String fiksni_tel) { this.fiksni_tel = fiksni_tel.replaceAll(" ", "%20"); }

    public String getMobilni_tel() {
        return mobilni_tel;
    }

    public void setMobilni_tel(String mobilni_tel) { this.mobilni_tel = mobilni_tel.replaceAll(" ", "%20"); }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        // Input that already contains %20 has no spaces left to replace, so calling the setter
        // again on its own output does not double-encode.
        this.email = email.replaceAll(" ", "%20");
    }

    public String getStrucna_sprema() {
        return strucna_sprema;
    }

    public void setStrucna_sprema(String strucna_sprema) {
        this.strucna_sprema = strucna_sprema.replaceAll(" ", "%20");
    }

    public String getBracno_stanje() {
        return bracno_stanje;
    }

    public void setBracno_stanje(String bracno_stanje) {
        this.bracno_stanje = bracno_stanje.replaceAll(" ", "%20");
    }

    public String getRadni_status() {
        return radni_status;
    }

    public void setRadni_status(String radni_status) {
        this.radni_status = radni_status.replaceAll(" ", "%20");
    }

    public String getDatum_podnosenja_zahteva() {
        return datum_podnosenja_zahteva;
    }

    public void setDatum_podnosenja_zahteva(String datum_podnosenja_zahteva) {
        // A stamp in the no-argument constructor's format comes out with %20 between date and
        // time, which differs from the value that constructor stores itself.
        this.datum_podnosenja_zahteva = datum_podnosenja_zahteva.replaceAll(" ", "%20");
    }

    public String getId_hash() {
        return id_hash;
    }

    public void setId_hash(String id_hash) {
        this.id_hash = id_hash.replaceAll(" ", "%20");
    }

    public String getMpofk() {
        return mpofk;
    }

    public void setMpofk(String mpofk) {
        this.mpofk = mpofk.replaceAll(" ", "%20");
    }

    public String getOnline() {
        return online;
    }

    public void setOnline(String online) {
        this.online = online.replaceAll(" ", "%20");
    }

    public String getPrihvaceno() {
        return prihvaceno;
    }

    public void setPrihvaceno(String prihvaceno) {
        this.prihvaceno = prihvaceno.replaceAll(" ", "%20");
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status.replaceAll(" ", "%20");
    }

    public String getPotvrdjeno_mailom() {
        return potvrdjeno_mailom;
    }

    public void setPotvrdjeno_mailom(String potvrdjeno_mailom) {
        this.potvrdjeno_mailom = potvrdjeno_mailom.replaceAll(" ", "%20");
    }

    public String getPoslato_na_personalizaciju() {
        return poslato_na_personalizaciju;
    }

    public void setPoslato_na_personalizaciju(String poslato_na_personalizaciju) {
        // Stored verbatim, like the setters from setAutomatski_promenjen_status through
        // setMama_i_beba. Read-back values here can therefore still contain spaces.
        this.poslato_na_personalizaciju = poslato_na_personalizaciju;
    }


    // toString i vracanje u JSONu
    @Override
    public String toString() {
        // Lists only the personal, contact and status fields. The fields from
        // automatski_promenjen_status to broj_zahteva and the whole mama_i_beba group are left
        // out, so getJson is the complete dump. Null fields print as "null".
        return "ime: " + this.ime + ", ime_roditelja: " + this.ime_roditelja +
                ", prezime: " + this.prezime + ", pol: " + this.pol + ", jmbg: " + this.jmbg +
                ", datum_rodjenja: " + this.datum_rodjenja + ", ulica_i_br: " + this.ulica_i_br +
                ", postanski_br: " + this.postanski_br + ", mesto_stanovanja: " + this.mesto_stanovanja +
                ", fiksni_tel: " + this.fiksni_tel + ", mobilni_tel: " + this.mobilni_tel + ", email: " + this.email +
                ", strucna_sprema: " + this.strucna_sprema + ", bracno_stanje: " + this.bracno_stanje +
                ", radni_status: " + this.radni_status + ", datum_podnosenja_zahteva: " + this.datum_podnosenja_zahteva +
                ", id_hash: " + this.id_hash + ", mpofk: " + this.mpofk + ", online: " + this.online +
                ", prihvaceno: " + this.prihvaceno + ", status: " + this.status + ", potvrdjeno_mailom: " + this.potvrdjeno_mailom +
                ", poslato_na_personalizaciju: " + this.poslato_na_personalizaciju;
    }

    public String getJson() {
        // Gson reads the private fields by reflection and omits null ones by default. A fresh
        // object from the no-argument constructor therefore yields only the submission time, the
        // false flag and the empty stara_kartica entry. Stored values keep their %20 encoding in
        // the output.
        Gson gs = new Gson();
        return gs.toJson(this);
    }

    public String getMama_i_beba_pol() {
        return mama_i_beba_pol;
    }

    public void setMama_i_beba_pol(String mama_i_beba_pol) {
        this.mama_i_beba_pol = mama_i_beba_pol.replaceAll(" ", "%20");
    }

    public String getMama_i_beba_datum_rodjenja() {
        return mama_i_beba_datum_rodjenja;
    }

    public void setMama_i_beba_datum_rodjenja(String mama_i_beba_datum_rodjenja) {
        this.mama_i_beba_datum_rodjenja = mama_i_beba_datum_rodjenja.replaceAll(" ", "%20");
    }

    public String getMama_i_beba_stara_kartica() {
        return mama_i_beba_stara_kartica;
    }

    public void setMama_i_beba_stara_kartica(String mama_i_beba_stara_kartica) {
        // A null argument throws here too, even though the no-argument constructor starts this
        // field at an empty string rather than null.
        this.mama_i_beba_stara_kartica = mama_i_beba_stara_kartica.replaceAll(" ", "%20");
    }
}
