/*
 * Gson fills the Visitor list from the reply's Visitor array; getVisitor returns it as is, or null
 * when the key is absent.
 */
package com.zalterix.sevgili.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * MyVisitor/ reply: one page of visitors.
 */
public class ModelVisitor {

    @Expose
    @SerializedName("Visitor")
    private List<ModelVisitorList> Visitor;

    public List<ModelVisitorList> getVisitor() {
        return Visitor;
    }
}
