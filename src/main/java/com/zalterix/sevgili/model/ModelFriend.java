/*
 * Holds the friends-list reply that Gson reads. The FriendList array binds to the field of the
 * same name, and getFriendList returns that list as stored, or null when the key is missing.
 */
package com.zalterix.sevgili.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * MyFriendList/ reply: one page of friends.
 */
public class ModelFriend {

    @Expose
    @SerializedName("FriendList")
    private List<ModelFriendList> FriendList;

    public List<ModelFriendList> getFriendList() {
        return FriendList;
    }
}
