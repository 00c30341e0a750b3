/*
 * Gson model for one photo card: owner ID, photo ID, name, photo string, age, location, an error
 * text and a gold flag. Three keys are lower-case ("name", "age" and "location") while the rest
 * are capitalised. Gson matches keys case-sensitively, so each @SerializedName must match the JSON
 * exactly.
 */
package com.zalterix.sevgili.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ModelTinderLike {
    @SerializedName("OwnerID")
    @Expose
    private String OwnerID;

    @SerializedName("PhotoID")
    @Expose
    private String PhotoID;

    @SerializedName("name")
    @Expose
    private String name;

    /**
     * Reached through getImageUrl and setImageUrl rather than a getPhoto, so look for those names
     * when tracing the "Photo" key.
     */
    @SerializedName("Photo")
    @Expose
    private String Photo;

    /**
     * Integer, so null when "age" is missing.
     */
    @SerializedName("age")
    @Expose
    private Integer age;

    @SerializedName("location")
    @Expose
    private String location;

    @SerializedName("Error")
    @Expose
    private String Error;

    /**
     * Boxed Boolean, so getGold returns null when "Gold" is absent.
     */
    @SerializedName("Gold")
    @Expose
    private Boolean Gold;

    public String getPhotoID() {
        return PhotoID;
    }

    public void setPhotoID(String PhotoID) {
        this.PhotoID = PhotoID;
    }

    public String getOwnerID() {
        return OwnerID;
    }

    public void setOwnerID(String OwnerID) {
        this.OwnerID = OwnerID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageUrl() {
        return Photo;
    }

    public void setImageUrl(String Photo) {
        this.Photo = Photo;
    }

    public Integer getAge() {
        return age;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }
    public String getError() {
        return Error;
    }

    public void setError(String Error) {
        this.Error = Error;
    }
    public Boolean getGold() {
        return Gold;
    }

    public void setGold(Boolean Gold) {
        this.Gold = Gold;
    }
}
