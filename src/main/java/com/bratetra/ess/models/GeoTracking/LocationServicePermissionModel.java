/*
 * Describes one permission or setting that the location feature needs: an id, a display name, a
 * description and whether it is already met. It has no serialization annotations and is built in
 * code through its four-argument constructor.
 */
package com.bratetra.ess.models.GeoTracking;

public class LocationServicePermissionModel {
    private String PermissionID;
    private String PermissionName;
    private String PermissionDescription;
    /**
     * Set by the constructor and changed by setRequirementFullfilled; the getter is named
     * isRequirementFullfilled and reads this same field.
     */
    private boolean isRequirementFullfilled;

    /**
     * All four values are stored as given, with no null check, so a null name or description stays
     * null.
     */
    public LocationServicePermissionModel(String permissionID, String permissionName, String permissionDescription, boolean isRequirementFullfilled) {
        PermissionID = permissionID;
        PermissionName = permissionName;
        PermissionDescription = permissionDescription;
        this.isRequirementFullfilled = isRequirementFullfilled;
    }

    public String getPermissionDescription() {
        return PermissionDescription;
    }

    public String getPermissionID() {
        return PermissionID;
    }

    public String getPermissionName() {
        return PermissionName;
    }

    public boolean isRequirementFullfilled() {
        return isRequirementFullfilled;
    }

    public void setPermissionDescription(String permissionDescription) {
        PermissionDescription = permissionDescription;
    }

    public void setPermissionID(String permissionID) {
        PermissionID = permissionID;
    }

    public void setPermissionName(String permissionName) {
        PermissionName = permissionName;
    }

    public void setRequirementFullfilled(boolean requirementFullfilled) {
        isRequirementFullfilled = requirementFullfilled;
    }

}
