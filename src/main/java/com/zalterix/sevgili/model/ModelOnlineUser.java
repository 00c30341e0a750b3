/*
 * Model for one user in an online list, made of an online flag plus ID, image, name, age and city
 * strings.
 */
package com.zalterix.sevgili.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ModelOnlineUser {

    @SerializedName("UserOnline")
    @Expose
    private Boolean UserOnline;

    private String UserID;
    private String Images;
    private String Name;
    /**
     * Age is a String here, unlike the Integer ages in ModelTinderLike and ModelVisitorList.
     */
    private String Age;
    private String City;

    public Boolean getUserOnline() {
        return UserOnline;
    }

    public void setUserOnline(Boolean userOnline) {
        UserOnline = userOnline;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public String getImages() {
        return Images;
    }

    public void setImages(String images) {
        Images = images;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getAge() {
        return Age;
    }

    public void setAge(String age) {
        Age = age;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
    }

}
