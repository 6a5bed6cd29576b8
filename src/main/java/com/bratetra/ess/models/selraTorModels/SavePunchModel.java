/*
 * Builds and holds one punch record whose fields Gson maps to the JSON keys named in
 * @SerializedName. Other classes get a record from one of two nested builders. The Flutter builder
 * takes latitude, longitude and accuracy as given values, while the other derives them from an
 * android Location. Both builders collect values through chained setters; only when create runs do
 * they read the device's Android ID and compose a device-info string, then copy everything through
 * the record's setters. Coordinates, accuracy, date, time, check-in and device ID have private
 * setters and stay fixed after create, while remarks, selfie fields, time zone, device info and
 * sync error can still be changed.
 */
package com.bratetra.ess.models.selraTorModels;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.os.Build;
import android.provider.Settings;

import com.google.gson.annotations.SerializedName;

public class SavePunchModel {

    /**
     * Builder taking latitude and longitude as ready-made strings and accuracy as a number, with
     * no Location involved. Unset values reach the record as this builder's defaults: empty
     * strings for remarks, date and time, 0 for accuracy, false for the selfie flag, and null for
     * the remaining strings, including the coordinates.
     */
    public static class SavePunchModelBuilderForFlutter {
        private final Context context;
        private double accuracy;
        private String checkIn;
        private String Remarks = "";
        private String time = "";
        private String date = "";
        private String latitude;
        private String longitude;
        private String TimeZoneId;

        private boolean isEnableSelfieoffline;

        private String selfieImagePath;
        private String errorMessageInCaseFailToSync;

        /**
         * The context is used only at create time, to read the Android ID and to pass to
         * DeviceInfo.getSignalStrength.
         */
        public SavePunchModelBuilderForFlutter(Context context) {
            this.context = context;
        }

        /**
         * Reads Settings.Secure.ANDROID_ID through the context's content resolver. Any exception
         * is printed and an empty string returned instead, so create still finishes.
         */
        private String getDeviceIMEI() {
            try {
                @SuppressLint("HardwareIds") String androidId = Settings.Secure.getString(context.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
                return androidId;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }

        /**
         * Joins three parts with ",\n": the DeviceInfo.getDeviceName result, Build.VERSION.RELEASE
         * and the signal-strength text for this context, giving text shaped like
         * "<name>,\n<release>,\n<signal>".
         */
        private String getDeviceInfo() {
            String deviceInfo = com.bratetra.ess.utilities.DeviceInfo.getSignalStrength(context);
            return com.bratetra.ess.utilities.DeviceInfo.getDeviceName() + ",\n" + Build.VERSION.RELEASE + ",\n" + deviceInfo;
        }

        /**
         * Each call makes a new record and reads the device ID and device info at that moment, not
         * when the builder was made. The builder keeps its values, so a second create yields
         * another record from the same builder values.
         */
        public SavePunchModel create() {
            SavePunchModel savePunchModel = new SavePunchModel();
            savePunchModel.setLatitude(latitude);
            savePunchModel.setLongitude(longitude);
            savePunchModel.setAccuracy(accuracy);
            savePunchModel.setRemarks(Remarks);
            savePunchModel.setDeviceInfo(getDeviceInfo());
            savePunchModel.setDeviceIMEI(getDeviceIMEI());
            savePunchModel.setPunchDate(date);
            savePunchModel.setPunchTime(time);
            savePunchModel.setCheckIn(checkIn);
            savePunchModel.setTimeZoneId(TimeZoneId);
            savePunchModel.setIsEnableSelfieoffline(isEnableSelfieoffline);
            savePunchModel.setSelfieImagePath(selfieImagePath);
            savePunchModel.setErrorMessageInCaseFailToSync(errorMessageInCaseFailToSync);

            return savePunchModel;
        }

        /**
         * The boxed Double is unboxed into the primitive field here, so a value has to be passed.
         * If this setter is never called, the record gets accuracy 0.
         */
        public SavePunchModelBuilderForFlutter setAccuracy(Double accuracy) {
            this.accuracy = accuracy;
            return this;
        }

        public SavePunchModelBuilderForFlutter setCheckIn(String checkIn) {
            this.checkIn = checkIn;
            return this;
        }

        public SavePunchModelBuilderForFlutter setDate(String date) {
            this.date = date;
            return this;
        }

        public SavePunchModelBuilderForFlutter setErrorMessageInCaseFailToSync(String errorMessageInCaseFailToSync) {
            this.errorMessageInCaseFailToSync = errorMessageInCaseFailToSync;
            return this;
        }

        public SavePunchModelBuilderForFlutter setIsEnableSelfieOffline(boolean isEnableSelfieoffline) {
            this.isEnableSelfieoffline = isEnableSelfieoffline;
            return this;
        }

        public SavePunchModelBuilderForFlutter setLatitude(String latitude) {
            this.latitude = latitude;
            return this;
        }

        public SavePunchModelBuilderForFlutter setLongitude(String longitude) {
            this.longitude = longitude;
            return this;
        }

        public SavePunchModelBuilderForFlutter setRemarks(String remarks) {
            this.Remarks = remarks;
            return this;
        }

        public SavePunchModelBuilderForFlutter setSelfieImagePath(String selfieImagePath) {
            this.selfieImagePath = selfieImagePath;
            return this;
        }

        public SavePunchModelBuilderForFlutter setTime(String time) {
            this.time = time;
            return this;
        }

        public SavePunchModelBuilderForFlutter setTimeZoneId(String timeZoneId) {
            TimeZoneId = timeZoneId;
            return this;
        }
    }

    /**
     * Builder that derives coordinates and accuracy from an android Location. setLocation must be
     * called before create, because create reads the location's accuracy, latitude and longitude
     * directly.
     */
    public static class SavePunchModelBuilder {
        private final Context context;

        private Location location;
        private String checkIn;
        private String Remarks = "";
        private String time = "";
        private String date = "";
        private String TimeZoneId;

        private boolean isEnableSelfieoffline;

        private String selfieImagePath;
        private String errorMessageInCaseFailToSync;

        public SavePunchModelBuilder(Context context) {
            this.context = context;
        }

        /**
         * Same lookup as the Flutter builder: the ANDROID_ID setting, or an empty string when
         * reading it throws.
         */
        private String getDeviceIMEI() {
            try {
                @SuppressLint("HardwareIds") String androidId = Settings.Secure.getString(context.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
                return androidId;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }

        /**
         * Same composition as the Flutter builder: name, release and signal strength joined by
         * ",\n".
         */
        private String getDeviceInfo() {
            String deviceInfo = com.bratetra.ess.utilities.DeviceInfo.getSignalStrength(context);
            return com.bratetra.ess.utilities.DeviceInfo.getDeviceName() + ",\n" + Build.VERSION.RELEASE + ",\n" + deviceInfo;
        }

        /**
         * Apart from the location step, this matches the Flutter builder's create: device ID and
         * device info are read now, and every other value is copied as set.
         */
        public SavePunchModel create() {
            SavePunchModel savePunchModel = new SavePunchModel();
            // Location.getAccuracy gives a float that is widened into the double field; for
            // example, 8.0f becomes 8.0.
            savePunchModel.setAccuracy(location.getAccuracy());
            // String.valueOf turns each double coordinate into text; for example, 12.5 becomes
            // "12.5".
            savePunchModel.setLatitude(String.valueOf(location.getLatitude()));
            savePunchModel.setLongitude(String.valueOf(location.getLongitude()));
            savePunchModel.setRemarks(Remarks);
            savePunchModel.setDeviceInfo(getDeviceInfo());
            savePunchModel.setDeviceIMEI(getDeviceIMEI());
            savePunchModel.setPunchDate(date);
            savePunchModel.setPunchTime(time);
            savePunchModel.setCheckIn(checkIn);
            savePunchModel.setTimeZoneId(TimeZoneId);
            savePunchModel.setIsEnableSelfieoffline(isEnableSelfieoffline);
            savePunchModel.setSelfieImagePath(selfieImagePath);
            savePunchModel.setErrorMessageInCaseFailToSync(errorMessageInCaseFailToSync);

            return savePunchModel;
        }

        public SavePunchModelBuilder setCheckIn(String checkIn) {
            this.checkIn = checkIn;
            return this;
        }

        public SavePunchModelBuilder setDate(String date) {
            this.date = date;
            return this;
        }

        public SavePunchModelBuilder setErrorMessageInCaseFailToSync(String errorMessageInCaseFailToSync) {
            this.errorMessageInCaseFailToSync = errorMessageInCaseFailToSync;
            return this;
        }

        public SavePunchModelBuilder setIsEnableSelfieOffline(boolean isEnableSelfieoffline) {
            this.isEnableSelfieoffline = isEnableSelfieoffline;
            return this;
        }

        public SavePunchModelBuilder setLocation(Location location) {
            this.location = location;
            return this;
        }

        public SavePunchModelBuilder setRemarks(String remarks) {
            this.Remarks = remarks;
            return this;
        }

        public SavePunchModelBuilder setSelfieImagePath(String selfieImagePath) {
            this.selfieImagePath = selfieImagePath;
            return this;
        }

        public SavePunchModelBuilder setTime(String time) {
            this.time = time;
            return this;
        }

        public SavePunchModelBuilder setTimeZoneId(String timeZoneId) {
            TimeZoneId = timeZoneId;
            return this;
        }
    }

    /**
     * Both builders' create methods set every one of these fields, so the initial values written
     * here are replaced whenever a builder makes the record.
     */
    @SerializedName("CheckIn")
    private String CheckIn;
    @SerializedName("Remarks")
    private String Remarks = "";
    @SerializedName("DeviceIMEI")
    private String DeviceIMEI = "";
    @SerializedName("Latitude")
    private String Latitude = "";
    @SerializedName("Longitude")
    private String Longitude = "";
    @SerializedName("Accuracy")
    private double Accuracy = 0;
    @SerializedName("DeviceInfo")
    private String DeviceInfo = "";

    @SerializedName("PunchTime")
    private String PunchTime = "";
    @SerializedName("PunchDate")
    private String PunchDate = "";

    @SerializedName("isEnableSelfieoffline")
    private boolean isEnableSelfieoffline;

    @SerializedName("selfieImagePath")
    private String selfieImagePath;
    @SerializedName("errorMessageInCaseFailToSync")
    private String errorMessageInCaseFailToSync;
    @SerializedName("TimeZoneId")
    private String TimeZoneId;

    /**
     * Private, so classes outside this one build records through a nested builder's create.
     */
    private SavePunchModel() {
        // private constructor
    }

    public double getAccuracy() {
        return Accuracy;
    }

    public String getCheckIn() {
        return CheckIn;
    }

    public String getDeviceIMEI() {
        return DeviceIMEI;
    }

    public String getDeviceInfo() {
        return DeviceInfo;
    }

    public String getErrorMessageInCaseFailToSync() {
        return errorMessageInCaseFailToSync;
    }

    public boolean getIsEnableSelfieoffline() {
        return isEnableSelfieoffline;
    }

    public String getLatitude() {
        return Latitude;
    }

    public String getLongitude() {
        return Longitude;
    }

    public String getPunchDate() {
        return PunchDate;
    }

    public String getPunchTime() {
        return PunchTime;
    }

    public String getRemarks() {
        return Remarks;
    }

    public String getSelfieImagePath() {
        return selfieImagePath;
    }

    public String getTimeZoneId() {
        return TimeZoneId;
    }

    /**
     * This setter and the other private ones are reachable only from this class and its builders.
     * That keeps accuracy, coordinates, date, time, check-in and device ID unchanged after create.
     */
    private void setAccuracy(double accuracy) {
        this.Accuracy = accuracy;
    }

    private void setCheckIn(String checkIn) {
        this.CheckIn = checkIn;
    }

    private void setDeviceIMEI(String deviceIMEI) {
        this.DeviceIMEI = deviceIMEI;
    }

    /**
     * Public, unlike the device ID setter, so device info can be replaced on an existing record.
     */
    public void setDeviceInfo(String deviceInfo) {
        this.DeviceInfo = deviceInfo;
    }

    /**
     * Kept on the record itself, so a failed sync reason stays with the queued punch;
     * SelraTorDataModel.editPunch writes it.
     */
    public void setErrorMessageInCaseFailToSync(String errorMessageInCaseFailToSync) {
        this.errorMessageInCaseFailToSync = errorMessageInCaseFailToSync;
    }

    public void setIsEnableSelfieoffline(boolean isEnableSelfieoffline) {
        this.isEnableSelfieoffline = isEnableSelfieoffline;
    }

    private void setLatitude(String latitude) {
        this.Latitude = latitude;
    }

    private void setLongitude(String longitude) {
        this.Longitude = longitude;
    }

    private void setPunchDate(String punchDate) {
        this.PunchDate = punchDate;
    }

    private void setPunchTime(String punchTime) {
        this.PunchTime = punchTime;
    }

    public void setRemarks(String remarks) {
        this.Remarks = remarks;
    }

    public void setSelfieImagePath(String selfieImagePath) {
        this.selfieImagePath = selfieImagePath;
    }

    public void setTimeZoneId(String timeZoneId) {
        TimeZoneId = timeZoneId;
    }
}
