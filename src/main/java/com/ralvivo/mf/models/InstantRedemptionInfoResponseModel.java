/*
 * Groups what Gson reads for an instant redemption: scheme info with FAQ links, pending orders and
 * a portfolio entry that use types from MailbackPortfolioResponseModel, and a RedemptionModel of
 * bank, folio and amount details. The outer class and its Info and FAQ classes are read-only.
 * RedemptionModel is the one part callers can change, through setAmount and setMFProfileId, before
 * passing it on.
 */
package com.ralvivo.mf.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class InstantRedemptionInfoResponseModel implements Serializable {
    @SerializedName("Info")
    private Info info;
    /**
     * Reuses the nested PendingOrderList and SchemeWiseTrans types of
     * MailbackPortfolioResponseModel, so the JSON shape of these keys is defined there. Changing
     * those classes changes how these keys are read.
     */
    @SerializedName("PendingOrderList")
    private List<MailbackPortfolioResponseModel.PendingOrderList> pendingOrdersList;
    @SerializedName("Portfolio")
    private MailbackPortfolioResponseModel.SchemeWiseTrans Portfolio;
    @SerializedName("RedemptionModel")
    private RedemptionModel redemptionModel;

    public Info getInfo() {
        return info;
    }

    public List<MailbackPortfolioResponseModel.PendingOrderList> getPendingOrdersList() {
        return pendingOrdersList;
    }

    public MailbackPortfolioResponseModel.SchemeWiseTrans getPortfolio() {
        return Portfolio;
    }

    public RedemptionModel getRedemptionModel() {
        return redemptionModel;
    }

    /**
     * One FAQ entry: a question and the URL of its answer, each null when its key is missing.
     */
    public static class FAQ implements Serializable {
        @SerializedName("AnswerURL")
        private String answerUrl;
        @SerializedName("Question")
        private String question;

        public String getAnswerUrl() {
            return answerUrl;
        }

        public String getQuestion() {
            return question;
        }
    }

    /**
     * Scheme context for the redemption: the FAQ list, the "PoweredBy" text, and the scheme as an
     * MFSchemeListModel.
     */
    public static class Info implements Serializable {
        @SerializedName("FAQ")
        private List<FAQ> FAQList;
        @SerializedName("PoweredBy")
        private String PoweredBy;
        @SerializedName("Scheme")
        private MFSchemeListModel Scheme;

        public List<FAQ> getFAQList() {
            return FAQList;
        }

        public String getPoweredBy() {
            return PoweredBy;
        }

        public MFSchemeListModel getScheme() {
            return Scheme;
        }
    }

    /**
     * Bank, folio and contact details plus the amount, all kept as Strings. Numeric values such as
     * Amount and MinimumRedemptionAmount must therefore be parsed before they are compared.
     */
    public static class RedemptionModel implements Serializable {
        @SerializedName("Amount")
        private String Amount;
        @SerializedName("Bank_AcType")
        private String Bank_AcType;
        @SerializedName("Bank_Account")
        private String Bank_Account;
        @SerializedName("Bank_Branch")
        private String Bank_Branch;
        @SerializedName("Bank_City")
        private String Bank_City;
        @SerializedName("Bank_Code")
        private String Bank_Code;
        @SerializedName("Bank_IFSC")
        private String Bank_IFSC;
        @SerializedName("Bank_Name")
        private String Bank_Name;
        @SerializedName("ChkDigit")
        private String ChkDigit;
        @SerializedName("Email")
        private String Email;
        @SerializedName("FolioNo")
        private String FolioNo;
        /**
         * MFProfileId has a setter but no getter, so once set, its value leaves the object only
         * through field-based serialization such as Gson's.
         */
        @SerializedName("MFProfileId")
        private String MFProfileId;
        @SerializedName("MinimumRedemptionAmount")
        private String MinimumRedemptionAmount;
        @SerializedName("Mobile")
        private String Mobile;
        @SerializedName("Redeem_Mode")
        private String Redeem_Mode;
        @SerializedName("Scheme_Code")
        private String Scheme_Code;

        public String getAmount() {
            return Amount;
        }

        public String getBank_AcType() {
            return Bank_AcType;
        }

        public String getBank_Account() {
            return Bank_Account;
        }

        public String getBank_Branch() {
            return Bank_Branch;
        }

        public String getBank_City() {
            return Bank_City;
        }

        public String getBank_Code() {
            return Bank_Code;
        }

        public String getBank_IFSC() {
            return Bank_IFSC;
        }

        public String getBank_Name() {
            return Bank_Name;
        }

        public String getChkDigit() {
            return ChkDigit;
        }

        public String getEmail() {
            return Email;
        }

        public String getFolioNo() {
            return FolioNo;
        }

        public String getMinimumRedemptionAmount() {
            return MinimumRedemptionAmount;
        }

        public String getMobile() {
            return Mobile;
        }

        public String getRedeem_Mode() {
            return Redeem_Mode;
        }

        public String getScheme_Code() {
            return Scheme_Code;
        }

        /**
         * Replaces the amount with the caller's value. No check against MinimumRedemptionAmount is
         * made here, so any such comparison has to happen before this call.
         */
        public void setAmount(String amount) {
            Amount = amount;
        }

        public void setMFProfileId(String MFProfileId) {
            this.MFProfileId = MFProfileId;
        }
    }
}
