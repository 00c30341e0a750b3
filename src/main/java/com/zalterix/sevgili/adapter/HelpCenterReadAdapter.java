/*
 * Shows help-center entries as read-only rows of list_row_help_read_center and fills in the title,
 * description and time from the list given to the constructor. Unlike HelpCenterAdapter it has no
 * click listener and no count badge, so binding only sets three texts.
 */
package com.zalterix.sevgili.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalterix.sevgili.R;
import com.zalterix.sevgili.model.ModelHelp;

import java.util.ArrayList;

public class HelpCenterReadAdapter extends RecyclerView.Adapter<HelpCenterReadAdapter.ViewHolder> {
    private ArrayList<ModelHelp> helpcenterList;
    private Context mContext;


    public HelpCenterReadAdapter(Context mContext, ArrayList<ModelHelp> helpcenterList) {
        this.mContext = mContext;
        this.helpcenterList = helpcenterList;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_row_help_read_center, parent, false);

        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Each bind sets all three texts, so a recycled row keeps nothing from its previous entry.
        final ModelHelp modelhelp = helpcenterList.get(position);
        holder.Subject.setText(modelhelp.getTitle());
        holder.Detail.setText(modelhelp.getDescription());
        holder.Date.setText(modelhelp.getTime());

    }

    @Override
    public int getItemCount() {
        return helpcenterList.size();
    }


    /**
     * Looks up the three text views once per inflated row, so binding avoids repeated findViewById
     * calls.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView Subject, Detail, Date;

        public ViewHolder(View view) {
            super(view);
            Subject = view.findViewById(R.id.Subject);
            Detail = view.findViewById(R.id.Detail);
            Date = view.findViewById(R.id.Date);

        }
    }
}
