/*
 * Lists ModelPhotoLikeSender entries as cards. Each card shows the owner's name, the city with the
 * age, and the owner photo, which is handed to config.ImagesLoad. A tap on the card and a tap on
 * the profile photo send the same model through onPhotoLikeSenderClicked, so the listener cannot
 * tell which one was tapped. The list is kept by reference from the caller and read on every bind
 * and count.
 */
package com.zalterix.sevgili.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.zalterix.sevgili.R;
import com.zalterix.sevgili.config;
import com.zalterix.sevgili.model.ModelPhotoLikeSender;

import java.util.List;

public class PhotoLikeSenderAdapter extends RecyclerView.Adapter<PhotoLikeSenderAdapter.MyViewHolder> {

    private List<ModelPhotoLikeSender> LikedList;
    private Context mContext;
    private PhotoLikeSenderAdapterListener listener;

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public ImageView UserProfilePhoto,LikedPhoto;
        public TextView Name,Age;
        public CardView SenderLikeCardView;

        public MyViewHolder(View view) {
            super(view);

            // The layout must contain the ids SenderLikeCardView, UserProfilePhoto, Name and Age.
            // findViewById returns null for a missing id, and the bind below would then throw
            // NullPointerException.
            SenderLikeCardView = view.findViewById(R.id.SenderLikeCardView);
            UserProfilePhoto = view.findViewById(R.id.UserProfilePhoto);
            Name = view.findViewById(R.id.Name);
            Age = view.findViewById(R.id.Age);
        }
    }


    public PhotoLikeSenderAdapter(List<ModelPhotoLikeSender> modelPhotoLikeSenderList, PhotoLikeSenderAdapterListener listener) {

        this.LikedList = modelPhotoLikeSenderList;
        this.listener = listener;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View viewLikeSender = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_row_photolikesender_me, parent, false);

        return new MyViewHolder(viewLikeSender);

    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        final ModelPhotoLikeSender mModelPhotoLikeSender = LikedList.get(position);
        holder.Name.setText(mModelPhotoLikeSender.getOwnerName());
        // The city comes first and then the age, so a city with age 28 shows "Ankara, 28". This is
        // the reverse of the name-and-age rows in the other adapters.
        holder.Age.setText(mModelPhotoLikeSender.getOwnerCity() + ", " + mModelPhotoLikeSender.getOwnerAge());
        holder.SenderLikeCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPhotoLikeSenderClicked(LikedList.get(position));
                }
            }
        });
        // Same callback and argument as the card listener above, so a tap on the photo is reported
        // like a tap anywhere on the card.
        holder.UserProfilePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPhotoLikeSenderClicked(LikedList.get(position));
                }
            }
        });

        config.ImagesLoad(holder.UserProfilePhoto, mModelPhotoLikeSender.getOwnerPhoto());

    }



    @Override
    public int getItemCount() {
        // Read from the caller's list on each call, so an empty list shows no cards and the bind
        // step never runs.
        return LikedList.size();
    }
    public interface PhotoLikeSenderAdapterListener {
        void onPhotoLikeSenderClicked(ModelPhotoLikeSender mlikeModel);
    }
}
