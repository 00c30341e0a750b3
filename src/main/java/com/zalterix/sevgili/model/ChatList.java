/*
 * Gson model for a chat response, holding a room header, a status flag, an error text and the list
 * of messages in that room.
 */
package com.zalterix.sevgili.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ChatList {
@SerializedName("chat_room")
@Expose
public ChatList_room chat_room;
    @SerializedName("Status")
    @Expose
    public Boolean status;
    @SerializedName("Error")
    @Expose
    public String error;
    /**
     * Initialised to null, so a response without a "messages" key yields null rather than an empty
     * list.
     */
    @SerializedName("messages")
    @Expose
    public List<ChatList_Message> messages = null;

}
