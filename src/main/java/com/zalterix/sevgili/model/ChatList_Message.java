package com.zalterix.sevgili.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One message of a chat room; type is "Text", "Audio" or "Images", created_at is yyyy-MM-dd HH:mm:ss.
 */
public class ChatList_Message {
@SerializedName("message")
@Expose
public String message;
@SerializedName("type")
@Expose
public String type;
@SerializedName("created_at")
@Expose
public String created_at;
/**
 * The sender. Chat passes this same object to Message.setUser.
 */
@SerializedName("user")
@Expose
public ChatList_User user;
}
