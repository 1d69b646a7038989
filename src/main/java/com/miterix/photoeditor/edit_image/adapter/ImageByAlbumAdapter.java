/*
 * Gets its image list once, in the constructor, from image_SelectActivity's companion for the
 * folder id stored there at that moment. The folder therefore has to be chosen before the adapter
 * is made, and later changes to the selection do not affect it. Each row loads its image with
 * Glide, and a tap starts frame_SelectActivity with the image path as the "image_path" extra.
 */
package com.miterix.photoeditor.edit_image.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.miterix.photoeditor.R;
import com.miterix.photoeditor.edit_image.activity.frame_SelectActivity;
import com.miterix.photoeditor.edit_image.activity.image_SelectActivity;
import com.miterix.photoeditor.edit_image.model.ImageData;

import java.util.ArrayList;

/**
 * Shows the images of the selected folder (image_SelectActivity.selectedFolderId); a tap opens the
 * frame choice for that image.
 */
public class ImageByAlbumAdapter extends RecyclerView.Adapter<ImageByAlbumAdapter.ViewHolder> {

    private Context mContext;
    private ArrayList<ImageData> mImages;

    public ImageByAlbumAdapter(Context context) {
        mContext = context;
        mImages = image_SelectActivity.Companion.getImageByAlbum(
                image_SelectActivity.Companion.getSelectedFolderId());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_album_image, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The path comes from the item bound here, and each rebind replaces the click listener, so
        // a tap always opens the image the row currently shows.
        final ImageData data = mImages.get(position);

        Glide.with(mContext).load(data.getImagePath()).into(holder.image);

        holder.image.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, frame_SelectActivity.class);
            // The "image_path" key has to match the key frame_SelectActivity reads.
            intent.putExtra("image_path", data.getImagePath());
            // mContext is the application context, which can only start an activity in a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return mImages.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView image;

        public ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.ivAlbumImage);
        }
    }
}
