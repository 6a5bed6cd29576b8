/*
 * Holds the per-company settings that Gson fills from a JSON payload, matched by the
 * @SerializedName strings, and exposes them through getters and setters that the rest of the app
 * reads. Most String getters pass the stored value through Utility.trimOrEmpty, while setters
 * store their argument unchanged, so a value read back can differ from the one written. Boxed,
 * list and uninitialised fields stay null when their key is missing. Primitives fall back to 0 or
 * false, and Strings initialised to "" keep that default. getModuleVisibilityByName looks up a
 * module's mobile visibility in the hrmsDashboardSequencesNew list, which is deserialised with
 * everything else.
 */
package com.bratetra.ess.models.companyDetailsModels;

import com.google.gson.annotations.SerializedName;

import com.bratetra.ess.models.AppModules.AppModulesModels;
import com.bratetra.ess.utilities.Utility;

import java.util.ArrayList;
import java.util.List;

public class CompanyDetailsModel {
    @SerializedName("Id")
    private String Id = "";
    @SerializedName("CompanyCode")
    private String CompanyCode = "";
    @SerializedName("CompanyName")
    private String CompanyName = "";
    @SerializedName("Url")
    private String Url = "";
    @SerializedName("FirstLogin")
    private String FirstLogin = "";
    @SerializedName("BRATETRACompCode")
    private String BRATETRACompCode = "";
    @SerializedName("TrusteCompCode")
    private String TrusteCompCode = "";
    @SerializedName("Installed")
    private String Installed = "";
    @SerializedName("VisibleLogo")
    private String VisibleLogo = "";
    private String TempVisibleLogo = "";
    @SerializedName("ClientLogo")
    private String ClientLogo = "";
    @SerializedName("LocationTimeOut")
    private long LocationTimeOut;
    @SerializedName("LocationAccuracy")
    private long LocationAccuracy;
    @SerializedName("UpdateMandatory")
    private boolean UpdateMandatory;
    @SerializedName("EnableRememberMe")
    private boolean EnableRememberMe;
    @SerializedName("PlanList")
    private ArrayList<PlanListModel> PlanList;
    /**
     * This is a boxed Double, so it is null when the payload omits the key, and unboxing it for a
     * comparison would then throw.
     */
    @SerializedName("AndroidMinAppBuild")
    private Double AndroidMinAppBuild;
    @SerializedName("AggrBuild")
    private int AggrBuild;
    @SerializedName("TFA")
    private boolean TFA;
    /**
     * Like AndroidMinAppBuild, this boxed Integer is null when absent, whereas the primitive TFA
     * flag beside it defaults to false.
     */
    @SerializedName("TFATimeOutMins")
    private Integer TFATimeOutMins;
    @SerializedName("IsSSO")
    private boolean IsSSO;
    @SerializedName("AllowLoginInRootDevice")
    private boolean AllowLoginInRootDevice;
    @SerializedName("EnableScreenCapture")
    private boolean EnableScreenCapture;
    /**
     * These Strings, up to SSOUrl, have no "" initialiser, so unlike CompanyCode or Url they are
     * null when their key is absent. Their getters also return them without trimOrEmpty.
     */
    @SerializedName("ScreenCaptureEmployees")
    private String ScreenCaptureEmployees;
    @SerializedName("ChatbotFor")
    private String ChatbotFor;
    @SerializedName("FreshChatAppID")
    private String FreshChatAppID;
    @SerializedName("FreshChatAppKEY")
    private String FreshChatAppKEY;
    @SerializedName("SSOUrl")
    private String SSOUrl;
    /**
     * Callers read this public list directly; it stays null if the payload has no
     * RBDashboardSequence array.
     */
    @SerializedName("RBDashboardSequence")
    public List<RBDashboardSequence> RBDashboardSequence;
    /**
     * This is the source list for getModuleVisibilityByName. The JSON key has the "New" suffix,
     * and each element is an AppModulesModels.
     */
    @SerializedName("HRMSDashboardSequenceNew")
    public List<AppModulesModels> hrmsDashboardSequencesNew;
    /**
     * A plain holder pairing a module name with a sequence, both kept as Strings;
     * RBDashboardSequence below has the same shape and is the element type of the
     * RBDashboardSequence list.
     */
    public class HRMSDashboardSequence {
        public String ModuleName;
        public String Sequence;
    }
    public class RBDashboardSequence {
        public String ModuleName;
        public String Sequence;
    }

    public int getAggrBuild() {
        return AggrBuild;
    }
    public Double getAndroidMinAppBuild() {
        return AndroidMinAppBuild;
    }

    /**
     * The logo is returned through Utility.trimOrEmpty, while setClientLogo stores its argument as
     * given; the other trimmed getters in this class follow the same split.
     */
    public String getClientLogo() {
        return Utility.trimOrEmpty(ClientLogo);
    }

    public void setClientLogo(String clientLogo) {
        ClientLogo = clientLogo;
    }

    public String getCompanyCode() {
        return Utility.trimOrEmpty(CompanyCode);
    }

    public String getCompanyName() {
        return Utility.trimOrEmpty(CompanyName);
    }

    public String getFirstLogin() {
        return Utility.trimOrEmpty(FirstLogin);
    }

    public void setFirstLogin(String firstLogin) {
        FirstLogin = firstLogin;
    }

    public String getBRATETRACompCode() {
        return Utility.trimOrEmpty(BRATETRACompCode);
    }

    public String getId() {
        return Utility.trimOrEmpty(Id);
    }

    public void setId(String id) {
        Id = id;
    }

    public String getInstalled() {
        return Utility.trimOrEmpty(Installed);
    }

    public long getLocationAccuracy() {
        return LocationAccuracy;
    }

    public long getLocationTimeOut() {
        return LocationTimeOut;
    }

    /**
     * This returns the field's own list reference, so a caller that modifies the list changes this
     * model; it is null when the payload has no PlanList.
     */
    public ArrayList<PlanListModel> getPlanList() {
        return PlanList;
    }

    public String getTempVisibleLogo() {
        return TempVisibleLogo;
    }

    public String getTrusteCompCode() {
        return Utility.trimOrEmpty(TrusteCompCode);
    }

    public String getUrl() {
        return Utility.trimOrEmpty(Url);
    }

    public String getVisibleLogo() {
        return Utility.trimOrEmpty(VisibleLogo);
    }

    public void setVisibleLogo(String visibleLogo) {
        VisibleLogo = visibleLogo;
    }

    public boolean isEnableRememberMe() {
        return EnableRememberMe;
    }

    public boolean isUpdateMandatory() {
        return UpdateMandatory;
    }

    public void setTFA(boolean TFA) {
        this.TFA = TFA;
    }

    public boolean isTFA() {
        return TFA;
    }

    public void setTFATimeOutMins(Integer TFATimeOutMins) {
        this.TFATimeOutMins = TFATimeOutMins;
    }

    public Integer getTFATimeOutMins() {
        return TFATimeOutMins;
    }

    public void setSSO(boolean SSO) {
        IsSSO = SSO;
    }

    public boolean isSSO() {
        return IsSSO;
    }

    public void setSSOUrl(String SSOUrl) {
        this.SSOUrl = SSOUrl;
    }

    public String getSSOUrl() {
        return SSOUrl;
    }

    public void setEnableRememberMe(boolean enableRememberMe) {
        EnableRememberMe = enableRememberMe;
    }

    public void setInstalled(String installed) {
        Installed = installed;
    }

    public void setLocationAccuracy(long locationAccuracy) {
        LocationAccuracy = locationAccuracy;
    }

    public void setLocationTimeOut(long locationTimeOut) {
        LocationTimeOut = locationTimeOut;
    }

    public void setTempVisibleLogo(String tempVisibleLogo) {
        TempVisibleLogo = tempVisibleLogo;
    }

    public void setTrusteCompCode(String trusteCompCode) {
        TrusteCompCode = trusteCompCode;
    }

    public void setBRATETRACompCode(String BRATETRACompCode) {
        this.BRATETRACompCode = BRATETRACompCode;
    }

    public void setUpdateMandatory(boolean updateMandatory) {
        UpdateMandatory = updateMandatory;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public void setCompanyCode(String companyCode) {
        CompanyCode = companyCode;
    }

    public void setCompanyName(String companyName) {
        CompanyName = companyName;
    }

    public void setPlanList(ArrayList<PlanListModel> planList) {
        PlanList = planList;
    }

    public void setAndroidMinAppBuild(Double androidMinAppBuild) {
        AndroidMinAppBuild = androidMinAppBuild;
    }

    public void setAggrBuild(int aggrBuild) {
        AggrBuild = aggrBuild;
    }

    /**
     * isAllowedLoginInRootDevice and isAllowLoginInRootDevice both read AllowLoginInRootDevice, so
     * either name gives the same answer and the single setter controls both.
     */
    public boolean isAllowedLoginInRootDevice() {
        return AllowLoginInRootDevice;
    }
    public void setAllowLoginInRootDevice(boolean allowedLoginInRootDevice) {
        AllowLoginInRootDevice = allowedLoginInRootDevice;
    }
    public boolean isAllowLoginInRootDevice() {
        return AllowLoginInRootDevice;
    }

    public void setEnableScreenCapture(boolean screenCapture) {
        EnableScreenCapture = screenCapture;
    }

    public boolean getEnableScreenCapture() {
        return EnableScreenCapture;
    }

    public void setScreenCaptureEmployees(String screenCaptureEmployees) {
        ScreenCaptureEmployees = screenCaptureEmployees;
    }

    public String getScreenCaptureEmployees() {
        return ScreenCaptureEmployees;
    }

    public void setChatbotFor(String chatbotFor) {
        ChatbotFor = chatbotFor;
    }

    public String getChatbotFor() {
        return ChatbotFor;
    }

    public String getFreshChatAppID() {
        return FreshChatAppID;
    }

    public void setFreshChatAppID(String freshChatAppID) {
        FreshChatAppID = freshChatAppID;
    }

    public String getFreshChatAppKEY() {
        return FreshChatAppKEY;
    }

    public void setFreshChatAppKEY(String freshChatAppKEY) {
        FreshChatAppKEY = freshChatAppKEY;
    }

    /**
     * The method walks hrmsDashboardSequencesNew in order and returns showInMobileApp from the
     * first entry whose moduleName equals the argument exactly, case included. A null or empty
     * list, a null argument or no match all give false. Example: for entries ("Leave", true) then
     * ("Leave", false), "Leave" returns true because the first match wins, and "leave" returns
     * false.
     */
    public boolean getModuleVisibilityByName(String moduleName) {
        if (hrmsDashboardSequencesNew != null && hrmsDashboardSequencesNew.size() > 0) {
            for (AppModulesModels module : hrmsDashboardSequencesNew) {
                // Checking module.moduleName for null lets entries without a name be skipped
                // instead of throwing.
                if (module.moduleName != null && module.moduleName.equals(moduleName)) {
                    return module.showInMobileApp;
                }
            }
        }
        return false;
    }
}
