package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Base64;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The chatbots and the app's feedback.
 * <p>
 * chatBotRequest (HR chatbot, ChatBotActivity): a workflow from the data's "chatbot" key. The
 * request's NextWorkFlow.Trigger names the step ("Initiate"/"GoBack" name the start step); each
 * step is a list of controls, whose buttons and date boxes carry the WorkFlow of the step they
 * lead to. What the user gives (CurrentUserInput) is kept in AllUserInput, a JSON object by input
 * name that the app hands back with each request; "{Name}" in a control's text is filled from it
 * or from the employee's details, "{Holiday:Name}" tells whether that input's date is a holiday.
 * A trigger that names an entry of "chatbotScreens" ({Trigger, Question, Message,
 * ActivityClassName, Data}) answers with an activity button that opens that screen with Data as
 * extras; a button control with "ListScreens": true lists every such entry. Other areas add their
 * screens to that list.
 * <p>
 * faqChatBotRequest (FAQ chatbot, its own host, no session): answers the question from the data's
 * "faqChatbot" answers by their keywords; questions it cannot answer are kept.
 * <p>
 * saveFeedback: keeps the feedback under "feedback" and answers without tokens.
 */
public class ChatbotEndpoints {

    private static final Pattern PLACEHOLDER = Pattern.compile("\\{(Holiday:)?(\\w+)\\}");
    private static final DateTimeFormatter CHAT_DATE = DateTimeFormatter.ofPattern("dd-MMM-yyyy", Locale.ENGLISH);

    private final StubServer server;

    public ChatbotEndpoints(StubServer server) {
        this.server = server;
        server.endpoints.put("chatBotRequest", server.signedIn(this::chatbot));
        server.endpoints.put("faqChatBotRequest", this::faqChatbot);
        server.endpoints.put("saveFeedback", this::saveFeedback);
    }

    // === HR chatbot ===================================================================== //

    private StubServer.Reply chatbot(StubServer.Request request, StubData.Session session) {
        JsonObject body = request.json != null && request.json.isJsonObject() ? request.json.getAsJsonObject() : new JsonObject();
        JsonObject chatbot = server.data().object("chatbot");
        JsonObject workFlow = body.has("NextWorkFlow") ? body.getAsJsonObject("NextWorkFlow") : new JsonObject();
        String trigger = StubData.string(workFlow, "Trigger");
        if (trigger.isEmpty() || trigger.equals("Initiate") || trigger.equals("GoBack"))
            trigger = StubData.string(chatbot, "Start");

        JsonObject inputs = allUserInput(body);
        JsonObject input = body.has("CurrentUserInput") ? body.getAsJsonObject("CurrentUserInput") : new JsonObject();
        if (!StubData.string(input, "Name").isEmpty() && input.has("Value") && !input.get("Value").isJsonNull())
            inputs.add(StubData.string(input, "Name"), input.get("Value"));

        JsonArray controls;
        JsonObject screen = screen(trigger);
        if (chatbot.getAsJsonObject("States").has(trigger)) {
            controls = new JsonArray();
            // a step's "Back" stands for the data's way back to the start
            for (JsonElement control : chatbot.getAsJsonObject("States").getAsJsonArray(trigger))
                controls.add((control.isJsonPrimitive() ? chatbot.get(control.getAsString()) : control).deepCopy());
        } else if (screen != null) {
            controls = screenControls(screen);
        } else {
            return StubServer.error(404, "The chatbot has no step " + trigger + ".");
        }

        JsonObject details = server.data().employee(session.userName).getAsJsonObject("Details");
        for (JsonElement control : controls)
            fill(control.getAsJsonObject(), inputs, details);

        JsonObject reply = new JsonObject();
        reply.addProperty("BrateTraToken", session.token);
        reply.add("Controls", controls);
        reply.addProperty("AllUserInput", inputs.toString());
        return new StubServer.Reply(200, reply);
    }

    /** The entry of "chatbotScreens" with this trigger (case ignored), or null. */
    private JsonObject screen(String trigger) {
        for (JsonElement element : server.data().list("chatbotScreens")) {
            if (StubData.string(element.getAsJsonObject(), "Trigger").equalsIgnoreCase(trigger))
                return element.getAsJsonObject();
        }
        return null;
    }

    /** An activity button for the screen, then the way back to the start. */
    private JsonArray screenControls(JsonObject screen) {
        JsonObject button = new JsonObject();
        button.addProperty("ControlType", "ActivityButton");
        button.addProperty("Message", StubData.string(screen, "Message"));
        button.addProperty("ActivityClassName", StubData.string(screen, "ActivityClassName"));
        button.add("Data", screen.has("Data") ? screen.get("Data").deepCopy() : new JsonObject());
        JsonArray controls = new JsonArray();
        controls.add(button);
        controls.add(server.data().object("chatbot").getAsJsonObject("Back").deepCopy());
        return controls;
    }

    /** The inputs so far, as the app hands them back (an empty object at the start). */
    private static JsonObject allUserInput(JsonObject body) {
        String all = StubData.string(body, "AllUserInput");
        if (!all.isEmpty()) {
            JsonElement parsed = JsonParser.parseString(all);
            if (parsed.isJsonObject())
                return parsed.getAsJsonObject();
        }
        return new JsonObject();
    }

    /** Fills the control's texts, lists the screens, and turns a file's text into its Base64 file. */
    private void fill(JsonObject control, JsonObject inputs, JsonObject details) {
        for (String key : new String[]{"Text", "Message", "Hint"}) {
            if (control.has(key))
                control.addProperty(key, placeholders(StubData.string(control, key), inputs, details));
        }
        if (control.has("ListScreens")) {
            control.remove("ListScreens");
            // one button per screen, before the control's own buttons
            JsonArray elements = new JsonArray();
            for (JsonElement element : server.data().list("chatbotScreens")) {
                JsonObject screen = element.getAsJsonObject();
                JsonObject workFlow = new JsonObject();
                workFlow.addProperty("CurrentState", "Screens");
                workFlow.addProperty("Trigger", StubData.string(screen, "Trigger"));
                JsonObject button = new JsonObject();
                button.addProperty("Text", StubData.string(screen, "Question"));
                button.addProperty("Value", StubData.string(screen, "Trigger"));
                button.add("WorkFlow", workFlow);
                elements.add(button);
            }
            elements.addAll(control.getAsJsonArray("ControlElements"));
            control.add("ControlElements", elements);
        }
        fileText(control);
    }

    /** A file box whose data gives "FileText" gets that text as its Base64 "File". */
    private static void fileText(JsonObject control) {
        if (control.has("FileText")) {
            control.addProperty("File", Base64.getEncoder().encodeToString(
                    StubData.string(control, "FileText").getBytes(StandardCharsets.UTF_8)));
            control.remove("FileText");
        }
    }

    private String placeholders(String text, JsonObject inputs, JsonObject details) {
        Matcher m = PLACEHOLDER.matcher(text);
        StringBuffer out = new StringBuffer();
        while (m.find()) {
            String name = m.group(2);
            String value = inputs.has(name) ? inputs.get(name).getAsString() : StubData.string(details, name);
            if (m.group(1) != null)
                value = holiday(value);
            m.appendReplacement(out, Matcher.quoteReplacement(value));
        }
        m.appendTail(out);
        return out.toString();
    }

    /** Whether the date (as the chatbot's date box gives it, dd-MMM-yyyy) is a holiday. */
    private String holiday(String date) {
        LocalDate day;
        try {
            day = LocalDate.parse(date, CHAT_DATE);
        } catch (RuntimeException e) {
            return "not a date I know";
        }
        for (JsonElement element : server.data().object("chatbot").getAsJsonArray("Holidays")) {
            JsonObject holiday = element.getAsJsonObject();
            if (LocalDate.parse(StubData.string(holiday, "Date"), CHAT_DATE).equals(day))
                return "a holiday: " + StubData.string(holiday, "Name");
        }
        return day.getDayOfWeek() == DayOfWeek.SATURDAY || day.getDayOfWeek() == DayOfWeek.SUNDAY
                ? "a weekly off" : "a working day";
    }

    // === FAQ chatbot ==================================================================== //

    /**
     * The question asked: a new Question (typed text, a button's value, Try again), else a
     * suggestion's value (the app sends it as CurrentUserInput and leaves the Question as it was).
     * AllUserInput keeps the last question and input to tell them apart.
     */
    private StubServer.Reply faqChatbot(StubServer.Request request) {
        JsonObject body = request.json != null && request.json.isJsonObject() ? request.json.getAsJsonObject() : new JsonObject();
        JsonObject faq = server.data().object("faqChatbot");
        JsonObject last = allUserInput(body);
        JsonObject input = body.has("CurrentUserInput") ? body.getAsJsonObject("CurrentUserInput") : new JsonObject();
        String question = StubData.string(body, "Question").trim();
        String value = input.has("Value") && input.get("Value").isJsonPrimitive() ? input.get("Value").getAsString().trim() : "";
        String asked = !question.equals(StubData.string(last, "Question")) || value.isEmpty()
                || value.equals(StubData.string(last, "Input")) ? question : value;

        JsonArray controls = new JsonArray();
        if (asked.isEmpty() || asked.equals("PleaseAskMeAnyQuestion")) {
            controls.add(label(StubData.string(faq, "Greeting")));
            controls.add(buttons("SuggestionButton", faq.getAsJsonArray("Suggestions")));
        } else {
            JsonObject answer = faqAnswer(faq, asked);
            if (answer == null) {
                synchronized (server.data()) {
                    faq.getAsJsonArray("Unanswered").add(asked);
                }
                controls.add(label(StubData.string(faq, "Unknown")));
            } else {
                controls.add(label(StubData.string(answer, "Answer")));
                if (answer.has("File")) {
                    JsonObject file = answer.getAsJsonObject("File").deepCopy();
                    file.addProperty("ControlType", "FileBox");
                    fileText(file);
                    controls.add(file);
                }
                if (answer.has("Related"))
                    controls.add(buttons("Button", answer.getAsJsonArray("Related")));
            }
        }
        JsonObject textInput = new JsonObject();
        textInput.addProperty("ControlType", "TextInput");
        textInput.addProperty("Name", "Question");
        textInput.addProperty("Hint", StubData.string(faq, "Hint"));
        controls.add(textInput);

        JsonObject all = new JsonObject();
        all.addProperty("Question", question);
        all.addProperty("Input", value);
        JsonObject reply = new JsonObject();
        reply.add("Controls", controls);
        reply.addProperty("AllUserInput", all.toString());
        return new StubServer.Reply(200, reply);
    }

    /** The answer sharing the most keywords with the question, or null when none shares any. */
    private static JsonObject faqAnswer(JsonObject faq, String question) {
        String words = " " + question.toLowerCase(Locale.ENGLISH).replaceAll("[^a-z0-9]+", " ") + " ";
        JsonObject best = null;
        int bestHits = 0;
        for (JsonElement element : faq.getAsJsonArray("Answers")) {
            int hits = 0;
            for (JsonElement keyword : element.getAsJsonObject().getAsJsonArray("Keywords")) {
                if (words.contains(" " + keyword.getAsString().toLowerCase(Locale.ENGLISH) + " "))
                    hits++;
            }
            if (hits > bestHits) {
                best = element.getAsJsonObject();
                bestHits = hits;
            }
        }
        return best;
    }

    private static JsonObject label(String text) {
        JsonObject label = new JsonObject();
        label.addProperty("ControlType", "Label");
        label.addProperty("Text", text);
        return label;
    }

    /** Buttons that each ask their question. */
    private static JsonObject buttons(String type, JsonArray questions) {
        JsonArray elements = new JsonArray();
        for (JsonElement question : questions) {
            JsonObject element = new JsonObject();
            element.addProperty("Text", question.getAsString());
            element.addProperty("Value", question.getAsString());
            elements.add(element);
        }
        JsonObject control = new JsonObject();
        control.addProperty("ControlType", type);
        control.add("ControlElements", elements);
        return control;
    }

    // === feedback ======================================================================= //

    /**
     * Kept with who sent it. The reply carries no tokens: the app reads it through a handler that
     * would take them for the session's.
     */
    private StubServer.Reply saveFeedback(StubServer.Request request) {
        if (server.data().employee(request.field("EmployeeCode")) == null)
            return StubServer.error(400, "Unknown employee " + request.field("EmployeeCode") + ".");
        if (request.field("Message").trim().isEmpty())
            return StubServer.error(400, "The feedback is empty.");
        JsonObject feedback = new JsonObject();
        for (String field : new String[]{"EmployeeCode", "EmployeeName", "CompanyCode", "Message"})
            feedback.addProperty(field, request.field(field));
        synchronized (server.data()) {
            server.data().list("feedback").add(feedback);
        }
        return StubServer.envelope(null, "Success", "Thank you for your feedback.", null);
    }
}
