/*
 * Root of the row hierarchy; each subclass returns one of the TYPE_ constants below from getType.
 */
package com.bratetra.ess.models.newMonthlyExpenseModels.LineItems;

public abstract class ListItem {

    public static final int TYPE_LABEL = 0;
    public static final int TYPE_LINEITEM_TRAVEL = 1;

    abstract public int getType();

}
