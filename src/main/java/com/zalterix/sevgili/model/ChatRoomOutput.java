/*
 * Gson model for one row of a chat room list: name, image, last message, creation time, room ID, a
 * "NotView" count, a room user ID and an online flag. The first six fields are public and read
 * directly, while the last two are private and go through accessors.
 */
package com.zalterix.sevgili.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChatRoomOutput {

    @SerializedName("Name")
    @Expose
    public String Name;
    @SerializedName("Images")
    @Expose
    public String Images;
    @SerializedName("LastMessage")
    @Expose
    public String LastMessage;
    @SerializedName("Created")
    @Expose
    public String Created;
    @SerializedName("ChatRoomID")
    @Expose
    public String ChatRoomID;
    /**
     * Integer rather than int, so it is null when the key is missing.
     */
    @SerializedName("NotView")
    @Expose
    public Integer NotView;
    @SerializedName("ChatRoomUserID")
    @Expose
    private String ChatRoomUserID;
    /**
     * Primitive, so a missing key leaves it false rather than null.
     */
    @SerializedName("UserOnline")
    @Expose
    private boolean UserOnline;

    public boolean getUserOnline() {
        return UserOnline;
    }

    public void setUserOnline(boolean userOnline) {
        UserOnline = userOnline;
    }

    public String getChatRoomUserID() {
        return ChatRoomUserID;
    }

    public void setChatRoomUserID(String chatRoomUserID) {
        ChatRoomUserID = chatRoomUserID;
    }
}
