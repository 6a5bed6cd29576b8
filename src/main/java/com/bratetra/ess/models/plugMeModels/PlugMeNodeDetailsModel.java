/*
 * Describes one entry of a node listing, a file or a folder according to IsFile, with the forward
 * and backward paths used to move into it or back out of it. Keys with @SerializedName are
 * capitalised to match the JSON, but folderPath and fileName have no annotation, so Gson maps them
 * to keys spelled exactly like the field names. String getters other than getDocumentFileType pass
 * the value through Utility.trimOrEmpty, while setters store what they are given.
 */
package com.bratetra.ess.models.plugMeModels;

import com.google.gson.annotations.SerializedName;

import com.bratetra.ess.utilities.Utility;

public class PlugMeNodeDetailsModel {

    @SerializedName("Id")
    private String Id = "";

    @SerializedName("Name")
    private String Name = "";

    @SerializedName("ForwardPath")
    private String ForwardPath = "";

    @SerializedName("BackwardPath")
    private String BackwardPath = "";

    @SerializedName("Extension")
    private String Extension = "";

    @SerializedName("IsFile")
    private boolean IsFile;

    @SerializedName("IsRoot")
    private boolean IsRoot;

    @SerializedName("IsShared")
    private boolean IsShared;

    /**
     * This field has no "" default and its getter skips Utility.trimOrEmpty, so
     * getDocumentFileType can return null when the key is absent.
     */
    @SerializedName("documentFileType")
    private String documentFileType;

    private String folderPath = "";
    private String fileName = "";

    public String getBackwardPath() {
        return Utility.trimOrEmpty(BackwardPath);
    }

    public String getDocumentFileType() {
        return documentFileType;
    }

    public String getExtension() {
        return Utility.trimOrEmpty(Extension);
    }

    public String getFileName() {
        return Utility.trimOrEmpty(fileName);
    }

    public String getFolderPath() {
        return Utility.trimOrEmpty(folderPath);
    }

    public String getForwardPath() {
        return Utility.trimOrEmpty(ForwardPath);
    }

    public String getId() {
        return Utility.trimOrEmpty(Id);
    }

    public String getName() {
        return Utility.trimOrEmpty(Name);
    }

    public boolean isFile() {
        return IsFile;
    }

    public boolean isRoot() {
        return IsRoot;
    }

    public boolean isShared() {
        return IsShared;
    }

    public void setBackwardPath(String backwardPath) {
        BackwardPath = backwardPath;
    }

    public void setDocumentFileType(String documentFileType) {
        this.documentFileType = documentFileType;
    }

    public void setExtension(String extension) {
        Extension = extension;
    }

    /**
     * Setters drop the "Is" prefix (setFile, setRoot, setShared) while getters are isFile, isRoot
     * and isShared, so bean-based tools see properties named file, root and shared.
     */
    public void setFile(boolean file) {
        IsFile = file;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFolderPath(String folderPath) {
        this.folderPath = folderPath;
    }

    public void setForwardPath(String forwardPath) {
        ForwardPath = forwardPath;
    }

    public void setId(String id) {
        Id = id;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setRoot(boolean root) {
        IsRoot = root;
    }

    public void setShared(boolean shared) {
        IsShared = shared;
    }
}
