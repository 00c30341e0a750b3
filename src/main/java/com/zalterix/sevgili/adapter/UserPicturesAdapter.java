/*
 * Shows ModelUserDetailPictures items in list_row_user_photo rows, passing each picture value to
 * config.ImagesLoad. A tap on a picture sends its model through
 * UserPicturesAdapterListener.onPhotoClicked. Unlike PhotoUploadAdapter, no status labels are
 * bound.
 */
package com.zalterix.sevgili.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalterix.sevgili.R;
import com.zalterix.sevgili.config;
import com.zalterix.sevgili.model.ModelUserDetailPictures;

import java.util.List;

public class UserPicturesAdapter extends RecyclerView.Adapter<UserPicturesAdapter.MyViewHolder> {

    private List<ModelUserDetailPictures> Resimlerim;
    private UserPicturesAdapterListener listener;

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public ImageView Images, PhotoStatusSuccess;
        public TextView PhotoStatusWait, ImagesMainStatus;

        public MyViewHolder(View view) {
            super(view);

            // Only Images is looked up, and it is the only view the bind step uses.
            Images = view.findViewById(R.id.Images);
        }
    }


    public UserPicturesAdapter(List<ModelUserDetailPictures> modelUserDetailPicturesList, UserPicturesAdapterListener listener) {

        this.Resimlerim = modelUserDetailPicturesList;
        this.listener = listener;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View viewPhotoUpload = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_row_user_photo, parent, false);

        return new MyViewHolder(viewPhotoUpload);

    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        final ModelUserDetailPictures modelUserDetailPictures = Resimlerim.get(position);

        // Each bind sets both the image and the click listener, so a recycled holder does not keep
        // the previous item's listener.
        config.ImagesLoad(holder.Images, modelUserDetailPictures.getPicture());

        holder.Images.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPhotoClicked(Resimlerim.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Read from the caller's list on each call, so an empty list shows no rows and
        // onBindViewHolder is never called.
        return Resimlerim.size();
    }

    public interface UserPicturesAdapterListener {
        void onPhotoClicked(ModelUserDetailPictures modelUserDetailPictures);
    }
}
