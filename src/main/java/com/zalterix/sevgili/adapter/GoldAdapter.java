/*
 * Lists ModelGold offers as rows of list_row_gold and labels each one as either a credit package
 * or a membership, depending on its payment type. Each holder wires its button and its card to the
 * same GoldAdapterListener call, passing the tapped view and the holder's current adapter
 * position, so the listener can tell the two apart by the view. Click handlers are set once per
 * holder when it is created, and binding only sets texts and the image.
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

public class GoldAdapter extends RecyclerView.Adapter<GoldAdapter.ViewHolder> {
    private Context mContext;
    private CardView GoldPriceListCardView;
    private ArrayList<ModelGold> GoldArrayList;
    /**
     * Read at each tap, not when the holder is built, so a later assignment to this public field
     * takes effect for rows that already exist.
     */
    public GoldAdapterListener onClickListener;


    public GoldAdapter(Context mContext, ArrayList<ModelGold> GoldArrayList, GoldAdapterListener listener) {
        this.mContext = mContext;
        this.GoldArrayList = GoldArrayList;
        this.onClickListener = listener;
    }

    public interface GoldAdapterListener {
        void GoldButtonButtonOnClick(View v, int position);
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
            // The card is stored in the adapter-level field, which each new holder overwrites; the
            // listener below still goes to this row's card because it is attached before the next
            // holder is created.
            GoldPriceListCardView = view.findViewById(R.id.GoldPriceListCardView);

            GoldButton = view.findViewById(R.id.GoldButton);

            GoldButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition is read at click time, so the index stays correct after
                    // items move; it can be RecyclerView.NO_POSITION while a layout is pending or
                    // the row is being removed.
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
                .inflate(R.layout.list_row_gold, parent, false);

        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        final ModelGold gold_item = GoldArrayList.get(position);
        holder.GoldTime.setText(gold_item.getTime());
        holder.GoldPrice.setText(gold_item.getPrice());

        // Only the exact text "Kredi" selects the credit labels and the jackpot image, and every
        // other payment type gets the membership labels and the gold card image. Both branches set
        // all four views because holders are reused across offers of either kind.
        if (gold_item.getPaymentType().equals("Kredi")) {
            holder.UyelikSuresi.setText("Kredi Miktarı");
            holder.UyelikUcreti.setText("Kredi Fiyatı");
            holder.GoldButton.setText("KREDİ SATIN AL");
            holder.GoldImages.setImageResource(R.drawable.ic_jackpot);
        } else {
            holder.UyelikSuresi.setText("Üyelik Süresi");
            holder.UyelikUcreti.setText("Üyelik Ücreti");
            holder.GoldButton.setText("GOLD ÜYE OL");
            holder.GoldImages.setImageResource(R.drawable.goldkart);
        }


    }

    @Override
    public int getItemCount() {
        return GoldArrayList.size();
    }
}
