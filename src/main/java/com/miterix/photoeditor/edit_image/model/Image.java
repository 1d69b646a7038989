package com.miterix.photoeditor.edit_image.model;

/**
 * A MediaStore image row: its id and file path.
 */
public class Image {

    /**
     * Set only in the constructor and never changed.
     */
    private int id;
    private String path;

    public Image(int id, String path) {
        this.id = id;
        this.path = path;
    }

    public int getId() {
        return id;
    }

    public String getPath() {
        return path;
    }
}
