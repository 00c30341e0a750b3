package com.zalterix.sevgili.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * MyPicturesList/ reply: my photos (or the new one after an upload).
 */
public class ModelPhotoUpload {

    /**
     * Primitive: false when the key is missing, so a reply without Status reads as a failure.
     */
    @Expose
    @SerializedName("Status")
    private boolean Status;

    /**
     * Null when the reply has no Pictures key.
     */
    @Expose
    @SerializedName("Pictures")
    private List<ModelPhotoUploadList> Pictures;

    public boolean getStatus() {
        return Status;
    }

    public List<ModelPhotoUploadList> getPictures() {
        return Pictures;
    }
}
