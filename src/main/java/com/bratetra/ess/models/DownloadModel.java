/*
 * Holds a download's progress count and its current and total sizes, and lets Android pass it
 * between components by parceling. writeToParcel flattens the three fields, and CREATOR rebuilds
 * them through the private Parcel constructor.
 */
package com.bratetra.ess.models;

import android.os.Parcel;
import android.os.Parcelable;

public class DownloadModel implements Parcelable {

    /**
     * Android looks up this static CREATOR by name to unparcel the class; newArray returns an
     * array of nulls of the requested length.
     */
    public static final Parcelable.Creator<DownloadModel> CREATOR = new Parcelable.Creator<DownloadModel>() {
        @Override
        public DownloadModel createFromParcel(Parcel parcel) {
            return new DownloadModel(parcel);
        }

        @Override
        public DownloadModel[] newArray(int i) {
            return new DownloadModel[i];
        }
    };

    private double currentFileSize;
    private int progress;
    private double totalFileSize;

    /**
     * The public no-arg constructor leaves all three values at zero until the setters run.
     */
    public DownloadModel() {
    }

    /**
     * Zero means the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public double getCurrentFileSize() {
        return this.currentFileSize;
    }

    public int getProgress() {
        return this.progress;
    }

    public double getTotalFileSize() {
        return this.totalFileSize;
    }

    public void setCurrentFileSize(double currentFileSize) {
        this.currentFileSize = currentFileSize;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setTotalFileSize(double totalFileSize) {
        this.totalFileSize = totalFileSize;
    }

    /**
     * Writes progress, then current size, then total size. The Parcel constructor must read in
     * this same order, or values land in the wrong fields.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.progress);
        parcel.writeDouble(this.currentFileSize);
        parcel.writeDouble(this.totalFileSize);
    }

    private DownloadModel(Parcel parcel) {
        this.progress = parcel.readInt();
        this.currentFileSize = parcel.readDouble();
        this.totalFileSize = parcel.readDouble();
    }
}
