/*
 * Gson model for one help entry: title, description, time text, sender ID, a count and the entry's
 * own HelpID. The three numeric keys are Integers, so each is null when its key is missing, and
 * the text keys are kept as raw strings with no parsing.
 */
package com.zalterix.sevgili.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ModelHelp  {

    @Expose
    @SerializedName("Title")
    private String Title;

    /**
     * Integer here, unlike the String user IDs in ModelLogin and ModelRegister, so code comparing
     * IDs across these models must convert one side.
     */
    @Expose
    @SerializedName("SenderID")
    private Integer SenderID;

    @Expose
    @SerializedName("Description")
    private String Description;

    /**
     * Kept as the server's text; nothing in this class parses it into a date.
     */
    @Expose
    @SerializedName("Time")
    private String Time;

    @Expose
    @SerializedName("Count")
    private Integer Count;

    @Expose
    @SerializedName("HelpID")
    private Integer HelpID;

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getTime() {
        return Time;
    }

    public void setTime(String time) {
        Time = time;
    }

    public Integer getCount() {
        return Count;
    }

    public void setCount(Integer count) {
        Count = count;
    }

    public Integer getHelpID() {
        return HelpID;
    }

    public void setHelpID(Integer helpID) {
        HelpID = helpID;
    }

    public Integer getSenderID() {
        return SenderID;
    }

    public void setSenderID(Integer senderID) {
        SenderID = senderID;
    }

}
