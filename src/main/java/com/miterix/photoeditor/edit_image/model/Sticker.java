/*
 * Holds an int image reference, like Frame, but setImage can replace it after construction.
 */
package com.miterix.photoeditor.edit_image.model;

public class Sticker {

    private int mImage;

    public Sticker(final int image) {
        mImage = image;
    }

    public int getImage() {
        return mImage;
    }

    public void setImage(final int image) {
        mImage = image;
    }
}
