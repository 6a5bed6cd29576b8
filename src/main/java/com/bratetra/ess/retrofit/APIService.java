/*
 * Declares every server call for Retrofit. Each method returns an unstarted Call: nothing is sent
 * until the caller runs it, and one Call can run only once. Most replies are wrapped in
 * AppMainModel, typed with a payload where one is needed and raw where none is requested. A few
 * setup, support and chat calls return bare types. Credentials travel per call as BrateTra or
 * Truste fields, parts, query values or headers rather than through a shared header, so each
 * method lists the ones its endpoint expects.
 */
package com.bratetra.ess.retrofit;

import com.bratetra.ess.models.ARSettingsModel.ARSettingsModel;
import com.bratetra.ess.models.AdvanceReimbursmentApplication.AddvanceReimbursmentApplicationDataModel;
import com.bratetra.ess.models.AppMainModel;
import com.bratetra.ess.models.AppModules.AppModulesModels;
import com.bratetra.ess.models.GeoTracking.InsertGeoTrackingDataModel;
import com.bratetra.ess.models.GeoTracking.TrackingListDataModel;
import com.bratetra.ess.models.PMSApprovalModels.ReqSubmitApproval;
import com.bratetra.ess.models.PMSApprovalModels.RespActivityPeriod;
import com.bratetra.ess.models.PMSApprovalModels.RespGoalApprovalModel;
import com.bratetra.ess.models.PMSApprovalModels.RespReviewCycleModel;
import com.bratetra.ess.models.SmartReceiptModels.ListSmartReceiptModel;
import com.bratetra.ess.models.acknowledgement.AcknowledgementPopup;
import com.bratetra.ess.models.approvalModels.ApprovalDataModel;
import com.bratetra.ess.models.approvalModels.BulkApprovalMainModelV3;
import com.bratetra.ess.models.attendCalModels.AttendCalDataModel;
import com.bratetra.ess.models.attendanceAppModels.AttendanceAppDataModel;
import com.bratetra.ess.models.attendanceAppModels.AttendanceAppExemptionDataModel;
import com.bratetra.ess.models.attendanceAppModels.AttendanceAppReasonModel;
import com.bratetra.ess.models.attendanceBreakAppModels.BreakInOutAttendanceAppModel;
import com.bratetra.ess.models.chatBotModels.ChatbotModel;
import com.bratetra.ess.models.claimTypePolicyModels.ClaimPurposeDataModel;
import com.bratetra.ess.models.claimTypePolicyModels.ClaimTypeDataModel;
import com.bratetra.ess.models.companyDetailsModels.CompanyDetailsModel;
import com.bratetra.ess.models.declarationModels.DeclarationProjectionModel;
import com.bratetra.ess.models.declarationModels.DeclarationTypeModel;
import com.bratetra.ess.models.expenseClaimModels.ExpenseClaimDetailsModel;
import com.bratetra.ess.models.expenseClaimModels.ExpenseNameDetailsModel;
import com.bratetra.ess.models.faqChatBotModels.FAQChatbotModel;
import com.bratetra.ess.models.geoFenceForPunch.GetAllGeoFences;
import com.bratetra.ess.models.helpDeskSupport.EditTicketModel;
import com.bratetra.ess.models.helpDeskSupport.HelpDeskDetailMessagesModel;
import com.bratetra.ess.models.helpDeskSupport.HelpDeskTicketListModel;
import com.bratetra.ess.models.helpDeskSupport.QueryTypeModel;
import com.bratetra.ess.models.inOutReportModels.ParticularEmployeeModel;
import com.bratetra.ess.models.inOutReportModels.TerminalNameModel;
import com.bratetra.ess.models.kycDocModels.KYCDocDetailsModel;
import com.bratetra.ess.models.kycDocModels.KYCDocTypeDetailsModel;
import com.bratetra.ess.models.leaveAppModels.LeaveAppDataModel;
import com.bratetra.ess.models.leaveAppModels.LeaveBalDataModel;
import com.bratetra.ess.models.leaveAppModels.LeaveDayValueDataModel;
import com.bratetra.ess.models.leaveAppModels.LeaveTypeDataModel;
import com.bratetra.ess.models.loanModels.LoanAttachDocModel;
import com.bratetra.ess.models.loanModels.LoanDetailsModel;
import com.bratetra.ess.models.loanModels.LoanTypeEligibilityModel;
import com.bratetra.ess.models.loanModels.LoanTypeModel;
import com.bratetra.ess.models.monthlyExpModels.MonClaimCityDataModel;
import com.bratetra.ess.models.monthlyExpModels.MonClaimEligibilityModel;
import com.bratetra.ess.models.monthlyExpModels.MonClaimGenDetailsModel;
import com.bratetra.ess.models.monthlyExpModels.MonClaimMainModel;
import com.bratetra.ess.models.monthlyExpModels.MonClaimOtherExpDataModel;
import com.bratetra.ess.models.monthlyExpModels.MonTravelModeDataModel;
import com.bratetra.ess.models.newMonthlyExpenseModels.AttachmentModels.SaveAttachmentRespModel;
import com.bratetra.ess.models.newMonthlyExpenseModels.CityModelResponse;
import com.bratetra.ess.models.newMonthlyExpenseModels.ClaimTypeV2ResponseDataModel;
import com.bratetra.ess.models.newMonthlyExpenseModels.CreateNewExpenseRequestModels.AllTabsTotalReqModel;
import com.bratetra.ess.models.newMonthlyExpenseModels.CreateNewExpenseRequestModels.CreateMEClaimMainReqModel;
import com.bratetra.ess.models.newMonthlyExpenseModels.CreateNewExpenseRequestModels.CreateMEDetailReqModel;
import com.bratetra.ess.models.newMonthlyExpenseModels.CreateNewExpenseRequestModels.TravelApplicationV2RespModel;
import com.bratetra.ess.models.newMonthlyExpenseModels.GeoTrackingExpenseMainResponseModel;
import com.bratetra.ess.models.newMonthlyExpenseModels.JourneyListResp;
import com.bratetra.ess.models.newMonthlyExpenseModels.NewMonthlyExpMasterApplicationResp;
import com.bratetra.ess.models.newMonthlyExpenseModels.PurposeCategoryRespModel;
import com.bratetra.ess.models.newMonthlyExpenseModels.timesheetModels.TimeSheetActivityRespModel;
import com.bratetra.ess.models.newMonthlyExpenseModels.timesheetModels.TimeSheetProjectRespModel;
import com.bratetra.ess.models.nomineeModels.NomineeDetailsModel;
import com.bratetra.ess.models.otherReimbursementClaimModels.OtherReimburseClaimDetailsModel;
import com.bratetra.ess.models.paySlipModels.FiscalPeriodModel;
import com.bratetra.ess.models.paySlipModels.PaySlipDataModel;
import com.bratetra.ess.models.punchModels.PunchDetailsModel;
import com.bratetra.ess.models.punchModels.SelfiePunchImageModel;
import com.bratetra.ess.models.separateInOutPunchTypeModels.SeparateInOutPunchTypeModel;
import com.bratetra.ess.models.signInModels.EmployeeDetailsModel;
import com.bratetra.ess.models.supportModels.SupportAllTicketListModel;
import com.bratetra.ess.models.timesheetModels.TimesheetConfigModel;
import com.bratetra.ess.models.timesheetModels.TimesheetDetailsModel;
import com.bratetra.ess.models.transferInModels.TransferInDetailsModel;
import com.bratetra.ess.models.travelAppModels.AdvanceAmountEligibilityModel;
import com.bratetra.ess.models.travelAppModels.CurrencyDetailsModel;
import com.bratetra.ess.models.travelAppModels.TimeSheetOptionsModel;
import com.bratetra.ess.models.travelAppModels.TravelAppDetailsModel;
import com.bratetra.ess.models.travelAppModels.TypeModeClassDataModel;
import com.bratetra.ess.models.trustBalModels.TrustBalDataModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * The ESS server's API. Paths are the endpoint names the screens tag their calls with
 * (the method name where a call is untagged), relative to the client's base URL. Scalar calls
 * are sent as form fields, uploads as multipart, objects as a JSON body; files are streamed back.
 */
public interface APIService {

    /**
     * The Integer TFATimeOutMins is left out of the form when null, because Retrofit skips null
     * field values. The primitive IsFromOTP and AppBuild are always sent, with a double 2 going
     * out as 2.0.
     */
    @FormUrlEncoded
    @POST("EmployeeDetailsV3")
    Call<AppMainModel<EmployeeDetailsModel>> authenticateEmployee(@Field("UserName") String userName, @Field("Password") String password, @Field("CompanyCode") String companyCode, @Field("FirstLogin") String firstLogin, @Field("BrateTraCode") String brateTraCode, @Field("TrusteCode") String trusteCode, @Field("Installed") String installed, @Field("IsFromOTP") boolean isFromOTP, @Field("TFATimeOutMins") Integer tfaTimeOutMins, @Field("AppBuild") double appBuild, @Field("OTP") String otp);

    // The screens pass the employee code 7th and the current password last (the controller's
    // parameter names read the other way round); the reset flow's OTP goes as SecurityAnswer.
    @FormUrlEncoded
    @POST("changeESSPwdV2")
    Call<AppMainModel> changeESSPwdV2(@Field("FirstLogin") String firstLogin, @Field("BrateTraToken") String brateTraToken, @Field("TrusteToken") String trusteToken, @Field("BrateTraCode") String brateTraCode, @Field("TrusteCode") String trusteCode, @Field("CompanyCode") String companyCode, @Field("UserName") String userName, @Field("AppBuild") double appBuild, @Field("Password") String password, @Field("ConfirmPassword") String confirmPassword, @Field("SecurityAnswer") String securityAnswer, @Field("OldPassword") String oldPassword);

    /**
     * Needs only BrateTraCode, CompanyCode and BrateTraToken; no AppBuild or FirstLogin is sent
     * with it.
     */
    @FormUrlEncoded
    @POST("getARSettingDetails")
    Call<AppMainModel<ARSettingsModel>> getARSettings(@Field("BrateTraCode") String brateTraCode, @Field("CompanyCode") String companyCode, @Field("BrateTraToken") String brateTraToken);

    /**
     * The payload is a bare string inside AppMainModel. The credential fields match those of
     * generateOTPForForgotPwd and changeESSPwdV2, in the same order.
     */
    @FormUrlEncoded
    @POST("getForgotPwdInputType")
    Call<AppMainModel<String>> getForgotPwdInputType(@Field("FirstLogin") String firstLogin, @Field("BrateTraToken") String brateTraToken, @Field("TrusteToken") String trusteToken, @Field("BrateTraCode") String brateTraCode, @Field("TrusteCode") String trusteCode, @Field("CompanyCode") String companyCode, @Field("UserName") String userName, @Field("AppBuild") double appBuild);

    /**
     * The relative path starting api/ is appended to the base URL's path, which Retrofit requires
     * to end in a slash. Only the two BrateTra values are sent.
     */
    @FormUrlEncoded
    @POST("api/ACL/GetMobileAppModulesConfiguration")
    Call<AppMainModel<ArrayList<AppModulesModels>>> GetMobileAppModulesConfiguration(@Field("BrateTraCode") String brateTraCode, @Field("BrateTraToken") String brateTraToken);

    /**
     * Same leading fields as getForgotPwdInputType, followed by InputType and UserInput. The raw
     * AppMainModel asks the converter for no payload type.
     */
    @FormUrlEncoded
    @POST("generateOTPForForgotPwd")
    Call<AppMainModel> generateOTPForForgotPwd(@Field("FirstLogin") String firstLogin, @Field("BrateTraToken") String brateTraToken, @Field("TrusteToken") String trusteToken, @Field("BrateTraCode") String brateTraCode, @Field("TrusteCode") String trusteCode, @Field("CompanyCode") String companyCode, @Field("UserName") String userName, @Field("AppBuild") double appBuild, @Field("InputType") String inputType, @Field("UserInput") String userInput);

    /**
     * Written with a capital API prefix, unlike the api/ path above; Retrofit sends each path
     * exactly as written.
     */
    @FormUrlEncoded
    @POST("API/SurveyAcknowledgement/GetAcknowledgementPopup")
    Call<AppMainModel<AcknowledgementPopup>> GetAcknowledgementPopup(@Field("BrateTraCode") String brateTraCode, @Field("BrateTraToken") String brateTraToken);

    /**
     * The path keeps the spelling getAcitivityPeriod although the method is getActivityPeriod;
     * only the path string reaches the server. Here the token is sent before the code.
     */
    @FormUrlEncoded
    @POST("getAcitivityPeriod")
    Call<AppMainModel<ArrayList<RespActivityPeriod>>> getActivityPeriod(@Field("BrateTraToken") String brateTraToken, @Field("BrateTraCode") String brateTraCode);

    /**
     * The whole approval list comes back as one object; no paging or filter field is sent.
     */
    @FormUrlEncoded
    @POST("getApprovalList")
    Call<AppMainModel<ApprovalDataModel>> getApprovalList(@Field("BrateTraToken") String brateTraToken, @Field("BrateTraCode") String brateTraCode, @Field("CompanyCode") String companyCode, @Field("AppBuild") double appBuild);

    /**
     * IsReviewer always goes out as true or false. A null ReviewCycleId or ActivityPeriod is
     * dropped from the form.
     */
    @FormUrlEncoded
    @POST("getPMSEmployeeProfileApproval")
    Call<AppMainModel<ArrayList<RespGoalApprovalModel>>> getGoalApprovalList(@Field("BrateTraToken") String brateTraToken, @Field("BrateTraCode") String brateTraCode, @Field("ActivityPeriod") String activityPeriod, @Field("IsReviewer") boolean isReviewer, @Field("ReviewCycleId") String reviewCycleId);

    /**
     * Returns the review cycles as a list, using only the two BrateTra values.
     */
    @FormUrlEncoded
    @POST("getReviewCycle")
    Call<AppMainModel<ArrayList<RespReviewCycleModel>>> getReviewCycle(@Field("BrateTraToken") String brateTraToken, @Field("BrateTraCode") String brateTraCode);

    /**
     * Acts on the single request named by ReqId. Type is a free string, and nothing here limits
     * its values.
     */
    @FormUrlEncoded
    @POST("processApproval")
    Call<AppMainModel> processApproval(@Field("BrateTraToken") String brateTraToken, @Field("BrateTraCode") String brateTraCode, @Field("CompanyCode") String companyCode, @Field("AppBuild") double appBuild, @Field("ReqId") String reqId, @Field("ApproveRemarks") String approveRemarks, @Field("Type") String type);

    /**
     * Has no credential parameters, so whatever identifies the caller must be inside the body
     * object, which the Retrofit instance's converter serializes.
     */
    @POST("processMultipleApprovalV3")
    Call<AppMainModel> processMultipleApprovalV3(@Body BulkApprovalMainModelV3 data);

    /**
     * Credentials go in the URL query string while the approval goes in the body. A null token or
     * code is left out of the URL.
     */
    @POST("submitApproval")
    Call<AppMainModel> submitApproval(@Query("BrateTraToken") String brateTraToken, @Query("BrateTraCode") String brateTraCode, @Body ReqSubmitApproval data);

    /**
     * Same query credentials as submitApproval. The whole list becomes one body, so an empty list
     * still makes a request.
     */
    @POST("submitBulkApproval")
    Call<AppMainModel> submitBulkApproval(@Query("BrateTraToken") String brateTraToken, @Query("BrateTraCode") String brateTraCode, @Body ArrayList<ReqSubmitApproval> data);

    /**
     * The three minute counts are sent under Duration names as whole minutes, so 90 minutes of
     * overtime goes out as OvertimeDuration=90. As ints they can never be null, so these fields
     * are always present.
     */
    @FormUrlEncoded
    @POST("AddAttendanceApplication")
    Call<AppMainModel> addAttendanceApp(@Field("BrateTraToken") String brateTraToken, @Field("BrateTraCode") String brateTraCode, @Field("CompanyCode") String companyCode, @Field("AppBuild") double appBuild, @Field("FromDate") String fromDate, @Field("InTime") String inTime, @Field("ToDate") String toDate, @Field("OutTime") String outTime, @Field("OvertimeDuration") int overtimeMins, @Field("EarlyGoingDuration") int earlyGoingMins, @Field("LateComingDuration") int lateComingMins, @Field("ReasonId") String reasonId, @Field("ExemptionType") String exemptionType, @Field("ExemptedFromTime") String exemptedFromTime, @Field("ExemptedToTime") String exemptedToTime, @Field("Remarks") String remarks, @Field("AttendanceDate") String attendanceDate);

    /**
     * Break applications travel as one body object, unlike the form fields of addAttendanceApp.
     */
    @POST("AddBrakeInOutAttendanceApplication")
    Call<AppMainModel> addBreakApp(@Body BreakInOutAttendanceAppModel createBreakApp);

    /**
     * Deletes by ApplicationId; here AppBuild comes after the id, which does not matter in a form
     * body.
     */
    @FormUrlEncoded
    @POST("DeleteAttendanceApplication")
    Call<AppMainModel> deleteAttendanceApp(@Field("BrateTraToken") String brateTraToken, @Field("BrateTraCode") String brateTraCode, @Field("CompanyCode") String companyCode, @Field("ApplicationId") String applicationId, @Field("AppBuild") double appBuild);

    /**
     * FromDate and ToDate are strings that the caller formats.
     */
    @FormUrlEncoded
    @POST("getAttendanceApplicationV2")
    Call<AppMainModel<AttendanceAppDataModel>> getAttendanceAppListV2(@Field("BrateTraToken") String brateTraToken, @Field("BrateTraCode") String brateTraCode, @Field("CompanyCode") String companyCode, @Field("AppBuild") double appBuild, @Field("FromDate") String fromDate, @Field("ToDate") String toDate);

    /**
     * Returns one exemption object for the company, with no date or application field.
     */
    @FormUrlEncoded
    @POST("GetExemptionDetails")
    Call<AppMainModel<AttendanceAppExemptionDataModel>> getAttendanceExemptionDetails(@Field("BrateTraToken") String brateTraToken, @Field("BrateTraCode") String brateTraCode, @Field("CompanyCode") String companyCode);

    /**
     * Also sends FirstLogin, which the other attendance calls do not.
     */
    @FormUrlEncoded
    @POST("GetAttendanceReason")
    Call<AppMainModel<ArrayList<AttendanceAppReasonModel>>> getAttendanceReason(@Field("BrateTraToken") String brateTraToken, @Field("BrateTraCode") String brateTraCode, @Field("CompanyCode") String companyCode, @Field("FirstLogin") String firstLogin, @Field("AppBuild") double appBuild);

    /**
     * Format is a free string passed through to the server.
     */
    @FormUrlEncoded
    @POST("GetEmployeeCalendar")
    Call<AppMainModel<AttendCalDataModel>> getEmployeeCalendar(@Field("BrateTraToken") String brateTraToken, @Field("BrateTraCode") String brateTraCode, @Field("CompanyCode") String companyCode, @Field("AppBuild") double appBuild, @Field("Format") String format);

    /**
     * Uses the nested Request and Response types of ChatbotModel instead of the AppMainModel
     * wrapper, and the signature carries no credential fields.
     */
    @POST("chatBotRequest")
    Call<ChatbotModel.Response> chatBotRequest(@Body ChatbotModel.Request request);

    /**
     * Same shape as chatBotRequest, with FAQChatbotModel's nested types.
     */
    @POST("faqChatBotRequest")
    Call<FAQChatbotModel.Response> faqChatBotRequest(@Body FAQChatbotModel.Request requestModel);

    /**
     * Shares its path with addClaimApplication. This one takes a list of parts: a null list or a
     * null element adds no part, while a null map makes Retrofit throw.
     */
    @Multipart
    @POST("AddClaimApplication")
    Call<AppMainModel> addClaimApplicationMultipleFiles(@PartMap Map<String, RequestBody> data, @Part List<MultipartBody.Part> file);

    /**
     * Deletes by ClaimId. submitReimbursementClaim sends the same fields to another path.
     */
    @FormUrlEncoded
    @POST("DeleteClaimApplication")
    Call<AppMainModel> deleteReimbursementClaim(@Field("BrateTraToken") String brateTraToken, @Field("BrateTraCode") String brateTraCode, @Field("CompanyCode") String companyCode, @Field("AppBuild") double appBuild, @Field("ClaimId") String claimId);

    /**
     * claimTypeId and claimInternalType start with lower-case letters and are sent that way. The
     * payload is a List of the nested DataModelReimbus type.
     */
    @FormUrlEncoded
    @POST("GetAdvanceReimbursementClaimApplication")
    Call<AppMainModel<List<AddvanceReimbursmentApplicationDataModel.DataModelReimbus>>> getAdvanceReimbursmentApplication(@Field("BrateTraToken") String brateTraToken, @Field("BrateTraCode") String brateTraCode, @Field("CompanyCode") String companyCode, @Field("EmployeeId") String employeeId, @Field("claimTypeId") String claimTypeId, @Field("claimInternalType") String claimInternalType, @Field("AppBuild") double appBuild);

    /**
     * A lookup that sends only the credentials and AppBuild.
     */
    @FormUrlEncoded
    @POST("GetPurposeType")
    Call<AppMainModel<ClaimPurposeDataModel>> getPurposeTypes(@Field("BrateTraToken") String brateTraToken, @Field("BrateTraCode") String brateTraCode, @Field("CompanyCode") String companyCode, @Field("AppBuild") double appBuild);

    /**
     * Same fields as getPurposeTypes, answered with ClaimTypeDataModel.
     */
    @FormUrlEncoded
    @POST("GetClaimType")
    Call<AppMainModel<ClaimTypeDataModel>> getClaimTypes(@Field("BrateTraToken") String brateTraToken, @Field("BrateTraCode") String brateTraCode, @Field("CompanyCode") String companyCode, @Field("AppBuild") double appBuild);

    /**
     * Same fields again, answered with TimeSheetOptionsModel.
     */
    @FormUrlEncoded
    @POST("GetTimeSheetOptions")
    Call<AppMainModel<TimeSheetOptionsModel>> getTimeSheetOptions(@Field("BrateTraToken") String brateTraToken, @Field("BrateTraCode") String brateTraCode, @Field("CompanyCode") String companyCode, @Field("AppBuild") double appBuild);

    /**
     * Submits by ClaimId, with the field list used by deleteReimbursementClaim.
     */
    @FormUrlEncoded
    @POST("SubmitClaimApplication")
    Call<AppMainModel> submitReimbursementClaim(@Field("BrateTraToken") String brateTraToken, @Field("BrateTraCode") String brateTraCode, @Field("CompanyCode") String companyCode, @Field("AppBuild") double appBuild, @Field("ClaimId") String claimId);

    /**
     * Sends only MobileEmail and gets CompanyDetailsModel directly, not inside AppMainModel.
     */
    @FormUrlEncoded
    @POST("GetCommonLoginDetails")
    Call<CompanyDetailsModel> commonLogin(@Field("MobileEmail") String mobileEmail);

    /**
     * The path is AppSettingV3 behind a method named V2. Only CompanyCode is sent, and the reply
     * is unwrapped.
     */
    @FormUrlEncoded
    @POST("AppSettingV3")
    Call<CompanyDetailsModel> getCompanyDetailsV2(@Field("CompanyCode") String companyCode);

    /**
     * The reply is a plain String, so the Retrofit instance needs a converter that yields String
     * for this call.
     */
    @FormUrlEncoded
    @POST("getGetPlayStoreAppVersion")
    Call<String> getGetPlayStoreAppVersion(@Field("PackageName") String packageName);

    /**
     * Free-text feedback identified by employee code, name and company code; no token fields are
     * part of this form.
     */
    @FormUrlEncoded
    @POST("saveFeedback")
    Call<AppMainModel> saveFeedback(@Field("EmployeeCode") String employeeCode, @Field("EmployeeName") String employeeName, @Field("CompanyCode") String companyCode, @Field("Message") String message);

    @Streaming
    @GET
    Call<ResponseBody> downloadAnyFile(@Url String fileUrl);

    /**
     * Same download with the two BrateTra values as headers; Retrofit drops any header whose value
     * is null.
     */
    @Streaming
    @GET
    Call<ResponseBody> downloadAnyFileWithHeader(@Url String fileUrl, @Header("BrateTraToken") String brateTraToken, @Header("BrateTraCode") String brateTraCode);

    /**
     * Sends JourneyTypeId and gets a single CreateMEDetailReqModel back.
     */
    @FormUrlEncoded
    @POST("CheckTravelEligibilityAmount")
    Call<AppMainModel<CreateMEDetailReqModel>> checkTravelEligibilityAmount(@Field("BrateTraToken") String brateTraToken, @Field("BrateTraCode") String brateTraCode, @Field("CompanyCode") String companyCode, @Field("JourneyTypeId") String journeyTypeId);

    /**
     * Keyed by JourneyTypeCode rather than an id, and answers with a list.
     */
    @FormUrlEncoded
    @POST("CheckTravelEligibilityAmountForTravellingExpense")
    Call<AppMainModel<ArrayList<CreateMEDetailReqModel>>> checkTravelEligibilityAmountForTravellingExpense(@Field("BrateTraToken") String brateTraToken, @Field("BrateTraCode") String brateTraCode, @Field("CompanyCode") String companyCode, @Field("JourneyTypeCode") String journeyTypeCode);

    /**
     * Returns the totals object for the one ApplicationId sent.
     */
    @FormUrlEncoded
    @POST("CheckUpdateTotal")
    Call<AppMainModel<AllTabsTotalReqModel>> checkUpdateTotal(@Field("BrateTraToken") String brateTraToken, @Field("BrateTraCode") String brateTraCode, @Field("CompanyCode") String companyCode, @Field("ApplicationId") String applicationId);

    /**
     * Two unnamed lists of parts follow the text parts. Each MultipartBody.Part carries its own
     * form name, and parts are written in parameter order: data, then file, then file2.
     */
    @Multipart
    @POST("CreateMonthlyClaimExpense")
    Call<AppMainModel<ArrayList<CreateMEDetailReqModel>>> createMonthlyExpenseClaim(@PartMap Map<String, RequestBody> data, @Part List<MultipartBody.Part> file, @Part List<MultipartBody.Part> file2);

    /**
     * Starts with CompanyCode and adds EmployeeId. In a form body only the names matter, not the
     * order of the parameters.
     */
    @FormUrlEncoded
    @POST("DeleteClaimApplicationV2")
    Call<AppMainModel> deleteClaimApplication(@Field("CompanyCode") String companyCode, @Field("BrateTraToken") String brateTraToken, @Field("EmployeeId") String employeeId, @Field("BrateTraCode") String brateTraCode, @Field("ApplicationId") String applicationId);

    /**
     * SearchText is passed as given; a null value drops the field entirely.
     */
    @FormUrlEncoded
    @POST("GetSourceCitiesV2")
    Call<AppMainModel<ArrayList<CityModelResponse>>> getCityList(@Field("CompanyCode") String companyCode, @Field("BrateTraToken") String brateTraToken, @Field("BrateTraCode") String brateTraCode, @Field("SearchText") String searchText);

    /**
     * ClaimCategory goes as text and IsDocumentRequired as true or false; the boolean is always
     * present.
     */
    @FormUrlEncoded
    @POST("GetClaimTypeV2")
    Call<AppMainModel<ClaimTypeV2ResponseDataModel>> getClaimTypesV2(@Field("CompanyCode") String companyCode, @Field("BrateTraToken") String brateTraToken, @Field("EmployeeId") String employeeId, @Field("ClaimCategory") String claimCategory, @Field("IsDocumentRequired") boolean isDocumentRequired, @Field("BrateTraCode") String brateTraCode);

    /**
     * Loads one claim by ApplicationId and answers with CreateMEClaimMainReqModel.
     */
    @FormUrlEncoded
    @POST("GetExpenseClaimV2")
    Call<AppMainModel<CreateMEClaimMainReqModel>> getExpenseClaimV2(@Field("CompanyCode") String companyCode, @Field("BrateTraToken") String brateTraToken, @Field("BrateTraCode") String brateTraCode, @Field("ApplicationId") String applicationId);

    /**
     * Has fourteen fields. SearchOption, MonthYear and CurrentTab are ints and always sent, while
     * any null strings among the rest are dropped from the form.
     */
    @FormUrlEncoded
    @POST("GetExpenseMasterDetails")
    Call<AppMainModel<ArrayList<NewMonthlyExpMasterApplicationResp>>> getExpenseMasterDetails(@Field("CompanyCode") String companyCode, @Field("BrateTraToken") String brateTraToken, @Field("EmployeeId") String employeeId, @Field("BrateTraCode") String brateTraCode, @Field("ClaimCategory") String claimCategory, @Field("SearchOption") int searchOption, @Field("MonthYear") int monthYear, @Field("FromDate") String fromDate, @Field("ToDate") String toDate, @Field("ScheduleType") String scheduleType, @Field("PayGroupId") String payGroupId, @Field("Status") String status, @Field("Type") String type, @Field("CurrentTab") int currentTab);

    /**
     * Requests kilometre data for EmployeeId between FromDate and ToDate, both strings the caller
     * formats.
     */
    @FormUrlEncoded
    @POST("GetAllGeoTrackingTravelKilometer")
    Call<AppMainModel<ArrayList<GeoTrackingExpenseMainResponseModel>>> getGeoTrackingTravelKilometer(@Field("BrateTraToken") String brateTraToken, @Field("BrateTraCode") String brateTraCode, @Field("EmployeeId") String employeeId, @Field("FromDate") String fromDate, @Field("ToDate") String toDate);

    /**
     * TravelTypeId selects the journeys listed.
     */
    @FormUrlEncoded
    @POST("JourneyListFromDetails")
    Call<AppMainModel<ArrayList<JourneyListResp>>> getJourneyList(@Field("CompanyCode") String companyCode, @Field("BrateTraToken") String brateTraToken, @Field("BrateTraCode") String brateTraCode, @Field("TravelTypeId") String travelTypeId);

    /**
     * PurposeTypeId selects the purposes returned.
     */
    @FormUrlEncoded
    @POST("getPurposeByPurposeType")
    Call<AppMainModel<ArrayList<PurposeCategoryRespModel>>> getPurposeByPurposeType(@Field("CompanyCode") String companyCode, @Field("BrateTraToken") String brateTraToken, @Field("BrateTraCode") String brateTraCode, @Field("PurposeTypeId") String purposeTypeId);

    /**
     * Takes a ProjectId and returns a list of activities.
     */
    @FormUrlEncoded
    @POST("GetTimeSheetActivities")
    Call<AppMainModel<ArrayList<TimeSheetActivityRespModel>>> getTimeSheetactivityByProjectId(@Field("CompanyCode") String companyCode, @Field("BrateTraToken") String brateTraToken, @Field("BrateTraCode") String brateTraCode, @Field("ProjectId") String projectId);

    /**
     * Takes a ClientId and returns a list of projects.
     */
    @FormUrlEncoded
    @POST("GetTimeSheetProject")
    Call<AppMainModel<ArrayList<TimeSheetProjectRespModel>>> getTimeSheetProjectByClientId(@Field("CompanyCode") String companyCode, @Field("BrateTraToken") String brateTraToken, @Field("BrateTraCode") String brateTraCode, @Field("ClientId") String clientId);

    /**
     * Sends ApplicationId together with ClaimCategory.
     */
    @FormUrlEncoded
    @POST("GetTravelApplicationV2")
    Call<AppMainModel<ArrayList<TravelApplicationV2RespModel>>> getTravelApplicationV2(@Field("CompanyCode") String companyCode, @Field("BrateTraToken") String brateTraToken, @Field("EmployeeId") String employeeId, @Field("BrateTraCode") String brateTraCode, @Field("ClaimCategory") String claimCategory, @Field("ApplicationId") String applicationId);

    /**
     * Text parts plus one file part. A null file part is skipped, so the request can go without an
     * attachment.
     */
    @Multipart
    @POST("SaveAttachments")
    Call<AppMainModel<SaveAttachmentRespModel>> saveAttachment(@PartMap Map<String, RequestBody> data, @Part MultipartBody.Part file);

    /**
     * Submits by ApplicationId with the same V2 fields as deleteClaimApplication.
     */
    @FormUrlEncoded
    @POST("SubmitClaimExpenseApplication")
    Call<AppMainModel> submitClaimApplication(@Field("CompanyCode") String companyCode, @Field("BrateTraToken") String brateTraToken, @Field("EmployeeId") String employeeId, @Field("BrateTraCode") String brateTraCode, @Field("ApplicationId") String applicationId);

    /**
     * The path is AddTravelExpense under the name addExpenseClaimApplication, with at most one
     * file part.
     */
    @Multipart
    @POST("AddTravelExpense")
    Call<AppMainModel> addExpenseClaimApplication(@PartMap Map<String, RequestBody> data, @Part MultipartBody.Part file);

    /**
     * Lists expense claims with only the credentials and AppBuild.
     */
    @FormUrlEncoded
    @POST("GetExpenseClaim")
    Call<AppMainModel<ArrayList<ExpenseClaimDetailsModel>>> getExpenseClaimList(@Field("BrateTraToken") String brateTraToken, @Field("BrateTraCode") String brateTraCode, @Field("CompanyCode") String companyCode, @Field("AppBuild") double appBuild);

    /**
     * Same fields, answered with expense names.
     */
    @FormUrlEncoded
    @POST("GetExpenseNames")
    Call<AppMainModel<ArrayList<ExpenseNameDetailsModel>>> getExpenseNames(@Field("BrateTraToken") String brateTraToken, @Field("BrateTraCode") String brateTraCode, @Field("CompanyCode") String companyCode, @Field("AppBuild") double appBuild);

    /**
     * The path starts with ACL/ without the api/ prefix used by GetMobileAppModulesConfiguration.
     * IsRefresh is always sent.
     */
    @FormUrlEncoded
    @POST("ACL/AddFirebaseToken")
    Call<AppMainModel> AddFirebaseToken(@Field("BrateTraToken") String brateTraToken, @Field("CompanyCode") String companyCode, @Field("BrateTraCode") String brateTraCode, @Field("FirebaseToken") String firebaseToken, @Field("IsRefresh") boolean isRefresh);

    /**
     * Tracking data goes as one body object, with no separate credential parameters.
     */
    @POST("InsertGeoTrackingActivityV2")
    Call<AppMainModel> insertTrackingData(@Body InsertGeoTrackingDataModel dataModel);

    /**
     * Uses the name EmpId where other calls use EmployeeId; Date is a string the caller formats.
     */
    @FormUrlEncoded
    @POST("GetGeoTrackingActivity")
    Call<AppMainModel<ArrayList<TrackingListDataModel>>> getGeoTrackingActivities(@Field("BrateTraToken") String brateTraToken, @Field("CompanyCode") String companyCode, @Field("BrateTraCode") String brateTraCode, @Field("EmpId") String empId, @Field("Date") String date);

    /**
     * Attaches Remark to the event named by EventID.
     */
    @FormUrlEncoded
    @POST("InsertGeoTrackingRemark")
    Call<AppMainModel> insertGeoTrackingRemark(@Field("BrateTraToken") String brateTraToken, @Field("CompanyCode") String companyCode, @Field("BrateTraCode") String brateTraCode, @Field("EventID") String eventID, @Field("Remark") String remark);

    /**
     * Help-desk upload made of text parts and at most one file part.
     */
    @Multipart
    @POST("AddTicket")
    Call<AppMainModel> addTicket(@PartMap Map<String, RequestBody> data, @Part MultipartBody.Part file);

    /**
     * Same part layout as addTicket, sent to AddTicketReply.
     */
    @Multipart
    @POST("AddTicketReply")
    Call<AppMainModel> addHelpDeskTicketMessage(@PartMap Map<String, RequestBody> data, @Part MultipartBody.Part file);

    /**
     * Returns EditTicketModel for the given TicketId.
     */
    @FormUrlEncoded
    @POST("EditTicket")
    Call<AppMainModel<EditTicketModel>> editTicket(@Field("BrateTraToken") String brateTraToken, @Field("BrateTraCode") String brateTraCode, @Field("CompanyCode") String companyCode, @Field("TicketId") String ticketId);

    /**
     * Lists tickets with the three BrateTra and company fields.
     */
    @FormUrlEncoded
    @POST("GetHelpDeskTicketList")
    Call<AppMainModel<ArrayList<HelpDeskTicketListModel>>> getHelpDeskTickets(@Field("BrateTraToken") String brateTraToken, @Field("BrateTraCode") String brateTraCode, @Field("CompanyCode") String companyCode);

    /**
     * Same fields, answered with query types.
     */
    @FormUrlEncoded
    @POST("GetQueryTypeList")
    Call<AppMainModel<ArrayList<QueryTypeModel>>> getQueryTypes(@Field("BrateTraToken") String brateTraToken, @Field("BrateTraCode") String brateTraCode, @Field("CompanyCode") String companyCode);

    /**
     * Sends TicketId ahead of the credentials; in a form body only the names matter.
     */
    @FormUrlEncoded
    @POST("GetTicketDetail")
    Call<AppMainModel<ArrayList<HelpDeskDetailMessagesModel>>> getTicketDetail(@Field("TicketId") String ticketId, @Field("BrateTraToken") String brateTraToken, @Field("BrateTraCode") String brateTraCode, @Field("CompanyCode") String companyCode);

    /**
     * The payload is a plain list of strings.
     */
    @FormUrlEncoded
    @POST("GetDataInputAs")
    Call<AppMainModel<ArrayList<String>>> getDataInputAs(@Field("BrateTraToken") String brateTraToken, @Field("BrateTraCode") String brateTraCode, @Field("CompanyCode") String companyCode);

    /**
     * Lists subordinate employees with the three credential fields.
     */
    @FormUrlEncoded
    @POST("GetSubOrdinateEmployees")
    Call<AppMainModel<ArrayList<ParticularEmployeeModel>>> getSubOrdinateEmployees(@Field("BrateTraToken") String brateTraToken, @Field("BrateTraCode") String brateTraCode, @Field("CompanyCode") String companyCode);

    /**
     * Same fields, answered with terminal names.
     */
    @FormUrlEncoded
    @POST("GetTerminalName")
    Call<AppMainModel<ArrayList<TerminalNameModel>>> getTerminalNameList(@Field("BrateTraToken") String brateTraToken, @Field("BrateTraCode") String brateTraCode, @Field("CompanyCode") String companyCode);

    /**
     * KYC upload with text parts and an optional file part.
     */
    @Multipart
    @POST("AddKYCDocument")
    Call<AppMainModel> addKYCDoc(@PartMap Map<String, RequestBody> data, @Part MultipartBody.Part file);

    /**
     * KYC calls send both the BrateTra and the Truste token and code pairs; KycDocId selects the
     * document.
     */
    @FormUrlEncoded
    @POST("DeleteKYCDocument")
    Call<AppMainModel> deleteKYCAttachment(@Field("BrateTraToken") String brateTraToken, @Field("BrateTraCode") String brateTraCode, @Field("TrusteToken") String trusteToken, @Field("TrusteCode") String trusteCode, @Field("CompanyCode") String companyCode, @Field("AppBuild") double appBuild, @Field("KycDocId") String kycDocId);

    /**
     * Same field list as getKYCDocTypeList, answered with documents rather than document types.
     */
    @FormUrlEncoded
    @POST("GetKYCDocumentList")
    Call<AppMainModel<ArrayList<KYCDocDetailsModel>>> getKYCDocList(@Field("BrateTraToken") String brateTraToken, @Field("BrateTraCode") String brateTraCode, @Field("TrusteToken") String trusteToken, @Field("TrusteCode") String trusteCode, @Field("CompanyCode") String companyCode, @Field("AppBuild") double appBuild, @Field("FirstLogin") String firstLogin);

    @FormUrlEncoded
    @POST("GetKYCDocumentType")
    Call<AppMainModel<ArrayList<KYCDocTypeDetailsModel>>> getKYCDocTypeList(@Field("BrateTraToken") String brateTraToken, @Field("BrateTraCode") String brateTraCode, @Field("TrusteToken") String trusteToken, @Field("TrusteCode") String trusteCode, @Field("CompanyCode") String companyCode, @Field("AppBuild") double appBuild, @Field("FirstLogin") String firstLogin);

    /**
     * Leave application as text parts with an optional attachment part.
     */
    @Multipart
    @POST("addLeaveApp")
    Call<AppMainModel> addLeaveApp(@PartMap Map<String, RequestBody> data, @Part MultipartBody.Part file);

    /**
     * Sends Reason in addition to the fields that deleteLeaveApp sends.
     */
    @FormUrlEncoded
    @POST("cancelLeaveApp")
    Call<AppMainModel> cancelLeaveApp(@Field("BrateTraToken") String brateTraToken, @Field("BrateTraCode") String brateTraCode, @Field("CompanyCode") String companyCode, @Field("ApplicationId") String applicationId, @Field("Reason") String reason, @Field("AppBuild") double appBuild);

    @FormUrlEncoded
    @POST("deleteLeaveApp")
    Call<AppMainModel> deleteLeaveApp(@Field("BrateTraToken") String brateTraToken, @Field("BrateTraCode") String brateTraCode, @Field("CompanyCode") String companyCode, @Field("ApplicationId") String applicationId, @Field("AppBuild") double appBuild);

    /**
     * YearStart and YearEnd are strings passed as given.
     */
    @FormUrlEncoded
    @POST("getLeaveAppListV2")
    Call<AppMainModel<LeaveAppDataModel>> getLeaveAppListV2(@Field("BrateTraToken") String brateTraToken, @Field("BrateTraCode") String brateTraCode, @Field("CompanyCode") String companyCode, @Field("AppBuild") double appBuild, @Field("YearStart") String yearStart, @Field("YearEnd") String yearEnd);

    /**
     * Leave balance using only the credentials and AppBuild.
     */
    @FormUrlEncoded
    @POST("getLeaveBal")
    Call<AppMainModel<LeaveBalDataModel>> getLeaveBal(@Field("BrateTraToken") String brateTraToken, @Field("BrateTraCode") String brateTraCode, @Field("CompanyCode") String companyCode, @Field("AppBuild") double appBuild);

    /**
     * Same fields, answered with day values.
     */
    @FormUrlEncoded
    @POST("getLeaveDayValues")
    Call<AppMainModel<LeaveDayValueDataModel>> getLeaveDayValues(@Field("BrateTraToken") String brateTraToken, @Field("BrateTraCode") String brateTraCode, @Field("CompanyCode") String companyCode, @Field("AppBuild") double appBuild);

    /**
     * Same fields, answered with leave types.
     */
    @FormUrlEncoded
    @POST("getLeaveTypes")
    Call<AppMainModel<LeaveTypeDataModel>> getLeaveTypes(@Field("BrateTraToken") String brateTraToken, @Field("BrateTraCode") String brateTraCode, @Field("CompanyCode") String companyCode, @Field("AppBuild") double appBuild);

    /**
     * Loan calls send only the Truste credentials. Doubles go out through toString, so an
     * ActualCost of 1500 is sent as 1500.0. Multiplier and NoOfInstallment are strings passed as
     * given.
     */
    @FormUrlEncoded
    @POST("AddLoanApp")
    Call<AppMainModel> addLoanType(@Field("TrusteToken") String trusteToken, @Field("CompanyCode") String companyCode, @Field("TrusteCode") String trusteCode, @Field("AppBuild") double appBuild, @Field("LoanTypeId") int loanTypeId, @Field("IsConsiderAmount") boolean isConsiderAmount, @Field("ActualCost") double actualCost, @Field("AppliedAmount") double appliedAmount, @Field("Multiplier") String multiplier, @Field("NoOfInstallment") String noOfInstallment, @Field("RelationId") int relationId);

    /**
     * Loan document upload answered with a list of LoanAttachDocModel.
     */
    @Multipart
    @POST("AddLoanDocument")
    Call<AppMainModel<ArrayList<LoanAttachDocModel>>> addLoanDoc(@PartMap Map<String, RequestBody> data, @Part MultipartBody.Part file);

    /**
     * EssAppId is an int, so it is always present in the form.
     */
    @FormUrlEncoded
    @POST("DeleteLoanApp")
    Call<AppMainModel<ArrayList<LoanDetailsModel>>> deleteLoanApp(@Field("TrusteToken") String trusteToken, @Field("CompanyCode") String companyCode, @Field("TrusteCode") String trusteCode, @Field("FirstLogin") String firstLogin, @Field("AppBuild") double appBuild, @Field("EssAppId") int essAppId);

    /**
     * Names the document by EssAppId, DocumentId and ApplicationNo together.
     */
    @FormUrlEncoded
    @POST("DeleteLoanDocument")
    Call<AppMainModel<ArrayList<LoanAttachDocModel>>> deleteLoanDoc(@Field("TrusteToken") String trusteToken, @Field("TrusteCode") String trusteCode, @Field("CompanyCode") String companyCode, @Field("AppBuild") double appBuild, @Field("FirstLogin") String firstLogin, @Field("EssAppId") int essAppId, @Field("DocumentId") int documentId, @Field("ApplicationNo") String applicationNo);

    /**
     * Lists applied loans using only the Truste credentials.
     */
    @FormUrlEncoded
    @POST("GetAppliedLoan")
    Call<AppMainModel<ArrayList<LoanDetailsModel>>> getAppliedLoanList(@Field("TrusteToken") String trusteToken, @Field("TrusteCode") String trusteCode, @Field("CompanyCode") String companyCode, @Field("AppBuild") double appBuild, @Field("FirstLogin") String firstLogin);

    /**
     * Unlike addLoanType, ActualCost and AppliedAmount are strings here, so the caller decides
     * their format.
     */
    @FormUrlEncoded
    @POST("CalculateLoanEligibility")
    Call<AppMainModel<LoanTypeEligibilityModel>> getLoanTypeEligibility(@Field("TrusteToken") String trusteToken, @Field("CompanyCode") String companyCode, @Field("TrusteCode") String trusteCode, @Field("AppBuild") double appBuild, @Field("LoanTypeId") int loanTypeId, @Field("IsConsiderAmount") boolean isConsiderAmount, @Field("ActualCost") String actualCost, @Field("AppliedAmount") String appliedAmount);

    /**
     * Same fields as getAppliedLoanList, sent to GetLoanHistory.
     */
    @FormUrlEncoded
    @POST("GetLoanHistory")
    Call<AppMainModel<ArrayList<LoanDetailsModel>>> getLoanHistory(@Field("TrusteToken") String trusteToken, @Field("TrusteCode") String trusteCode, @Field("CompanyCode") String companyCode, @Field("AppBuild") double appBuild, @Field("FirstLogin") String firstLogin);

    /**
     * FirstLogin comes between TrusteCode and AppBuild.
     */
    @FormUrlEncoded
    @POST("GetLoanType")
    Call<AppMainModel<LoanTypeModel>> getLoanType(@Field("TrusteToken") String trusteToken, @Field("CompanyCode") String companyCode, @Field("TrusteCode") String trusteCode, @Field("FirstLogin") String firstLogin, @Field("AppBuild") double appBuild);

    /**
     * Shares the AddMonthlyClaimExpense path with uploadMultiFile; this form allows at most one
     * part for each file parameter.
     */
    @Multipart
    @POST("AddMonthlyClaimExpense")
    Call<AppMainModel<MonClaimMainModel>> addMonthlyExpClaim(@PartMap Map<String, RequestBody> data, @Part MultipartBody.Part file, @Part MultipartBody.Part file2);

    /**
     * ExpId selects the expense whose eligibility is returned.
     */
    @FormUrlEncoded
    @POST("CheckClaimAmountEligibility")
    Call<AppMainModel<MonClaimEligibilityModel>> calculateClaimEligibility(@Field("BrateTraToken") String brateTraToken, @Field("BrateTraCode") String brateTraCode, @Field("CompanyCode") String companyCode, @Field("AppBuild") double appBuild, @Field("ExpId") String expId);

    /**
     * Same fields as calculateClaimEligibility, answered with MonClaimMainModel.
     */
    @FormUrlEncoded
    @POST("DeleteClaimDetailItem")
    Call<AppMainModel<MonClaimMainModel>> deleteMonthlyExpClaim(@Field("BrateTraToken") String brateTraToken, @Field("BrateTraCode") String brateTraCode, @Field("CompanyCode") String companyCode, @Field("AppBuild") double appBuild, @Field("ExpId") String expId);

    /**
     * IsLocal is always sent, while TravelMode is free text.
     */
    @FormUrlEncoded
    @POST("GetExpenseByClaimType")
    Call<AppMainModel<MonTravelModeDataModel>> getMonExpTravelModeClass(@Field("BrateTraToken") String brateTraToken, @Field("BrateTraCode") String brateTraCode, @Field("CompanyCode") String companyCode, @Field("AppBuild") double appBuild, @Field("IsLocal") boolean isLocal, @Field("TravelMode") String travelMode);

    /**
     * Other expense types with only the credentials and AppBuild.
     */
    @FormUrlEncoded
    @POST("GetOtherExpenseType")
    Call<AppMainModel<MonClaimOtherExpDataModel>> getOtherExpList(@Field("BrateTraToken") String brateTraToken, @Field("BrateTraCode") String brateTraCode, @Field("CompanyCode") String companyCode, @Field("AppBuild") double appBuild);

    /**
     * Payment modes as a list of MonClaimGenDetailsModel.
     */
    @FormUrlEncoded
    @POST("GetPaymentMode")
    Call<AppMainModel<ArrayList<MonClaimGenDetailsModel>>> getMonClaimPaymentMode(@Field("BrateTraToken") String brateTraToken, @Field("BrateTraCode") String brateTraCode, @Field("CompanyCode") String companyCode, @Field("AppBuild") double appBuild);

    /**
     * The ClaimType string selects the city list.
     */
    @FormUrlEncoded
    @POST("GetSourceCities")
    Call<AppMainModel<MonClaimCityDataModel>> getMonClaimCities(@Field("BrateTraToken") String brateTraToken, @Field("BrateTraCode") String brateTraCode, @Field("CompanyCode") String companyCode, @Field("AppBuild") double appBuild, @Field("ClaimType") String claimType);

    /**
     * List variant of addMonthlyExpClaim on the same path; null lists add no parts.
     */
    @Multipart
    @POST("AddMonthlyClaimExpense")
    Call<AppMainModel<MonClaimMainModel>> uploadMultiFile(@PartMap Map<String, RequestBody> data, @Part List<MultipartBody.Part> file, @Part List<MultipartBody.Part> file2);

    /**
     * Streamed body identified only by the token and FileName, with no BrateTraCode.
     */
    @Streaming
    @FormUrlEncoded
    @POST("downloadSmartReceiptImage")
    Call<ResponseBody> downloadSmartReceiptImage(@Field("BrateTraToken") String brateTraToken, @Field("FileName") String fileName);

    /**
     * The answer is a bare ArrayList without the AppMainModel wrapper. PageIndex is a string, so
     * the caller formats the page number.
     */
    @FormUrlEncoded
    @POST("getListDataOfSmartReceipt")
    Call<ArrayList<ListSmartReceiptModel>> getListDataOfSmartReceipt(@Field("BrateTraToken") String brateTraToken, @Field("PlayerId") String playerId, @Field("CompanyCode") String companyCode, @Field("EmployeeCode") String employeeCode, @Field("PageIndex") String pageIndex);

    /**
     * The reply is typed as Object, so the converter gives back an untyped value.
     */
    @Multipart
    @POST("uploadSmartReceiptForOCR")
    Call<Object> uploadSmartReceiptForOCR(@PartMap Map<String, RequestBody> data, @Part MultipartBody.Part file);

    /**
     * The reply is a plain String rather than a wrapper.
     */
    @Multipart
    @POST("AddSupportTicketMessage")
    Call<String> addSupportTicketMessage(@PartMap Map<String, RequestBody> data, @Part MultipartBody.Part file);

    /**
     * Streamed support document addressed by DocumentId alone.
     */
    @Streaming
    @FormUrlEncoded
    @POST("downloadSupportDocument")
    Call<ResponseBody> downloadSupportDocument(@Field("DocumentId") String documentId);

    /**
     * Returns one unwrapped SupportAllTicketListModel for the TicketId.
     */
    @FormUrlEncoded
    @POST("GetSupportTicketDetail")
    Call<SupportAllTicketListModel> getSupportTicketDetail(@Field("TicketId") String ticketId);

    /**
     * Unwrapped List, keyed by CompanyCode and EmployeeCode.
     */
    @FormUrlEncoded
    @POST("GetSupportTickets")
    Call<List<SupportAllTicketListModel>> getSupportTickets(@Field("CompanyCode") String companyCode, @Field("EmployeeCode") String employeeCode);

    /**
     * Removes the proof for one DeclarationSubTypeId within one FiscalPeriodId.
     */
    @FormUrlEncoded
    @POST("DeleteITaxAttachment")
    Call<AppMainModel<DeclarationTypeModel>> deleteDeclProof(@Field("BrateTraToken") String brateTraToken, @Field("BrateTraCode") String brateTraCode, @Field("CompanyCode") String companyCode, @Field("AppBuild") double appBuild, @Field("FirstLogin") String firstLogin, @Field("FiscalPeriodId") String fiscalPeriodId, @Field("DeclarationSubTypeId") String declarationSubTypeId);

    /**
     * Projection for EmployeeId within FiscalPeriodId.
     */
    @FormUrlEncoded
    @POST("GetIncomeTaxProjection")
    Call<AppMainModel<ArrayList<DeclarationProjectionModel>>> getDeclarationProjection(@Field("BrateTraToken") String brateTraToken, @Field("BrateTraCode") String brateTraCode, @Field("CompanyCode") String companyCode, @Field("AppBuild") double appBuild, @Field("FiscalPeriodId") String fiscalPeriodId, @Field("EmployeeId") String employeeId);

    /**
     * Declaration types for FiscalPeriodId, with FirstLogin also sent.
     */
    @FormUrlEncoded
    @POST("GetITaxDeclarationTypes")
    Call<AppMainModel<ArrayList<DeclarationTypeModel>>> getDeclarationTypes(@Field("BrateTraToken") String brateTraToken, @Field("BrateTraCode") String brateTraCode, @Field("CompanyCode") String companyCode, @Field("AppBuild") double appBuild, @Field("FirstLogin") String firstLogin, @Field("FiscalPeriodId") String fiscalPeriodId);

    /**
     * Same return type as getFiscalPeriods under the pay slip calls, but a different path.
     */
    @FormUrlEncoded
    @POST("getCompanyFiscalPeriods")
    Call<AppMainModel<FiscalPeriodModel>> getCompanyFiscalPeriods(@Field("BrateTraToken") String brateTraToken, @Field("BrateTraCode") String brateTraCode, @Field("CompanyCode") String companyCode, @Field("AppBuild") double appBuild);

    /**
     * Data is one string that the caller builds, not separate fields.
     */
    @FormUrlEncoded
    @POST("SaveITaxDeclaration")
    Call<AppMainModel<DeclarationTypeModel>> saveDeclProofDetails(@Field("BrateTraToken") String brateTraToken, @Field("BrateTraCode") String brateTraCode, @Field("CompanyCode") String companyCode, @Field("AppBuild") double appBuild, @Field("Data") String data);

    /**
     * Proof upload with text parts and one optional file part.
     */
    @Multipart
    @POST("SaveITaxAttachment")
    Call<AppMainModel<DeclarationTypeModel>> attachDeclProof(@PartMap Map<String, RequestBody> data, @Part MultipartBody.Part file);

    /**
     * Delete, save and submit all answer with the timesheet list type.
     */
    @FormUrlEncoded
    @POST("DeleteTimeSheetEntry")
    Call<AppMainModel<ArrayList<TimesheetDetailsModel>>> deleteTimesheetEntry(@Field("BrateTraToken") String brateTraToken, @Field("BrateTraCode") String brateTraCode, @Field("CompanyCode") String companyCode, @Field("AppBuild") double appBuild, @Field("TimesheetId") String timesheetId);

    /**
     * Configuration using only the credentials and AppBuild.
     */
    @FormUrlEncoded
    @POST("GetTimeSheetConfiguration")
    Call<AppMainModel<TimesheetConfigModel>> getTimesheetConfig(@Field("BrateTraToken") String brateTraToken, @Field("BrateTraCode") String brateTraCode, @Field("CompanyCode") String companyCode, @Field("AppBuild") double appBuild);

    /**
     * Same fields, answered with the entries.
     */
    @FormUrlEncoded
    @POST("GetTimeSheetEntry")
    Call<AppMainModel<ArrayList<TimesheetDetailsModel>>> getTimesheetList(@Field("BrateTraToken") String brateTraToken, @Field("BrateTraCode") String brateTraCode, @Field("CompanyCode") String companyCode, @Field("AppBuild") double appBuild);

    /**
     * TimesheetData is one string that the caller builds.
     */
    @FormUrlEncoded
    @POST("SaveTimeSheetEntry")
    Call<AppMainModel<ArrayList<TimesheetDetailsModel>>> saveTimesheetEntry(@Field("BrateTraToken") String brateTraToken, @Field("BrateTraCode") String brateTraCode, @Field("CompanyCode") String companyCode, @Field("AppBuild") double appBuild, @Field("TimesheetData") String timesheetData);

    /**
     * Submits by TimesheetId.
     */
    @FormUrlEncoded
    @POST("SubmitTimeSheetEntry")
    Call<AppMainModel<ArrayList<TimesheetDetailsModel>>> submitTimesheetEntry(@Field("BrateTraToken") String brateTraToken, @Field("BrateTraCode") String brateTraCode, @Field("CompanyCode") String companyCode, @Field("AppBuild") double appBuild, @Field("TimesheetId") String timesheetId);

    /**
     * Travel application with text parts and one optional file part.
     */
    @Multipart
    @POST("AddTravelApplication")
    Call<AppMainModel> addTravelApplication(@PartMap Map<String, RequestBody> data, @Part MultipartBody.Part file);

    /**
     * Sends Reason in addition to the fields that deleteTravelApp sends.
     */
    @FormUrlEncoded
    @POST("CancelTravelApplication")
    Call<AppMainModel> cancelTravelApp(@Field("BrateTraToken") String brateTraToken, @Field("BrateTraCode") String brateTraCode, @Field("CompanyCode") String companyCode, @Field("AppBuild") double appBuild, @Field("TravelAppId") String travelAppId, @Field("Reason") String reason);

    /**
     * Deletes by TravelAppId.
     */
    @FormUrlEncoded
    @POST("DeleteTravelApplication")
    Call<AppMainModel> deleteTravelApp(@Field("BrateTraToken") String brateTraToken, @Field("BrateTraCode") String brateTraCode, @Field("CompanyCode") String companyCode, @Field("AppBuild") double appBuild, @Field("TravelAppId") String travelAppId);

    /**
     * FromDate and TillDate bound the period; AllowDeviation is always sent.
     */
    @FormUrlEncoded
    @POST("CheckAdvanceAmountEligibility")
    Call<AppMainModel<AdvanceAmountEligibilityModel>> getAdvOptEligibility(@Field("BrateTraToken") String brateTraToken, @Field("BrateTraCode") String brateTraCode, @Field("CompanyCode") String companyCode, @Field("AppBuild") double appBuild, @Field("ClaimTypeId") String claimTypeId, @Field("FromDate") String fromDate, @Field("TillDate") String tillDate, @Field("AllowDeviation") boolean allowDeviation);

    /**
     * Currency list using only the credentials and AppBuild.
     */
    @FormUrlEncoded
    @POST("GetCurrency")
    Call<AppMainModel<ArrayList<CurrencyDetailsModel>>> getCurrencyList(@Field("BrateTraToken") String brateTraToken, @Field("BrateTraCode") String brateTraCode, @Field("CompanyCode") String companyCode, @Field("AppBuild") double appBuild);

    /**
     * The payload is a List of strings.
     */
    @FormUrlEncoded
    @POST("GetLodgingValue")
    Call<AppMainModel<List<String>>> getLodgingValue(@Field("BrateTraToken") String brateTraToken, @Field("BrateTraCode") String brateTraCode, @Field("CompanyCode") String companyCode, @Field("AppBuild") double appBuild);

    /**
     * Travel application list with the same four fields.
     */
    @FormUrlEncoded
    @POST("GetTravelApplication")
    Call<AppMainModel<ArrayList<TravelAppDetailsModel>>> getTravelAppList(@Field("BrateTraToken") String brateTraToken, @Field("BrateTraCode") String brateTraCode, @Field("CompanyCode") String companyCode, @Field("AppBuild") double appBuild);

    /**
     * Same fields, answered with a list of strings.
     */
    @FormUrlEncoded
    @POST("GetTravelTime")
    Call<AppMainModel<ArrayList<String>>> getTravelTimeList(@Field("BrateTraToken") String brateTraToken, @Field("BrateTraCode") String brateTraCode, @Field("CompanyCode") String companyCode, @Field("AppBuild") double appBuild);

    /**
     * ClaimTypeId comes before AppBuild here; AllowDeviation is always sent.
     */
    @FormUrlEncoded
    @POST("GetExpenseTypeDetail")
    Call<AppMainModel<TypeModeClassDataModel>> getTravelTypeModeClass(@Field("BrateTraToken") String brateTraToken, @Field("BrateTraCode") String brateTraCode, @Field("CompanyCode") String companyCode, @Field("ClaimTypeId") String claimTypeId, @Field("AppBuild") double appBuild, @Field("AllowDeviation") boolean allowDeviation);

    /**
     * Submits by TravelAppId.
     */
    @FormUrlEncoded
    @POST("SubmitTravelApplication")
    Call<AppMainModel> submitTravelApp(@Field("BrateTraToken") String brateTraToken, @Field("BrateTraCode") String brateTraCode, @Field("CompanyCode") String companyCode, @Field("AppBuild") double appBuild, @Field("TravelAppId") String travelAppId);

    /**
     * Sends both the BrateTra and the Truste credentials.
     */
    @FormUrlEncoded
    @POST("GetNomineeDetail")
    Call<AppMainModel<ArrayList<NomineeDetailsModel>>> getNomineeList(@Field("BrateTraToken") String brateTraToken, @Field("BrateTraCode") String brateTraCode, @Field("TrusteToken") String trusteToken, @Field("TrusteCode") String trusteCode, @Field("CompanyCode") String companyCode, @Field("AppBuild") double appBuild, @Field("FirstLogin") String firstLogin);

    /**
     * Same fields as getNomineeList, sent to another path.
     */
    @FormUrlEncoded
    @POST("GetTransferInHistory")
    Call<AppMainModel<ArrayList<TransferInDetailsModel>>> getTransferInHistory(@Field("BrateTraToken") String brateTraToken, @Field("BrateTraCode") String brateTraCode, @Field("TrusteToken") String trusteToken, @Field("TrusteCode") String trusteCode, @Field("CompanyCode") String companyCode, @Field("AppBuild") double appBuild, @Field("FirstLogin") String firstLogin);

    /**
     * MonthType and Year are strings, and only the Truste credentials are sent.
     */
    @FormUrlEncoded
    @POST("GetPFBalance")
    Call<AppMainModel<TrustBalDataModel>> getTrustBalance(@Field("TrusteToken") String trusteToken, @Field("TrusteCode") String trusteCode, @Field("CompanyCode") String companyCode, @Field("AppBuild") double appBuild, @Field("FirstLogin") String firstLogin, @Field("MonthType") String monthType, @Field("Year") String year);

    // --- pay slip ---

    @FormUrlEncoded
    @POST("getFiscalPeriods")
    Call<AppMainModel<FiscalPeriodModel>> getFiscalPeriods(@Field("BrateTraToken") String brateTraToken, @Field("BrateTraCode") String brateTraCode, @Field("CompanyCode") String companyCode, @Field("AppBuild") double appBuild);

    /**
     * FiscalPeriodId selects the salary period.
     */
    @FormUrlEncoded
    @POST("getSalaryDetails")
    Call<AppMainModel<PaySlipDataModel>> getSalaryDetails(@Field("BrateTraToken") String brateTraToken, @Field("BrateTraCode") String brateTraCode, @Field("CompanyCode") String companyCode, @Field("AppBuild") double appBuild, @Field("FiscalPeriodId") String fiscalPeriodId);

    // --- other reimbursement claims ---

    @FormUrlEncoded
    @POST("GetReimbursementClaim")
    Call<AppMainModel<ArrayList<OtherReimburseClaimDetailsModel>>> getReimbursementClaims(@Field("BrateTraToken") String brateTraToken, @Field("BrateTraCode") String brateTraCode, @Field("CompanyCode") String companyCode, @Field("AppBuild") double appBuild);

    /**
     * Single-file form of AddClaimApplication; a null part is skipped.
     */
    @Multipart
    @POST("AddClaimApplication")
    Call<AppMainModel> addClaimApplication(@PartMap Map<String, RequestBody> data, @Part MultipartBody.Part file);

    // --- attendance punch ---

    @FormUrlEncoded
    @POST("GetGeoFenceRadious")
    Call<AppMainModel<List<GetAllGeoFences>>> getGeoFencesForPunch(@Field("BrateTraToken") String brateTraToken, @Field("TrusteToken") String trusteToken, @Field("BrateTraCode") String brateTraCode, @Field("CompanyCode") String companyCode, @Field("EmployeeCode") String employeeCode, @Field("Latitude") String latitude, @Field("Longitude") String longitude, @Field("City") String city);

    /**
     * Form version of the punch. The boolean and double fields reach the server as true or false
     * and decimal text, matching the text parts SelfiePunchWithoutSignInFragment sends. Latitude
     * and Longitude are strings here.
     */
    @FormUrlEncoded
    @POST("InsertAttendancePunch")
    Call<AppMainModel> insertAttendancePunch(@Field("GeoFenceId") String geoFenceId, @Field("BrateTraToken") String brateTraToken, @Field("BrateTraCode") String brateTraCode, @Field("CompanyCode") String companyCode, @Field("AppBuild") double appBuild, @Field("IMEI") String imei, @Field("Latitude") String latitude, @Field("Longitude") String longitude, @Field("Remarks") String remarks, @Field("LocationAccuracy") double locationAccuracy, @Field("DeviceInfo") String deviceInfo, @Field("LocationName") String locationName, @Field("City") String city, @Field("State") String state, @Field("Country") String country, @Field("PostalCode") String postalCode, @Field("IsPunchWithoutSignIn") boolean isPunchWithoutSignIn, @Field("CheckIn") String checkIn, @Field("TimeZoneId") String timeZoneId, @Field("IsLocationAPICall") String isLocationAPICall);

    /**
     * Declares no credential parameters, so the part map must carry every field; a null map makes
     * Retrofit throw.
     */
    @Multipart
    @POST("InsertAttendancePunchWithFile")
    Call<AppMainModel> insertAttendanceWithFile(@PartMap Map<String, RequestBody> data, @Part MultipartBody.Part file);

    /**
     * The reply is a plain String.
     */
    @FormUrlEncoded
    @POST("GetCurrentServerTime")
    Call<String> getCurrentServerTime(@Field("BrateTraToken") String brateTraToken, @Field("BrateTraCode") String brateTraCode, @Field("CompanyCode") String companyCode);

    /**
     * Punch type setup using only the credentials and AppBuild.
     */
    @FormUrlEncoded
    @POST("GetSeparateINOUTPuncheType")
    Call<AppMainModel<SeparateInOutPunchTypeModel>> getSeparateInOutPunchType(@Field("BrateTraToken") String brateTraToken, @Field("BrateTraCode") String brateTraCode, @Field("CompanyCode") String companyCode, @Field("AppBuild") double appBuild);

    /**
     * Sends IMEI with the usual fields.
     */
    @FormUrlEncoded
    @POST("RegisterDevice")
    Call<AppMainModel> registerDeviceForPunch(@Field("BrateTraToken") String brateTraToken, @Field("BrateTraCode") String brateTraCode, @Field("CompanyCode") String companyCode, @Field("AppBuild") double appBuild, @Field("IMEI") String imei);

    /**
     * Punch history as a list of PunchDetailsModel.
     */
    @FormUrlEncoded
    @POST("GetInOutPunchHistory")
    Call<AppMainModel<ArrayList<PunchDetailsModel>>> getInOutPunchHistory(@Field("BrateTraToken") String brateTraToken, @Field("BrateTraCode") String brateTraCode, @Field("CompanyCode") String companyCode, @Field("AppBuild") double appBuild);

    /**
     * PunchId comes first, and the answer is SelfiePunchImageModel.
     */
    @FormUrlEncoded
    @POST("GetSelfiePunchImage")
    Call<AppMainModel<SelfiePunchImageModel>> getSelfiePunchImage(@Field("PunchId") String punchId, @Field("BrateTraToken") String brateTraToken, @Field("CompanyCode") String companyCode, @Field("BrateTraCode") String brateTraCode);
}
