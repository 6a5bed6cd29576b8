/*
 * Describes one declaration sub-type as Gson reads it from JSON: identity and text fields,
 * declared and approved totals, attachment data, optional extra-input rows, and a declared and
 * approved amount for each calendar month. It implements Serializable, as does the nested
 * DeclarationSubTypeMoreInputDataModel list, so the whole object can go through Java
 * serialization. Getters for id, code, name, section, description, remarks and attachmentName go
 * through Utility.trimOrEmpty; the rest return the raw field. Nothing here ties the totals to the
 * monthly values, or the flags to the data they describe, so callers must keep them consistent.
 */
package com.bratetra.ess.models.declarationModels;

import com.google.gson.annotations.SerializedName;

import com.bratetra.ess.utilities.Utility;

import java.io.Serializable;
import java.util.ArrayList;

public class DeclarationSubTypeModel implements Serializable {
    /**
     * getToken returns this field without trimOrEmpty, unlike id and code below, so the payload's
     * exact text comes back.
     */
    @SerializedName("Token")
    private String token = "";

    @SerializedName("Id")
    private String id = "";

    @SerializedName("Code")
    private String code = "";

    @SerializedName("Name")
    private String name = "";
    @SerializedName("Section")
    private String section = "";

    @SerializedName("Description")
    private String description = "";

    /**
     * These are primitive doubles, so a missing DeclaredAmount or ApprovedAmount key reads as 0.0
     * and cannot be told apart from an explicit zero.
     */
    @SerializedName("DeclaredAmount")
    private double declaredAmount;

    @SerializedName("ApprovedAmount")
    private double approvedAmount;

    @SerializedName("Remarks")
    private String remarks = "";

    /**
     * internalType, fiscalPeriodId and mainTypeId have no "" initialiser, so they are null when
     * absent, and their getters return that null as is.
     */
    @SerializedName("InternalType")
    private String internalType;
    @SerializedName("FiscalPeriodId")
    private String fiscalPeriodId;

    /**
     * The keys AttachementAvailable and AttachementName must stay exactly as written, because Gson
     * matches the annotation string literally against the payload.
     */
    @SerializedName("AttachementAvailable")
    private boolean isAttachmentAvailable;

    /**
     * fileName is paired with folderPath below. Both getters return the stored value untrimmed,
     * whereas getAttachmentName trims.
     */
    private String fileName = ""; // not mapped from JSON

    @SerializedName("AttachementName")
    private String attachmentName = "";

    private String folderPath = ""; // not mapped from JSON

    @SerializedName("MainTypeId")
    private String mainTypeId;

    /**
     * enableMonthWiseInput and enableMoreInput default to false when absent. This class never
     * consults them, so monthly or extra-input data can be set while they are false.
     */
    @SerializedName("EnableMonthWiseInput")
    private boolean enableMonthWiseInput;

    @SerializedName("EnableMoreInput")
    private boolean enableMoreInput;
    @SerializedName("EssHide")
    private boolean isEssHide;

    /**
     * This list stays null when the payload lacks lstMoreInputData, so callers need a null check
     * before iterating it.
     */
    @SerializedName("lstMoreInputData")
    private ArrayList<DeclarationSubTypeMoreInputDataModel> declarationSubTypeMoreInputDataModels;

    /**
     * TaxMethod defaults to "" when absent but, like token, is returned untrimmed.
     */
    @SerializedName("TaxMethod")
    private String TaxMethod = "";

    /**
     * There are twelve declared and twelve approved monthly amounts, one pair per calendar month,
     * each defaulting to 0 when absent. Example: a payload with only DeclaredApril 5000 gives
     * getDeclaredApril() 5000.0, and 0.0 for the other eleven declared months and all twelve
     * approved ones.
     */
    @SerializedName("DeclaredJanuary")
    private double declaredJanuary = 0;
    @SerializedName("DeclaredFebruary")
    private double declaredFebruary = 0;
    @SerializedName("DeclaredMarch")
    private double declaredMarch = 0;
    @SerializedName("DeclaredApril")
    private double declaredApril = 0;
    @SerializedName("DeclaredMay")
    private double declaredMay = 0;
    @SerializedName("DeclaredJune")
    private double declaredJune = 0;
    @SerializedName("DeclaredJuly")
    private double declaredJuly = 0;
    @SerializedName("DeclaredAugust")
    private double declaredAugust = 0;
    @SerializedName("DeclaredSeptember")
    private double declaredSeptember = 0;
    @SerializedName("DeclaredOctober")
    private double declaredOctober = 0;
    @SerializedName("DeclaredNovember")
    private double declaredNovember = 0;
    @SerializedName("DeclaredDecember")
    private double declaredDecember = 0;

    /**
     * The approved months mirror the declared ones field for field, and setting a declared month
     * leaves its approved counterpart untouched.
     */
    @SerializedName("ApprovedJanuary")
    private double approvedJanuary = 0;
    @SerializedName("ApprovedFebruary")
    private double approvedFebruary = 0;
    @SerializedName("ApprovedMarch")
    private double approvedMarch = 0;
    @SerializedName("ApprovedApril")
    private double approvedApril = 0;
    @SerializedName("ApprovedMay")
    private double approvedMay = 0;
    @SerializedName("ApprovedJune")
    private double approvedJune = 0;
    @SerializedName("ApprovedJuly")
    private double approvedJuly = 0;
    @SerializedName("ApprovedAugust")
    private double approvedAugust = 0;
    @SerializedName("ApprovedSeptember")
    private double approvedSeptember = 0;
    @SerializedName("ApprovedOctober")
    private double approvedOctober = 0;
    @SerializedName("ApprovedNovember")
    private double approvedNovember = 0;
    @SerializedName("ApprovedDecember")
    private double approvedDecember = 0;

    /**
     * The monthly getters return the stored doubles directly. No method here sums them, so
     * getDeclaredAmount is independent of the twelve months.
     */
    public double getDeclaredJanuary() {
        return declaredJanuary;
    }

    public double getDeclaredFebruary() {
        return declaredFebruary;
    }

    public double getDeclaredMarch() {
        return declaredMarch;
    }

    public double getDeclaredApril() {
        return declaredApril;
    }

    public double getDeclaredMay() {
        return declaredMay;
    }

    public double getDeclaredJune() {
        return declaredJune;
    }

    public double getDeclaredJuly() {
        return declaredJuly;
    }

    public double getDeclaredAugust() {
        return declaredAugust;
    }

    public double getDeclaredSeptember() {
        return declaredSeptember;
    }

    public double getDeclaredOctober() {
        return declaredOctober;
    }

    public double getDeclaredNovember() {
        return declaredNovember;
    }

    public double getDeclaredDecember() {
        return declaredDecember;
    }

    public double getApprovedJanuary() {
        return approvedJanuary;
    }

    public double getApprovedFebruary() {
        return approvedFebruary;
    }

    public double getApprovedMarch() {
        return approvedMarch;
    }

    public double getApprovedApril() {
        return approvedApril;
    }

    public double getApprovedMay() {
        return approvedMay;
    }

    public double getApprovedJune() {
        return approvedJune;
    }

    public double getApprovedJuly() {
        return approvedJuly;
    }

    public double getApprovedAugust() {
        return approvedAugust;
    }

    public double getApprovedSeptember() {
        return approvedSeptember;
    }

    public double getApprovedOctober() {
        return approvedOctober;
    }

    public double getApprovedNovember() {
        return approvedNovember;
    }

    public double getApprovedDecember() {
        return approvedDecember;
    }

    /**
     * This hands back the ArrayList the model holds, not a copy, so adding or removing rows
     * through it changes this object.
     */
    public ArrayList<DeclarationSubTypeMoreInputDataModel> getDeclarationSubTypeMoreInputDataModels() {
        return declarationSubTypeMoreInputDataModels;
    }

    public void setDeclarationSubTypeMoreInputDataModels(ArrayList<DeclarationSubTypeMoreInputDataModel> declarationSubTypeMoreInputDataModels) {
        this.declarationSubTypeMoreInputDataModels = declarationSubTypeMoreInputDataModels;
    }

    public double getApprovedAmount() {
        return this.approvedAmount;
    }

    /**
     * This overwrites the total only; the twelve approved month fields keep their values.
     */
    public void setApprovedAmount(double approvedAmount) {
        this.approvedAmount = approvedAmount;
    }

    /**
     * The value is read through Utility.trimOrEmpty, while setAttachmentName stores its argument
     * as given, so a value set and read back may differ.
     */
    public String getAttachmentName() {
        return Utility.trimOrEmpty(attachmentName);
    }

    public void setAttachmentName(String attachmentName) {
        this.attachmentName = attachmentName;
    }

    public String getCode() {
        return Utility.trimOrEmpty(code);
    }

    public void setCode(String code) {
        this.code = code;
    }

    public double getDeclaredAmount() {
        return declaredAmount;
    }
    /**
     * This overwrites the declared total alone, and the monthly declared fields are not adjusted
     * to match.
     */
    public void setDeclaredAmount(double declaredAmount) {
        this.declaredAmount = declaredAmount;
    }

    public String getDescription() {
        return Utility.trimOrEmpty(description);
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFiscalPeriodId() {
        return fiscalPeriodId;
    }

    public void setFiscalPeriodId(String fiscalPeriodId) {
        this.fiscalPeriodId = fiscalPeriodId;
    }

    /**
     * folderPath is returned untrimmed and reads "" until something sets it.
     */
    public String getFolderPath() {
        return folderPath;
    }

    public void setFolderPath(String folderPath) {
        this.folderPath = folderPath;
    }

    /**
     * The id is read through Utility.trimOrEmpty, unlike
     * DeclarationSubTypeMoreInputDataModel.getId, which returns its Id raw.
     */
    public String getId() {
        return Utility.trimOrEmpty(id);
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getInternalType() {
        return internalType;
    }

    public void setInternalType(String internalType) {
        this.internalType = internalType;
    }

    public String getMainTypeId() {
        return mainTypeId;
    }

    public void setMainTypeId(String mainTypeId) {
        this.mainTypeId = mainTypeId;
    }

    public String getName() {
        return Utility.trimOrEmpty(name);
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRemarks() {
        return Utility.trimOrEmpty(remarks);
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getSection() {
        return Utility.trimOrEmpty(section);
    }

    public void setSection(String section) {
        this.section = section;
    }

    /**
     * getToken returns the field as stored, so a null passed to setToken comes back null rather
     * than empty.
     */
    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * This reflects the AttachementAvailable key only; it is separate from fileName and
     * folderPath, which are set on their own.
     */
    public boolean isAttachmentAvailable() {
        return isAttachmentAvailable;
    }

    public void setAttachmentAvailable(boolean attachmentAvailable) {
        isAttachmentAvailable = attachmentAvailable;
    }

    public boolean isEnableMonthWiseInput() {
        return enableMonthWiseInput;
    }

    public void setEnableMonthWiseInput(boolean enableMonthWiseInput) {
        this.enableMonthWiseInput = enableMonthWiseInput;
    }

    public boolean isEnableMoreInput() {
        return enableMoreInput;
    }

    public void setEnableMoreInput(boolean enableMoreInput) {
        this.enableMoreInput = enableMoreInput;
    }

    /**
     * This follows the EssHide key and defaults to false when the key is absent.
     */
    public boolean isEssHide() {
        return isEssHide;
    }

    public void setEssHide(boolean essHide) {
        isEssHide = essHide;
    }

    public String getTaxMethod() {
        return TaxMethod;
    }

    public void setTaxMethod(String taxMethod) {
        TaxMethod = taxMethod;
    }

    /**
     * Each month setter writes a single field and updates neither declaredAmount nor the matching
     * approved month.
     */
    public void setDeclaredJanuary(double declaredJanuary) {
        this.declaredJanuary = declaredJanuary;
    }

    public void setDeclaredFebruary(double declaredFebruary) {
        this.declaredFebruary = declaredFebruary;
    }

    public void setDeclaredMarch(double declaredMarch) {
        this.declaredMarch = declaredMarch;
    }

    public void setDeclaredApril(double declaredApril) {
        this.declaredApril = declaredApril;
    }

    public void setDeclaredMay(double declaredMay) {
        this.declaredMay = declaredMay;
    }

    public void setDeclaredJune(double declaredJune) {
        this.declaredJune = declaredJune;
    }

    public void setDeclaredJuly(double declaredJuly) {
        this.declaredJuly = declaredJuly;
    }

    public void setDeclaredAugust(double declaredAugust) {
        this.declaredAugust = declaredAugust;
    }

    public void setDeclaredSeptember(double declaredSeptember) {
        this.declaredSeptember = declaredSeptember;
    }

    public void setDeclaredOctober(double declaredOctober) {
        this.declaredOctober = declaredOctober;
    }

    public void setDeclaredNovember(double declaredNovember) {
        this.declaredNovember = declaredNovember;
    }

    public void setDeclaredDecember(double declaredDecember) {
        this.declaredDecember = declaredDecember;
    }

    /**
     * The approved-month setters likewise touch only their own field and leave approvedAmount as
     * it was.
     */
    public void setApprovedJanuary(double approvedJanuary) {
        this.approvedJanuary = approvedJanuary;
    }

    public void setApprovedFebruary(double approvedFebruary) {
        this.approvedFebruary = approvedFebruary;
    }

    public void setApprovedMarch(double approvedMarch) {
        this.approvedMarch = approvedMarch;
    }

    public void setApprovedApril(double approvedApril) {
        this.approvedApril = approvedApril;
    }

    public void setApprovedMay(double approvedMay) {
        this.approvedMay = approvedMay;
    }

    public void setApprovedJune(double approvedJune) {
        this.approvedJune = approvedJune;
    }

    public void setApprovedJuly(double approvedJuly) {
        this.approvedJuly = approvedJuly;
    }

    public void setApprovedAugust(double approvedAugust) {
        this.approvedAugust = approvedAugust;
    }

    public void setApprovedSeptember(double approvedSeptember) {
        this.approvedSeptember = approvedSeptember;
    }

    public void setApprovedOctober(double approvedOctober) {
        this.approvedOctober = approvedOctober;
    }

    public void setApprovedNovember(double approvedNovember) {
        this.approvedNovember = approvedNovember;
    }

    public void setApprovedDecember(double approvedDecember) {
        this.approvedDecember = approvedDecember;
    }
}
