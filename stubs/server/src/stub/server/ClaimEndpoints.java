/*
 * Serves expense claims, reimbursements, advances and smart receipts from the data's "claims"
 * object, each handler registered by name on the server's endpoints, and every one behind
 * signedIn. Entries carry the session's user name in "Employee", and only that employee's entries
 * are listed or changed. A new claim starts as Draft and deletable; submitting it makes it Pending
 * and no longer deletable. Claim and receipt ids come from one counter whose first value is 1001.
 * A type's balance is its entitlement less the employee's claims of that type that are not
 * Rejected. Uploaded receipt images are held in this object's map and are looked up before a
 * receipt's Base64 "Image" in the data.
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Expense claims, other reimbursements, reimbursements with their advances, and smart receipts,
 * from the data file's "claims" object. Claims are kept per employee ("Employee"); what the app
 * sends is kept and listed back. A claim type's balance is its entitlement less the employee's
 * claims of that type.
 */
class ClaimEndpoints {

    private final StubServer server;
    /** Images of the receipts uploaded since the start, by OCRImageId. */
    private final Map<String, byte[]> receiptImages = new HashMap<>();
    private int nextId = 1000;

    ClaimEndpoints(StubServer server) {
        this.server = server;
        server.endpoints.put("GetClaimType", server.signedIn(this::claimTypes));
        server.endpoints.put("GetPurposeType", server.signedIn((r, s) -> ok(s, wrap("PurposeType", claims().get("purposeTypes")))));
        server.endpoints.put("GetExpenseNames", server.signedIn((r, s) -> ok(s, claims().get("expenseNames").deepCopy())));
        server.endpoints.put("GetTimeSheetOptions", server.signedIn((r, s) -> ok(s, claims().get("timesheetOptions").deepCopy())));
        server.endpoints.put("GetCurrency", server.signedIn((r, s) -> ok(s, claims().get("currencies").deepCopy())));
        server.endpoints.put("GetExpenseClaim", server.signedIn((r, s) -> ok(s, mine(list("expenseClaims"), s))));
        server.endpoints.put("AddTravelExpense", server.signedIn(this::addExpenseClaim));
        server.endpoints.put("GetReimbursementClaim", server.signedIn((r, s) -> ok(s, mine(list("reimbursements"), s))));
        server.endpoints.put("AddClaimApplication", server.signedIn(this::addReimbursement));
        server.endpoints.put("GetAdvanceReimbursementClaimApplication", server.signedIn(this::advances));
        server.endpoints.put("SubmitClaimApplication", server.signedIn(this::submitClaim));
        server.endpoints.put("DeleteClaimApplication", server.signedIn(this::deleteClaim));

        server.endpoints.put("getListDataOfSmartReceipt", server.signedIn(this::receipts));
        server.endpoints.put("uploadSmartReceiptForOCR", server.signedIn(this::uploadReceipt));
        server.endpoints.put("downloadSmartReceiptImage", server.signedIn((r, s) -> receiptImage(r.field("FileName"))));
        server.endpoints.put("GetOCRImageThumbnail", server.signedIn((r, s) -> receiptImage(r.field("OCRImageId"))));
    }

    private JsonObject claims() {
        return server.data().object("claims");
    }

    private JsonArray list(String key) {
        return StubData.list(claims(), key);
    }

    private static StubServer.Reply ok(StubData.Session session, JsonElement payload) {
        return StubServer.envelope(session, "Success", "", payload);
    }

    private static JsonObject wrap(String key, JsonElement value) {
        JsonObject object = new JsonObject();
        object.add(key, value.deepCopy());
        return object;
    }

    /** The entries of the list that belong to the session's employee. */
    private static JsonArray mine(JsonArray list, StubData.Session session) {
        JsonArray out = new JsonArray();
        for (JsonElement element : list) {
            if (StubData.string(element.getAsJsonObject(), "Employee").equalsIgnoreCase(session.userName))
                out.add(element.deepCopy());
        }
        return out;
    }

    private String newId() {
        return String.valueOf(++nextId);
    }

    private static String today(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    /** A date the app sends (dd-MMM-yyyy) as the server lists dates; "" when there is none. */
    private static String iso(String date) {
        try {
            return date.isEmpty() ? "" : new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new SimpleDateFormat("dd-MMM-yyyy", java.util.Locale.ENGLISH).parse(date));
        } catch (java.text.ParseException e) {
            throw new IllegalArgumentException("Not a date: " + date);
        }
    }

    // === claim types and balances ======================================================= //

    /** The employee's total of the claims of this type name in both claim lists. */
    private double claimed(String userName, String typeName) {
        double total = 0;
        for (String key : new String[]{"expenseClaims", "reimbursements"}) {
            for (JsonElement element : list(key)) {
                JsonObject claim = element.getAsJsonObject();
                if (StubData.string(claim, "Employee").equalsIgnoreCase(userName)
                        && StubData.string(claim, "ClaimTypeName").equals(typeName)
                        && !StubData.string(claim, "Status").equals("Rejected"))
                    total += claim.get("TotalClaimAmount").getAsDouble();
            }
        }
        return total;
    }

    /**
     * Each type with the employee's Applied (claims not yet approved), Availed (approved) and
     * Balance (entitlement less both).
     */
    private StubServer.Reply claimTypes(StubServer.Request request, StubData.Session session) {
        JsonObject types = claims().getAsJsonObject("types").deepCopy();
        for (Map.Entry<String, JsonElement> group : types.entrySet()) {
            for (JsonElement element : group.getValue().getAsJsonArray()) {
                JsonObject type = element.getAsJsonObject();
                if (!type.has("EntitlementAmount"))
                    continue;
                double claimed = claimed(session.userName, StubData.string(type, "Name"));
                double availed = approved(session.userName, StubData.string(type, "Name"));
                type.addProperty("Applied", claimed - availed);
                type.addProperty("Availed", availed);
                type.addProperty("Balance", type.get("EntitlementAmount").getAsDouble() - claimed);
            }
        }
        return ok(session, types);
    }

    private double approved(String userName, String typeName) {
        double total = 0;
        for (JsonElement element : list("reimbursements")) {
            JsonObject claim = element.getAsJsonObject();
            if (StubData.string(claim, "Employee").equalsIgnoreCase(userName)
                    && StubData.string(claim, "ClaimTypeName").equals(typeName)
                    && StubData.string(claim, "Status").equals("Approved"))
                total += claim.get("TotalClaimAmount").getAsDouble();
        }
        return total;
    }

    /** The claim type of this name in any of the type lists, or null. */
    private JsonObject type(String name) {
        for (Map.Entry<String, JsonElement> group : claims().getAsJsonObject("types").entrySet()) {
            for (JsonElement element : group.getValue().getAsJsonArray()) {
                if (StubData.string(element.getAsJsonObject(), "Name").equals(name))
                    return element.getAsJsonObject();
            }
        }
        return null;
    }

    // === expense claims ================================================================= //

    /** AddTravelExpense: the claim ("Application", ExpenseClaimReqModel) and its optional file. */
    private StubServer.Reply addExpenseClaim(StubServer.Request request, StubData.Session session) {
        JsonObject application = JsonParser.parseString(request.field("Application")).getAsJsonObject();
        JsonObject type = type(StubData.string(application, "ClaimType"));
        if (type == null)
            return StubServer.envelope(session, "Failed", "Unknown claim type.", null);
        if (application.get("Amount").getAsDouble() <= 0)
            return StubServer.envelope(session, "Failed", "The claim amount must be more than zero.", null);
        JsonObject claim = new JsonObject();
        String id = newId();
        claim.addProperty("Id", id);
        claim.addProperty("Employee", session.userName);
        claim.addProperty("RequestNo", "EC-" + id);
        claim.addProperty("AppliedDate", today("yyyy-MM-dd'T'HH:mm:ss"));
        claim.addProperty("ClaimTypeName", StubData.string(type, "Name"));
        claim.addProperty("ClaimType", StubData.string(type, "Id"));
        claim.addProperty("FromDate", iso(StubData.string(application, "ExpenseDate")));
        claim.addProperty("TillDate", iso(StubData.string(application, "ExpenseTillDate")));
        claim.addProperty("Description", StubData.string(application, "Description"));
        claim.addProperty("Status", "Draft");
        claim.addProperty("canDelete", true);
        claim.addProperty("isSubmitted", false);
        claim.addProperty("TotalClaimAmount", application.get("Amount").getAsDouble());
        claim.add("Application", application);
        StubServer.FilePart file = request.files.get("file");
        if (file != null)
            claim.addProperty("Attachment", file.fileName);
        list("expenseClaims").add(claim);
        return StubServer.envelope(session, "Success", "Your expense claim " + "EC-" + id + " has been saved.", null);
    }

    /** The employee's claim of this id in either claim list, or null. */
    private JsonObject claim(String id, StubData.Session session, JsonArray[] holder) {
        for (String key : new String[]{"expenseClaims", "reimbursements"}) {
            for (JsonElement element : list(key)) {
                JsonObject claim = element.getAsJsonObject();
                if (StubData.string(claim, "Id").equals(id) && StubData.string(claim, "Employee").equalsIgnoreCase(session.userName)) {
                    holder[0] = list(key);
                    return claim;
                }
            }
        }
        return null;
    }

    private StubServer.Reply submitClaim(StubServer.Request request, StubData.Session session) {
        JsonObject claim = claim(request.field("ClaimId"), session, new JsonArray[1]);
        if (claim == null)
            return StubServer.envelope(session, "Failed", "No such claim.", null);
        if (claim.get("isSubmitted").getAsBoolean())
            return StubServer.envelope(session, "Failed", "The claim has already been submitted.", null);
        claim.addProperty("isSubmitted", true);
        claim.addProperty("canDelete", false);
        claim.addProperty("Status", "Pending");
        return StubServer.envelope(session, "Success", "Your claim has been submitted for approval.", null);
    }

    private StubServer.Reply deleteClaim(StubServer.Request request, StubData.Session session) {
        JsonArray[] holder = new JsonArray[1];
        JsonObject claim = claim(request.field("ClaimId"), session, holder);
        if (claim == null)
            return StubServer.envelope(session, "Failed", "No such claim.", null);
        if (!claim.get("canDelete").getAsBoolean())
            return StubServer.envelope(session, "Failed", "A submitted claim cannot be deleted.", null);
        holder[0].remove(claim);
        return StubServer.envelope(session, "Success", "Your claim has been deleted.", null);
    }

    // === other reimbursements and reimbursements ======================================== //

    /**
     * AddClaimApplication: the claim ("Application", ReimburseClaimReqModel) and its files. A
     * claim above the type's balance is refused.
     */
    private StubServer.Reply addReimbursement(StubServer.Request request, StubData.Session session) {
        JsonObject application = JsonParser.parseString(request.field("Application")).getAsJsonObject();
        JsonObject type = type(StubData.string(application, "ClaimType"));
        if (type == null)
            return StubServer.envelope(session, "Failed", "Unknown claim type.", null);
        double amount = application.get("TotalClaimAmount").getAsDouble();
        if (type.has("EntitlementAmount")) {
            double balance = type.get("EntitlementAmount").getAsDouble() - claimed(session.userName, StubData.string(type, "Name"));
            if (amount > balance)
                return StubServer.envelope(session, "Failed", String.format("The claim amount %.2f is more than the balance %.2f of %s.",
                        amount, balance, StubData.string(type, "Name")), null);
        }
        JsonObject claim = new JsonObject();
        String id = newId();
        claim.addProperty("Id", id);
        claim.addProperty("Employee", session.userName);
        claim.addProperty("AppliedDate", today("yyyy-MM-dd'T'HH:mm:ss"));
        claim.addProperty("ClaimTypeName", StubData.string(type, "Name"));
        claim.addProperty("FromDate", iso(StubData.string(application, "FromDate")));
        claim.addProperty("TillDate", iso(StubData.string(application, "TillDate")));
        claim.addProperty("Description", StubData.string(application, "Description"));
        claim.addProperty("Status", "Draft");
        claim.addProperty("canDelete", true);
        claim.addProperty("isSubmitted", false);
        claim.addProperty("TotalClaimAmount", amount);
        claim.add("Application", application);
        JsonArray files = new JsonArray();
        for (StubServer.FilePart file : request.files.values())
            files.add(file.fileName);
        claim.add("Attachments", files);
        list("reimbursements").add(claim);
        return StubServer.envelope(session, "Success", "Your claim has been saved.", null);
    }

    /** The employee's approved advances of the claim type asked for. */
    private StubServer.Reply advances(StubServer.Request request, StubData.Session session) {
        JsonArray out = new JsonArray();
        for (JsonElement element : mine(list("advances"), session)) {
            if (StubData.string(element.getAsJsonObject(), "ClaimTypeId").equals(request.field("claimTypeId")))
                out.add(element);
        }
        return ok(session, out);
    }

    // === smart receipts ================================================================= //

    /** A bare array: ten of the employee's receipts from the offset PageIndex, newest first. */
    private StubServer.Reply receipts(StubServer.Request request, StubData.Session session) {
        JsonArray all = mine(list("smartReceipts"), session);
        JsonArray page = new JsonArray();
        int from = request.field("PageIndex").isEmpty() ? 0 : Integer.parseInt(request.field("PageIndex"));
        for (int i = all.size() - 1 - from; i >= 0 && page.size() < 10; i--) {
            JsonObject receipt = all.get(i).getAsJsonObject();
            receipt.remove("Image");
            page.add(receipt);
        }
        return new StubServer.Reply(200, page);
    }

    /** Keeps the image (it must be one) and lists it as a receipt; answers the new receipt. */
    private StubServer.Reply uploadReceipt(StubServer.Request request, StubData.Session session) {
        StubServer.FilePart image = request.files.get("Image");
        if (image == null)
            return StubServer.error(400, "No receipt image was sent.");
        try {
            if (ImageIO.read(new ByteArrayInputStream(image.bytes)) == null)
                return StubServer.error(400, "The receipt is not an image.");
        } catch (IOException e) {
            return StubServer.error(400, "The receipt is not an image.");
        }
        String id = newId();
        JsonObject receipt = new JsonObject();
        receipt.addProperty("Id", id);
        receipt.addProperty("Employee", session.userName);
        receipt.addProperty("EmployeeCode", request.field("EmployeeCode"));
        receipt.addProperty("ReceiptName", request.field("ReceiptName"));
        receipt.addProperty("OCRImageId", "OCR" + id);
        receipt.addProperty("CreatedDate", today("dd/MM/yyyy hh:mm:ss"));
        receipt.addProperty("IsProcced", true);
        JsonObject ocr = new JsonObject();
        for (String field : new String[]{"Vendor", "InvoiceDate", "TotalAmount", "GSTIN", "CGST", "SGST", "IGST"})
            ocr.addProperty(field, "");
        receipt.add("OCRDtl", ocr);
        receiptImages.put("OCR" + id, image.bytes);
        list("smartReceipts").add(receipt);
        return new StubServer.Reply(200, receipt.deepCopy());
    }

    /** The image of a receipt: uploaded ones as sent, those of the data file from its "Image". */
    private StubServer.Reply receiptImage(String ocrImageId) {
        byte[] bytes = receiptImages.get(ocrImageId);
        for (JsonElement element : list("smartReceipts")) {
            JsonObject receipt = element.getAsJsonObject();
            if (bytes == null && StubData.string(receipt, "OCRImageId").equals(ocrImageId) && receipt.has("Image"))
                bytes = Base64.getDecoder().decode(StubData.string(receipt, "Image"));
        }
        return bytes == null ? StubServer.error(404, "No such receipt image.") : StubServer.download(ocrImageId + ".jpg", bytes);
    }
}
