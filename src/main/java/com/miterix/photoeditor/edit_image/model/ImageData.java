package com.miterix.photoeditor.edit_image.model;

/**
 * One image found on the device: its file path and the name of the folder (bucket) holding it.
 */
public class ImageData {

    /**
     * Both stay null until set. ImageByIdAdapter shows folderName as the row title.
     */
    private String imagePath;
    private String folderName;

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }
}
