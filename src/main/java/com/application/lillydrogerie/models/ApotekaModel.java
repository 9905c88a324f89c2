/*
 * Holds one store's details as nine strings, such as name, address, phones, working hours,
 * coordinates and city name, and lets them travel between Android components as a Parcelable. The
 * no-argument constructor sets every field to "", so a fresh object returns empty strings rather
 * than null. The setters store values as given, null included. writeToParcel and the Parcel
 * constructor read and write the fields in the same fixed order, which CREATOR relies on to
 * rebuild an equal object.
 */
package com.application.lillydrogerie.models;

import android.os.Parcel;
import android.os.Parcelable;

public class ApotekaModel implements Parcelable {

    private String naziv;
    private String adresa;
    private String id;
    private String telefon_prodavnice;
    private String telefon_mob;
    private String radno_vreme;
    /**
     * Coordinates are kept as strings, exactly as given to the setter; nothing here parses them.
     */
    private String latitude;
    private String longitude;
    private String naziv_grada;

    public String getNaziv() {
        return naziv;
    }

    public void setNaziv(String naziv) {
        this.naziv = naziv;
    }

    public String getAdresa() {
        return adresa;
    }

    public void setAdresa(String adresa) {
        this.adresa = adresa;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTelefon_prodavnice() {
        return telefon_prodavnice;
    }

    public void setTelefon_prodavnice(String telefon_prodavnice) {
        this.telefon_prodavnice = telefon_prodavnice;
    }

    public String getTelefon_mob() {
        return telefon_mob;
    }

    public void setTelefon_mob(String telefon_mob) {
        this.telefon_mob = telefon_mob;
    }

    public String getRadno_vreme() {
        return radno_vreme;
    }

    public void setRadno_vreme(String radno_vreme) {
        this.radno_vreme = radno_vreme;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getNaziv_grada() {return naziv_grada;}

    public void setNaziv_grada(String naziv_grada) {this.naziv_grada = naziv_grada;}

    /**
     * Every field starts as "", so callers can use the getters without null checks until a setter
     * stores null.
     */
    public ApotekaModel(){
        this.naziv = "";
        this.adresa = "";
        this.id = "";
        this.telefon_prodavnice = "";
        this.telefon_mob = "";
        this.radno_vreme = "";
        this.latitude = "";
        this.longitude = "";
        this.naziv_grada = "";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written by position, not by name; this order must match the Parcel
        // constructor, or values would land in the wrong fields.
        dest.writeString(this.naziv);
        dest.writeString(this.adresa);
        dest.writeString(this.id);
        dest.writeString(this.telefon_prodavnice);
        dest.writeString(this.telefon_mob);
        dest.writeString(this.radno_vreme);
        dest.writeString(this.latitude);
        dest.writeString(this.longitude);
        dest.writeString(this.naziv_grada);

    }

    /**
     * Reads the strings back in the exact order writeToParcel wrote them.
     */
    protected ApotekaModel(Parcel in) {
        this.naziv = in.readString();
        this.adresa = in.readString();
        this.id = in.readString();
        this.telefon_prodavnice = in.readString();
        this.telefon_mob = in.readString();
        this.radno_vreme = in.readString();
        this.latitude = in.readString();
        this.longitude = in.readString();
        this.naziv_grada = in.readString();
    }

    /**
     * Android uses CREATOR to rebuild single objects and arrays when this model is unparceled.
     */
    public static final Parcelable.Creator<ApotekaModel> CREATOR = new Parcelable.Creator<ApotekaModel>() {
        @Override
        public ApotekaModel createFromParcel(Parcel source) {
            return new ApotekaModel(source);
        }

        @Override
        public ApotekaModel[] newArray(int size) {
            return new ApotekaModel[size];
        }
    };
}
