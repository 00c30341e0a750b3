/*
 * Shows pending friend requests as rows with the name, the age and city, a photo passed to
 * config.ImagesLoad, and two buttons. Each bind wires three taps to PendingFriendAdapterListener:
 * the photo calls onUserOnClick, Kabulet calls KabulEtButtonOnClick and Reddet calls
 * RedEtButtonOnCkick. Each call gets the model bound to that row. The list is the caller's and is
 * read on every bind and count.
 */
package com.zalterix.sevgili.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalterix.sevgili.R;
import com.zalterix.sevgili.config;
import com.zalterix.sevgili.model.ModelPendingFriendList;

import java.util.Calendar;
import java.util.List;

public class PendingFriendAdapter extends RecyclerView.Adapter<PendingFriendAdapter.ViewHolder> {

    private List<ModelPendingFriendList> PendingFriendList;
    private static String today;
    /**
     * This field is public, so callers can replace it after construction. Every click handler
     * reads it at tap time and does nothing while it is null.
     */
    public PendingFriendAdapterListener listener;

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View view) {
            super(view);
            // The fields set here are declared below the constructor, which Java allows because
            // instance fields exist before any constructor body runs.
            PendingFriendName = view.findViewById(R.id.Name);
            PendingFriendAge = view.findViewById(R.id.Age);
            PendingFriendImage = view.findViewById(R.id.Images);
            Kabulet = view.findViewById(R.id.Kabulet);
            Reddet = view.findViewById(R.id.Reddet);
        }

        public TextView PendingFriendName, PendingFriendAge;
        public ImageView PendingFriendImage;
        public Button Kabulet,Reddet;
    }

    public PendingFriendAdapter(List<ModelPendingFriendList> modelPendingFriendList, PendingFriendAdapterListener listener) {
        this.PendingFriendList = modelPendingFriendList;
        this.listener = listener;
        today = String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
    }

    @Override
    public PendingFriendAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemViewPendingFriend = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_row_pendingfriend, parent, false);
        return new PendingFriendAdapter.ViewHolder(itemViewPendingFriend);
    }

    @Override
    public void onBindViewHolder(PendingFriendAdapter.ViewHolder holder, final int position) {
        final ModelPendingFriendList PendingFriend = PendingFriendList.get(position);
        holder.PendingFriendName.setText(PendingFriend.getPendingName());
        // getPendingAge is turned into text with Integer.toString and the city is appended, so age
        // 30 and city Ankara show "30, Ankara".
        holder.PendingFriendAge.setText(Integer.toString(PendingFriend.getPendingAge()) + ", " + PendingFriend.getPendingCity());

        config.ImagesLoad(holder.PendingFriendImage, PendingFriend.getPendingImage());

        // All three listeners are set again on every bind, replacing those of the holder's
        // previous item. They capture the final PendingFriend, so a tap passes the exact model
        // this row was bound to.
        holder.PendingFriendImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onUserOnClick(PendingFriend);
                }
            }
        });
        holder.Kabulet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.KabulEtButtonOnClick(PendingFriend);
                }
            }
        });
        holder.Reddet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.RedEtButtonOnCkick(PendingFriend);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return PendingFriendList.size();
    }

    public interface PendingFriendAdapterListener {
        void onUserOnClick(ModelPendingFriendList modelPendingFriendList);
        void KabulEtButtonOnClick(ModelPendingFriendList modelPendingFriendList);
        void RedEtButtonOnCkick(ModelPendingFriendList modelPendingFriendList);
    }
}
