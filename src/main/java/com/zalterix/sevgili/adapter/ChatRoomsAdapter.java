/*
 * Binds a list of ChatRoom items to rows of list_row_chat_rooms for a RecyclerView, showing name,
 * last message, an unread badge, an image loaded with Glide and a formatted time. Taps on a row's
 * foreground and on its delete icon go to the ChatRoomsAdapterListener given to the constructor,
 * together with that row's room. The static getTimeStamp turns the stored time text into a short
 * label and refreshes the shared today field that it compares against, so the label depends on the
 * device clock at bind time.
 */
package com.zalterix.sevgili.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.zalterix.sevgili.R;
import com.zalterix.sevgili.model.ChatRoom;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class ChatRoomsAdapter extends RecyclerView.Adapter<ChatRoomsAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Held by reference, not copied, so getItemCount and every bind read the caller's list
     * directly; later changes show up once the caller notifies the adapter.
     */
    private ArrayList<ChatRoom> chatRoomArrayList;
    /**
     * May be null; both click handlers check it first and then do nothing.
     */
    private ChatRoomsAdapterListener listener;
    /**
     * Shared by all instances and by the static getTimeStamp, which sets it to the current date
     * on every call.
     */
    private static String today;

    public ChatRoomsAdapter(Context mContext, ArrayList<ChatRoom> chatRoomArrayList, ChatRoomsAdapterListener listener) {
        this.mContext = mContext;
        this.chatRoomArrayList = chatRoomArrayList;
        this.listener = listener;

        Calendar calendar = Calendar.getInstance();
        // Day of month only, unpadded; getTimeStamp replaces it with the full current date.
        today = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));

    }

    /**
     * Looks up the row's child views once, when the row is inflated, so binding a recycled row
     * only has to set their contents.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView name, message, count, timestamp;
        public ImageView chatroomimage, delete_icon, chatroomimage2;
        public RelativeLayout viewBackground, viewForeground;
        public ImageView UserOnlineicon, UserOfflineicon;


        public ViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.Name);
            message = view.findViewById(R.id.message);
            timestamp = view.findViewById(R.id.timestamp);
            count = view.findViewById(R.id.count);
            chatroomimage = view.findViewById(R.id.chatroomimage);
            delete_icon = view.findViewById(R.id.delete_icon);
            viewBackground = view.findViewById(R.id.view_background);
            viewForeground = view.findViewById(R.id.view_foreground);


        }
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_row_chat_rooms, parent, false);

        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final ChatRoom chatRoom = chatRoomArrayList.get(position);
        holder.name.setText(chatRoom.getName());
        holder.message.setText(chatRoom.getLastMessage());

        // Both branches set visibility because rows are recycled: without the else, a row that
        // once showed a badge would keep it for a room with no unread messages. A count of 3 shows
        // "3", while zero or below hides the badge and frees its space.
        if (chatRoom.getUnreadCount() > 0) {
            holder.count.setText(String.valueOf(chatRoom.getUnreadCount()));
            holder.count.setVisibility(View.VISIBLE);
        } else {
            holder.count.setVisibility(View.GONE);
        }

        // The handler uses the position passed to this bind, captured in the closure, and reads
        // that room from the list again when tapped.
        holder.viewForeground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onChatRoomsClicked(chatRoomArrayList.get(position));
                }
            }
        });

        holder.delete_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onChatRoomsDeleteClicked(chatRoomArrayList.get(position));
                }
            }
        });


        // Glide takes its context from the image view, and on a recycled row it replaces the
        // request still pending for that view.
        ImagesLoad2(holder.chatroomimage, chatRoom.getImages());


        holder.timestamp.setText(getTimeStamp(chatRoom.getTimestamp()));
    }

    public static void loadImage(ImageView imageView, String url) {
        Glide.with(imageView.getContext())
                .load(url)
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(0)))


                .into(imageView);
    }

    /**
     * Loads the url into the view with Glide's default options and no transformation.
     */
    public static void ImagesLoad2(ImageView imageView, String url) {
        Glide.with(imageView.getContext())
                .load(url)

                .into(imageView);
    }

    @Override
    public int getItemCount() {
        return chatRoomArrayList.size();
    }

    public interface ChatRoomsAdapterListener {
        void onChatRoomsClicked(ChatRoom chatRoom);

        void onChatRoomsDeleteClicked(ChatRoom chatRoom);
    }


    /**
     * Parses dateStr as yyyy-MM-dd HH:mm:ss in the default time zone and returns a shorter label;
     * if parsing fails it prints the stack trace and returns an empty string. For example, a value
     * whose date part is today and whose time is 14:05:30 gives "14:05", while one from any other
     * day gives the two-digit day, the month's short name in the default locale, and then 14:05.
     */
    public static String getTimeStamp(String dateStr) {

        String timestamp = "";

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The full current date, taken per call so a screen kept open past midnight is right too.
        today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

        try {
            Date date = format.parse(dateStr);
            SimpleDateFormat todayFormat = new SimpleDateFormat("yyyy-MM-dd");
            // Compares the whole date, so only a message from today counts as today.
            String dateToday = todayFormat.format(date);
            // Messages from today show only the time, older ones also the day and month
            format = dateToday.equals(today) ? new SimpleDateFormat("HH:mm") : new SimpleDateFormat("dd LLL, HH:mm");
            timestamp = format.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return timestamp;
    }

}
