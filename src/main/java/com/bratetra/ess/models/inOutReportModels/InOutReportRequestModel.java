/*
 * Holds the parameters of an in/out report request as plain strings: a terminal, a data input
 * mode, a date-wise flag, a date range with from and till times, a month and year, and an employee
 * id and code. Callers fill it through the setters and read it back through the getters. Nothing
 * here checks formats or ties the date range to the month and year pair, so both can be filled at
 * once.
 */
package com.bratetra.ess.models.inOutReportModels;

public class InOutReportRequestModel {
    private String Terminal = "";
    private String DataInputAs = "";
    /**
     * Boxed Boolean that starts false, but setDateWise accepts null and getDateWise returns it as
     * is, so a caller that unboxes it after setDateWise(null) gets a NullPointerException.
     */
    private Boolean IsDateWise = false;
    private String DateFrom = "";
    private String DateTill = "";
    private String FromTime = "";
    private String TillTime = "";
    private String Month = "";
    private String Year = "";
    /**
     * The two employee fields have no initializer and stay null until set, unlike the other
     * strings, which start empty.
     */
    private String EmployeeId;
    private String EmployeeCode;

    public String getDataInputAs() {
        return DataInputAs;
    }

    public String getDateFrom() {
        return DateFrom;
    }

    public String getDateTill() {
        return DateTill;
    }

    public Boolean getDateWise() {
        return IsDateWise;
    }

    public String getEmployeeCode() {
        return EmployeeCode;
    }

    public String getEmployeeId() {
        return EmployeeId;
    }

    public String getFromTime() {
        return FromTime;
    }

    public String getMonth() {
        return Month;
    }

    public String getTerminal() {
        return Terminal;
    }

    public String getTillTime() {
        return TillTime;
    }

    public String getYear() {
        return Year;
    }

    public void setDataInputAs(String dataInputAs) {
        DataInputAs = dataInputAs;
    }

    public void setDateFrom(String dateFrom) {
        DateFrom = dateFrom;
    }

    public void setDateTill(String dateTill) {
        DateTill = dateTill;
    }

    public void setDateWise(Boolean dateWise) {
        IsDateWise = dateWise;
    }

    public void setEmployeeCode(String employeeCode) {
        EmployeeCode = employeeCode;
    }

    public void setEmployeeId(String employeeId) {
        EmployeeId = employeeId;
    }

    public void setFromTime(String fromTime) {
        FromTime = fromTime;
    }

    public void setMonth(String month) {
        Month = month;
    }

    public void setTerminal(String terminal) {
        Terminal = terminal;
    }

    public void setTillTime(String tillTime) {
        TillTime = tillTime;
    }

    public void setYear(String year) {
        Year = year;
    }
}
