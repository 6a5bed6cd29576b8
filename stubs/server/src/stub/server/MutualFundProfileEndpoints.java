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
        if (!profile.has("Banks"))
            profile.add("Banks", new JsonArray());
        return profile.getAsJsonArray("Banks");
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
