/*
 * Lists ModelGold plans as cards with a price and a duration label, the label being getTime
 * followed by the suffix "'lık Üyelik". Each holder gets its tap listener once, when it is
 * created, not on each bind. A tap sends the card view and the holder's current adapter position
 * through GoldAdapterListener. The listener gets no model, so it must index the same list itself.
 */
package com.zalterix.sevgili.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.zalterix.sevgili.R;
import com.zalterix.sevgili.model.ModelGold;

import java.util.ArrayList;

public class PremiumFullscreenAdapter extends RecyclerView.Adapter<PremiumFullscreenAdapter.ViewHolder> {

    private Context mContext;
    private ArrayList<ModelGold> GoldArrayList;
    /**
     * Called without a null check, so it must be non-null whenever a card can be tapped. Being
     * public, it can be replaced at any time.
     */
    public GoldAdapterListener onClickListener;

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView premiumText, premiumPrice;
        private CardView GoldPriceListCardView;

        public ViewHolder(View itemView) {
            super(itemView);

            premiumText = itemView.findViewById(R.id.premiumText);
            premiumPrice = itemView.findViewById(R.id.premiumPrice);

            GoldPriceListCardView = itemView.findViewById(R.id.GoldPriceListCardView);
            GoldPriceListCardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is read at tap time, so it follows inserts and moves. It
                    // returns RecyclerView.NO_POSITION (-1) while the item is being removed or
                    // before layout catches up, and the listener must handle that value.
                    onClickListener.GoldButtonButtonOnClick(v, getAdapterPosition());
                }
            });

        }
    }

    public PremiumFullscreenAdapter(Context context, ArrayList<ModelGold> GoldArrayList, GoldAdapterListener GoldAdapterListener) {
        this.mContext = context;
        this.GoldArrayList = GoldArrayList;
        this.onClickListener = GoldAdapterListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_row_fullscreen_premium, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        ModelGold mGoldArrayList = GoldArrayList.get(position);
        holder.premiumPrice.setText(mGoldArrayList.getPrice());
        // getTime is joined as it is, so a time value T shows as "T'lık Üyelik".
        holder.premiumText.setText(mGoldArrayList.getTime() +"'lık Üyelik");

    }

    @Override
    public int getItemCount() {
        return GoldArrayList.size();
    }

    /**
     * custom click interface
     */
    public interface GoldAdapterListener {
        void GoldButtonButtonOnClick(View v, int position);
    }
}
