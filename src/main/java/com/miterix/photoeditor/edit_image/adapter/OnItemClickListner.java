/*
 * Contract for reporting a tap on a list item with its data.
 */
package com.miterix.photoeditor.edit_image.adapter;

import android.view.View;

public interface OnItemClickListner<T> {

    void onItemClick(View view,  T data);

}
