package com.application.lillydrogerie;

/**
 * A city of the medicine search: its name, its id (gid) and the pharmacy unit (orgjed) the row
 * stands for. A city with several pharmacies comes once per pharmacy.
 */
public class GradLek {

    private String naziv;
    private String gid;
    private String orgjed;

    public GradLek(String naziv, String gid, String orgjed) {
        this.naziv = naziv;
        this.gid = gid;
        this.orgjed = orgjed;
    }

    public String getNaziv() {
        return naziv;
    }

    public String getGid() {
        return gid;
    }

    public String getOrgjed() {
        return orgjed;
    }
}
