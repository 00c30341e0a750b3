/*
 * Gson model for one visitor entry: ID, name, city, age, image, a new flag, a time string and an
 * online flag, each under a "Visitor"-prefixed key. Its shape matches ModelPendingFriendList
 * without the separate user ID. Both of its flags are primitives with primitive accessors, so
 * neither can be null.
 */
package com.zalterix.sevgili.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ModelVisitorList {


    @Expose
    @SerializedName("VisitorID")
    private String visitorID;

    @Expose
    @SerializedName("VisitorName")
    private String visitorName;

    @Expose
    @SerializedName("VisitorCity")
    private String visitorCity;

    /**
     * Integer, so null when "VisitorAge" is absent.
     */
    @Expose
    @SerializedName("VisitorAge")
    private Integer visitorAge;

    @Expose
    @SerializedName("VisitorImage")
    private String visitorImage;

    /**
     * Primitive, so a missing "VisitorNew" reads as false, whereas ModelPendingFriendList's
     * pendingNew would be null.
     */
    @Expose
    @SerializedName("VisitorNew")
    private boolean visitorNew;

    @SerializedName("VisitorTime")
    @Expose
    private String visitorTime;

    /**
     * Primitive with primitive accessors, so unlike PendingOnline its setter cannot be handed
     * null.
     */
    @SerializedName("VisitorOnline")
    @Expose
    private boolean VisitorOnline;

    public boolean getVisitorOnline() {
        return VisitorOnline;
    }

    public void setVisitorOnline(boolean visitorOnline) {
        VisitorOnline = visitorOnline;
    }

    public String getVisitorID() {
        return visitorID;
    }

    public void setVisitorID(String visitorID) {
        this.visitorID = visitorID;
    }

    public String getVisitorName() {
        return visitorName;
    }

    public void setVisitorName(String visitorName) {
        this.visitorName = visitorName;
    }

    public String getVisitorCity() {
        return visitorCity;
    }

    public void setVisitorCity(String visitorCity) {
        this.visitorCity = visitorCity;
    }

    public Integer getVisitorAge() {
        return visitorAge;
    }

    public void setVisitorAge(Integer visitorAge) {
        this.visitorAge = visitorAge;
    }

    public String getVisitorImage() {
        return visitorImage;
    }

    public void setVisitorImage(String visitorImage) {
        this.visitorImage = visitorImage;
    }

    public boolean getVisitorNew() {
        return visitorNew;
    }

    public void setVisitorNew(boolean visitorNew) {
        this.visitorNew = visitorNew;
    }

    public String getVisitorTime() {
        return visitorTime;
    }

    public void setVisitorTime(String visitorTime) {
        this.visitorTime = visitorTime;
    }


}
