/*
 * Describes one item with an id, four more text fields (naslov, uvodni_tekst, tekst, slikaVelika,
 * slika) and two optional Bitmaps, and implements Parcelable so it can be passed between Android
 * components. writeToParcel and the Parcel constructor move the eight fields in one fixed order,
 * six strings then two Bitmaps, and CREATOR rebuilds instances from that stream. clone produces a
 * copy that keeps the strings but no images.
 */
package com.application.lillydrogerie.models;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

public class ProizvodModel implements Parcelable {

    /**
     * Android finds this field by its exact name, CREATOR, when rebuilding a ProizvodModel from a
     * Parcel, so it must stay public static final; createFromParcel hands the work to the
     * protected Parcel constructor.
     */
    public static final Creator<ProizvodModel> CREATOR = new Creator<ProizvodModel>() {
        @Override
        public ProizvodModel createFromParcel(Parcel in) {
            return new ProizvodModel(in);
        }

        @Override
        public ProizvodModel[] newArray(int size) {
            return new ProizvodModel[size];
        }
    };

    /**
     * The string fields start as "", but the Parcel constructor assigns readString results
     * directly, so an unparcelled instance holds null wherever null was written, not "".
     */
    private String id = "";
    private String naslov = "";
    private String uvodni_tekst = "";
    private String tekst = "";
    private String slikaVelika = "";
    private String slika = "";
    /**
     * Both Bitmaps start null and are written into the parcel with the text, so the image data
     * travels inside the parcel as well.
     */
    private Bitmap slika_prava = null;
    private Bitmap slikaVelika_prava = null;

    /**
     * Leaves six empty strings and two null Bitmaps; clone builds its copy from this state.
     */
    public ProizvodModel() {}

    // Copies the text fields only; bitmaps are left empty.
    @Override
    public ProizvodModel clone() {
        // Strings are immutable, so copying the references through the setters is enough to give
        // the copy text that later setter calls on either object cannot change.
        ProizvodModel novi = new ProizvodModel();
        novi.setId(this.getId());
        novi.setNaslov(this.getNaslov());
        novi.setUvodni_tekst(this.getUvodni_tekst());
        novi.setTekst(this.getTekst());
        novi.setSlikaVelika(this.getSlikaVelika());
        novi.setSlika(this.getSlika());
        novi.setSlika_prava(null);
        novi.setSlikaVelika_prava(null);

        return novi;
    }

    /**
     * Reads must follow writeToParcel exactly: six readString calls, then two readParcelable
     * calls. Swapping two reads, for example naslov before id, would put each value into the other
     * field with no error.
     */
    protected ProizvodModel(Parcel in) {
        id = in.readString();
        naslov = in.readString();
        uvodni_tekst = in.readString();
        tekst = in.readString();
        slikaVelika = in.readString();
        slika = in.readString();
        // readParcelable returns null when writeParcelable wrote null, so a missing image stays
        // null after the round trip.
        slika_prava = in.readParcelable(Bitmap.class.getClassLoader());
        slikaVelika_prava = in.readParcelable(Bitmap.class.getClassLoader());
    }

    public Bitmap getSlika_prava() {
        return slika_prava;
    }

    public void setSlika_prava(Bitmap slika_prava) {
        this.slika_prava = slika_prava;
    }

    public Bitmap getSlikaVelika_prava() {
        return slikaVelika_prava;
    }

    public void setSlikaVelika_prava(Bitmap slikaVelika_prava) {
        this.slikaVelika_prava = slikaVelika_prava;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNaslov() {
        return naslov;
    }

    public void setNaslov(String naslov) {
        this.naslov = naslov;
    }

    public String getUvodni_tekst() {
        return uvodni_tekst;
    }

    public void setUvodni_tekst(String uvodni_tekst) {
        this.uvodni_tekst = uvodni_tekst;
    }

    public String getTekst() {
        return tekst;
    }

    public void setTekst(String tekst) {
        this.tekst = tekst;
    }

    public String getSlikaVelika() {
        return slikaVelika;
    }

    public void setSlikaVelika(String slikaVelika) {
        this.slikaVelika = slikaVelika;
    }

    public String getSlika() {
        return slika;
    }

    public void setSlika(String slika) {
        this.slika = slika;
    }

    @Override
    public String toString() {
        // Leaves out both Bitmaps, so the text shows only the six string fields.
        return "ProizvodModel{" +
                "id='" + id + '\'' +
                ", naslov='" + naslov + '\'' +
                ", uvodni_tekst='" + uvodni_tekst + '\'' +
                ", tekst='" + tekst + '\'' +
                ", slikaVelika='" + slikaVelika + '\'' +
                ", slika='" + slika + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the flattened contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(naslov);
        dest.writeString(uvodni_tekst);
        dest.writeString(tekst);
        dest.writeString(slikaVelika);
        dest.writeString(slika);
        // writeParcelable writes the Bitmap's class name before its data and accepts null, which
        // is what lets the two readParcelable calls in the constructor rebuild each image or
        // return null.
        dest.writeParcelable(slika_prava, flags);
        dest.writeParcelable(slikaVelika_prava, flags);
    }
}
