/*
 * Shows a list of ModelFriendList entries as rows of list_row_frienduser with name, age and an
 * image, and reports a tap on the image to a FriendListAdapterListener. Rows are inflated in
 * onCreateViewHolder and filled in onBindViewHolder from the list passed to the constructor.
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
import com.zalterix.sevgili.model.ModelFriendList;

import java.util.List;

public class FriendListAdapter extends RecyclerView.Adapter<FriendListAdapter.MyViewHolder> {
    private List<ModelFriendList> arkadaslarim;
    private Context mContext;
    private FriendListAdapterListener listener;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView Images;
        public TextView Name;
        public TextView Age;



        public MyViewHolder(View view) {
            super(view);
            Images = view.findViewById(R.id.Images);
            Name = view.findViewById(R.id.Name);
            Age = view.findViewById(R.id.Age);


        }
    }

    /**
     * Called with the friend at the bound position when that row's image is tapped; the image view
     * is the only view given a click handler.
     */
    public interface FriendListAdapterListener {
        void onFriendClicked(ModelFriendList ModelFriend);
    }

    public FriendListAdapter(List<ModelFriendList> arkadaslarim, FriendListAdapterListener listener) {
        this.arkadaslarim = arkadaslarim;
        this.listener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_row_frienduser, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final ModelFriendList ModelFriend = arkadaslarim.get(position);
        holder.Name.setText(ModelFriend.getFriendName());

        holder.Age.setText(ModelFriend.getFriendAge());
        // Image loading is handed to config.ImagesLoad with the holder's image view and the
        // friend's image value.
        config.ImagesLoad(holder.Images, ModelFriend.getFriendImage());


        holder.Images.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The constructor accepts a null listener, in which case the tap does nothing.
                if (listener != null) {
                    listener.onFriendClicked(arkadaslarim.get(position));
                }

            }
        });

    }

    @Override
    public int getItemCount() {
        return arkadaslarim.size();
    }

}
