package com.application.lillydrogerie.models;

import java.io.Serializable;

/**
 * Serializable without a declared serialVersionUID, so adding or renaming fields changes the
 * default one and breaks reading older serialized forms.
 */
public class KpiModel implements Serializable {
    String Naslov;
    String Iznos;
    // The row's icon, a drawable id; the field keeps its name, as the KPI cache file holds it.
    int context;

    public int getIkonica() {
        return context;
    }

    public void setIkonica(int ikonica) {
        this.context = ikonica;
    }

    public KpiModel(String naslov, String iznos, int ikonica) {
        Naslov = naslov;
        Iznos = iznos;
        this.context = ikonica;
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
