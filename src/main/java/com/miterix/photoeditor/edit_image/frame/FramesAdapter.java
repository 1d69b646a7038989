/*
 * Shows a list of frame images in a RecyclerView and tracks one selected row. Each row loads its
 * Frame's image through Glide and shows a check mark on the selected position. A tap moves the
 * selection, refreshes the old and new rows, then passes the tapped Frame to the registered
 * listener.
 */
package com.miterix.photoeditor.edit_image.frame;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.miterix.photoeditor.R;
import com.miterix.photoeditor.edit_image.model.Frame;

import java.util.ArrayList;

public class FramesAdapter extends RecyclerView.Adapter<FramesAdapter.ViewHolder> {

    /**
     * Index of the highlighted row. It starts from the constructor's currentPos and is changed
     * only by taps.
     */
    private int mCurrentPosition = 0;
    private int select_pos = 0;
    /**
     * Taken from the parent in onCreateViewHolder, so it is set before onBindViewHolder passes it
     * to Glide.
     */
    private Context mContext;
    private OnFrameClickListener mOnFrameClickListener;
    private ArrayList<Frame> mFramesList;

    public interface OnFrameClickListener {

        void onClick(Frame frame);
    }

    /**
     * currentPos is unboxed into an int, so passing null throws here.
     */
    public FramesAdapter(final ArrayList<Frame> framesList, Integer currentPos) {
        this.mFramesList = framesList;
        mCurrentPosition = currentPos;
    }

    public void setFramesListener(final FramesAdapter.OnFrameClickListener onFrameClickListener) {
        mOnFrameClickListener = onFrameClickListener;
    }

    @Override
    public FramesAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        mContext = parent.getContext();
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_frame, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final FramesAdapter.ViewHolder holder, final int position) {
        Frame frame = mFramesList.get(position);

        Glide.with(mContext).load(frame.getImage()).into(holder.image);

        // The check mark is made visible only when a listener has been set, and every other row
        // hides it.
        if (mCurrentPosition == position) {
            if (mOnFrameClickListener != null) {
                holder.frameSelected.setVisibility(View.VISIBLE);
            }
        } else {
            holder.frameSelected.setVisibility(View.GONE);
        }

        holder.image.setOnClickListener(view -> {
            // The old row is refreshed before the index changes. With the selection at 2 and a tap
            // on 5, row 2 rebinds without the check and row 5 rebinds with it.
            notifyItemChanged(mCurrentPosition);
            mCurrentPosition = position;
            notifyItemChanged(position);

            if (mOnFrameClickListener != null) {
                mOnFrameClickListener.onClick(frame);
            }
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView image;
        TextView title;
        AppCompatImageView frameSelected;

        public ViewHolder(final View view) {
            super(view);
            image = view.findViewById(R.id.frameImage);
            frameSelected = view.findViewById(R.id.frameChecked);
        }
    }

    @Override
    public int getItemCount() {
        return mFramesList.size();
    }
}
