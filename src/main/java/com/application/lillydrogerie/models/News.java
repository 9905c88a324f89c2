package com.application.lillydrogerie.models;

/**
 * One news item of the news feed: HTML title and text, the list image's file name and the
 * gallery's file names joined by '|'; gImage tells whether the item has a gallery.
 */
public class News {

    private String title;
    private String text;
    private String image;
    private String gallery_images;
    private boolean gImage;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getGallery_images() {
        return gallery_images;
    }

    public void setGallery_images(String gallery_images) {
        this.gallery_images = gallery_images;
    }

    public boolean isGImage() {
        return gImage;
    }

    public void setGImage(boolean gImage) {
        this.gImage = gImage;
    }
}
