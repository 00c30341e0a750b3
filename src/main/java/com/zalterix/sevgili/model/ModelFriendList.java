/*
 * Plain Gson model of one friend. Each field is filled from the JSON key named in its
 * @SerializedName, and the getters and setters read and write those fields directly, with no
 * checks or conversion.
 */
package com.zalterix.sevgili.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One friend; FriendAge is text since it goes straight to setText.
 */
public class ModelFriendList {

    /**
     * FriendID is kept as the text the server sends; nothing here parses it as a number.
     */
    @Expose
    @SerializedName("FriendID")
    private String FriendID;

    @Expose
    @SerializedName("FriendName")
    private String FriendName;

    @Expose
    @SerializedName("FriendImage")
    private String FriendImage;

    @Expose
    @SerializedName("FriendAge")
    private String FriendAge;

    /**
     * A primitive: a missing or null FriendOnline key leaves it false, so an absent value can't be
     * told apart from an explicit false.
     */
    @Expose
    @SerializedName("FriendOnline")
    private boolean FriendOnline;

    public String getFriendID() {
        return FriendID;
    }

    public void setFriendID(String friendID) {
        FriendID = friendID;
    }

    public String getFriendName() {
        return FriendName;
    }

    public void setFriendName(String friendName) {
        FriendName = friendName;
    }

    public String getFriendImage() {
        return FriendImage;
    }

    public void setFriendImage(String friendImage) {
        FriendImage = friendImage;
    }

    public String getFriendAge() {
        return FriendAge;
    }

    public void setFriendAge(String friendAge) {
        FriendAge = friendAge;
    }

    public boolean getFriendOnline() {
        return FriendOnline;
    }

    public void setFriendOnline(boolean friendOnline) {
        FriendOnline = friendOnline;
    }
}
