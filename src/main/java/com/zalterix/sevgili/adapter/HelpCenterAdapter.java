/*
 * Shows help-center entries as cards from list_row_help_center with a title, description, time and
 * count badge, and passes the entry of a tapped card to a HelpListAdapterListener. Holders look up
 * their views once, and each bind refills them from the list given to the constructor.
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
import com.zalterix.sevgili.model.ModelHelp;

import java.util.ArrayList;

public class HelpCenterAdapter extends RecyclerView.Adapter<HelpCenterAdapter.ViewHolder> {
    private ArrayList<ModelHelp> helpcenterList;
    private Context mContext;
    /**
     * May be null, and then taps on a card are ignored.
     */
    private HelpListAdapterListener listener;

    public interface HelpListAdapterListener {
        void onHelpClicked(ModelHelp help);
    }

    public HelpCenterAdapter(Context mContext, ArrayList<ModelHelp> helpcenterList, HelpListAdapterListener listener) {
        this.mContext = mContext;
        this.helpcenterList = helpcenterList;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_row_help_center, parent, false);

        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final ModelHelp modelhelp = helpcenterList.get(position);
        holder.Subject.setText(modelhelp.getTitle());
        holder.Detail.setText(modelhelp.getDescription());
        holder.Date.setText(modelhelp.getTime());


        // When the count is zero or less the badge is set to INVISIBLE rather than GONE, so it
        // keeps its space and the row layout does not shift; a count of 2 shows "2". Both branches
        // run so that a recycled card never keeps an old badge.
        if (modelhelp.getCount() > 0) {
            holder.Count.setText(modelhelp.getCount().toString());
            holder.Count.setVisibility(View.VISIBLE);
        } else {
            holder.Count.setVisibility(View.INVISIBLE);
        }

        // The handler captures this bind's position and reads that entry from the list again when
        // the card is tapped.
        holder.CardViewHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onHelpClicked(helpcenterList.get(position));
                }
            }
        });


    }

    @Override
    public int getItemCount() {
        return helpcenterList.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView Subject, Detail, Date, Count;
        private CardView CardViewHelp;

        public ViewHolder(View view) {
            super(view);
            Subject = view.findViewById(R.id.Subject);
            Detail = view.findViewById(R.id.Detail);
            Date = view.findViewById(R.id.Date);
            Count = view.findViewById(R.id.Count);
            CardViewHelp = view.findViewById(R.id.CardViewHelp);
        }
    }
}
