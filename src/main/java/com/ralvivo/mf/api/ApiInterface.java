/*
 * Declares the app's HTTP endpoints as a Retrofit service. Each method pairs a verb and a relative
 * path with parameter annotations, and Retrofit generates an implementation whose methods return
 * an unexecuted Call. The annotation decides where an argument travels: @Query appends it to the
 * URL, @Field adds it to a form-urlencoded body, @Body hands a whole object to the converter, and
 * @PartMap/@Part build a multipart body for file uploads. The generic type inside each Call tells
 * the converter how to decode the reply, so several methods can share one path yet produce
 * different result classes. No state is kept in this interface.
 */
package com.ralvivo.mf.api;

import com.ralvivo.mf.models.AddKYCDetailsRequestModel;
import com.ralvivo.mf.models.AddUserRequestModel;
import com.ralvivo.mf.models.AllBankDetailModel;
import com.ralvivo.mf.models.AllMFSchemeListModel;
import com.ralvivo.mf.models.AndroidSettingsResponseModel;
import com.ralvivo.mf.models.ArticleModel;
import com.ralvivo.mf.models.BankBranchNameModel;
import com.ralvivo.mf.models.BankRequestModel;
import com.ralvivo.mf.models.BankResponseModel;
import com.ralvivo.mf.models.BannerModel;
import com.ralvivo.mf.models.BulkOrderRequestModel;
import com.ralvivo.mf.models.CheckKYCResponseModel;
import com.ralvivo.mf.models.ClientDetailRequestModel;
import com.ralvivo.mf.models.ClientDetailResponseModel;
import com.ralvivo.mf.models.CreateOrderRequestModel;
import com.ralvivo.mf.models.ExecuteVideoKYCFileResponseModel;
import com.ralvivo.mf.models.FAQResponseModel;
import com.ralvivo.mf.models.FeatureVideoHelpModel;
import com.ralvivo.mf.models.FeedbackModel;
import com.ralvivo.mf.models.FilterInfoResponseModel;
import com.ralvivo.mf.models.GoalDetailModel;
import com.ralvivo.mf.models.GoalTypeResponseModel;
import com.ralvivo.mf.models.IFSCCodeResponceModel;
import com.ralvivo.mf.models.ImageInfographicModel;
import com.ralvivo.mf.models.InstantRedemptionInfoResponseModel;
import com.ralvivo.mf.models.InstantRedemptionResponseModel;
import com.ralvivo.mf.models.MFCategoryModel;
import com.ralvivo.mf.models.MFGoalLinkExistingSIPsRequestModel;
import com.ralvivo.mf.models.MFProfileModel;
import com.ralvivo.mf.models.MFQuickCategoryModel;
import com.ralvivo.mf.models.MFSchemeDetailModel;
import com.ralvivo.mf.models.MFSchemeGraphModel;
import com.ralvivo.mf.models.MFSchemeListModel;
import com.ralvivo.mf.models.MailbackPortfolioResponseModel;
import com.ralvivo.mf.models.MandateDetailsResponseModel;
import com.ralvivo.mf.models.MfSearchResponseModel;
import com.ralvivo.mf.models.NFOResponseModel;
import com.ralvivo.mf.models.NewsResponseModel;
import com.ralvivo.mf.models.NotificationDeliveryModel;
import com.ralvivo.mf.models.OTPRequestModel;
import com.ralvivo.mf.models.OrderDetailResponseModel;
import com.ralvivo.mf.models.OrderListModel;
import com.ralvivo.mf.models.OrderResponseModel;
import com.ralvivo.mf.models.PaymentOptionsModel;
import com.ralvivo.mf.models.PhysicalMandateResponseModel;
import com.ralvivo.mf.models.PincodeResponseModel;
import com.ralvivo.mf.models.PortfolioResponseModel;
import com.ralvivo.mf.models.ProfileResponseModel;
import com.ralvivo.mf.models.QuickCategoryResponseModel;
import com.ralvivo.mf.models.RedeemOrderRequestModel;
import com.ralvivo.mf.models.ReferralProfileResponseModel;
import com.ralvivo.mf.models.SIPDetailResponseModel;
import com.ralvivo.mf.models.SMSOTPModel;
import com.ralvivo.mf.models.SchemeFilterRequestModel;
import com.ralvivo.mf.models.SchemePageListResponseModel;
import com.ralvivo.mf.models.StartSIPRequestModel;
import com.ralvivo.mf.models.StartVideoKYCRequestModel;
import com.ralvivo.mf.models.SwitchOrderDetailResponseModel;
import com.ralvivo.mf.models.SwitchOrderRequestModel;
import com.ralvivo.mf.models.UploadVideoKYCFileResponseModel;
import com.ralvivo.mf.models.UserBankModel;
import com.ralvivo.mf.models.UserProfileModel;
import com.ralvivo.mf.models.VideoInfographicsModel;
import com.ralvivo.mf.models.VideoKYCDetailRequestModel;
import com.ralvivo.mf.models.VideoKYCExecuteFileRequestModel;
import com.ralvivo.mf.models.VideoKYCInitRecResponseModel;
import com.ralvivo.mf.models.VideoKYCOtherDetailRequestModel;
import com.ralvivo.mf.models.VideoKYCSuccessResponseModel;

import java.util.HashMap;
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
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Query;
import retrofit2.http.Streaming;

/**
 * Declared without "public", so only code in com.ralvivo.mf.api can see these methods or ask
 * Retrofit to implement them. Every path is relative with no leading slash, so Retrofit appends it
 * to the base URL's own path; a leading slash would resolve from the host root instead. Each
 * returned Call can run only once; clone it to retry.
 */
interface ApiInterface {

    /*################################### MF PROFILE APIs ###################################*/

    @GET("GetBannersV4")
    Call<List<BannerModel>> getBanners();

    /**
     * Retrofit percent-encodes characters that are not URL-safe in query values. A null email
     * drops the Email key entirely rather than sending it empty.
     */
    @GET("GetUserProfileByEmail")
    Call<UserProfileModel> getUserProfileByEmail(@Query("Email") String email);

    /**
     * Decodes into the same UserProfileModel as the e-mail and id lookups. Only the path and the
     * lowercase mobile key differ.
     */
    @GET("GetUserProfileByMobileNo")
    Call<UserProfileModel> getUserProfileByMobileNo(@Query("mobile") String mobile);

    /**
     * The argument goes out under the key Id. For example, userProfileId "42" appends
     * GetUserProfileById?Id=42 to the base URL.
     */
    @GET("GetUserProfileById")
    Call<UserProfileModel> getUserProfileById(@Query("Id") String userProfileId);

    @POST("AddOrUpdateUserProfile")
    Call<ProfileResponseModel> addOrUpdateUserProfile(@Body AddUserRequestModel addUserRequest);

    /**
     * Takes the same AddUserRequestModel and returns the same ProfileResponseModel as
     * addOrUpdateUserProfile. Only the path differs, so moving between the two needs no model
     * change.
     */
    @POST("AddOrUpdateUserProfileV2")
    Call<ProfileResponseModel> addOrUpdateUserProfileV2(@Body AddUserRequestModel addUserRequest);

    /**
     * Both values travel in the URL of a GET request. The reply is decoded as a String rather than
     * a model, so callers must interpret that text themselves.
     */
    @GET("VerifyRalviVoOTP")
    Call<String> verifyOTP(@Query("messageId") String messageId, @Query("UserOTP") String code);

    /**
     * The mobile number and MFProfileId go as separate query keys. The result type matches
     * getSmsOTPV2, so either OTP request yields an SMSOTPModel.
     */
    @GET("SendRalviVoOTP")
    Call<SMSOTPModel> getSmsOTP(@Query("mobile") String mobile, @Query("MFProfileId") String mfProfileId);

    /**
     * Same result type as getSmsOTP, but the inputs travel as one serialized OTPRequestModel body
     * instead of query keys.
     */
    @POST("SendMoneyOnAppOTPV2")
    Call<SMSOTPModel> getSmsOTPV2(@Body OTPRequestModel request);

    /**
     * This is a POST with no parameters. Retrofit still attaches an empty request body, because
     * OkHttp needs a body for POST.
     */
    @POST("GetAllInfographics")
    Call<List<ImageInfographicModel>> getAllInfograpics();

    /**
     * The parameter is named userId, but its value goes out under the Id key, the same key
     * sendInfographicsClap uses.
     */
    @GET("ViewInfographicById")
    Call<String> sendInfographicsView(@Query("Id") String userId);

    @GET("ClapInfographicById")
    Call<String> sendInfographicsClap(@Query("Id") String Id);

    @Streaming
    @FormUrlEncoded
    @POST("DownloadStatement")
    Call<ResponseBody> downloadStatement(@Field("MFProfileId") String mfProfileId, @Field("StatementType") String statementType, @Field("Category") String category);

    /**
     * The whole FeedbackModel becomes the body, and nothing is added to the URL. The reply is
     * decoded only as a String.
     */
    @POST("SaveFeedback")
    Call<String> sendFeedback(@Body FeedbackModel request);

    @FormUrlEncoded
    @POST("AddEmployeeMFProfileId")
    Call<Object> AddOrUpdateEmployeeMFProfileIdFactoHR(@Field(value = "BrateTraToken") String BrateTraToken, @Field(value = "CompanyCode") String CompanyCode,
                                                                @Field(value = "BrateTraCode") String BrateTraCode, @Field(value = "EmployeeId") String EmployeeId,
                                                                @Field(value = "EmployeeMFProfileId") String EmployeeMFProfileId);

    /**************************** NEWS APIS **********************************/

    @GET("GetLatestArticles")
    Call<List<ArticleModel>> getLatestArticles(@Query("Date") String date);

    /**
     * Both the news and article lookups take Date as a plain string. Retrofit does no date
     * formatting here, so the text goes out exactly as the caller builds it.
     */
    @GET("GetLatestNews")
    Call<List<NewsResponseModel>> getNews(@Query("Date") String date);

    @GET("GetVideoInfographicsDetailById")
    Call<VideoInfographicsModel> getVideoInfographicsDetailById(@Query("Id") String Id);

    /**
     * The clap and view calls for video infographics take only an Id and return a string. They
     * mirror sendInfographicsClap and sendInfographicsView for image infographics.
     */
    @GET("ClapVideoInfographicById")
    Call<String> sendVideoInfographicsClap(@Query("Id") String Id);

    @GET("ViewVideoInfographicById")
    Call<String> sendVideoInfographicsView(@Query("Id") String Id);

    /**
     * Another POST without a body, like getAllInfographics, decoded into a list of
     * VideoInfographicsModel.
     */
    @POST("GetAllVideoInfographics")
    Call<List<VideoInfographicsModel>> getAllVideoInfographics();

    @FormUrlEncoded
    @POST("MFAddUserEvent")
    Call<String> mfAddUserEvent(@Field("PackageName") String packageName,
                                   @Field("ProfileId") String ProfileId,
                                   @Field("MFProfileId") String MFProfileId,
                                   @Field("EventName") String EventName,
                                   @Field("EventData") String EventData);

    @GET("GetFAQById")
    Call<FAQResponseModel> getFAQById(@Query("Id") String Id);

    @GET("MarkFAQHelpfulById")
    Call<String> markFAQHelpfulById(@Query("Id") String Id);

    /**
     * getFAQ returns the full list, while getFAQById returns a single entry. Both decode
     * FAQResponseModel, so list and detail data share one shape.
     */
    @GET("GetFAQ")
    Call<List<FAQResponseModel>> getFAQ();

    /**
     * Four-field form without MFProfileId. For example, PackageName=p, ProfileId=1,
     * EventName=open, EventData={} is sent as
     * PackageName=p&ProfileId=1&EventName=open&EventData=%7B%7D, because form encoding escapes the
     * braces.
     */
    @FormUrlEncoded
    @POST("AddUserEvent")
    Call<String> addUserEvent(@Field("PackageName") String packageName,
                                 @Field("ProfileId") String ProfileId,
                                 @Field("EventName") String EventName,
                                 @Field("EventData") String EventData);

    /**
     * The key is spelled packageid in lowercase, unlike the PackageName field used by the event
     * forms; query keys go out exactly as written.
     */
    @GET("GetAndroidSettings")
    Call<AndroidSettingsResponseModel> getAndroidSettings(@Query("packageid") String packageid);

    @POST("AddNotificationDelivery")
    Call<String> addNotificationDelivery(@Body NotificationDeliveryModel request);

    /**
     * FeatureName goes in the query string. A null name omits the key rather than sending
     * FeatureName with no value.
     */
    @GET("GetFeatureVideoHelp")
    Call<FeatureVideoHelpModel> getFeatureVideoHelp(@Query("FeatureName") String FeatureName);


    /*################################### MF ORDER APIs ###################################*/

    @POST("GetAllMFGoalType")
    Call<List<GoalTypeResponseModel>> getAllMFGoalType();

    @FormUrlEncoded
    @POST("GetAllBankBranchName")
    Call<List<BankBranchNameModel>> getAllBranchNameAndAddress(@Field("bankName") String bankName,
                                                                  @Field("branchName") String branchName);

    @GET("GetAMCSchemeListBySchemeId")
    Call<List<MFSchemeListModel>> getAMCSchemeListBySchemeId(@Query("SchemeId") String schemeId);

    /**
     * Decodes a list of OrderListModel's nested SIPs type rather than a separate top-level model.
     */
    @GET("GetExistingSIPByMFProfileId")
    Call<List<OrderListModel.SIPs>> getExistingSIPByMFProfileId(@Query("MFProfileId") String MFProfileId);

    @GET("GetExistingSIPSchemeListByGoal")
    Call<List<MFSchemeListModel>> getExistingSIPSchemeListByGoal(@Query("GoalId") String GoalId);

    /**
     * Posts the link request as a body and returns only a string. Any outcome beyond the HTTP
     * status must be read from that text.
     */
    @POST("LinkExistingSIPToMFGoal")
    Call<String> linkExistingSIPToMFGoal(@Body MFGoalLinkExistingSIPsRequestModel request);

    /*################################### ONBOARDING APIs ###################################*/

    @GET("CheckKYC")
    Call<CheckKYCResponseModel> checkKYC(@Query("PANNo") String PANNo, @Query("RefId") String RefId);

    /**
     * Sends the serialized AddKYCDetailsRequestModel as the body. The reply is a plain string, not
     * a typed model.
     */
    @POST("AddKYCDetails")
    Call<String> addKYCDetails(@Body AddKYCDetailsRequestModel request);

    /*################################### MF NEW ADD APIs ###################################*/

    @GET("CancelOrder")
    Call<String> cancelOrder(@Query("OrderId") String OrderId);

    /**
     * The key is lowercase sipid, the same key getSIPDetails uses, while cancelOrder sends
     * OrderId.
     */
    @GET("CancelSIP")
    Call<String> cancelSIP(@Query("sipid") String sipid);

    @GET("GetMandateDetail")
    Call<MandateDetailsResponseModel> getMandateDetails(@Query("MFProfileId") String MFProfileId);

    /**
     * Returns a single UserBankModel rather than a list. The request is scoped by both MFProfileId
     * and BankId.
     */
    @GET("GetMandateListByBankId")
    Call<UserBankModel> getMandateListByBankId(@Query("MFProfileId") String MFProfileId, @Query("BankId") String BankId);

    /*################################### MF PORTFOLIO APIs ###################################*/

    @GET("GetPortfolio")
    Call<PortfolioResponseModel> getPortfolio(@Query("MFProfileId") String MFProfileId);

    @GET("GetOrderList")
    Call<OrderListModel> getOrderList(@Query("MFProfileId") String MFProfileId);

    /**
     * Adds OrderType to getOrderList's query on a separate path. Passing null for OrderType drops
     * that key and leaves only MFProfileId.
     */
    @GET("GetOrderListV2")
    Call<OrderListModel> getOrderListV2(@Query("MFProfileId") String MFProfileId, @Query("OrderType") String OrderType);

    @GET("GetOrderDetail")
    Call<OrderDetailResponseModel> getOrderDetails(@Query("OrderId") String orderId);

    /**
     * The parameter is named orderId, but its value is sent under sipid, the key cancelSIP also
     * uses.
     */
    @GET("GetSIPDetail")
    Call<SIPDetailResponseModel> getSIPDetails(@Query("sipid") String orderId);

    @GET("GetMFDetailsBySchemeId")
    Call<MFSchemeDetailModel> getMFDetailsBySchemeId(@Query("SchemeId") String schemeId);

    @GET("GetMailbackPortfolio")
    Call<MailbackPortfolioResponseModel> getMailbackPortfolio(@Query("MFProfileId") String MFProfileId);


    /**
     * A POST without a body that still decodes into a typed VideoKYCSuccessResponseModel. No
     * profile or onboarding id is sent.
     */
    @POST("VideoKYCSuccessData")
    Call<VideoKYCSuccessResponseModel> getVideoKYCSuccessData();

    /*################################### MF SCHEME APIs ###################################*/

    @GET("GetAllMFCategories")
    Call<List<MFCategoryModel>> getAllMFCategories();

    /**
     * Another POST without a body; Retrofit supplies an empty one.
     */
    @POST("GetFilterInfo")
    Call<FilterInfoResponseModel> getFilterInfo();

    /**
     * Filter criteria travel as a serialized body. The result shares SchemePageListResponseModel
     * with getAllSchemePagedList, so both produce the same paged list type.
     */
    @POST("GetFilteredList")
    Call<SchemePageListResponseModel> getFilteredList(@Body SchemeFilterRequestModel request);

    /**
     * limit and skip are ints, written as decimal text in the form body. For example, limit 20 and
     * skip 40 give limit=20&skip=40. A null RemoveScheme is left out.
     */
    @FormUrlEncoded
    @POST("GetAllSchemePagedList")
    Call<SchemePageListResponseModel> getAllSchemePagedList(@Field("query") String query, @Field("limit") int limit, @Field("skip") int skip, @Field("RemoveScheme") String removeScheme);

    /*################################### MF NFO ###################################*/

    @POST("GetNFOList")
    Call<List<NFOResponseModel>> getNFOList();

    /**
     * Also carries RemoveScheme, here as a query key next to GoalId instead of a form field.
     */
    @GET("GetSchemeListByGoalId")
    Call<List<MFSchemeListModel>> getSchemeListByGoalId(@Query("GoalId") String goalId, @Query("RemoveScheme") String removeScheme);

    /**
     * Decodes the same NFOResponseModel as each entry of getNFOList, so list and detail data share
     * one shape.
     */
    @GET("GetNFODetailById")
    Call<NFOResponseModel> getNFODetailById(@Query("Id") String nfoId);

    /*################################### MF FILTER ###################################*/

    @GET("GetMFListByQuickCategory")
    Call<List<MFSchemeListModel>> getMFListByQuickCategory(@Query("Id") String quickCategoryId);

    @GET("GetMFListByCategoryType")
    Call<List<MFSchemeListModel>> getMFListByCategoryType(@Query("CategoryType") String categoryType);

    @GET("GetMFQuickCategory")
    Call<List<MFQuickCategoryModel>> getMFQuickCategory(@Query("Version") String version);

    /**
     * Returns one QuickCategoryResponseModel, where getMFListByQuickCategory returns a bare list
     * of schemes for the same Id key.
     */
    @GET("GetMFListByQuickCategoryV2")
    Call<QuickCategoryResponseModel> getMFListByQuickCategoryV2(@Query("Id") String quickCategoryId);

    /**
     * Keys the request by packagename instead of Version, but decodes into the same list of
     * MFQuickCategoryModel as getMFQuickCategory.
     */
    @GET("GetMFQuickCategoryV2")
    Call<List<MFQuickCategoryModel>> getMFQuickCategoryV2(@Query("packagename") String packagename);

    /*################################### Client ###################################*/

    @POST("GetClientDetail")
    Call<ClientDetailResponseModel> getClientDetail(@Body ClientDetailRequestModel request);

    /*################################### MF SEARCH APIs ###################################*/

    @GET("SearchScheme")
    Call<List<MfSearchResponseModel>> searchScheme(@Query("query") String query, @Query("limit") int limit, @Query("skip") int skip);

    /*################################### MF PROFILE NEW ###################################*/

    @POST("CreateMFProfile")
    Call<String> createMFProfile(@Body MFProfileModel profile);

    /**
     * Sends the same MFProfileModel body as createMFProfile; only the path decides create versus
     * update.
     */
    @POST("UpdateMFProfile")
    Call<String> updateMFProfile(@Body MFProfileModel profile);

    @Multipart
    @POST("AddKYCDocs")
    Call<String> addKYCDocs(@PartMap() Map<String, okhttp3.RequestBody> params, @Part okhttp3.MultipartBody.Part file);

    /**
     * Same multipart shape as addKYCDocs: a map of named text parts plus one self-describing file
     * part.
     */
    @Multipart
    @POST("UploadDocument")
    Call<String> uploadDocument(@PartMap Map<String, okhttp3.RequestBody> params, @Part MultipartBody.Part file);

    /**
     * Sends MFProfileId as a query key and decodes the same MFProfileModel that createMFProfile
     * and updateMFProfile send.
     */
    @GET("GetMFProfileById")
    Call<MFProfileModel> getMFProfileById(@Query("MFProfileId") String MFProfileId);


    /*################################### MF ORDER NEW ###################################*/

    @POST("StartVideoKYC")
    Call<String> startVideoKYC(@Body StartVideoKYCRequestModel request);

    @FormUrlEncoded
    @POST("SubmitVideoKYC")
    Call<String> submitVideoKYC(@Field("OnboardingId") String onBoardingId, @Field("PDFURL") String PDFURL);

    /**
     * Extends submitVideoKYC's OnboardingId field with VideoURL and TransactionId, all three in
     * one urlencoded body.
     */
    @FormUrlEncoded
    @POST("SubmitVideoKYCRec")
    Call<String> submitVideoKYCRec(@Field("OnboardingId") String onBoardingId, @Field("VideoURL") String videoUrl, @Field("TransactionId") String transactionId);

    /**
     * A GET that carries only MFProfileId; the reply is a bare string.
     */
    @GET("SubmitMandate")
    Call<String> submitMandate(@Query("MFProfileId") String MFProfileId);

    /*################################### MF GOAL APIs ###################################*/

    @GET("DeleteMFGoalByGoalId")
    Call<String> deleteMFGoalByGoalId(@Query("GoalId") String goalId);

    @GET("GetMFGoalListByMFProfileId")
    Call<List<GoalDetailModel>> getMFGoalListByMFProfileId(@Query("MFProfileId") String MFProfileId);

    @GET("GetMFGoalDetailById")
    Call<GoalDetailModel> getGoalDetailById(@Query("Id") String goalId);

    /**
     * Sends a whole GoalDetailModel as the body, the same model the goal list and detail reads
     * decode.
     */
    @POST("AddOrUpdateMFGoal")
    Call<String> addOrUpdateMFGoal(@Body GoalDetailModel request);

    /**
     * There is no GoalId query or field, so any goal reference must sit inside the
     * BulkOrderRequestModel body.
     */
    @POST("StartSIPUsingGoalId")
    Call<String> startSIPUsingGoalId(@Body BulkOrderRequestModel request);

    /*################################### MF INSTANT REDEMPTION ###################################*/

    @POST("GetInstantRedemptionInfo")
    Call<InstantRedemptionInfoResponseModel> getInstantRedemptionInfo(@Body HashMap request);

    /**
     * The body type is the nested RedemptionModel of InstantRedemptionInfoResponseModel, the class
     * whose outer type getInstantRedemptionInfo decodes.
     */
    @POST("SubmitInstantRedemption")
    Call<String> submitInstantRedemption(@Body InstantRedemptionInfoResponseModel.RedemptionModel request);

    /**
     * Takes a raw HashMap body, like getInstantRedemptionInfo. The converter serializes whatever
     * keys the caller adds, with no compile-time check of their names or value types.
     */
    @POST("GetInstantRedemptionById")
    Call<InstantRedemptionResponseModel> getInstantRedemptionById(@Body HashMap request);

    /*################################### CREATE USER APIs ###################################*/

    @GET("GetBankAccountList")
    Call<List<BankResponseModel>> getBankAccountList(@Query("MFProfileId") String MFProfileId);

    @GET("GetAllBankDetail")
    Call<List<AllBankDetailModel>> getAllBankDetail();

    @POST("AddBank")
    Call<String> addBank(@Body BankRequestModel bank);

    /**
     * Both ids go in the form body, and a null BankId is left out of it.
     */
    @FormUrlEncoded
    @POST("DeleteBank")
    Call<String> deleteBank(@Field("MFProfileId") String MFProfileId, @Field("BankId") String BankId);

    @FormUrlEncoded
    @POST("CreateUserReferralProfile")
    Call<ReferralProfileResponseModel> createUserReferralProfile(@Field("MFProfileId") String MFProfileId,
                                                                    @Field("RefType") String RefType);

    @GET("GetUserReferralInfoByMfProfileId")
    Call<ReferralProfileResponseModel> getUserReferralInfoByMfProfileId(@Query("MFProfileId") String MFProfileId);

    /**
     * Decodes a list of the nested ReferralProfileResponseModel.Task type. This is a form POST,
     * while getUserReferralInfoByMfProfileId reads with a GET.
     */
    @FormUrlEncoded
    @POST("GetTaskByUserMFProfileId")
    Call<List<ReferralProfileResponseModel.Task>> getTaskByUserMFProfileId(@Field("MFProfileId") String MFProfileId,
                                                                              @Field("RefId") String RefId);

    /*################################### MF ORDER ###################################*/

    @POST("CreateOrder")
    Call<OrderResponseModel> createOrder(@Body CreateOrderRequestModel request);

    /**
     * Shares OrderResponseModel with createOrder, so both order-placing calls decode the same
     * result.
     */
    @POST("StartSIP")
    Call<OrderResponseModel> startSIP(@Body StartSIPRequestModel request);

    /**
     * Unlike createOrder and startSIP, this returns only a plain string.
     */
    @POST("SwitchOut")
    Call<String> switchOut(@Body SwitchOrderRequestModel request);

    @FormUrlEncoded
    @POST("PaymentComplete")
    Call<String> paymentComplete(@Field("OrderId") String OrderId);

    /**
     * The Java name registerMandate maps to the RegisterMandateV2 path, using the same multipart
     * shape as addKYCDocs.
     */
    @Multipart
    @POST("RegisterMandateV2")
    Call<String> registerMandate(@PartMap() Map<String, okhttp3.RequestBody> params, @Part okhttp3.MultipartBody.Part file);

    @FormUrlEncoded
    @POST("GenerateEMandate")
    Call<String> generateEMandate(@Field("MFProfileId") String MFProfileId, @Field("MandateAmount") String MandateAmount);

    /**
     * Takes the same fields as generateEMandate; only the path differs. MandateAmount is a string,
     * so its formatting, such as "5000" versus "5000.00", is chosen by the caller.
     */
    @FormUrlEncoded
    @POST("GenerateEMandateV2")
    Call<String> generateEMandateV2(@Field("MFProfileId") String MFProfileId, @Field("MandateAmount") String MandateAmount);

    /**
     * Takes the same two fields as the e-mandate calls but decodes a PhysicalMandateResponseModel
     * instead of a string.
     */
    @FormUrlEncoded
    @POST("RegisterPhysicalMandate")
    Call<PhysicalMandateResponseModel> registerPhysicalMandate(@Field("MFProfileId") String MFProfileId, @Field("MandateAmount") String MandateAmount);

    @Multipart
    @POST("SubmitPhysicalMandate")
    Call<String> submitPhysicalMandate(@PartMap() Map<String, okhttp3.RequestBody> params, @Part okhttp3.MultipartBody.Part file);

    /**
     * Same multipart shape as the other upload calls; the file part supplies its own name and
     * content type.
     */
    @Multipart
    @POST("UploadCancelCheque")
    Call<String> uploadCancelCheque(@PartMap() Map<String, okhttp3.RequestBody> params, @Part okhttp3.MultipartBody.Part file);

    @POST("RedeemOrderV2")
    Call<String> redeemOrder(@Body RedeemOrderRequestModel request);

    /**
     * Query keys follow parameter order. For example, SchemeId 10 and MFProfileId 7 give
     * GetPaymentType?SchemeId=10&MFProfileId=7.
     */
    @GET("GetPaymentType")
    Call<PaymentOptionsModel> getPaymentType(@Query("SchemeId") String SchemeId, @Query("MFProfileId") String MFProfileId);

    @FormUrlEncoded
    @POST("GetAOFImage")
    Call<String> getAOFImage(@Field("MFProfileId") String MFProfileId);

    @Multipart
    @POST("UploadSignature")
    Call<String> uploadSignature(@PartMap() Map<String, okhttp3.RequestBody> params, @Part okhttp3.MultipartBody.Part file);

    /**
     * Days is an int written as text, so 365 gives Days=365, sent next to SchemeId and Benchmark.
     */
    @GET("GetMFGraphData")
    Call<List<MFSchemeGraphModel>> getMFGraphData(@Query("SchemeId") String schemeId, @Query("Benchmark") String Benchmark, @Query("Days") int days);

    /**
     * The path is GetBankDetail, and the code travels under the IFSCCode query key.
     */
    @GET("GetBankDetail")
    Call<IFSCCodeResponceModel> getIFSCCodeDetails(@Query("IFSCCode") String ifscCode);

    @GET("GetStateCity")
    Call<PincodeResponseModel> getPinCodeDetail(@Query("Pincode") String pincode);

    @FormUrlEncoded
    @POST("SetDefaultBank")
    Call<String> setDefaultBank(@Field("MFProfileId") String MFProfileId, @Field("BankId") String BankId);

    /**
     * Mirrors setDefaultBank, with MandateId in place of BankId.
     */
    @FormUrlEncoded
    @POST("SetDefaultMandate")
    Call<String> setDefaultMandate(@Field("MFProfileId") String MFProfileId, @Field("MandateId") String MandateId);

    /**
     * The image id goes under the Id key in a form body rather than in the query string.
     */
    @FormUrlEncoded
    @POST("GetCancelChequeImageById")
    Call<String> getCancelChequeImageById(@Field("Id") String imageId);

    @POST("GetAllSchemeNameList")
    Call<List<AllMFSchemeListModel>> getAllSchemeNameList();

    @FormUrlEncoded
    @POST("UpdateMandateDetailV2")
    Call<String> upateMandateDetailV2(@Field("MFProfileId") String MFProfileId, @Field("BankId") String bankId);

    /*################################### SWITCH ORDER ###################################*/

    @GET("GetSwitchOrderDetail")
    Call<SwitchOrderDetailResponseModel> getSwitchOrderDetail(@Query("Id") String OrderId);

    /*################################### VIDEO KYC APIs ###################################*/

    @GET("StartVideoKYCInitRec")
    Call<VideoKYCInitRecResponseModel> startVideoKYCInitRec(@Query("OnboardingId") String OnboardingId);

    /**
     * The five ExecuteVideoKYCFile methods send the same request model to the same path. Only the
     * type argument of ExecuteVideoKYCFileResponseModel differs, and Retrofit passes that full
     * generic type to the converter, so the PAN variant decodes its result as PANResult. The
     * caller must pick the variant that matches the document submitted.
     */
    @POST("ExecuteVideoKYCFile")
    Call<ExecuteVideoKYCFileResponseModel<ExecuteVideoKYCFileResponseModel.PANResult>> executeVideoKYCFileForPAN(@Body VideoKYCExecuteFileRequestModel request);

    @POST("ExecuteVideoKYCFile")
    Call<ExecuteVideoKYCFileResponseModel<ExecuteVideoKYCFileResponseModel.AadhaarResult>> executeVideoKYCFileForAadhaar(@Body VideoKYCExecuteFileRequestModel request);

    @POST("ExecuteVideoKYCFile")
    Call<ExecuteVideoKYCFileResponseModel<ExecuteVideoKYCFileResponseModel.PassportResult>> executeVideoKYCFileForPassport(@Body VideoKYCExecuteFileRequestModel request);

    @POST("ExecuteVideoKYCFile")
    Call<ExecuteVideoKYCFileResponseModel<ExecuteVideoKYCFileResponseModel.VoterIdResult>> executeVideoKYCFileForVoterId(@Body VideoKYCExecuteFileRequestModel request);

    /**
     * Driving licence variant: the same request and path, with the result decoded as
     * DrivingLicenceResult.
     */
    @POST("ExecuteVideoKYCFile")
    Call<ExecuteVideoKYCFileResponseModel<ExecuteVideoKYCFileResponseModel.DrivingLicenceResult>> executeVideoKYCFileForDL(@Body VideoKYCExecuteFileRequestModel request);

    /**
     * Uses the imported RequestBody, the same okhttp3 class the other part maps spell out in full.
     * The reply decodes to UploadVideoKYCFileResponseModel rather than a string.
     */
    @Multipart
    @POST("UploadVideoKYCFile")
    Call<UploadVideoKYCFileResponseModel> uploadVideoKYCFile(@PartMap() Map<String, RequestBody> params, @Part okhttp3.MultipartBody.Part file);

    /**
     * A GET keyed by OnboardingId whose only output is the string reply.
     */
    @GET("GenerateVideoKYCPDF")
    Call<String> generateVideoKYCPDF(@Query("OnboardingId") String OnboardingId);

    @POST("SubmitVideoKYCDetail")
    Call<String> submitVideoKYCDetail(@Body VideoKYCDetailRequestModel request);

    @POST("SubmitOtherKYCDetail")
    Call<String> submitOtherKYCDetail(@Body VideoKYCOtherDetailRequestModel request);

    /**
     * Takes the same VideoKYCOtherDetailRequestModel as submitOtherKYCDetail but posts it to
     * InitiatePennyTransfer.
     */
    @POST("InitiatePennyTransfer")
    Call<String> InitiatePennyTransferDetail(@Body VideoKYCOtherDetailRequestModel request);

    /**
     * Three form fields with an untyped Call<Object> result, like the employee profile call. The
     * amount travels as a string.
     */
    @FormUrlEncoded
    @POST("SubmitPennyTransferDetail")
    Call<Object> SubmitPennyTransferDetail(@Field(value = "OnboardingId") String OnboardingId, @Field(value = "Amount") String Amount, @Field(value = "signzyId") String signzyId);
}
