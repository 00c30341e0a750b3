/*
 * Plain Gson model of one photo like. Each of the six string fields is filled from the JSON key in
 * its annotation, and the paired getters and setters read and write the fields directly.
 */
package com.zalterix.sevgili.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Who liked my photos; the Owner fields describe the liker.
 */
public class ModelPhotoLikeSender {

    @Expose
    @SerializedName("OwnerID")
    private String OwnerID;

    @Expose
    @SerializedName("OwnerName")
    private String OwnerName;

    /**
     * OwnerAge is kept as text, so it can be shown as received without number formatting.
     */
    @Expose
    @SerializedName("OwnerAge")
    private String OwnerAge;

    @Expose
    @SerializedName("OwnerCity")
    private String OwnerCity;

    @Expose
    @SerializedName("OwnerPhoto")
    private String OwnerPhoto;

    /**
     * Photo is a separate key from OwnerPhoto; nothing here copies one into the other, so each
     * must be set or read on its own.
     */
    @Expose
    @SerializedName("Photo")
    private String Photo;

    public String getOwnerID() {
        return OwnerID;
    }

    public void setOwnerID(String ownerID) {
        OwnerID = ownerID;
    }

    public String getOwnerName() {
        return OwnerName;
    }

    public void setOwnerName(String ownerName) {
        OwnerName = ownerName;
    }

    public String getOwnerAge() {
        return OwnerAge;
    }

    public void setOwnerAge(String ownerAge) {
        OwnerAge = ownerAge;
    }

    public String getOwnerCity() {
        return OwnerCity;
    }

    public void setOwnerCity(String ownerCity) {
        OwnerCity = ownerCity;
    }

    public String getOwnerPhoto() {
        return OwnerPhoto;
    }

    public void setOwnerPhoto(String ownerPhoto) {
        OwnerPhoto = ownerPhoto;
    }

    public String getPhoto() {
        return Photo;
    }

    public void setPhoto(String photo) {
        Photo = photo;
    }
}
