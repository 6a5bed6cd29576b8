/*
 * Maps a video KYC upload response, whose "file" object holds a direct URL, a file type, an id and
 * a size.
 */
package com.ralvivo.mf.models;

import com.google.gson.annotations.SerializedName;

public class UploadVideoKYCFileResponseModel {
    @SerializedName("file") private File file;


    public File getFile() {
        return file;
    }


    /**
     * This nested File is separate from java.io.File; it is only a JSON holder whose int id and
     * size read as 0 when absent.
     */
    public static class File {
        @SerializedName("directURL") private String directURL;
        @SerializedName("filetype") private String filetype;
        @SerializedName("id") private int id;
        @SerializedName("size") private int size;

        public String getDirectURL() {
            return directURL;
        }
        public String getFiletype() {
            return filetype;
        }
        public int getId() {
            return id;
        }
        public int getSize() {
            return size;
        }
    }
}
