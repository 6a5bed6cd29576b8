/*
 * Holds one box of a monthly expense summary: a title, common, company and self amounts kept as
 * strings, a box type and a tab name. It carries no @SerializedName annotations and does not
 * implement Serializable.
 */
package com.bratetra.ess.models.newMonthlyExpenseModels;

import com.bratetra.ess.utilities.Utility;

public class MonthExpenseAmountModel {

    /**
     * Amounts are strings, so any formatting or summing happens outside this class, and a value
     * never set comes back as null.
     */
    public String getStrCommonAmount() {
        return strCommonAmount;
    }

    public String getStrCompanyAmount() {
        return strCompanyAmount;
    }

    public String getStrSelfAmount() {
        return strSelfAmount;
    }

    private String strSelfAmount;

    public String getStrTitle() {
        return strTitle;
    }

    public String getTypeOfBox() {
        return typeOfBox;
    }

    /**
     * This is the only getter that applies Utility.trimOrEmpty, and the others return their fields
     * untouched.
     */
    public String getUniqueTabName() {
        return Utility.trimOrEmpty(uniqueTabName);
    }

    private String strCommonAmount;
    private String strTitle;

    public void setStrCommonAmount(String strCommonAmount) {
        this.strCommonAmount = strCommonAmount;
    }

    public void setStrCompanyAmount(String strCompanyAmount) {
        this.strCompanyAmount = strCompanyAmount;
    }

    public void setStrSelfAmount(String strSelfAmount) {
        this.strSelfAmount = strSelfAmount;
    }

    public void setStrTitle(String strTitle) {
        this.strTitle = strTitle;
    }

    public void setTypeOfBox(String typeOfBox) {
        this.typeOfBox = typeOfBox;
    }

    public void setUniqueTabName(String uniqueTabName) {
        this.uniqueTabName = uniqueTabName;
    }

    private String strCompanyAmount;
    private String typeOfBox;
    private String uniqueTabName;
}
