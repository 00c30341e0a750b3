/*
 * Gson wrapper holding the "HediyeList" array as ModelGiftList items, reachable both as a public
 * field and through accessors.
 */
package com.zalterix.sevgili.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ModelGift {

    @SerializedName("HediyeList")
    @Expose
    public List<ModelGiftList> HediyeList = null;

    public List<ModelGiftList> getHediyeList() {
        return HediyeList;
    }

    /**
     * Replaces the list reference, storing the list that was passed in.
     */
    public void setHediyeList(List<ModelGiftList> hediyeList) {
        this.HediyeList = hediyeList;
    }

}
