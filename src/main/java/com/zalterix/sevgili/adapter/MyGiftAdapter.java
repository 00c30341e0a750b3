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
import com.zalterix.sevgili.model.Model_My_Gift_List;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Binds gift rows (name with age, city, photo) and reports photo taps to the listener. The list is
 * held by reference, so callers must notify the adapter after changing it.
 */
public class MyGiftAdapter extends RecyclerView.Adapter<MyGiftAdapter.ViewHolder> {

    private Context mContext;
    private ArrayList<Model_My_Gift_List> GiftArrayList;
    private MyGiftAdapterListener listener;
    /**
     * Static, so every instance shares one value. The constructor sets the day of the month;
     * getTimeStamp replaces it with the full current date on each call.
     */
    private static String today;

    public MyGiftAdapter(Context mContext, ArrayList<Model_My_Gift_List> GiftArrayList, MyGiftAdapterListener listener) {
        this.mContext = mContext;
        this.GiftArrayList = GiftArrayList;
        // Day of month as text without padding, for example "7". getTimeStamp replaces it with
        // the full current date before comparing.
        MyGiftAdapter.today = String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        this.listener = listener;
    }

    @Override
    public MyGiftAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_row_my_gift, parent, false);
        return new MyGiftAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyGiftAdapter.ViewHolder holder, int position) {

        Model_My_Gift_List model_GiftList = GiftArrayList.get(position);
        holder.SenderName.setText(model_GiftList.getUserName() + ", " + model_GiftList.getAge());
        holder.SenderCity.setText(model_GiftList.getCity());

        config.ImagesLoad(holder.SenderImage, model_GiftList.getImages());

        holder.SenderImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Reads the list again with the bind-time position when tapped, so a list
                    // changed since binding without a rebind can give another item or an
                    // out-of-range error.
                    listener.onCloseUserClicked(GiftArrayList.get(position));
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return GiftArrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView SenderCity, SenderName, SenderAge, SenderTime;
        public ImageView SenderImage;

        public ViewHolder(View itemView) {
            super(itemView);
            SenderName = itemView.findViewById(R.id.Name);
            SenderCity = itemView.findViewById(R.id.City);
            SenderImage = itemView.findViewById(R.id.Images);
        }
    }

    /**
     * Formats a "yyyy-MM-dd HH:mm:ss" string. "2024-03-07 14:05:00" gives "14:05" when today is
     * 2024-03-07, otherwise "07 Mar, 14:05" in the default locale. It returns "" when parsing fails.
     */
    public static String getTimeStamp(String dateStr) {
        final SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Today's full date, taken on each call so a screen kept open past midnight is right too.
        today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        String result = "";
        try {
            Date date = df.parse(dateStr);
            String dateHour = new SimpleDateFormat("yyyy-MM-dd").format(date);
            // The whole date is compared, so the same day number in another month is not today.
            if (dateHour.equals(today)) {
                df.applyPattern("HH:mm");
            } else {
                df.applyPattern("dd LLL, HH:mm");
            }
            result = df.format(date).toString();
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        return result;
    }

    public interface MyGiftAdapterListener {
        void onCloseUserClicked(Model_My_Gift_List visitorGiftDetail);
    }
}
