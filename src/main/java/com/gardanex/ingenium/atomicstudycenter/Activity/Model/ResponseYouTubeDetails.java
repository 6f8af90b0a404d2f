/*
 * Gson target that reads the items array of a reply as a list of untyped maps.
 */
package com.gardanex.ingenium.atomicstudycenter.Activity.Model;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;
import java.util.Map;

public class ResponseYouTubeDetails {

    @SerializedName("items")
    private ArrayList<Map> items;

    public ArrayList<Map> getItems() {
        return items;
    }
}
