/*
 * Holds four String fields and an optional Bitmap, and makes them Parcelable so an instance can be
 * put into an Intent or Bundle and rebuilt on the other side. writeToParcel and the Parcel
 * constructor have to write and read in exactly the same order (opis, src, datum_od, datum_do,
 * then slika), because a Parcel stores values by position rather than by name. Android finds the
 * Parcel constructor through CREATOR.
 */
package com.application.lillydrogerie.models;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

public class TriZaDvaModel implements Parcelable {

    private String opis;
    private String src;
    private String datum_od;
    private String datum_do;

    public String getOpis() {
        return opis;
    }

    public void setOpis(String opis) {
        this.opis = opis;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getDatum_od() {
        return datum_od;
    }

    public void setDatum_od(String datum_od) {
        this.datum_od = datum_od;
    }

    public String getDatum_do() {
        return datum_do;
    }

    public void setDatum_do(String datum_do) {
        this.datum_do = datum_do;
    }

    /**
     * Filled separately from the string fields; it stays null until setSlika is called.
     */
    private Bitmap slika;

    public Bitmap getSlika() {
        return slika;
    }

    public void setSlika(Bitmap slika) {
        this.slika = slika;
    }

    /**
     * Strings start as "" rather than null, so the getters of a freshly built object return empty
     * text.
     */
    public TriZaDvaModel() {
        this.opis = "";
        this.src = "";
        this.datum_od = "";
        this.datum_do = "";
        this.slika = null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.opis);
        parcel.writeString(this.src);
        parcel.writeString(this.datum_od);
        parcel.writeString(this.datum_do);
        // When slika is null, writeParcelable writes a null marker and readParcelable gives back
        // null, so the round trip also works without an image.
        parcel.writeParcelable(slika, i);
    }

    protected TriZaDvaModel(Parcel parcel) {
        this.opis = parcel.readString();
        this.src = parcel.readString();
        this.datum_od = parcel.readString();
        this.datum_do = parcel.readString();
        // The Bitmap class loader is passed so the reading side can recreate the Bitmap object.
        this.slika = parcel.readParcelable(Bitmap.class.getClassLoader());
    }

    /**
     * Android looks up this public static field by its exact name when it unparcels the class, so
     * it must keep the name CREATOR.
     */
    public static final Creator<TriZaDvaModel> CREATOR = new Creator<TriZaDvaModel>() {
        public TriZaDvaModel createFromParcel(Parcel parcel) {
            return new TriZaDvaModel(parcel);
        }

        public TriZaDvaModel[] newArray(int i) {
            return new TriZaDvaModel[i];
        }
    };
}
