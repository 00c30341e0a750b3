/*
 * Gson model of one of the member's own pictures: three string fields and two boolean flags, each
 * bound to the JSON key in its annotation, with direct getters and setters.
 */
package com.zalterix.sevgili.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One of my photos; PictureMain marks the profile photo, PictureStatus an approved one.
 */
public class ModelPhotoUploadList {

    @Expose
    @SerializedName("PictureID")
    private String PictureID;

    @Expose
    @SerializedName("Picture")
    private String Picture;

    /**
     * Picture and PictureBig are separate strings; nothing here derives one from the other.
     */
    @Expose
    @SerializedName("PictureBig")
    private String PictureBig;

    /**
     * Both flags are primitives, so a missing or null key leaves them false. A picture without
     * PictureMain is therefore treated as not the profile photo.
     */
    @Expose
    @SerializedName("PictureMain")
    private boolean PictureMain;

    @Expose
    @SerializedName("PictureStatus")
    private boolean PictureStatus;

    public String getPictureID() {
        return PictureID;
    }

    public void setPictureID(String pictureID) {
        PictureID = pictureID;
    }

    public String getPicture() {
        return Picture;
    }

    public void setPicture(String picture) {
        Picture = picture;
    }

    public String getPictureBig() {
        return PictureBig;
    }

    public void setPictureBig(String pictureBig) {
        PictureBig = pictureBig;
    }

    public boolean getPictureMain() {
        return PictureMain;
    }

    public void setPictureMain(boolean pictureMain) {
        PictureMain = pictureMain;
    }

    public boolean getPictureStatus() {
        return PictureStatus;
    }

    public void setPictureStatus(boolean pictureStatus) {
        PictureStatus = pictureStatus;
    }
}
