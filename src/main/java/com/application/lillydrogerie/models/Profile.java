package com.application.lillydrogerie.models;

/**
 * The card holder's profile flags read from android_getPodatkeOKorisniku; so far only the gender
 * (pol: "M" or "Z"), which picks the avatar.
 */
public class Profile {
    private String pol = "";

    public String getPol() {
        return pol;
    }

    public void setPol(String pol) {
        this.pol = pol;
    }
}
