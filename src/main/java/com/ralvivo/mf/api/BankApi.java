/*
 * Thin wrappers that queue bank calls on the shared client: the user's accounts, the known banks
 * and their branches, the MF profile, setting a default account and adding one. None of them waits
 * or handles errors; each result goes straight to the caller's callback.
 */
package com.ralvivo.mf.api;

import android.content.Context;

import com.ralvivo.mf.models.AllBankDetailModel;
import com.ralvivo.mf.models.BankBranchNameModel;
import com.ralvivo.mf.models.BankRequestModel;
import com.ralvivo.mf.models.BankResponseModel;
import com.ralvivo.mf.models.MFProfileModel;

import java.util.List;

import retrofit2.Callback;

/**
 * The user's bank accounts, the banks and branches the server knows, and the MF profile they belong to.
 */
public class BankApi {

    public static void getAllBankDetails(Context context, Callback<List<AllBankDetailModel>> callback) {
        ApiClient.get().getAllBankDetail().enqueue(callback);
    }

    /**
     * Both the bank name and the branch name are passed unchanged as the lookup terms.
     */
    public static void fetchBankBranches(Context context, String bankName, String branchName, Callback<List<BankBranchNameModel>> callback) {
        ApiClient.get().getAllBranchNameAndAddress(bankName, branchName).enqueue(callback);
    }

    public static void getBankList(Context context, String mfProfileId, Callback<List<BankResponseModel>> callback) {
        ApiClient.get().getBankAccountList(mfProfileId).enqueue(callback);
    }

    public static void getMFProfile(Context context, String mfProfileId, Callback<MFProfileModel> callback) {
        ApiClient.get().getMFProfileById(mfProfileId).enqueue(callback);
    }

    /**
     * Takes only the profile and account ids; the reply body is a plain string.
     */
    public static void setDefaultBank(Context context, String mfProfileId, String bankId, Callback<String> callback) {
        ApiClient.get().setDefaultBank(mfProfileId, bankId).enqueue(callback);
    }

    public static void addBank(Context context, BankRequestModel bank, Callback<String> callback) {
        ApiClient.get().addBank(bank).enqueue(callback);
    }
}
