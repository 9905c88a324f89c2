/*
 * Holds twelve string fields for one item and implements Parcelable so instances can be passed
 * between Android components. It can be built empty, with every field null, or from a full
 * argument list, and the setters can change each field afterwards. writeToParcel and the Parcel
 * constructor move the twelve strings in declaration order, and CREATOR rebuilds objects from a
 * Parcel through that constructor.
 */
package com.application.lillydrogerie.models;

import android.os.Parcel;
import android.os.Parcelable;

public class PromocijaModel implements Parcelable {

    /**
     * Android looks this field up by the name CREATOR to rebuild a PromocijaModel from a Parcel;
     * newArray only allocates an array of null slots.
     */
    public static final Creator<PromocijaModel> CREATOR = new Creator<PromocijaModel>() {
        @Override
        public PromocijaModel createFromParcel(Parcel in) {
            return new PromocijaModel(in);
        }

        @Override
        public PromocijaModel[] newArray(int size) {
            return new PromocijaModel[size];
        }
    };
    /**
     * All twelve fields start null; readString gives back null for a null that was written, so
     * nulls survive a parcel round trip and every getter result needs a null check.
     */
    private String brend_id = null;
    private String src = null;
    private String naslov = null;
    private String datum = null;
    private String vreme = null;
    private String naziv_objekta = null;
    private String adresa_objekta = null;
    private String gID = null;
    private String objID = null;
    /**
     * Coordinates are kept as text with no range check; Double.parseDouble on a null value throws
     * NullPointerException, so a caller that converts them must check for null first.
     */
    private String latitude = null;
    private String longitude = null;
    private String brend = null;

    /**
     * Leaves every field null, as the initializers already do, so an empty instance has no empty
     * strings to fall back on.
     */
    public PromocijaModel() {
        brend_id = null;
        src = null;
        naslov = null;
        datum = null;
        vreme = null;
        naziv_objekta = null;
        adresa_objekta = null;
        gID = null;
        objID = null;
        latitude = null;
        longitude = null;
        brend = null;
        this.datum = null;
        this.vreme = null;

    }

    /**
     * Assigns each of the twelve field-named parameters to the field of the same name, storing
     * null and any text as given.
     */
    public PromocijaModel(String brend_id, String src, String naslov, String datum, String vreme, String naziv_objekta, String adresa_objekta, String gID, String objID, String latitude, String longitude, String brend, String date_format, String time_format) {
        this.brend_id = brend_id;
        this.src = src;
        this.naslov = naslov;
        this.datum = datum;
        this.vreme = vreme;
        this.naziv_objekta = naziv_objekta;
        this.adresa_objekta = adresa_objekta;
        this.gID = gID;
        this.objID = objID;
        this.latitude = latitude;
        this.longitude = longitude;
        this.brend = brend;
    }

    /**
     * Reads the twelve strings in the same order writeToParcel writes them, from brend_id through
     * brend; any change to one side must be matched on the other.
     */
    protected PromocijaModel(Parcel in) {
        brend_id = in.readString();
        src = in.readString();
        naslov = in.readString();
        datum = in.readString();
        vreme = in.readString();
        naziv_objekta = in.readString();
        adresa_objekta = in.readString();
        gID = in.readString();
        objID = in.readString();
        latitude = in.readString();
        longitude = in.readString();
        brend = in.readString();
    }

    public String getBrend_id() {
        return brend_id;
    }

    public void setBrend_id(String brend_id) {
        this.brend_id = brend_id;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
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

    public String getObjID() {
        return objID;
    }

    public void setObjID(String objID) {
        this.objID = objID;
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

    public String getBrend() {
        return brend;
    }

    public void setBrend(String brend) {
        this.brend = brend;
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the flattened contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // To add a field, insert its write here and its read in the Parcel constructor at the same
        // position; otherwise every later field is read into the wrong place.
        dest.writeString(brend_id);
        dest.writeString(src);
        dest.writeString(naslov);
        dest.writeString(datum);
        dest.writeString(vreme);
        dest.writeString(naziv_objekta);
        dest.writeString(adresa_objekta);
        dest.writeString(gID);
        dest.writeString(objID);
        dest.writeString(latitude);
        dest.writeString(longitude);
        dest.writeString(brend);
    }
}
