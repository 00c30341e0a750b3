/*
 * Gson model for an online-users response: the "OnlineList" array of ModelOnlineUsersList items,
 * an error text and a status flag. It also has a static helper that loads an image URL into an
 * ImageView through Glide, and that helper uses no instance state.
 */
package com.zalterix.sevgili.model;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ModelOnlineUsers {

    @SerializedName("OnlineList")
    @Expose
    public List<ModelOnlineUsersList> onlineList = null;
    @SerializedName("Error")
    @Expose
    private String error;
    /**
     * Boxed Boolean, so getStatus returns null when the key is missing, and unboxing that in a
     * condition throws NullPointerException.
     */
    @SerializedName("Status")
    @Expose
    private Boolean status;

    /**
     * Glide is bound to the view's own Context, and RoundedCorners(25) rounds the loaded bitmap
     * with a 25 pixel radius before it is set into the view.
     */
    public static void loadImage(ImageView imageView, String url) {
        Glide.with(imageView.getContext()).load(url).apply(RequestOptions.bitmapTransform(new RoundedCorners(25))).into(imageView);
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public List<ModelOnlineUsersList> getOnlineList() {
        return onlineList;
    }

    public void setOnlineList(List<ModelOnlineUsersList> onlineList) {
        this.onlineList = onlineList;
    }

}
