/*
 * Holds a city's name, id and number of objects, all stored as strings, and passes it between
 * components as a Parcelable. Unlike GradLekModel, the no-argument constructor leaves all fields
 * null. Parceling writes and reads the three fields in the same order.
 */
package com.application.lillydrogerie.models;

import android.os.Parcel;
import android.os.Parcelable;

public class GradModel implements Parcelable{

    private String naziv;
    private String id;
    private String broj_objekata;

    /**
     * Stores the arguments as given, without replacing nulls.
     */
    public GradModel(String naziv, String id, String broj_objekata){
        this.naziv = naziv;
        this.id = id;
        this.broj_objekata = broj_objekata;
    }

    /**
     * All three fields stay null until set, so callers must null-check the getters.
     */
    public GradModel(){
        this.naziv = null;
        this.id = null;
        this.broj_objekata = null;
    }


    /**
     * Reads naziv, id and broj_objekata in the order writeToParcel wrote them.
     */
    protected GradModel(Parcel in) {
        naziv = in.readString();
        id = in.readString();
        broj_objekata = in.readString();
    }

    public static final Creator<GradModel> CREATOR = new Creator<GradModel>() {
        @Override
        public GradModel createFromParcel(Parcel in) {
            return new GradModel(in);
        }

        @Override
        public GradModel[] newArray(int size) {
            return new GradModel[size];
        }
    };

    public String getNaziv() {
        return naziv;
    }

    public void setNaziv(String naziv) {
        this.naziv = naziv;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * The object count is a string, returned exactly as stored.
     */
    public String getBroj_objekata() {
        return broj_objekata;
    }

    public void setBroj_objekata(String broj_objekata) {
        this.broj_objekata = broj_objekata;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any change to this order must be mirrored in the Parcel constructor.
        dest.writeString(naziv);
        dest.writeString(id);
        dest.writeString(broj_objekata);
    }
}
