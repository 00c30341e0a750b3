/*
 * Gson wrapper whose "Output" array becomes a list of ChatRoomOutput rows, or null when the key is
 * missing.
 */
package com.zalterix.sevgili.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ChatRoomList {
@SerializedName("Output")
    @Expose
    public List<ChatRoomOutput> output = null;
}
