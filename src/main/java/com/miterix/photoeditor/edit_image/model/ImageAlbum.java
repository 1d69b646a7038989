package com.miterix.photoeditor.edit_image.model;

import java.util.ArrayList;

/**
 * A folder of images; callers add to images directly.
 */
public class ImageAlbum {

    private String folderName;
    /**
     * Starts empty. It is public and non-final, so callers can replace it.
     */
    public ArrayList<Image> images = new ArrayList<>();

    public ImageAlbum(String folderName) {
        this.folderName = folderName;
    }

    public String getFolderName() {
        return folderName;
    }
}
