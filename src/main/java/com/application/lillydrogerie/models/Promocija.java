/*
 * Holds eight string values as a plain bean with no constructor of its own, so new Promocija()
 * gives an object whose fields are all null until the matching setters run.
 */
package com.application.lillydrogerie.models;

public class Promocija {
    /**
     * Every getter returns null until set, and setters store null or any text with no checks;
     * without equals or hashCode, two instances holding the same values are not equal.
     */
    private String src=null;
    private String naslov=null;
    private String obj_id=null;
    private String obj_adresa=null;
    private String obj_gid=null;
    private String datum=null;
    private String vreme=null;
    private String b_id=null;

    public String getSrc(){
        return src;
    }
    public void setSrc(String src){
        this.src = src;
    }

    public String getNaslov(){
        return naslov;
    }
    public void setNaslov(String naslov){
        this.naslov = naslov;
    }


    public String getObj_id(){
        return obj_id;
    }
    public void setObj_id(String obj_id){
        this.obj_id = obj_id;
    }

    public String getObj_adresa(){
        return obj_adresa;
    }
    public void setObj_adresa(String obj_adresa){
        this.obj_adresa = obj_adresa;
    }

    public String getObj_gid(){
        return obj_gid;
    }
    public void setObj_gid(String obj_gid){
        this.obj_gid = obj_gid;
    }

    public String getDatum(){
        return datum;
    }
    public void setDatum(String datum){
        this.datum = datum;
    }

    public String getVreme(){
        return vreme;
    }
    public void setVreme(String vreme){
        this.vreme = vreme;
    }

    public String getB_id(){
        return b_id;
    }
    public void setB_id(String b_id){
        this.b_id = b_id;
    }

}
