/*
 * Holds one brand event's text data, including source, ids, title, date and time, venue name and
 * address, and coordinates, plus an optional Bitmap. It travels as a Parcelable with the bitmap
 * included. clone copies every text field into a new object but leaves the bitmap out, so the copy
 * holds no image. writeToParcel and the Parcel constructor must handle the eleven fields in the
 * same order.
 */
package com.application.lillydrogerie.models;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

public class BrendModel implements Parcelable{

    private String src;
    private String brend_id;
    private String naslov;
    private String datum;
    private String vreme;
    private String naziv_objekta;
    private String adresa_objekta;
    private String gID;
    /**
     * Coordinates are stored as strings, exactly as supplied.
     */
    private String latitude;
    private String longitude;
    //  BITMAP SLIKA
    private Bitmap slika;

    /**
     * All fields end up null here: seven are set explicitly, and gID, latitude, longitude and the
     * bitmap keep Java's default.
     */
    public BrendModel() {
        this.src = null;
        this.brend_id = null;
        this.naslov = null;
        this.datum = null;
        this.vreme = null;
        this.naziv_objekta = null;
        this.adresa_objekta = null;
    }

    /**
     * DUBOKA KOPIJA
     */
    @Override
    public BrendModel clone() {
        // clone does not call Object.clone; it builds a new object through the setters, and since
        // String is immutable, sharing the string references is enough for a full copy of the text
        // fields.
        BrendModel clone = new BrendModel();
        clone.setSrc(getSrc());
        clone.setBrend_id(getBrend_id());
        clone.setNaslov(getNaslov());
        clone.setDatum(getDatum());
        clone.setVreme(getVreme());
        clone.setNaziv_objekta(getNaziv_objekta());
        clone.setAdresa_objekta(getAdresa_objekta());
        clone.setgID(getgID());
        clone.setLatitude(getLatitude());
        clone.setLongitude(getLongitude());
        // The copy gets no bitmap, so callers must reload or assign an image themselves.
        clone.setSlika(null);

        return clone;
    }

    /**
     * Stores every argument as given, null included, and keeps the caller's Bitmap reference
     * instead of copying it.
     */
    public BrendModel(String src, String brend_id, String naslov, String datum, String vreme, String naziv_objekta, String adresa_objekta, String gID, String latitude, String longitude, Bitmap slika) {
        this.src = src;
        this.brend_id = brend_id;
        this.naslov = naslov;
        this.datum = datum;
        this.vreme = vreme;
        this.naziv_objekta = naziv_objekta;
        this.adresa_objekta = adresa_objekta;
        this.gID = gID;
        this.latitude = latitude;
        this.longitude = longitude;
        this.slika = slika;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getBrend_id() {
        return brend_id;
    }

    public void setBrend_id(String brend_id) {
        this.brend_id = brend_id;
    }

    public String getNaslov() {
        return naslov;
    }

    public void setNaslov(String naslov) {
        this.naslov = naslov;
    }

    public String getDatum() {
        return datum;
    }

    public void setDatum(String datum) {
        this.datum = datum;
    }

    public String getVreme() {
        return vreme;
    }

    public void setVreme(String vreme) {
        this.vreme = vreme;
    }

    public String getNaziv_objekta() {
        return naziv_objekta;
    }

    public void setNaziv_objekta(String naziv_objekta) {
        this.naziv_objekta = naziv_objekta;
    }

    public String getAdresa_objekta() {
        return adresa_objekta;
    }

    public void setAdresa_objekta(String adresa_objekta) {
        this.adresa_objekta = adresa_objekta;
    }

    public String getgID() {
        return gID;
    }

    public void setgID(String gID) {
        this.gID = gID;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public Bitmap getSlika() {
        return slika;
    }

    public void setSlika(Bitmap slika) {
        this.slika = slika;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The ten strings are written by position; the Parcel constructor reads them back in this
        // same order.
        dest.writeString(this.src);
        dest.writeString(this.brend_id);
        dest.writeString(this.naslov);
        dest.writeString(this.datum);
        dest.writeString(this.vreme);
        dest.writeString(this.naziv_objekta);
        dest.writeString(this.adresa_objekta);
        dest.writeString(this.gID);
        dest.writeString(this.latitude);
        dest.writeString(this.longitude);
        // writeParcelable also accepts null, so an object without a bitmap still parcels, and the
        // bitmap's pixels travel inside the parcel.
        dest.writeParcelable(this.slika, flags);
    }

    protected BrendModel(Parcel in) {
        this.src = in.readString();
        this.brend_id = in.readString();
        this.naslov = in.readString();
        this.datum = in.readString();
        this.vreme = in.readString();
        this.naziv_objekta = in.readString();
        this.adresa_objekta = in.readString();
        this.gID = in.readString();
        this.latitude = in.readString();
        this.longitude = in.readString();
        // Bitmap's class loader is passed so the framework can rebuild the Bitmap written as the
        // last field.
        this.slika = in.readParcelable(Bitmap.class.getClassLoader());
    }

    public static final Parcelable.Creator<BrendModel> CREATOR = new Parcelable.Creator<BrendModel>() {
        @Override
        public BrendModel createFromParcel(Parcel source) {
            return new BrendModel(source);
        }

        @Override
        public BrendModel[] newArray(int size) {
            return new BrendModel[size];
        }
    };
}
