/*
 * Gson model pairing a username with a user ID, both read as JSON strings.
 */
package com.zalterix.sevgili.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChatList_User {
@SerializedName("username")
@Expose
public String username;
@SerializedName("user_id")
@Expose
public String user_id;

    /**
     * Returns user_id unchanged, which is null when the key was absent.
     */
    public String getId() {
        return user_id;
    }
}
