/*
 * Holds one listing of a node tree as read from JSON: the current path, the child nodes in it,
 * whether the listing is the root, and the id to step back to. Both string getters pass the stored
 * value through Utility.trimOrEmpty, while setters store values unchanged.
 */
package com.bratetra.ess.models.plugMeModels;

import com.google.gson.annotations.SerializedName;

import com.bratetra.ess.utilities.Utility;

import java.util.ArrayList;

public class PlugMeDataModel {

    @SerializedName("curpath")
    private String curpath = "";

    /**
     * This list has no initializer, so it stays null until setNodes is called or the "nodes" key
     * is read, and getNodes returns that null as is.
     */
    @SerializedName("nodes")
    private ArrayList<PlugMeNodeDetailsModel> nodes;

    @SerializedName("isroot")
    private boolean isroot;

    @SerializedName("backwardnodeid")
    private String backwardnodeid = "";

    public String getBackwardnodeid() {
        return Utility.trimOrEmpty(backwardnodeid);
    }

    public String getCurpath() {
        return Utility.trimOrEmpty(curpath);
    }

    public ArrayList<PlugMeNodeDetailsModel> getNodes() {
        return nodes;
    }

    public boolean isroot() {
        return isroot;
    }

    public void setBackwardnodeid(String backwardnodeid) {
        this.backwardnodeid = backwardnodeid;
    }

    public void setCurpath(String curpath) {
        this.curpath = curpath;
    }

    public void setIsroot(boolean isroot) {
        this.isroot = isroot;
    }

    public void setNodes(ArrayList<PlugMeNodeDetailsModel> nodes) {
        this.nodes = nodes;
    }
}
