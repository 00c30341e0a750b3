package com.zalterix.sevgili.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson fills HediyeList from the "HediyeList" key.
 */
public class ModelGift {

    @SerializedName("HediyeList")
    @Expose
    public List<ModelGiftList> HediyeList = null;

    /**
     * Accessors are named getOnlineList and setOnlineList but read and write HediyeList.
     */
    public List<ModelGiftList> getOnlineList() {
        return HediyeList;
    }

    public void setOnlineList(List<ModelGiftList> onlineList) {
        this.HediyeList = onlineList;
    }

}
