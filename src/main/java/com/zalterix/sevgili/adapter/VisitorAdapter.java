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
import com.zalterix.sevgili.model.ModelVisitorList;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Binds visitor rows whose avatar tap is reported to the listener; visits of today show only
 * their time.
 */
public class VisitorAdapter extends RecyclerView.Adapter<VisitorAdapter.ViewHolder> {

    private ArrayList<ModelVisitorList> VisitorArrayList;
    private Context mContext;
    /**
     * Static and shared by every adapter instance; getTimeStamp sets it to today's full date on
     * each call before comparing.
     */
    private static String today;
    private VisitorAdapterListener listener;

    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * VisitorCity and VisitorTime are never looked up in the holder, so they stay null.
         */
        public TextView VisitorName, VisitorCity, VisitorAge;
        public TextView VisitorTime;
        public ImageView VisitorImage;

        public ViewHolder(View view) {
            super(view);
            VisitorName = view.findViewById(R.id.Name);
            VisitorAge = view.findViewById(R.id.Age);
            VisitorImage = view.findViewById(R.id.Images);
        }
    }

    public VisitorAdapter(Context mContext, ArrayList<ModelVisitorList> visitorList, VisitorAdapterListener listener) {
        this.mContext = mContext;
        this.VisitorArrayList = visitorList;
        Calendar calendar = Calendar.getInstance();
        // Holds only the day of month, e.g. "7"; getTimeStamp replaces it with today's full date.
        today = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
        this.listener = listener;
    }

    @Override
    public VisitorAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_row_visitor, parent, false);

        return new VisitorAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final VisitorAdapter.ViewHolder holder, final int position) {
        final ModelVisitorList viewobject = VisitorArrayList.get(position);

        holder.VisitorName.setText(viewobject.getVisitorName());


        // The relative time is shown in the Age view.
        holder.VisitorAge.setText(getTimeStamp(viewobject.getVisitorTime()));

        config.ImagesLoad(holder.VisitorImage, viewobject.getVisitorImage());

        holder.VisitorImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Reads the list at the bound position, so the list must not shrink before the
                    // click arrives or get() throws.
                    listener.onCloseUserClicked(VisitorArrayList.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return VisitorArrayList.size();
    }

    /**
     * Expects "yyyy-MM-dd HH:mm:ss". Gives "HH:mm" when the date is today's (year, month and day),
     * otherwise e.g. "07 Mar, 14:05". Gives "" on unparsable input.
     */
    public static String getTimeStamp(String dateStr) {

        String timestamp = "";

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Today's full date, taken on each call so a screen kept open past midnight compares
        // against the new day.
        today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

        try {
            Date date = format.parse(dateStr);

            SimpleDateFormat todayFormat = new SimpleDateFormat("yyyy-MM-dd");
            String dateToday = todayFormat.format(date);
            // "LLL" is the standalone month name in the default locale.
            format = dateToday.equals(today) ? new SimpleDateFormat("HH:mm") : new SimpleDateFormat("dd LLL, HH:mm");
            timestamp = format.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return timestamp;
    }

    public interface VisitorAdapterListener {
        void onCloseUserClicked(ModelVisitorList visitor);
    }
}
