/*
 * Holds one banner's six string fields: an id, three image sources, a link URL and a title. Both
 * constructors replace null with "", and five of the setters do the same. setSrc_android stores
 * its argument unchanged, null included. toString lists every field with its name, in single
 * quotes.
 */
package com.application.lillydrogerie.models;

public class BanerModel {

    private String id;
    private String src;
    private String src_sm;
    private String src_android;
    private String url;
    private String naslov;

    /**
     * Any null argument becomes "", so an object built here never holds null fields.
     */
    public BanerModel(String id, String src, String src_sm, String src_android,  String url, String naslov){
        this.id = (id==null)? "" : id;
        this.src = (src == null)? "" : src;
        this.src_sm = (src_sm == null)? "" : src_sm;
        this.src_android = (src_android ==  null)? "" : src_android;
        this.url = (url == null)? "" : url;
        this.naslov = (naslov == null)? "" : naslov;

    }

    public BanerModel() {
        this.id = "";
        this.src = "";
        this.src_sm = "";
        this.src_android = "";
        this.url = "";
        this.naslov = "";
    }

    /**
     * Produces text such as BanerModel{id='5', src='', ...}, one entry per field in declaration
     * order.
     */
    @Override
    public String toString() {
        return "BanerModel{" +
                "id='" + id + '\'' +
                ", src='" + src + '\'' +
                ", src_sm='" + src_sm + '\'' +
                ", src_android='" + src_android + '\'' +
                ", url='" + url + '\'' +
                ", naslov='" + naslov + '\'' +
                '}';
    }

    public String getSrc_android() {
        return src_android;
    }

    /**
     * Unlike the other setters, this one stores null as given.
     */
    public void setSrc_android(String src_android) {
        this.src_android = src_android;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = (id==null)? "" : id;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = (src == null)? "" : src;
    }

    public String getSrc_sm() {
        return src_sm;
    }

    public void setSrc_sm(String src_sm) {
        this.src_sm = (src_sm == null)? "" : src_sm;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = (url == null)? "" : url;
    }

    public String getNaslov() {
        return naslov;
    }

    public void setNaslov(String naslov) {
        this.naslov = (naslov == null)? "" : naslov;;
    }

}
