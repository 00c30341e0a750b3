/*
 * Gson model of one picture entry: three strings bound to the Picture, PictureBig and PictureID
 * keys, with getters and setters that read and write them directly.
 */
package com.zalterix.sevgili.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One picture of a member: small and large URL.
 */
public class ModelUserDetailPictures {

    @Expose
    @SerializedName("Picture")
    private String Picture;

    @Expose
    @SerializedName("PictureBig")
    private String PictureBig;

    /**
     * PictureID stays a String even when the server sends a number, because Gson reads a JSON
     * number into a String field as its text.
     */
    @Expose
    @SerializedName("PictureID")
    private String PictureID;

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

    public String getPictureID() {
        return PictureID;
    }

    public void setPictureID(String pictureID) {
        PictureID = pictureID;
    }
}
