/*
 * Gson model for one user in the "VitrinList" array: user ID, username, city, image string and
 * age, all read as Strings.
 */
package com.zalterix.sevgili.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ModelVitrinUserList {


    @Expose
    @SerializedName("UserID")
    private String userID;

    /**
     * The key is "UserName" with a capital N; because Gson key matching is case-sensitive, the
     * "Username" key that ModelLogin reads would not fill this field.
     */
    @Expose
    @SerializedName("UserName")
    private String userName;

    @Expose
    @SerializedName("City")
    private String City;

    @Expose
    @SerializedName("Images")
    private String Images;

    /**
     * Age is a String, so a numeric comparison needs it parsed first; an absent key leaves null.
     */
    @Expose
    @SerializedName("Age")
    private String Age;

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getImages() {
        return Images;
    }

    public void setImages(String images) {
        Images = images;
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
