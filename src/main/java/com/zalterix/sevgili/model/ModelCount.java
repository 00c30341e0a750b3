/*
 * Gson model for a set of per-user counters plus gold status, gender, credit and photo, all read
 * from one JSON object. Every counter is held as a String, so callers must parse it before doing
 * arithmetic; only Credit is numeric.
 */
package com.zalterix.sevgili.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ModelCount {

    /**
     * Gson fills a String field from a JSON number as well, keeping the number's text, so
     * "EyesBlinkCount": 3 arrives as "3".
     */
    @SerializedName("EyesBlinkCount")
    @Expose
    private String EyesBlinkCount;
    @SerializedName("PendingCount")
    @Expose
    private String PendingCount;
    @SerializedName("VisitorCount")
    @Expose
    private String VisitorCount;
    @SerializedName("MessageCount")
    @Expose
    private String MessageCount;

    @SerializedName("GiftCount")
    @Expose
    private String GiftCount;

    @SerializedName("PhotoLike")
    @Expose
    private String PhotoLike;

    @SerializedName("GoldStatus")
    @Expose
    private String GoldStatus;

    @SerializedName("Gender")
    @Expose
    private String Gender;

    /**
     * Integer, so a missing or null "Credit" leaves null here, and unboxing that into an int
     * throws NullPointerException.
     */
    @SerializedName("Credit")
    @Expose
    private Integer Credit;
    @SerializedName("Photo")
    @Expose
    private String Photo;

    /**
     * The accessors return and store the raw values; none of them converts, defaults or validates
     * anything.
     */
    public String getGiftCount() {
        return GiftCount;
    }

    public void setGiftCount(String giftCount) {
        GiftCount = giftCount;
    }

    public String getPhotoLike() {
        return PhotoLike;
    }

    public void setPhotoLike(String photoLike) {
        PhotoLike = photoLike;
    }

    public String getVisitorCount() {
        return VisitorCount;
    }

    public void setVisitorCount(String visitorCount) {
        VisitorCount = visitorCount;
    }

    public String getPendingCount() {
        return PendingCount;
    }

    public void setPendingCount(String pendingCount) {
        PendingCount = pendingCount;
    }

    public String getEyesBlinkCount() {
        return EyesBlinkCount;
    }

    public void setEyesBlinkCount(String eyesBlinkCount) {
        EyesBlinkCount = eyesBlinkCount;
    }

    public String getMessageCount() {
        return MessageCount;
    }

    public void setMessageCount(String messageCount) {
        MessageCount = messageCount;
    }

    public String getGoldStatus() {
        return GoldStatus;
    }

    public void setGoldStatus(String goldStatus) {
        GoldStatus = goldStatus;
    }

    public String getGender() {
        return Gender;
    }

    public void setGender(String gender) {
        Gender = gender;
    }

    public String getPhoto() {
        return Photo;
    }

    public void setPhoto(String photo) {
        Photo = photo;
    }

    public Integer getCredit() {
        return Credit;
    }

    public void setCredit(Integer credit) {
        Credit = credit;
    }


}
