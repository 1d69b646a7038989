/*
 * Turns a map from folder id to that folder's images into one row per folder. The key set is
 * copied into a list once, in the constructor, which fixes both the row count and the row order. A
 * tap stores the folder id in image_SelectActivity's companion and the name in folderName before
 * calling the listener, so whatever the listener opens can read both.
 */
package com.miterix.photoeditor.edit_image.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.miterix.photoeditor.R;
import com.miterix.photoeditor.edit_image.activity.image_SelectActivity;
import com.miterix.photoeditor.edit_image.model.ImageData;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lists the image folders, one row each: the folder's first image and its name. Rows follow the
 * map's key order.
 */
public class ImageByIdAdapter extends RecyclerView.Adapter<ImageByIdAdapter.ViewHolder> {

    // The name of the folder tapped last; image_SelectActivity shows it as the title.
    public static String folderName = "";

    private Context mContext;
    private HashMap<String, ArrayList<ImageData>> mAlbums;
    private ArrayList<String> mFolderIds;
    private OnItemClickListner<Object> mClickListner;

    public ImageByIdAdapter(Context context, HashMap<String, ArrayList<ImageData>> albums) {
        mContext = context;
        mAlbums = albums;
        // This is a snapshot, so keys put into the map after construction get no row.
        mFolderIds = new ArrayList<>(albums.keySet());
    }

    public void setOnItemClickListner(OnItemClickListner<Object> clickListner) {
        mClickListner = clickListner;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_album_folder, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final String folderId = mFolderIds.get(position);
        // Each folder list must hold at least one image, because a row's picture and name come
        // from its first entry.
        final ImageData first = mAlbums.get(folderId).get(0);

        Glide.with(mContext).load(first.getImagePath()).into(holder.image);
        holder.name.setText(first.getFolderName());

        holder.itemView.setOnClickListener(v -> {
            image_SelectActivity.Companion.setSelectedFolderId(folderId);
            folderName = first.getFolderName();
            // The listener has to be set before any tap; its second argument is the folder id.
            mClickListner.onItemClick(v, folderId);
        });
    }

    @Override
    public int getItemCount() {
        return mFolderIds.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView image;
        TextView name;

        public ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.ivFolderImage);
            name = itemView.findViewById(R.id.tvFolderName);
        }
    }
}
