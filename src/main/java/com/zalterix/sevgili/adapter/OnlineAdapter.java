/*
 * Binds a list of online-user models to rows of the list_row_onlineuser layout. Each row shows the
 * name with the age and the city, and passes the row's image view and the model's image value to
 * config.ImagesLoad. The caller owns the list and the listener, and the adapter only keeps
 * references to them. A tap on a row's image sends that row's model back through
 * OnlineAdapterListener.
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
import com.zalterix.sevgili.model.ModelOnlineUser;

import java.util.List;

public class OnlineAdapter extends RecyclerView.Adapter<OnlineAdapter.MyViewHolder> {

    /**
     * This is the caller's own list, so after changing it the caller must call the adapter's
     * notify methods for the rows and getItemCount to match.
     */
    private List<ModelOnlineUser> OnlineList;
    private Context mContext;
    private OnlineAdapterListener listener;

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public ImageView Images;
        public TextView Name, City;

        public MyViewHolder(View view) {
            super(view);

            Images = view.findViewById(R.id.Images);
            Name = view.findViewById(R.id.Name);
            City = view.findViewById(R.id.City);

        }
    }


    public OnlineAdapter(List<ModelOnlineUser> modelOnlineList, OnlineAdapterListener listener) {

        this.OnlineList = modelOnlineList;
        this.listener = listener;

    }

    @Override
    public OnlineAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemViewOnline = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_row_onlineuser, parent, false);

        return new OnlineAdapter.MyViewHolder(itemViewOnline);

    }

    @Override
    public void onBindViewHolder(OnlineAdapter.MyViewHolder holder, final int position) {

        final ModelOnlineUser mModelOnlineList = OnlineList.get(position);
        // Joins the two values with a comma and a space, so a name with age 25 reads "name, 25".
        holder.Name.setText(mModelOnlineList.getName() + ", " + mModelOnlineList.getAge());
        holder.City.setText(mModelOnlineList.getCity());
        config.ImagesLoad(holder.Images, mModelOnlineList.getImages());

        holder.Images.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Reads the model at the position captured at bind time, at the moment of the
                    // tap.
                    listener.onUserOnlineClicked(OnlineList.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return OnlineList.size();
    }

    public interface OnlineAdapterListener {
        void onUserOnlineClicked(ModelOnlineUser model_Online_User);
    }
}
