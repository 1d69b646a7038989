/*
 * Binds each frame's thumbnail into a list row with Glide and reports taps on it. Two parallel
 * lists share one position: thumb supplies the shown image, mFramesList the Frame handed on. A tap
 * records the position, refreshes the old and new rows, stores the chosen frame's image in the
 * static frame_img, then calls the registered listener.
 */
package com.miterix.photoeditor.edit_image.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.miterix.photoeditor.R;
import com.miterix.photoeditor.edit_image.model.Frame;

import java.util.ArrayList;

public class SelectFramesAdapter extends RecyclerView.Adapter<SelectFramesAdapter.ViewHolder>{

    private Context mContext;
    private ArrayList<Frame> mFramesList;
    private ArrayList<Frame> thumb;
    private OnFrameClickListener mOnFrameClickListener;
    /**
     * Shared by every instance and holding the last tapped frame's image; null until the first
     * tap.
     */
    public static Integer frame_img;

    private int mCurrentPosition = 0;

    /**
     * thumb needs at least as many entries as framesList, because both are read at the same
     * position.
     */
    public SelectFramesAdapter(ArrayList<Frame> framesList, ArrayList<Frame> thumb) {
        this.mFramesList = framesList;
        this.thumb = thumb;
    }


    public void setFramesListener(OnFrameClickListener onFrameClickListener) {
        this.mOnFrameClickListener = onFrameClickListener;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Kept so onBindViewHolder can pass a context to Glide.
        mContext = parent.getContext();
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.item_select_frame, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        final Frame frame = mFramesList.get(position);
        Frame thumbFrame = thumb.get(position);

        Glide.with(mContext)
                .load(thumbFrame.getImage())
                .into(holder.image);

        holder.image.setOnClickListener(v -> {
            // Refreshes the previously selected row before moving the selection; e.g. with 2
            // selected, tapping 5 refreshes rows 2 and 5.
            notifyItemChanged(mCurrentPosition);
            mCurrentPosition = position;
            notifyItemChanged(position);
            frame_img =frame.getImage();
            // Called without a null check, so setFramesListener must run before any tap.
            mOnFrameClickListener.onClick(frame, position);
        });

    }


    @Override
    public int getItemCount() {
        return mFramesList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{

        ImageView image;
        ImageView frameSelected;

        public ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.frameImage);
        }
    }

    public interface OnFrameClickListener {
        void onClick(Frame frame, int position);
    }
}
