/*
 * Pairs an id, read back through getId, with a display name that is read only through toString.
 */
package com.bratetra.ess.models.newMonthlyExpenseModels;

/**
 * One choice of the en-route stay spinner: the id that is sent and the name that is shown.
 */
public class EnrouteStayModel {

    private String id;
    private String displayName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    /**
     * The spinner shows this text.
     */
    @Override
    public String toString() {
        // A name that was never set, or was set to null, shows as an empty row instead of the word
        // null.
        return displayName == null ? "" : displayName;
    }
}
