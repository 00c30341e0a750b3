/*
 * Shows ModelPhotoUploadList items, passing each picture to config.ImagesLoad. Two status labels
 * follow the model's flags: the waiting label shows while getPictureStatus is false, and the
 * main-photo label shows while getPictureMain is true. A tap on a picture sends that item through
 * PhotoUploadAdapterListener.
 */
package com.zalterix.sevgili.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalterix.sevgili.R;
import com.zalterix.sevgili.config;
import com.zalterix.sevgili.model.ModelPhotoUploadList;

import java.util.List;

public class PhotoUploadAdapter extends RecyclerView.Adapter<PhotoUploadAdapter.MyViewHolder> {

    private List<ModelPhotoUploadList> Resimlerim;
    private Context mContext;
    private PhotoUploadAdapterListener listener;

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public ImageView Images;
        public TextView PhotoStatusWait, ImagesMainStatus;

        public MyViewHolder(View view) {
            super(view);

            Images = view.findViewById(R.id.Images);
            PhotoStatusWait = view.findViewById(R.id.PhotoStatusWait);
            ImagesMainStatus = view.findViewById(R.id.ImagesMainStatus);
        }
    }


    public PhotoUploadAdapter(List<ModelPhotoUploadList> modelPhotoUploadList, PhotoUploadAdapterListener listener) {

        this.Resimlerim = modelPhotoUploadList;
        this.listener = listener;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View viewPhotoUpload = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_row_photoupload, parent, false);

        return new MyViewHolder(viewPhotoUpload);

    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        final ModelPhotoUploadList model_Photo_Upload_List = Resimlerim.get(position);

        config.ImagesLoad(holder.Images, model_Photo_Upload_List.getPicture());

        // Both branches set visibility because holders are recycled, and setting only one state
        // would leave a label showing from the previous item. INVISIBLE keeps the label's space in
        // the layout, unlike GONE.
        if (model_Photo_Upload_List.getPictureStatus()) {
            holder.PhotoStatusWait.setVisibility(View.INVISIBLE);
        } else {
            holder.PhotoStatusWait.setVisibility(View.VISIBLE);
        }


        // This flag works the other way round: true shows the label. An item with status true and
        // main true therefore shows only the main label.
        if (model_Photo_Upload_List.getPictureMain()) {
            holder.ImagesMainStatus.setVisibility(View.VISIBLE);
        } else {
            holder.ImagesMainStatus.setVisibility(View.INVISIBLE);
        }

        holder.Images.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Reads the item at the position captured when the row was bound, at the
                    // moment of the tap.
                    listener.onPhotoClicked(Resimlerim.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return Resimlerim.size();
    }

    public interface PhotoUploadAdapterListener {
        void onPhotoClicked(ModelPhotoUploadList modelPhotoUploadList);
    }
}
