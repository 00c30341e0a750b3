package com.zalterix.sevgili.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * HediyeSend/ reply; on success Error carries the new credit balance.
 */
public class ModelGiftSend {

    @Expose
    @SerializedName("Status")
    private boolean Status;

    @Expose
    @SerializedName("Error")
    private String Error;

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
