/*
 * Holds a file and its MIME type for an attachment upload; the type string starts empty, and its
 * getter passes it through Utility.trimOrEmpty while the file is returned as stored.
 */
package com.bratetra.ess.models.travelAppModels;

import com.bratetra.ess.utilities.Utility;

import java.io.File;
import java.io.Serializable;

public class TravelAttachmentReqModel implements Serializable {
    private File fileToUpload;
    private String mimeTypeOfFileToUpload = "";

    public File getFileToUpload() {
        return fileToUpload;
    }

    public String getMimeTypeOfFileToUpload() {
        return Utility.trimOrEmpty(mimeTypeOfFileToUpload);
    }

    public void setFileToUpload(File fileToUpload) {
        this.fileToUpload = fileToUpload;
    }

    public void setMimeTypeOfFileToUpload(String mimeTypeOfFileToUpload) {
        this.mimeTypeOfFileToUpload = mimeTypeOfFileToUpload;
    }
}
