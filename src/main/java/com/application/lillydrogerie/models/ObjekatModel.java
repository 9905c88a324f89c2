/*
 * Holds an id, a name and a count text as strings and implements Parcelable so the object can be
 * passed through Android parcels. The no-argument constructor leaves all three null. Parcel's
 * writeString and readString carry nulls through, so a null field comes back null after the round
 * trip.
 */
package com.application.lillydrogerie.models;

import android.os.Parcel;
import android.os.Parcelable;

public class ObjekatModel implements Parcelable {
    private String id;
    private String naziv;
    private String broj_objekata;

    public ObjekatModel() {
        id = null;
        naziv = null;
        broj_objekata = null;
    }

    public ObjekatModel(String id, String naziv, String broj_objekata) {
        this.id = id;
        this.naziv = naziv;
        this.broj_objekata = broj_objekata;
    }

    /**
     * Field order must match writeToParcel exactly: id, naziv, broj_objekata. If the two disagree,
     * the values land in the wrong fields with no error.
     */
    protected ObjekatModel(Parcel in) {
        id = in.readString();
        naziv = in.readString();
        broj_objekata = in.readString();
    }

    public static final Creator<ObjekatModel> CREATOR = new Creator<ObjekatModel>() {
        @Override
        public ObjekatModel createFromParcel(Parcel in) {
            return new ObjekatModel(in);
        }

        @Override
        public ObjekatModel[] newArray(int size) {
            return new ObjekatModel[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNaziv() {
        return naziv;
    }

    public void setNaziv(String naziv) {
        this.naziv = naziv;
    }

    public String getBroj_objekata() {
        return broj_objekata;
    }

    public void setBroj_objekata(String broj_objekata) {
        this.broj_objekata = broj_objekata;
    }

    @Override
    public int describeContents() {
        // Zero because only strings are written, with no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(naziv);
        dest.writeString(broj_objekata);
    }
}
