/*
 * Gson model shared by two replies: loading the member's own profile and saving it. Every field is
 * bound to its JSON key by annotation and has only a getter, so callers can read the reply but not
 * change it.
 */
package com.zalterix.sevgili.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Own profile from ProfilEdit/: the load reply fills every field, the Save reply only Status.
 */
public class ModelProfilEdit {

    /**
     * Status is a primitive, so a missing or null Status key leaves it false.
     */
    @Expose
    @SerializedName("Status")
    private boolean Status;

    /**
     * On a Save reply that carries only Status, this and every other string field stay null, so
     * code that reads them after a save must allow for null.
     */
    @Expose
    @SerializedName("Username")
    private String Username;

    @Expose
    @SerializedName("Birthday")
    private String Birthday;

    @Expose
    @SerializedName("City")
    private String City;

    /**
     * Size, weight and the other attributes are the strings the server sent; no parsing or unit
     * handling happens here.
     */
    @Expose
    @SerializedName("ProfilUserSize")
    private String ProfilUserSize;

    @Expose
    @SerializedName("ProfilWeight")
    private String ProfilWeight;

    @Expose
    @SerializedName("Education")
    private String Education;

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
    @SerializedName("Gender")
    private String Gender;

    /**
     * PhoneStatus and Phone are read from separate keys, and nothing here ties the value of one to
     * the other.
     */
    @Expose
    @SerializedName("PhoneStatus")
    private String PhoneStatus;

    @Expose
    @SerializedName("Phone")
    private String Phone;

    @Expose
    @SerializedName("ProfilPhoto")
    private String ProfilPhoto;

    public boolean getStatus() {
        return Status;
    }

    public String getUsername() {
        return Username;
    }

    public String getBirthday() {
        return Birthday;
    }

    public String getCity() {
        return City;
    }

    public String getProfilUserSize() {
        return ProfilUserSize;
    }

    public String getProfilWeight() {
        return ProfilWeight;
    }

    public String getEducation() {
        return Education;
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

    public String getGender() {
        return Gender;
    }

    public String getPhoneStatus() {
        return PhoneStatus;
    }

    public String getPhone() {
        return Phone;
    }

    public String getProfilPhoto() {
        return ProfilPhoto;
    }
}
