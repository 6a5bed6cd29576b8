/*
 * Pairs a document name and a MIME type string with a local File, set through the constructor and
 * changeable through setters. It has no Gson annotations and is not Serializable, so it exists
 * only in memory.
 */
package com.ralvivo.mf.models;

import java.io.File;

public class KYCFileModel {
    private String documentName;
    private String fileMimeType;
    private File file;

    public KYCFileModel(String documentName, String fileMimeType, File file) {
        this.documentName = documentName;
        this.fileMimeType = fileMimeType;
        this.file = file;
    }

    public String getDocumentName() {
        return documentName;
    }

    public File getFile() {
        return file;
    }

    public String getFileMimeType() {
        return fileMimeType;
    }

    public void setDocumentName(String documentName) {
        this.documentName = documentName;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public void setFileMimeType(String fileMimeType) {
        this.fileMimeType = fileMimeType;
    }
}
