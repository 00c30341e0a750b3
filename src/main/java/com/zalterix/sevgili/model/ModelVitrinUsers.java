/*
 * Gson wrapper turning the "VitrinList" array into ModelVitrinUserList objects, reachable as a
 * public field or through accessors.
 */
package com.zalterix.sevgili.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ModelVitrinUsers {

    /**
     * Initialised to null, so a response without the key gives null, not an empty list.
     */
    @SerializedName("VitrinList")
    @Expose
    public List<ModelVitrinUserList> VitrinList = null;

    public List<ModelVitrinUserList> getVitrinList() {
        return VitrinList;
    }

    public void setVitrinList(List<ModelVitrinUserList> vitrinList) {
        this.VitrinList = vitrinList;
    }

}
