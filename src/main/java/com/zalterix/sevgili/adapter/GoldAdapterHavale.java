/*
 * Lists ModelGold offers as rows of list_row_gold_havale. A holder created in onCreateViewHolder
 * looks up its views and attaches one click handler to its button and one to its card, and both
 * pass the tapped view and the current adapter position to the GoldHavaleAdapterListener.
 * onBindViewHolder then picks credit or membership texts and an image for each item, as
 * GoldAdapter does, with a different layout and different button texts.
 */
package com.zalterix.sevgili.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.zalterix.sevgili.R;
import com.zalterix.sevgili.model.ModelGold;

import java.util.ArrayList;

public class GoldAdapterHavale extends RecyclerView.Adapter<GoldAdapterHavale.ViewHolder> {
    private Context mContext;
    private CardView GoldPriceListCardView;
    private ArrayList<ModelGold> GoldArrayList;
    /**
     * Must be non-null whenever a row can be tapped, because both click handlers call it directly;
     * since it is public it can be reassigned, and existing rows then use the new value.
     */
    public GoldHavaleAdapterListener onClickListener;


    public interface GoldHavaleAdapterListener {
        void GoldButtonButtonOnClick(View v, int position);
    }

    public GoldAdapterHavale(Context mContext, ArrayList<ModelGold> GoldArrayList, GoldHavaleAdapterListener listener) {
        this.mContext = mContext;
        this.GoldArrayList = GoldArrayList;
        this.onClickListener = listener;
    }



    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView GoldTime, GoldPrice, UyelikSuresi, UyelikUcreti;
        private ImageView GoldImages;
        public Button GoldButton;

        public ViewHolder(View view) {
            super(view);
            GoldTime = view.findViewById(R.id.GoldTime);
            GoldPrice = view.findViewById(R.id.GoldPrice);
            UyelikSuresi = view.findViewById(R.id.UyelikSuresi);
            UyelikUcreti = view.findViewById(R.id.UyelikUcreti);

            GoldImages = view.findViewById(R.id.GoldImages);

            // This lookup writes the adapter's shared field, which each new holder overwrites; the
            // handler set on it below belongs to this row's card because it is attached right
            // away.
            GoldPriceListCardView = view.findViewById(R.id.GoldPriceListCardView);
            GoldButton = view.findViewById(R.id.GoldButton);



            GoldButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passing the view lets the listener tell the button from the card, and the
                    // position is read at tap time, so it follows moves in the list.
                    onClickListener.GoldButtonButtonOnClick(view, getAdapterPosition());
                }
            });

            GoldPriceListCardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickListener.GoldButtonButtonOnClick(view, getAdapterPosition());
                }
            });


        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_row_gold_havale, parent, false);

        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final ModelGold gold_item = GoldArrayList.get(position);
        holder.GoldTime.setText(gold_item.getTime());
        holder.GoldPrice.setText(gold_item.getPrice());
        // Items whose payment type is exactly "Kredi" get credit labels, the jackpot image and the
        // credit button text; any other type gets membership labels and the gold card image, and
        // every branch sets all four views for recycled rows.
        if (gold_item.getPaymentType().equals("Kredi")) {
            holder.UyelikSuresi.setText("Kredi Miktarı");
            holder.UyelikUcreti.setText("Kredi Fiyatı");
            holder.GoldButton.setText("HAVALE İlE KREDİ");
            holder.GoldImages.setImageResource(R.drawable.ic_jackpot);
        } else {
            holder.UyelikSuresi.setText("Üyelik Süresi");
            holder.UyelikUcreti.setText("Üyelik Ücreti");
            holder.GoldButton.setText("HAVALE İLE GOLD OL");
            holder.GoldImages.setImageResource(R.drawable.goldkart);
        }
    }

    @Override
    public int getItemCount() {
        return GoldArrayList.size();
    }
}
