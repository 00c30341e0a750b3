/*
 * Shows circular photo thumbnails from two parallel string lists. Small supplies the value Glide
 * loads as a bitmap for each row. Big supplies the string passed to PhotoAdapterListener when that
 * row is tapped. The row count comes from Small alone.
 */
package com.zalterix.sevgili.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zalterix.sevgili.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.ViewHolder> {

    private static final String TAG = "VitrinAdapter";

    private ArrayList<String> Small = new ArrayList<>();
    private ArrayList<String> Big = new ArrayList<>();
    private ArrayList<String> VitrinUserID = new ArrayList<>();
    private Context mContext;

    private PhotoAdapterListener listener;

    /**
     * Replaces the empty lists the fields start with by the caller's lists. Big must have at least
     * as many entries as Small, or a tap on a later row throws IndexOutOfBoundsException.
     */
    public PhotoAdapter(Context context,PhotoAdapterListener listener, ArrayList<String> small, ArrayList<String> big) {
        Small = small;
        Big = big;
        mContext = context;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.photo_row_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        Glide.with(mContext)
                .asBitmap()
                .load(Small.get(position))
                .into(holder.image_view);

        holder.image_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Uses the same index into Big that gave the thumbnail from Small, so the
                    // fourth thumbnail reports entry 3 of Big.
                    listener.onPhotoUserOnlineClicked(String.valueOf(Big.get(position)));
                }
            }
        });

    }


    @Override
    public int getItemCount() {
        return Small.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        CircleImageView image_view;

        public ViewHolder(View itemView) {
            super(itemView);
            image_view = itemView.findViewById(R.id.image_view);
        }
    }
    public interface PhotoAdapterListener {
        void onPhotoUserOnlineClicked(String api);
    }
}
