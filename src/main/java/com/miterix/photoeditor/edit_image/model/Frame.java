/*
 * Holds an int image reference that is set once and never changed.
 */
package com.miterix.photoeditor.edit_image.model;

public class Frame {

    private int mImage;

    public Frame(final int image) {
        mImage = image;
    }

    public int getImage() {
        return mImage;
    }
}
