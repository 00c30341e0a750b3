package com.zalterix.sevgili.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * ProfilAction/ reply; Error also carries the chat room id (CreateChat) or the phone text (UserPhoneLook).
 */
public class ModelUserProfilAction {

    @Expose
    @SerializedName("Status")
    private boolean Status;

    /**
     * What Error holds depends on Action and Status: a message, a chat room id, the phone text, or
     * the new credit balance.
     */
    @Expose
    @SerializedName("Error")
    private String Error;

    /**
     * Primitive: false when the reply omits Gold.
     */
    @Expose
    @SerializedName("Gold")
    private boolean Gold;

    public boolean getStatus() {
        return Status;
    }

    public String getError() {
        return Error;
    }

    public boolean getGold() {
        return Gold;
    }
}
