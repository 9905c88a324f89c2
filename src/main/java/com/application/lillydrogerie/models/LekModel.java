/*
 * Holds a code and a name, both empty strings by default, and implements Parcelable so one item
 * can be passed between Android components inside an Intent or Bundle.
 */
package com.application.lillydrogerie.models;

import android.os.Parcel;
import android.os.Parcelable;

public class LekModel implements Parcelable {
    private String sifra;
    private String naziv;

    public LekModel() {
        sifra = "";
        naziv = "";
    }

    /**
     * Reads in the same order writeToParcel writes, sifra then naziv. Changing one order without
     * the other swaps the two values.
     */
    protected LekModel(Parcel in) {
        sifra = in.readString();
        naziv = in.readString();
    }

    public static final Creator<LekModel> CREATOR = new Creator<LekModel>() {
        @Override
        public LekModel createFromParcel(Parcel in) {
            return new LekModel(in);
        }

        @Override
        public LekModel[] newArray(int size) {
            return new LekModel[size];
        }
    };

    public String getSifra() {
        return sifra;
    }

    public void setSifra(String sifra) {
        this.sifra = sifra;
    }

    public String getNaziv() {
        return naziv;
    }

    public void setNaziv(String naziv) {
        this.naziv = naziv;
    }

    @Override
    public int describeContents() {
        // Zero because only strings are written, with no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sifra);
        dest.writeString(naziv);
    }
}
