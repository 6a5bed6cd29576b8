package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

/**
 * The mutual-fund server's investor profiles, their bank accounts and mandates
 * (com.ralvivo.mf.api.ApiInterface, as "mf/&lt;Name&gt;"). Bare models with HTTP 200; a refusal is a
 * non-200 {"Message": ...}. Its data: "mutualFundProfiles" (each profile with its "Banks", each
 * bank with its "MandateList") and "mutualFundBanks" (the banks the server knows, with branches).
 */
class MutualFundProfileEndpoints {

    private final StubServer server;

    MutualFundProfileEndpoints(StubServer server) {
        this.server = server;
        server.endpoints.put("mf/GetMFProfileById", request -> {
            JsonObject profile = profile(request);
            if (profile == null)
                return noProfile(request);
            JsonObject reply = profile.deepCopy();
            reply.remove("Banks");
            return new StubServer.Reply(200, reply);
        });
        server.endpoints.put("mf/GetBankAccountList", request -> {
            JsonObject profile = profile(request);
            return profile == null ? noProfile(request) : new StubServer.Reply(200, banks(profile));
        });
        server.endpoints.put("mf/GetAllBankDetail", request -> new StubServer.Reply(200, bankMaster()));
        server.endpoints.put("mf/GetAllBankBranchName", this::branches);
        server.endpoints.put("mf/GetBankDetail", this::ifscDetail);
        server.endpoints.put("mf/AddBank", this::addBank);
        server.endpoints.put("mf/SetDefaultBank", this::setDefaultBank);
        server.endpoints.put("mf/GetMandateListByBankId", request -> {
            JsonObject profile = profile(request);
            if (profile == null)
                return noProfile(request);
            JsonObject bank = find(banks(profile), "BankId", request.field("BankId"));
            return bank == null ? StubServer.error(404, "No bank account " + request.field("BankId"))
                    : new StubServer.Reply(200, bank);
        });
        server.endpoints.put("mf/UpdateMandateDetailV2", this::setMandateBank);
        server.endpoints.put("mf/GenerateEMandateV2", this::generateMandate);
        server.endpoints.put("mf/CheckKYC", this::checkKyc);
        server.endpoints.put("mf/AddKYCDetails", this::kycApplication);
        server.endpoints.put("mf/AddKYCDocs", this::kycDocument);
        server.endpoints.put("mf/GetStateCity", request -> {
            JsonObject place = find(server.data().list("mutualFundPincodes"), "Pincode", request.field("Pincode"));
            return place == null ? StubServer.error(404, "Invalid pin code") : new StubServer.Reply(200, place);
        });
        server.endpoints.put("mf/CreateMFProfile", request -> saveProfile(request, false));
        server.endpoints.put("mf/UpdateMFProfile", request -> saveProfile(request, true));
        server.endpoints.put("mf/UploadCancelCheque", this::uploadCancelCheque);
        server.endpoints.put("mf/UploadSignature", this::uploadSignature);
        server.endpoints.put("mf/GetAOFImage", request -> {
            JsonObject profile = profile(request);
            return profile == null ? noProfile(request)
                    : new StubServer.Reply(200, new JsonPrimitive("https://invest-app.example/aof/" + StubData.string(profile, "Id") + ".png"));
        });
        server.endpoints.put("mf/MFAddUserEvent", request -> {
            JsonObject event = new JsonObject();
            for (String key : new String[]{"ProfileId", "MFProfileId", "EventName", "EventData"})
                event.addProperty(key, request.field(key));
            server.data().list("mutualFundEvents").add(event);
            return new StubServer.Reply(200, new JsonPrimitive("Saved"));
        });
        // the HR server: the employee's MF profile id, posted by the profile wizard
        server.endpoints.put("AddEmployeeMFProfileId", server.signedIn((request, session) -> {
            JsonObject employee = server.data().employee(session.userName);
            JsonObject details = employee.getAsJsonObject("Details");
            if (!request.field("EmployeeId").equals(StubData.string(details, "EmployeeId")))
                return StubServer.error(400, "Unknown employee " + request.field("EmployeeId"));
            details.addProperty("MFProfileId", request.field("EmployeeMFProfileId"));
            return StubServer.envelope(session, "Success", "MF profile id saved", null);
        }));
    }

    // === data ========================================================================== //

    private JsonArray profiles() {
        return server.data().list("mutualFundProfiles");
    }

    private JsonArray bankMaster() {
        return server.data().list("mutualFundBanks");
    }

    private JsonObject profile(StubServer.Request request) {
        return find(profiles(), "Id", request.field("MFProfileId"));
    }

    private static StubServer.Reply noProfile(StubServer.Request request) {
        return StubServer.error(404, "No MF profile " + request.field("MFProfileId"));
    }

    private static JsonArray banks(JsonObject profile) {
        return StubData.list(profile, "Banks");
    }

    static JsonObject find(JsonArray items, String key, String value) {
        for (JsonElement item : items) {
            if (value != null && value.equalsIgnoreCase(StubData.string(item.getAsJsonObject(), key)))
                return item.getAsJsonObject();
        }
        return null;
    }

    /** The branch of an IFSC code among the known banks' branches, with its bank; null if none. */
    private JsonObject branchOf(String ifsc) {
        for (JsonElement bank : bankMaster()) {
            JsonObject branch = find(bank.getAsJsonObject().getAsJsonArray("Branches"), "IFSC", ifsc);
            if (branch != null)
                return branch;
        }
        return null;
    }

    // === banks ========================================================================= //

    /** The branches of a known bank whose name holds the typed text. */
    private StubServer.Reply branches(StubServer.Request request) {
        JsonArray found = new JsonArray();
        JsonObject bank = find(bankMaster(), "BankName", request.field("bankName"));
        if (bank != null) {
            String typed = request.field("branchName").toUpperCase();
            for (JsonElement branch : bank.getAsJsonArray("Branches")) {
                if (StubData.string(branch.getAsJsonObject(), "BRANCH").toUpperCase().contains(typed))
                    found.add(branch);
            }
        }
        return new StubServer.Reply(200, found);
    }

    private StubServer.Reply ifscDetail(StubServer.Request request) {
        JsonObject branch = branchOf(request.field("IFSCCode"));
        if (branch == null)
            return StubServer.error(404, "Invalid IFSC code");
        JsonObject reply = new JsonObject();
        reply.addProperty("BankName", StubData.string(branch, "BANK"));
        reply.addProperty("BranchName", StubData.string(branch, "BRANCH"));
        return new StubServer.Reply(200, reply);
    }

    /** Keeps a new account on the profile (a known IFSC, an account not kept yet) with
     * the mandate amounts its bank allows; answers its id. */
    private StubServer.Reply addBank(StubServer.Request request) {
        JsonObject profile = profile(request);
        if (profile == null)
            return noProfile(request);
        JsonObject branch = branchOf(request.field("IFSCCode"));
        if (branch == null)
            return StubServer.error(400, "Invalid IFSC code");
        synchronized (server.data()) {
            JsonArray banks = banks(profile);
            if (find(banks, "BankAccountNumber", request.field("BankAccountNumber")) != null)
                return StubServer.error(400, "This bank account is already added.");
            JsonObject bank = new JsonObject();
            bank.addProperty("BankId", StubData.string(profile, "Id") + "-B" + (banks.size() + 1));
            bank.addProperty("MFProfileId", StubData.string(profile, "Id"));
            bank.addProperty("BankName", request.field("BankName"));
            bank.addProperty("BankAccountNumber", request.field("BankAccountNumber"));
            bank.addProperty("IFSCCode", request.field("IFSCCode").toUpperCase());
            bank.addProperty("BranchName", request.field("BranchName"));
            bank.addProperty("isDefault", banks.size() == 0);
            bank.addProperty("isEMandateAllowed", true);
            bank.addProperty("isOTMAllowed", true);
            bank.add("MandateAmountsToApply", find(bankMaster(), "BankName", StubData.string(branch, "BANK")).get("MandateAmounts").deepCopy());
            bank.add("MandateList", new JsonArray());
            banks.add(bank);
            return new StubServer.Reply(200, new JsonPrimitive(StubData.string(bank, "BankId")));
        }
    }

    private StubServer.Reply setDefaultBank(StubServer.Request request) {
        JsonObject profile = profile(request);
        if (profile == null)
            return noProfile(request);
        synchronized (server.data()) {
            JsonObject chosen = find(banks(profile), "BankId", request.field("BankId"));
            if (chosen == null)
                return StubServer.error(404, "No bank account " + request.field("BankId"));
            for (JsonElement bank : banks(profile))
                bank.getAsJsonObject().addProperty("isDefault", bank == chosen);
        }
        return new StubServer.Reply(200, new JsonPrimitive("Default bank updated"));
    }

    // === investor profiles ============================================================== //

    /** The KYC the server knows of a PAN ("mutualFundKyc"); an unknown PAN still needs its KYC. */
    private StubServer.Reply checkKyc(StubServer.Request request) {
        String pan = request.field("PANNo").toUpperCase();
        if (!pan.matches("[A-Z]{5}[0-9]{4}[A-Z]"))
            return StubServer.error(400, "Invalid PAN");
        JsonObject kyc = find(server.data().list("mutualFundKyc"), "PANNo", pan);
        JsonObject reply = new JsonObject();
        boolean done = kyc != null && kyc.get("isKYCApplicationDone").getAsBoolean();
        reply.addProperty("isKYCApplicationDone", done);
        reply.addProperty("Name", StubData.string(kyc, "Name"));
        reply.addProperty("Message", done ? "KYC verified for " + pan : "No KYC found for " + pan + ". Complete your KYC first.");
        reply.addProperty("ButtonText", done ? "" : "Complete KYC");
        return new StubServer.Reply(200, reply);
    }

    /** The documents a KYC application must have before it is done. */
    private static final String[] KYC_DOCUMENTS = {"PANCard", "AadhaarCardFront", "AadhaarCardBack", "CancelledCheque",
            "Signature", "Selfie", "SelfieVideo"};

    /**
     * Keeps a KYC application ("mutualFundKycApplications"; a new one, or the kept one of its Id)
     * and answers its id. Marked done with every document sent, its PAN's KYC is known from then on.
     */
    private StubServer.Reply kycApplication(StubServer.Request request) {
        if (request.json == null || !request.json.isJsonObject())
            return StubServer.error(400, "No KYC details sent");
        JsonObject sent = request.json.getAsJsonObject();
        String pan = StubData.string(sent, "PANNo").toUpperCase();
        if (!pan.matches("[A-Z]{5}[0-9]{4}[A-Z]"))
            return StubServer.error(400, "Invalid PAN");
        synchronized (server.data()) {
            JsonArray applications = server.data().list("mutualFundKycApplications");
            JsonObject application = find(applications, "Id", StubData.string(sent, "Id"));
            if (application == null) {
                application = new JsonObject();
                application.addProperty("Id", "KYC" + (applications.size() + 1));
                application.add("Documents", new JsonArray());
                applications.add(application);
            }
            for (String key : sent.keySet()) {
                if (!key.equals("Id") && !sent.get(key).isJsonNull())
                    application.add(key, sent.get(key));
            }
            if (sent.has("isKYCApplicationDone") && sent.get("isKYCApplicationDone").getAsBoolean()) {
                for (String type : KYC_DOCUMENTS) {
                    if (find(application.getAsJsonArray("Documents"), "DocumentType", type) == null) {
                        application.addProperty("isKYCApplicationDone", false);
                        return StubServer.error(400, "Upload the " + type + " document first.");
                    }
                }
                JsonObject kyc = find(server.data().list("mutualFundKyc"), "PANNo", pan);
                if (kyc == null) {
                    kyc = new JsonObject();
                    kyc.addProperty("PANNo", pan);
                    server.data().list("mutualFundKyc").add(kyc);
                }
                kyc.addProperty("Name", StubData.string(sent, "Name"));
                kyc.addProperty("isKYCApplicationDone", true);
            }
            return new StubServer.Reply(200, new JsonPrimitive(StubData.string(application, "Id")));
        }
    }

    private StubServer.Reply kycDocument(StubServer.Request request) {
        JsonObject application = find(server.data().list("mutualFundKycApplications"), "Id", request.field("KYCId"));
        if (application == null)
            return StubServer.error(404, "No KYC application " + request.field("KYCId"));
        if (request.files.isEmpty())
            return StubServer.error(400, "No file sent");
        synchronized (server.data()) {
            JsonArray documents = application.getAsJsonArray("Documents");
            StubServer.FilePart file = request.files.values().iterator().next();
            JsonObject document = new JsonObject();
            String id = StubData.string(application, "Id") + "-D" + (documents.size() + 1);
            document.addProperty("DocumentId", id);
            document.addProperty("DocumentType", request.field("DocumentType"));
            document.addProperty("FileName", file.fileName);
            document.addProperty("Size", file.bytes.length);
            documents.add(document);
            return new StubServer.Reply(200, new JsonPrimitive(id));
        }
    }

    /**
     * Keeps the profile the wizard sends (a new one, or the kept one of its Id: the wizard saves at
     * every step) and answers its id. A PAN has one profile; the profile's bank account is kept
     * among its banks, and a new profile joins its user's MFProfileList.
     */
    private StubServer.Reply saveProfile(StubServer.Request request, boolean update) {
        if (request.json == null || !request.json.isJsonObject())
            return StubServer.error(400, "No profile sent");
        JsonObject sent = request.json.getAsJsonObject();
        String pan = StubData.string(sent, "PANNo").toUpperCase();
        if (pan.isEmpty())
            return StubServer.error(400, "PAN is required");
        synchronized (server.data()) {
            JsonObject profile = find(profiles(), "Id", StubData.string(sent, "Id"));
            if (update && profile == null)
                return StubServer.error(404, "No MF profile " + StubData.string(sent, "Id"));
            JsonObject samePan = find(profiles(), "PANNo", pan);
            if (samePan != null && samePan != profile)
                return StubServer.error(400, "A profile with PAN " + pan + " already exists.");
            if (profile == null) {
                profile = new JsonObject();
                profile.addProperty("Id", "MF" + (1001 + profiles().size()));
                profiles().add(profile);
                JsonObject user = find(server.data().object("mutualFund").getAsJsonArray("users"), "Id", StubData.string(sent, "ProfileId"));
                if (user != null) {
                    JsonObject item = new JsonObject();
                    item.addProperty("id", StubData.string(profile, "Id"));
                    item.addProperty("Name", StubData.string(sent, "Name"));
                    item.addProperty("PANNo", pan);
                    user.getAsJsonArray("MFProfileList").add(item);
                }
            }
            for (String key : sent.keySet()) {
                // the uploaded documents are the server's own record
                if (!key.equals("Id") && !key.equals("Banks") && !key.equals("Documents") && !sent.get(key).isJsonNull())
                    profile.add(key, sent.get(key));
            }
            String account = StubData.string(profile, "BankAccountNo");
            JsonArray banks = banks(profile);
            if (!account.isEmpty() && find(banks, "BankAccountNumber", account) == null) {
                JsonObject branch = branchOf(StubData.string(profile, "IFSCCode"));
                JsonObject bank = new JsonObject();
                bank.addProperty("BankId", StubData.string(profile, "Id") + "-B" + (banks.size() + 1));
                bank.addProperty("MFProfileId", StubData.string(profile, "Id"));
                bank.addProperty("BankName", StubData.string(profile, "BankName"));
                bank.addProperty("BankAccountNumber", account);
                bank.addProperty("IFSCCode", StubData.string(profile, "IFSCCode"));
                bank.addProperty("BranchName", StubData.string(profile, "BranchName"));
                bank.addProperty("isDefault", banks.size() == 0);
                bank.addProperty("isEMandateAllowed", true);
                bank.addProperty("isOTMAllowed", true);
                bank.add("MandateAmountsToApply", branch == null ? new JsonArray()
                        : find(bankMaster(), "BankName", StubData.string(branch, "BANK")).get("MandateAmounts").deepCopy());
                bank.add("MandateList", new JsonArray());
                banks.add(bank);
            }
            return new StubServer.Reply(200, new JsonPrimitive(StubData.string(profile, "Id")));
        }
    }

    /** Keeps an uploaded file of a profile among its "Documents"; answers the document's id. */
    private static String keepDocument(JsonObject profile, String type, StubServer.Request request) {
        StubServer.FilePart file = request.files.isEmpty() ? null : request.files.values().iterator().next();
        if (!profile.has("Documents") || !profile.get("Documents").isJsonArray())
            profile.add("Documents", new JsonArray());
        JsonArray documents = profile.getAsJsonArray("Documents");
        JsonObject document = new JsonObject();
        String id = StubData.string(profile, "Id") + "-D" + (documents.size() + 1);
        document.addProperty("DocumentId", id);
        document.addProperty("DocumentType", type);
        document.addProperty("FileName", file == null ? "" : file.fileName);
        document.addProperty("Size", file == null ? 0 : file.bytes.length);
        documents.add(document);
        return id;
    }

    private StubServer.Reply uploadCancelCheque(StubServer.Request request) {
        JsonObject profile = profile(request);
        if (profile == null)
            return noProfile(request);
        if (request.files.isEmpty())
            return StubServer.error(400, "No file sent");
        synchronized (server.data()) {
            String id = keepDocument(profile, "CancelledCheque", request);
            profile.addProperty("CancelChequeId", id);
            return new StubServer.Reply(200, new JsonPrimitive(id));
        }
    }

    /** A signature, or the signed account opening form (Type "AOF"), of the profile of a PAN. */
    private StubServer.Reply uploadSignature(StubServer.Request request) {
        JsonObject profile = find(profiles(), "PANNo", request.field("PANNo"));
        if (profile == null)
            return StubServer.error(404, "No MF profile for PAN " + request.field("PANNo"));
        if (request.files.isEmpty())
            return StubServer.error(400, "No file sent");
        synchronized (server.data()) {
            String type = request.field("Type");
            String id = keepDocument(profile, type, request);
            // the signed form carries the investor's signature too
            if (type.equalsIgnoreCase("AOF"))
                profile.addProperty("isAOFSend", true);
            profile.addProperty("SignatureId", id);
            return new StubServer.Reply(200, new JsonPrimitive(id));
        }
    }

    // === mandates ====================================================================== //

    private StubServer.Reply setMandateBank(StubServer.Request request) {
        JsonObject profile = profile(request);
        if (profile == null)
            return noProfile(request);
        if (find(banks(profile), "BankId", request.field("BankId")) == null)
            return StubServer.error(404, "No bank account " + request.field("BankId"));
        profile.addProperty("MandateBankId", request.field("BankId"));
        return new StubServer.Reply(200, new JsonPrimitive("Mandate bank updated"));
    }

    /**
     * A one-time e-mandate of an amount the bank allows, on the bank named for mandates (the
     * default bank when none was named); kept in the bank's "MandateList", answered with its link.
     */
    private StubServer.Reply generateMandate(StubServer.Request request) {
        JsonObject profile = profile(request);
        if (profile == null)
            return noProfile(request);
        synchronized (server.data()) {
            JsonObject bank = find(banks(profile), "BankId", StubData.string(profile, "MandateBankId"));
            if (bank == null)
                bank = find(banks(profile), "isDefault", "true");
            if (bank == null)
                return StubServer.error(400, "Add a bank account first.");
            String amount = request.field("MandateAmount");
            if (!bank.getAsJsonArray("MandateAmountsToApply").contains(new JsonPrimitive(amount)))
                return StubServer.error(400, "Choose one of the mandate amounts offered.");
            JsonArray mandates = bank.getAsJsonArray("MandateList");
            JsonObject mandate = new JsonObject();
            String id = StubData.string(bank, "BankId") + "-M" + (mandates.size() + 1);
            mandate.addProperty("MandateId", id);
            mandate.addProperty("Amount", amount);
            mandate.addProperty("MandateType", "ENACHMANDATE");
            mandate.addProperty("BankName", StubData.string(bank, "BankName"));
            mandate.addProperty("BankAccountNumber", StubData.string(bank, "BankAccountNumber"));
            mandate.addProperty("IFSCCode", StubData.string(bank, "IFSCCode"));
            mandate.addProperty("Status", "Pending");
            mandate.addProperty("isCompleted", false);
            mandate.addProperty("isDefault", mandates.size() == 0);
            mandates.add(mandate);
            profile.remove("MandateBankId");
            return new StubServer.Reply(200, new JsonPrimitive("https://invest-app.example/emandate/" + id));
        }
    }
}
