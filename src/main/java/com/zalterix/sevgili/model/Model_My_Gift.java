/*
 * Gson fills GiftList from the reply's GiftList array, each element a Model_My_Gift_List;
 * getGiftList returns that list, or null when the key is missing.
 */
package com.zalterix.sevgili.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * GelenHediyeler/ reply: one page of received gifts.
 */
public class Model_My_Gift {

    @Expose
    @SerializedName("GiftList")
    private List<Model_My_Gift_List> GiftList;

    public List<Model_My_Gift_List> getGiftList() {
        return GiftList;
    }
}
