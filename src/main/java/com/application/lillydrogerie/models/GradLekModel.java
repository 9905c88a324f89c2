/*
 * Holds a city entry with a name, an org_jed value and a g_id, and passes it between components as
 * a Parcelable. The no-argument constructor starts all three at "". writeToParcel and the Parcel
 * constructor use the same field order.
 */
package com.application.lillydrogerie.models;

import android.os.Parcel;
import android.os.Parcelable;

public class GradLekModel implements Parcelable{

    private String naziv;
    private String org_jed;
    private String g_id;

    /**
     * Fields start as "" rather than null.
     */
    public GradLekModel(){
        naziv = "";
        org_jed = "";
        g_id = "";
    }

    /**
     * Reads back in the order writeToParcel writes: naziv, org_jed, then g_id.
     */
    protected GradLekModel(Parcel in) {
        naziv = in.readString();
        org_jed = in.readString();
        g_id = in.readString();
    }

    public static final Creator<GradLekModel> CREATOR = new Creator<GradLekModel>() {
        @Override
        public GradLekModel createFromParcel(Parcel in) {
            return new GradLekModel(in);
        }

        @Override
        public GradLekModel[] newArray(int size) {
            return new GradLekModel[size];
        }
    };

    public String getNaziv() {
        return naziv;
    }

    public void setNaziv(String naziv) {
        this.naziv = naziv;
    }

    public String getOrg_jed() {
        return org_jed;
    }

    public void setOrg_jed(String org_jed) {
        this.org_jed = org_jed;
    }

    public String getG_id() {
        return g_id;
    }

    public void setG_id(String g_id) {
        this.g_id = g_id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must stay in step with the Parcel constructor above.
        dest.writeString(naziv);
        dest.writeString(org_jed);
        dest.writeString(g_id);
    }
}
