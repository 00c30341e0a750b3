/*
 * Gson model of one purchasable package: five string fields, each filled from the JSON key in its
 * annotation, with plain getters and setters.
 */
package com.zalterix.sevgili.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One gold or credit package from goldprice/; PaymentType "Kredi" marks a credit pack.
 */
public class ModelGold {

    @Expose
    @SerializedName("PriceID")
    private String PriceID;

    /**
     * Price and Time stay strings, so any sum or comparison has to parse them first.
     */
    @Expose
    @SerializedName("Price")
    private String Price;

    @Expose
    @SerializedName("Time")
    private String Time;

    @Expose
    @SerializedName("PaymentType")
    private String PaymentType;

    /**
     * The JSON key is SkuID while the field and its accessors spell SkuId; only the annotation
     * decides the key, so the field can be renamed but the annotation value cannot change.
     */
    @Expose
    @SerializedName("SkuID")
    private String SkuId;

    public String getPriceID() {
        return PriceID;
    }

    public void setPriceID(String priceID) {
        PriceID = priceID;
    }

    public String getPrice() {
        return Price;
    }

    public void setPrice(String price) {
        Price = price;
    }

    public String getTime() {
        return Time;
    }

    public void setTime(String time) {
        Time = time;
    }

    public String getPaymentType() {
        return PaymentType;
    }

    public void setPaymentType(String paymentType) {
        PaymentType = paymentType;
    }

    public String getSkuId() {
        return SkuId;
    }

    public void setSkuId(String skuId) {
        SkuId = skuId;
    }
}
