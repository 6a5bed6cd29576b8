/*
 * A list row that holds a heading label and a display group name and reports TYPE_LABEL, letting
 * code that switches on ListItem.getType tell it apart from travel rows.
 */
package com.bratetra.ess.models.newMonthlyExpenseModels.LineItems;

import com.bratetra.ess.utilities.Utility;

public class LabelItem extends ListItem {

    private String label;
    private String displayGroupName;

    public String getDisplayGroupName() {
        return Utility.trimOrEmpty(displayGroupName);
    }

    public String getLabel() {
        return label;
    }

    @Override
    public int getType() {
        return TYPE_LABEL;
    }

    public void setDisplayGroupName(String displayGroupName) {
        this.displayGroupName = displayGroupName;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
