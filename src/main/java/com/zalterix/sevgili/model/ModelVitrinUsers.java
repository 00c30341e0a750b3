package com.zalterix.sevgili.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The accessors are named getOnlineList and setOnlineList but wrap VitrinList.
 */
public class ModelVitrinUsers {

    @SerializedName("VitrinList")
    @Expose
    public List<ModelVitrinUserList> VitrinList = null;

    public List<ModelVitrinUserList> getOnlineList() {
        return VitrinList;
    }

    public void setOnlineList(List<ModelVitrinUserList> onlineList) {
        this.VitrinList = onlineList;
    }

}
