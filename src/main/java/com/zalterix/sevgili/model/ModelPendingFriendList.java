/*
 * Gson model for one pending entry: an entry ID, a user ID, a name, a city, an age, an image, a
 * new flag, a time string and an online flag. Every JSON key carries the "Pending" prefix, and all
 * access goes through getters and setters.
 */
package com.zalterix.sevgili.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ModelPendingFriendList {


    @Expose
    @SerializedName("PendingID")
    private String pendingID;

    @Expose
    @SerializedName("PendingUserID")
    private String pendingUserID;

    @Expose
    @SerializedName("PendingName")
    private String pendingName;

    @Expose
    @SerializedName("PendingCity")
    private String pendingCity;

    /**
     * Integer, so null when "PendingAge" is missing; ModelVitrinUserList keeps its age as a String
     * instead.
     */
    @Expose
    @SerializedName("PendingAge")
    private Integer pendingAge;

    @Expose
    @SerializedName("PendingImage")
    private String pendingImage;

    /**
     * Boxed Boolean, so a missing key gives null, unlike PendingOnline below, which is a
     * primitive.
     */
    @Expose
    @SerializedName("PendingNew")
    private Boolean pendingNew;

    /**
     * Stored as raw text; nothing in this class parses it.
     */
    @Expose
    @SerializedName("PendingTime")
    private String pendingTime;

    /**
     * Primitive boolean behind Boolean accessors. getPendingOnline boxes the value, so it never
     * returns null and a missing key reads as false. setPendingOnline unboxes its argument, so
     * passing null throws NullPointerException.
     */
    @SerializedName("PendingOnline")
    @Expose
    private boolean PendingOnline;

    public Boolean getPendingOnline() {
        return PendingOnline;
    }

    public void setPendingOnline(Boolean pendingOnline) {
        PendingOnline = pendingOnline;
    }

    public String getPendingID() {
        return pendingID;
    }

    public void setPendingID(String pendingID) {
        this.pendingID = pendingID;
    }

    public String getPendingUserID() {
        return pendingUserID;
    }

    public void setPendingUserID(String pendingUserID) {
        this.pendingUserID = pendingUserID;
    }

    public String getPendingName() {
        return pendingName;
    }

    public void setPendingName(String pendingName) {
        this.pendingName = pendingName;
    }

    public String getPendingCity() {
        return pendingCity;
    }

    public void setPendingCity(String pendingCity) {
        this.pendingCity = pendingCity;
    }

    public Integer getPendingAge() {
        return pendingAge;
    }

    public void setPendingAge(Integer pendingAge) {
        this.pendingAge = pendingAge;
    }

    public String getPendingImage() {
        return pendingImage;
    }

    public void setPendingImage(String pendingImage) {
        this.pendingImage = pendingImage;
    }

    public Boolean getPendingNew() {
        return pendingNew;
    }

    public void setPendingNew(Boolean pendingNew) {
        this.pendingNew = pendingNew;
    }

    public String getPendingTime() {
        return pendingTime;
    }

    public void setPendingTime(String pendingTime) {
        this.pendingTime = pendingTime;
    }


}
