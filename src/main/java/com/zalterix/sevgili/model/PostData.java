/*
 * Gson model reading only the "Error" key, typed here as a Boolean.
 */
package com.zalterix.sevgili.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PostData {

    @SerializedName("Error")
    @Expose
    public Boolean error;


}
