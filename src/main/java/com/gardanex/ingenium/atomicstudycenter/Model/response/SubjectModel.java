/*
 * A tag name fixed at construction plus a selected flag that setSelected can change. Unlike its
 * neighbours in this package, it carries no Gson field names.
 */
package com.gardanex.ingenium.atomicstudycenter.Model.response;

public class SubjectModel {

    private String tagName;
    private boolean selected;

    public SubjectModel(String tagName, boolean selected) {
        this.tagName = tagName;
        this.selected = selected;
    }

    public String getTagName() {
        return tagName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
