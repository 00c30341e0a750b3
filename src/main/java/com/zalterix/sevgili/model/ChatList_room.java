/*
 * Gson model for a chat room's ID, name and creation time.
 */
package com.zalterix.sevgili.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChatList_room {
@SerializedName("chat_room_id")
@Expose
public String chat_room_id;
/**
 * Typed Object, so Gson keeps whatever JSON type arrives here, such as a String, a Double or a
 * map.
 */
@SerializedName("name")
@Expose
public Object name;
@SerializedName("created_at")
@Expose
public String created_at;

}
