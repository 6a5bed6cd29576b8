/*
 * Models one scanned receipt record from JSON. It holds ids for the record, player, company,
 * employee and OCR image, plus a token, creation and modification times, a thumbnail, a name, a
 * processed flag, an image URI, and a nested OCRDtl with extracted tax and invoice fields. Unlike
 * the approval models, these getters return fields as stored with no trimming. Many string fields
 * start as empty strings, and the implicit no-argument constructor lets those defaults survive for
 * keys the JSON omits. ReceiptName and imageURI have no default and stay null.
 */
package com.bratetra.ess.models.SmartReceiptModels;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class ListSmartReceiptModel {
    @SerializedName("Id")
    private String Id = "";
    @SerializedName("PlayerId")
    private String PlayerId = "";
    @SerializedName("CompanyCode")
    private String CompanyCode = "";
    @SerializedName("BrateTraToken")
    private String BrateTraToken = "";
    @SerializedName("EmployeeCode")
    private String EmployeeCode = "";
    @SerializedName("OCRImageId")
    private String OCRImageId = "";
    @SerializedName("CreatedDate")
    private String CreatedDate = "";
    /**
     * ModifiedOn is a java.util.Date while CreatedDate is a String. Gson therefore parses this key
     * into a Date with whatever date format it is configured with, while CreatedDate keeps the raw
     * text.
     */
    @SerializedName("ModifiedOn")
    private Date ModifiedOn;
    @SerializedName("ImageThumb")
    private String ImageThumb = "";
    @SerializedName("OCRDtl")
    private OCRDtl OCRDtl;
    @SerializedName("ReceiptName")
    private String ReceiptName;
    /**
     * This primitive boolean is read through getIsProcced, and a missing key leaves it false.
     */
    @SerializedName("IsProcced")
    private boolean IsProcced;
    /**
     * The JSON key imageURI is lower-case, unlike the capitalised keys around it. Gson matches
     * keys by exact case, so a differently cased key would leave this null.
     */
    @SerializedName("imageURI")
    private String imageURI;

    public String getCompanyCode() {
        return CompanyCode;
    }

    public String getCreatedDate() {
        return CreatedDate;
    }

    public String getEmployeeCode() {
        return EmployeeCode;
    }

    public String getBrateTraToken() {
        return BrateTraToken;
    }

    public String getId() {
        return Id;
    }

    public String getImageThumb() {
        return ImageThumb;
    }
    public String getImageURI() {
        return imageURI;
    }

    public boolean getIsProcced() {
        return IsProcced;
    }

    public Date getModifiedOn() {
        return ModifiedOn;
    }


    /**
     * When no OCRDtl was set, each call creates a fresh empty OCRDtl without storing it. Callers
     * can read its empty-string fields without a null check, but changes made through setters on
     * that returned object are lost. Call setOCRDtl to keep them.
     */
    public OCRDtl getOCRDtl() {
        return OCRDtl == null ? new OCRDtl() : OCRDtl;
    }

    public String getOCRImageId() {
        return OCRImageId;
    }

    public String getPlayerId() {
        return PlayerId;
    }

    public String getReceiptName() {
        return ReceiptName;
    }


    public void setCompanyCode(String companyCode) {
        CompanyCode = companyCode;
    }

    public void setCreatedDate(String createdDate) {
        CreatedDate = createdDate;
    }

    public void setEmployeeCode(String employeeCode) {
        EmployeeCode = employeeCode;
    }

    public void setBrateTraToken(String BrateTraToken) {
        this.BrateTraToken = BrateTraToken;
    }

    public void setId(String id) {
        Id = id;
    }

    public void setImageThumb(String imageThumb) {
        ImageThumb = imageThumb;
    }

    public void setImageURI(String imageURI) {
        this.imageURI = imageURI;
    }

    public void setIsProcced(boolean isProcced) {
        IsProcced = isProcced;
    }

    public void setModifiedOn(Date modifiedOn) {
        ModifiedOn = modifiedOn;
    }

    public void setOCRDtl(OCRDtl OCRDtl) {
        this.OCRDtl = OCRDtl;
    }

    public void setOCRImageId(String OCRImageId) {
        this.OCRImageId = OCRImageId;
    }

    public void setPlayerId(String playerId) {
        PlayerId = playerId;
    }

    public void setReceiptName(String receiptName) {
        ReceiptName = receiptName;
    }


    /**
     * The class is static, so it can be created without an enclosing ListSmartReceiptModel, as
     * getOCRDtl does. Every field starts as an empty string, so an OCRDtl built here or decoded
     * from JSON that omits a key still returns an empty string for that key.
     */
    public static class OCRDtl {

        @SerializedName("GSTIN")
        private String GSTIN = "";
        @SerializedName("IGST")
        private String IGST = "";
        @SerializedName("SGST")
        private String SGST = "";
        @SerializedName("CGST")
        private String CGST = "";
        @SerializedName("TotalAmount")
        private String TotalAmount = "";
        @SerializedName("InvoiceDate")
        private String InvoiceDate = "";
        @SerializedName("Vendor")
        private String Vendor = "";

        public String getCGST() {
            return CGST;
        }

        public String getGSTIN() {
            return GSTIN;
        }

        public String getIGST() {
            return IGST;
        }

        public String getInvoiceDate() {
            return InvoiceDate;
        }

        public String getSGST() {
            return SGST;
        }

        public String getTotalAmount() {
            return TotalAmount;
        }

        public String getVendor() {
            return Vendor;
        }

        public void setCGST(String CGST) {
            this.CGST = CGST;
        }

        public void setGSTIN(String GSTIN) {
            this.GSTIN = GSTIN;
        }

        public void setIGST(String IGST) {
            this.IGST = IGST;
        }

        public void setInvoiceDate(String invoiceDate) {
            InvoiceDate = invoiceDate;
        }

        public void setSGST(String SGST) {
            this.SGST = SGST;
        }

        public void setTotalAmount(String totalAmount) {
            TotalAmount = totalAmount;
        }

        public void setVendor(String vendor) {
            Vendor = vendor;
        }
    }

}
