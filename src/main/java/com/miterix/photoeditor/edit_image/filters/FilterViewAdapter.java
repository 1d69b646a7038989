/*
 * Builds a fixed list of 18 drawable ids, filter_0 to filter_17, in the constructor and shows each
 * one as a thumbnail. A thumbnail's position in that list is the index the listener receives, so
 * the order of the add calls decides which index means which filter. The listener gets the whole
 * list together with the position, and it has to be set before any tap.
 */
package com.miterix.photoeditor.edit_image.filters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.miterix.photoeditor.R;

import java.util.ArrayList;

/**
 * The filter strip: one thumbnail per filter index 0 to 17 of EditImageActivity.setFilterImage.
 * A tap reports the thumbnail list and the tapped position.
 */
public class FilterViewAdapter extends RecyclerView.Adapter<FilterViewAdapter.ViewHolder> {

    private Context mContext;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Holds drawable resource ids rather than images; entry i is the thumbnail for filter i.
     */
    private ArrayList<Integer> mFilterImages = new ArrayList<>();

    public interface OnItemClickListener {
        void onItemClick(ArrayList<Integer> filterImages, int position);
    }

    public FilterViewAdapter(Context context) {
        mContext = context;
        // Adding, removing or reordering these lines shifts every later index; e.g. inserting a
        // drawable before filter_5 makes a tap on filter_5's thumbnail report 6.
        mFilterImages.add(R.drawable.filter_0);
        mFilterImages.add(R.drawable.filter_1);
        mFilterImages.add(R.drawable.filter_2);
        mFilterImages.add(R.drawable.filter_3);
        mFilterImages.add(R.drawable.filter_4);
        mFilterImages.add(R.drawable.filter_5);
        mFilterImages.add(R.drawable.filter_6);
        mFilterImages.add(R.drawable.filter_7);
        mFilterImages.add(R.drawable.filter_8);
        mFilterImages.add(R.drawable.filter_9);
        mFilterImages.add(R.drawable.filter_10);
        mFilterImages.add(R.drawable.filter_11);
        mFilterImages.add(R.drawable.filter_12);
        mFilterImages.add(R.drawable.filter_13);
        mFilterImages.add(R.drawable.filter_14);
        mFilterImages.add(R.drawable.filter_15);
        mFilterImages.add(R.drawable.filter_16);
        mFilterImages.add(R.drawable.filter_17);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_filter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.image.setImageResource(mFilterImages.get(position));
        // The position is read at tap time, not at bind time, so it follows the current layout; it
        // is NO_POSITION (-1) if the row is being removed during the tap.
        holder.image.setOnClickListener(v ->
                mOnItemClickListener.onItemClick(mFilterImages, holder.getBindingAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return mFilterImages.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView image;

        public ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.filterImage);
        }
    }
}
