package com.application.lillydrogerie.models;

import java.io.Serializable;

/**
 * Serializable without a declared serialVersionUID, so adding or renaming fields changes the
 * default one and breaks reading older serialized forms.
 */
public class KpiModel implements Serializable {
    String Naslov;
    String Iznos;
    int context;

    public int getContext() {
        return context;
    }

    public void setContext(int context) {
        this.context = context;
    }

    public KpiModel(String naslov, String iznos, int con) {
        Naslov = naslov;
        Iznos = iznos;
        this.context = con;
    }

    public String getNaslov() {
        return Naslov;
    }

    public void setNaslov(String naslov) {
        Naslov = naslov;
    }

    public String getIznos() {
        return Iznos;
    }

    public void setIznos(String iznos) {
        Iznos = iznos;
    }

}
