/*
 * Gson fills the PendingFriend list from the reply's PendingFriend array; getPendingFriend returns
 * that same list, or null if the key was absent.
 */
package com.zalterix.sevgili.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * PendingFriendList/ reply: one page of incoming friend requests.
 */
public class ModelPendingFriend {

    @Expose
    @SerializedName("PendingFriend")
    private List<ModelPendingFriendList> PendingFriend;

    public List<ModelPendingFriendList> getPendingFriend() {
        return PendingFriend;
    }
}
