/*
 * Holds one record made of an int id and five strings, built through its six-argument constructor
 * and Serializable for Java serialization. There is no no-arg constructor, so each creation must
 * supply all six values, and the setters can change them afterwards.
 */
package com.application.lillydrogerie.models;

import java.io.Serializable;

public class RacuniModel  implements Serializable {

    /**
     * Field initializers run before the constructor body, which then overwrites all six fields, so
     * the 0 and "" defaults never survive construction and null arguments are stored as null.
     */
    int id=0;
    String NazivRadnje="";
    String DatumVreme="";
    String IznosRacuna="";
    String IznosUstede="";
    String DobijenoPoena="";

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDatumVreme() {
        return DatumVreme;
    }

    public void setDatumVreme(String datumVreme) {
        DatumVreme = datumVreme;
    }

    public String getIznosRacuna() {
        return IznosRacuna;
    }

    public void setIznosRacuna(String iznosRacuna) {
        IznosRacuna = iznosRacuna;
    }

    public String getIznosUstede() {
        return IznosUstede;
    }

    public void setIznosUstede(String iznosUstede) {
        IznosUstede = iznosUstede;
    }

    public String getDobijenoPoena() {
        return DobijenoPoena;
    }

    public void setDobijenoPoena(String dobijenoPoena) {
        DobijenoPoena = dobijenoPoena;
    }

    public String getNazivRadnje() {
        return NazivRadnje;
    }

    public void setNazivRadnje(String nazivRadnje) {
        NazivRadnje = nazivRadnje;
    }

    /**
     * Parameter order differs from field order: naziv_radnje comes last, so new RacuniModel(1, d,
     * a, u, p, n) stores n in NazivRadnje and d in DatumVreme. Mixing up these string arguments
     * still compiles.
     */
    public RacuniModel(int id,String datum_vreme, String iznos_racuna, String iznos_ustede, String dobijeno_poena, String naziv_radnje) {
        this.id = id;
        NazivRadnje = naziv_radnje;
        DatumVreme = datum_vreme;
        IznosRacuna = iznos_racuna;
        IznosUstede = iznos_ustede;
        DobijenoPoena = dobijeno_poena;
    }
}
