package com.miterix.photoeditor.edit_image.model;

/**
 * A saved image listed in the album: its path and display name.
 */
public class AlbumIMage {

    /**
     * Both fields stay null until their setters run; there is no constructor taking them.
     */
    private String imagePath;
    private String title;

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
