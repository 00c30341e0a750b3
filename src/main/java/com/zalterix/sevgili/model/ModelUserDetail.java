/*
 * Gson model of one member's profile: string fields, a boxed FriendStatus and a list of pictures.
 * Each is bound by annotation to its JSON key and read through getters only.
 */
package com.zalterix.sevgili.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A member's profile from UserDetail/; FriendStatus is boxed, null when absent, 1 for friends.
 */
public class ModelUserDetail {

    /**
     * Images is a single string, separate from the Pictures list; nothing here links the two.
     */
    @Expose
    @SerializedName("Images")
    private String Images;

    /**
     * This is an Integer, not an int, so an absent key stays null rather than 0. Callers that test
     * for 1 must check for null before unboxing, or use equals.
     */
    @Expose
    @SerializedName("FriendStatus")
    private Integer FriendStatus;

    @Expose
    @SerializedName("Username")
    private String Username;

    /**
     * Each Pictures element becomes a ModelUserDetailPictures. A missing key leaves the list null,
     * and an empty array gives an empty list.
     */
    @Expose
    @SerializedName("Pictures")
    private List<ModelUserDetailPictures> Pictures;

    @Expose
    @SerializedName("City")
    private String City;

    /**
     * Age is kept as the string the server sent; nothing here computes it from a birth date.
     */
    @Expose
    @SerializedName("Age")
    private String Age;

    @Expose
    @SerializedName("ProfilUserSize")
    private String ProfilUserSize;

    @Expose
    @SerializedName("ProfilWeight")
    private String ProfilWeight;

    @Expose
    @SerializedName("EyesColor")
    private String EyesColor;

    @Expose
    @SerializedName("HairColor")
    private String HairColor;

    @Expose
    @SerializedName("LifeStatus")
    private String LifeStatus;

    @Expose
    @SerializedName("Education")
    private String Education;

    public String getImages() {
        return Images;
    }

    public Integer getFriendStatus() {
        return FriendStatus;
    }

    public String getUsername() {
        return Username;
    }

    public List<ModelUserDetailPictures> getPictures() {
        return Pictures;
    }

    public String getCity() {
        return City;
    }

    public String getAge() {
        return Age;
    }

    public String getProfilUserSize() {
        return ProfilUserSize;
    }

    public String getProfilWeight() {
        return ProfilWeight;
    }

    public String getEyesColor() {
        return EyesColor;
    }

    public String getHairColor() {
        return HairColor;
    }

    public String getLifeStatus() {
        return LifeStatus;
    }

    public String getEducation() {
        return Education;
    }
}
