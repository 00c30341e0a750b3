/*
 * Shows ModelGiftList entries, each with a name, a credit label and an image passed to
 * config.ImagesLoad. A tap on the image hands that entry to
 * SendGiftAdapterListener.onGiftSendClicked. The list belongs to the caller, who must notify the
 * adapter after changing it so the rows stay in line.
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
import com.zalterix.sevgili.model.ModelGiftList;

import java.util.List;

public class SendGiftAdapter extends RecyclerView.Adapter<SendGiftAdapter.MyViewHolder> {

    private List<ModelGiftList> GiftList;
    private Context mContext;
    private SendGiftAdapterListener listener;

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public ImageView Images, hediye_not_select,hediye_not_select_ok;
        public TextView Name, Credit;

        public MyViewHolder(View view) {

            super(view);

            // Only Images, Name and Credit are looked up, and these are the only views
            // onBindViewHolder touches.
            Images = view.findViewById(R.id.Images);
            Name = view.findViewById(R.id.Name);
            Credit = view.findViewById(R.id.Credit);

        }

    }

    public SendGiftAdapter(List<ModelGiftList> modelGiftList, SendGiftAdapterListener listener) {

        this.GiftList = modelGiftList;
        this.listener = listener;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemViewGift = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_row_sendgift, parent, false);
        return new MyViewHolder(itemViewGift);

    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        final ModelGiftList mGiftList = GiftList.get(position);
        holder.Name.setText(mGiftList.getName());
        // Puts a fixed label before the credit, so a credit of 50 shows "Kredi: 50".
        holder.Credit.setText("Kredi: " + mGiftList.getCredit());

        config.ImagesLoad(holder.Images, mGiftList.getImages());

        holder.Images.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Fetches the entry at the position captured at bind time, so a tap passes
                    // whatever the list holds at that index at that moment.
                    listener.onGiftSendClicked(GiftList.get(position));
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return GiftList.size();
    }

    public interface SendGiftAdapterListener {
        void onGiftSendClicked(ModelGiftList modelGiftList);
    }

}
