package com.miterix.photoeditor.edit_image.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.miterix.photoeditor.R;

import java.util.ArrayList;

/**
 * Shows the saved images; tapping an image reports onItemClick, tapping its delete control
 * reports onThumbClick. Both hand back the adapter's own list, so the caller can change it.
 */
public class IMageAlbumAdapter extends RecyclerView.Adapter<IMageAlbumAdapter.ViewHolder> {

    /**
     * Used to inflate rows and as Glide's lifecycle owner.
     */
    private Activity mActivity;
    private ArrayList<String> mImages;
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int pos, ArrayList<String> list);

        void onThumbClick(int pos, ArrayList<String> list);
    }

    public IMageAlbumAdapter(Activity activity, ArrayList<String> images) {
        mActivity = activity;
        // The caller's list is kept, not copied, so its changes show after a notify call.
        mImages = images;
    }

    /**
     * Set this before rows can be tapped; both taps call the listener without a null check.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mActivity)
                .inflate(R.layout.item_image_album, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Glide.with(mActivity).load(mImages.get(position)).into(holder.image);

        // The current adapter position is read at tap time, so rows keep the right index after
        // an earlier row is removed.
        holder.image.setOnClickListener(v ->
                mOnItemClickListener.onItemClick(holder.getBindingAdapterPosition(), mImages));
        // During a pending removal the position can be NO_POSITION (-1); it is passed on
        // unchanged.
        holder.delete.setOnClickListener(v ->
                mOnItemClickListener.onThumbClick(holder.getBindingAdapterPosition(), mImages));
    }

    @Override
    public int getItemCount() {
        return mImages.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView image;
        ImageView delete;

        public ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.ivSavedImage);
            delete = itemView.findViewById(R.id.ivDelete);
        }
    }
}
