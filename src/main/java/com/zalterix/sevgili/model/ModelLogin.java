/*
 * Gson model for a login response: a success flag, error text, and the user's ID, name, email,
 * security key, photo and credit. Fields are private and are reached only through the getters and
 * setters. ModelRegister declares the same keys plus "Password".
 */
package com.zalterix.sevgili.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ModelLogin {

    /**
     * Primitive, so when "Status" is absent Gson leaves it false, and such a response reads the
     * same as an explicit false.
     */
    @Expose
    @SerializedName("Status")
    private boolean Status;

    /**
     * Null unless the response carries an "Error" key.
     */
    @Expose
    @SerializedName("Error")
    private String Error;

    @Expose
    @SerializedName("UserID")
    private String UserID;

    @Expose
    @SerializedName("Username")
    private String Username;

    @Expose
    @SerializedName("Email")
    private String Email;

    @Expose
    @SerializedName("SecurityKey")
    private String SecurityKey;

    @Expose
    @SerializedName("Photo")
    private String Photo;

    /**
     * Integer, so getCredit can return null, and unboxing that into an int throws
     * NullPointerException.
     */
    @Expose
    @SerializedName("Credit")
    private Integer Credit;

    public boolean getStatus() {
        return Status;
    }

    public void setStatus(boolean status) {
        Status = status;
    }

    public String getError() {
        return Error;
    }

    public void setError(String error) {
        Error = error;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public String getUsername() {
        return Username;
    }

    public void setUsername(String username) {
        Username = username;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getSecurityKey() {
        return SecurityKey;
    }

    public void setSecurityKey(String securityKey) {
        SecurityKey = securityKey;
    }

    public String getPhoto() {return Photo;}

    public void setPhoto(String photo) {Photo = photo;}

    public Integer getCredit() {return Credit;}

    public void setCredit(Integer credit) {Credit = credit;}

}
