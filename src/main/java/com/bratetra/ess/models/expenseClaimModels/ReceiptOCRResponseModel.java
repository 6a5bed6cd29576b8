/*
 * Maps a receipt-recognition response from JSON. It holds company and employee codes, a token,
 * image, record and player ids, a processed flag, and a nested OCRDtl with the fields read off the
 * receipt. No field has an initializer, so text fields are null when their key is absent, and
 * every getter returns its field as stored, without trimming.
 */
package com.bratetra.ess.models.expenseClaimModels;

import com.google.gson.annotations.SerializedName;

public class ReceiptOCRResponseModel {

    /**
     * The field and its type share the name OCRDtl, which Java allows because type names and
     * variable names live apart. In a declaration here, OCRDtl still refers to the nested class.
     */
    @SerializedName("OCRDtl")
    private OCRDtl OCRDtl;
    @SerializedName("CompanyCode")
    private String CompanyCode;
    @SerializedName("EmployeeCode")
    private String EmployeeCode;
    @SerializedName("BrateTraToken")
    private String BrateTraToken;
    @SerializedName("OCRImageId")
    private String OCRImageId;
    @SerializedName("Id")
    private String Id;
    @SerializedName("PlayerId")
    private String PlayerId;
    /**
     * The key IsProcced must match the server's spelling exactly; when the key is missing, the
     * flag stays false.
     */
    @SerializedName("IsProcced")
    private boolean IsProcced;

    public String getCompanyCode() {
        return CompanyCode;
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

    public boolean getIsProcced() {
        return IsProcced;
    }

    public OCRDtl getOCRDtl() {
        return OCRDtl;
    }

    public String getOCRImageId() {
        return OCRImageId;
    }

    public String getPlayerId() {
        return PlayerId;
    }

    public void setCompanyCode(String CompanyCode) {
        this.CompanyCode = CompanyCode;
    }

    public void setEmployeeCode(String EmployeeCode) {
        this.EmployeeCode = EmployeeCode;
    }

    public void setBrateTraToken(String BrateTraToken) {
        this.BrateTraToken = BrateTraToken;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public void setIsProcced(boolean IsProcced) {
        this.IsProcced = IsProcced;
    }

    /**
     * Each parameter has the same name as its field, so every assignment needs "this."; without
     * it, the parameter would simply be assigned to itself.
     */
    public void setOCRDtl(OCRDtl OCRDtl) {
        this.OCRDtl = OCRDtl;
    }

    public void setOCRImageId(String OCRImageId) {
        this.OCRImageId = OCRImageId;
    }

    public void setPlayerId(String PlayerId) {
        this.PlayerId = PlayerId;
    }

    /**
     * Declared static, so Gson can create it without an enclosing ReceiptOCRResponseModel. All
     * seven values, including TotalAmount and the three tax figures, are kept as String. Any
     * arithmetic on them must first parse the text and handle null or non-numeric values.
     */
    public static class OCRDtl {

        @SerializedName("GSTIN")
        private String GSTIN;
        @SerializedName("InvoiceDate")
        private String InvoiceDate;
        @SerializedName("Vendor")
        private String Vendor;
        @SerializedName("TotalAmount")
        private String TotalAmount;
        @SerializedName("CGST")
        private String CGST;
        @SerializedName("IGST")
        private String IGST;
        @SerializedName("SGST")
        private String SGST;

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

        public void setInvoiceDate(String InvoiceDate) {
            this.InvoiceDate = InvoiceDate;
        }

        public void setSGST(String SGST) {
            this.SGST = SGST;
        }

        public void setTotalAmount(String TotalAmount) {
            this.TotalAmount = TotalAmount;
        }

        public void setVendor(String Vendor) {
            this.Vendor = Vendor;
        }
    }
}
