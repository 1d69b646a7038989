/*
 * Shows each Sticker in the list passed in, in list order, using the drawable resource from
 * getImage. The adapter keeps that same list rather than a copy, so changes to it appear only
 * after the caller notifies the adapter. A tap passes the Sticker object itself to the listener,
 * which has to be set before the first tap.
 */
package com.miterix.photoeditor.edit_image.sticker;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.miterix.photoeditor.R;
import com.miterix.photoeditor.edit_image.model.Sticker;

import java.util.ArrayList;

/**
 * The sticker strip; a tap reports the tapped sticker.
 */
public class StickersAdapter extends RecyclerView.Adapter<StickersAdapter.ViewHolder> {

    private ArrayList<Sticker> mStickers;
    private OnStickerClickListener mOnStickerClickListener;

    public interface OnStickerClickListener {
        void onStickerClick(Sticker sticker);
    }

    public StickersAdapter(ArrayList<Sticker> stickers) {
        mStickers = stickers;
    }

    public void setOnStickerClickListener(OnStickerClickListener onStickerClickListener) {
        mOnStickerClickListener = onStickerClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_sticker, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Sticker sticker = mStickers.get(position);
        holder.image.setImageResource(sticker.getImage());
        // The sticker is captured at bind time, and every rebind sets a new listener, so a tap
        // reports the sticker the row shows now.
        holder.image.setOnClickListener(v -> mOnStickerClickListener.onStickerClick(sticker));
    }

    @Override
    public int getItemCount() {
        return mStickers.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView image;

        public ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.stickerImage);
        }
    }
}
