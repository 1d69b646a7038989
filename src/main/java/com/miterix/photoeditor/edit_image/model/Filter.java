/*
 * Pairs a display title with a ColorMatrix, both fixed at construction and exposed only through
 * getters.
 */
package com.miterix.photoeditor.edit_image.model;

import android.graphics.ColorMatrix;

public class Filter {

    private String mTitle;
    private ColorMatrix mColorMatrix;

    public Filter(String title, final ColorMatrix colorMatrix) {
        mTitle = title;
        mColorMatrix = colorMatrix;
    }

    public String getTitle() {
        return mTitle;
    }

    public ColorMatrix getColorMatrix() {
        return mColorMatrix;
    }
}
