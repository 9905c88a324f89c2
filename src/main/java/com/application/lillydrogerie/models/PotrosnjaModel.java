/*
 * Carries three string values, ImeRadnje, Datum_Vreme and Iznos, which its only constructor sets
 * together and setters can change one by one; it is Serializable for Java serialization.
 */
package com.application.lillydrogerie.models;

import java.io.Serializable;

public class PotrosnjaModel implements Serializable {

    /**
     * The fields are package-private, so other classes in this package can read or overwrite them
     * without going through the setters.
     */
    String ImeRadnje;
    String Datum_Vreme;
    String Iznos;

    public String getImeRadnje() {
        return ImeRadnje;
    }

    public void setImeRadnje(String imeRadnje) {
        ImeRadnje = imeRadnje;
    }

    public String getDatum_Vreme() {
        return Datum_Vreme;
    }

    public void setDatum_Vreme(String datum_Vreme) {
        Datum_Vreme = datum_Vreme;
    }

    public String getIznos() {
        return Iznos;
    }

    public void setIznos(String iznos) {
        Iznos = iznos;
    }

    public PotrosnjaModel(String imeRadnje, String datum_Vreme, String iznos) {
        ImeRadnje = imeRadnje;
        Datum_Vreme = datum_Vreme;
        Iznos = iznos;
    }
}
