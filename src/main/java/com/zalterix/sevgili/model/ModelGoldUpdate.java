/*
 * Gson model for an update response carrying a status flag, a time string and an Integer under
 * "Kredi".
 */
package com.zalterix.sevgili.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ModelGoldUpdate {


    /**
     * Primitive boolean, so an absent "Status" reads as false and cannot be told apart from an
     * explicit false.
     */
    @Expose
    @SerializedName("Status")
    private boolean Status;

    @Expose
    @SerializedName("Time")
    private String Time;

    @Expose
    @SerializedName("Kredi")
    private Integer Kredi;

    public boolean getStatus() {
        return Status;
    }

    public void setStatus(boolean status) {
        Status = status;
    }

    public String getTime() {
        return Time;
    }

    public void setTime(String time) {
        Time = time;
    }

    public Integer getKredi() {
        return Kredi;
    }

    public void setKredi(Integer kredi) {
        Kredi = kredi;
    }


}
