/*
 * Renders a chat thread in a RecyclerView, choosing one of six row layouts from each message's
 * type (Text, Audio or Images) and whether its sender id equals userId. getItemViewType picks a
 * code, onCreateViewHolder inflates the matching layout into the one shared ViewHolder class, and
 * onBindViewHolder fills in the text and a formatted timestamp, then adds behaviour for each type.
 * Audio rows share LastMp3 across clicks, so only the row tapped last shows the pause icon. Image
 * rows load their picture through the static loadImage.
 */
package com.zalterix.sevgili.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.zalterix.sevgili.R;
import com.zalterix.sevgili.model.Message;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class ChatRoomThreadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Self codes are chosen when the sender id equals userId, and the other codes for every other
     * sender.
     */
    private int TEXTSELF = 100,TEXTOTHER = 101,VoiceSELF = 102,VoiceOTHER = 103,ImageSELF = 104,ImageOTHER = 105;
    private String userId;
    private Context mContext;
    /**
     * Static, so every adapter shares it; getTimeStamp sets it to the current date on every call.
     */
    private static String today;
    private MediaPlayer mediaPlayer;
    /**
     * Holder of the audio row tapped most recently, or null before the first tap.
     */
    private ViewHolder LastMp3;

    private ArrayList<Message> messageArrayList;
    private ChatRoomThreadAdapterListener listener;

    /**
     * Keeps the list by reference, so callers change messageArrayList and then notify the adapter.
     * Also sets the shared today field to the day of the month, which getTimeStamp replaces with a
     * full date on its next call.
     */
    public ChatRoomThreadAdapter(Context mContext, ArrayList<Message> messageArrayList, String userId, ChatRoomThreadAdapterListener listener) {
        this.mContext = mContext;
        this.messageArrayList = messageArrayList;
        this.userId = userId;
        this.listener = listener;
        today = String.valueOf(Calendar.getInstance().get(Calendar.DATE));
    }

    /**
     * Each findViewById gives null when the inflated layout lacks that id. onBindViewHolder sets
     * message and timestamp for every row, so all six layouts need those ids; genel, ivPlayPause
     * and imageView5 are touched only for the types that use them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder  {
        TextView message, timestamp;
        RelativeLayout genel;
        private ImageView ivPlayPause;
        public ViewHolder(View view) {
            super(view);
            message = itemView.findViewById(R.id.message);
            timestamp = itemView.findViewById(R.id.timestamp);
            genel = itemView.findViewById(R.id.genel);
            ivPlayPause = itemView.findViewById(R.id.ivPlayPause);
            imageView5 = itemView.findViewById(R.id.imageView5);
        }
        ImageView sendphoto;
        ImageView     imageView5;

    }

    /**
     * An unknown code, such as a row index that getItemViewType returns for another message type,
     * gets the other-user text layout unless it equals one of the six codes.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        if (viewType == TEXTSELF) {
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.chat_item_text_self, parent, false);
        } else if (viewType == TEXTOTHER) {
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.chat_item_text_other, parent, false);
        } else if (viewType == VoiceSELF) {
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.chat_item_img_self, parent, false);
        } else if (viewType == VoiceOTHER) {
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.chat_item_img_other, parent, false);
        } else if (viewType == ImageSELF) {
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.chat_item_images_self, parent, false);
        } else if (viewType == ImageOTHER) {
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.chat_item_images_other, parent, false);
        } else {
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.chat_item_text_other, parent, false);
        }

        return new ViewHolder(itemView);
    }

    /**
     * getType() and getUser().getId() must be non-null, since equals is called on them.
     */
    @Override
    public int getItemViewType(int position) {
        Message message = messageArrayList.get(position);

        if (message.getType().equals("Text")) {
            // self message
            if (message.getUser().getId().equals(userId)) {
                return TEXTSELF;
            } else {
                // others message
                return TEXTOTHER;
            }
        } else if(message.getType().equals("Audio")){
            // Audio message
            if (message.getUser().getId().equals(userId)) {
                return VoiceSELF;
            } else {
                // others message
                return VoiceOTHER;
            }
        } else if(message.getType().equals("Images")){
            // Resim message
            if (message.getUser().getId().equals(userId)) {
                return ImageSELF;
            } else {
                // others message
                return ImageOTHER;
            }
        }else {
            // A type that is none of the three yields the row index itself instead of a type code.
            return position;
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Every type shows getMessage in the message view, so for audio and image rows the same
        // string is both shown and passed on as the media address.
        final Message message = messageArrayList.get(position);
        ((ViewHolder) holder).message.setText(message.getMessage());
        String timeStamp = getTimeStamp(message.getCreatedAt());
        ((ViewHolder) holder).timestamp.setText(timeStamp);

        if(message.getType().equals("Audio")){
            final ViewHolder hoders = ((ViewHolder) holder);
            // The handler captures position from this bind and does nothing when no listener was
            // given.
            hoders.genel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Saved after playAudio, which resets the icon on the row tapped before.
                        try {
                            // Any exception from playAudio is printed and swallowed, so LastMp3 is
                            // still updated and the listener is still called with the tapped audio
                            // message.
                            playAudio(messageArrayList.get(position).getMessage(),((ViewHolder) holder));
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        LastMp3 = ((ViewHolder) holder);

                        listener.onPhotoClicked(messageArrayList.get(position));
                    }
                }
            });
        }
        if(message.getType().equals("Images")){
            final ViewHolder hoders = ((ViewHolder) holder);
            loadImage(hoders.imageView5,message.getMessage());
        }
    }

    /**
     * Loads url into img with Glide and rounds the corners to a radius of 25 pixels. Both listener
     * methods return false, so Glide still puts the drawable, or its own error result, into the
     * target; a failure is also logged under the tag glideexeception.
     */
    public static void loadImage(ImageView img, String url){
        Glide.with(img.getContext())
                .load(url)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        if(e!=null){
                            Log.d("glideexeception",e.getMessage());
                            e.printStackTrace();
                        }
                        return false;
                    }
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                        return false;
                    }
                })
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(25)))
                .into(img);
    }

    /**
     * Only swaps icons: the last tapped row goes back to play and this row to pause. Tapping the
     * same row twice leaves it on pause, since both calls hit one holder and pause is set last.
     */
    private void playAudio(final String url, final ViewHolder holder) throws Exception {
        if (LastMp3 != null) {
            LastMp3.ivPlayPause.setImageResource(R.drawable.ic_play_arrow);
        }
        holder.ivPlayPause.setImageResource(R.drawable.ic_pause);
    }

    /**
     * Releases mediaPlayer when one is held; an exception from release is printed and ignored.
     */
    private void killMediaPlayer() {
        if(mediaPlayer!=null) {
            try {
                mediaPlayer.release();
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getItemCount() {
        return messageArrayList.size();
    }

    /**
     * Shows "HH:mm" when the date is today and "dd LLL, HH:mm" otherwise. A string that fails to
     * parse gives an empty string.
     */
    public static String getTimeStamp(String dateStr) {

        String formattedDate = "";
        // The input must start with yyyy-MM-dd HH:mm:ss; DateFormat.parse(String) may stop before
        // the end of the text, so anything trailing is ignored.
        SimpleDateFormat short_sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // the current date, taken per call so a screen kept open past midnight is right too
        today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        try {
            Date date = short_sdf.parse(dateStr);
            // Both dates are compared as yyyy-MM-dd strings in the default time zone, so any time
            // on the current calendar day counts as today. For example, today's date at 09:05:30
            // gives 09:05, and the same time on another day gives the two-digit day, the month
            // name in the default locale, then 09:05.
            if (new SimpleDateFormat("yyyy-MM-dd").format(date).equals(today)) {
                // Today
                formattedDate = new SimpleDateFormat("HH:mm").format(date).toString();
            } else {
                // Other day
                formattedDate = new SimpleDateFormat("dd LLL, HH:mm").format(date).toString();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return formattedDate;
    }

    /**
     * Implemented by the host screen; onBindViewHolder calls it only for taps on audio rows.
     */
    public interface ChatRoomThreadAdapterListener {
        void onPhotoClicked(Message contact);
    }

}
