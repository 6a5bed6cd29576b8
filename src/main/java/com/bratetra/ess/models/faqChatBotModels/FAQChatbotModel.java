/*
 * Gson-mapped shapes for a chatbot exchange. A Request carries identifiers, tokens, the question
 * and the latest user input. A Response returns an ordered list of controls, a token and the
 * accumulated AllUserInput string. Every control extends ChatbotControl, whose ControlType tag
 * each subclass constructor sets to a fixed literal when the object is built in code.
 * ChatbotControl.getMessage turns a control into display text by testing its concrete class, and
 * ActivityButtonControl overrides it. ButtonControl and SuggestionButtonControl group
 * ControlElements items, each itself a control, while ChatbotUserInput is the name, type and value
 * triple sent as the current input.
 */
package com.bratetra.ess.models.faqChatBotModels;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FAQChatbotModel {

    //Request Model
    public static class Request {
        /**
         * Each field is written and read under the key in its SerializedName tag, so renaming a
         * Java field leaves the JSON unchanged, but editing a tag changes the wire key.
         */
        @SerializedName("CompanyCode")
        private String CompanyCode;
        @SerializedName("FirstLogin")
        private String FirstLogin;
        @SerializedName("TrusteCode")
        private String TrusteCode;
        @SerializedName("BrateTraToken")
        private String BrateTraToken;
        @SerializedName("Question")
        private String Question;
        /**
         * Boxed Double, so an unset build stays null rather than 0.0, and Gson leaves it out of
         * the JSON unless that Gson instance serializes nulls.
         */
        @SerializedName("AppBuild")
        private Double AppBuild;
        /**
         * The JSON key is "TrusteToken" while the field and its accessors are spelled TrsuteToken,
         * so callers must use getTrsuteToken and setTrsuteToken.
         */
        @SerializedName("TrusteToken")
        private String TrsuteToken;
        @SerializedName("HRPlugcode")
        private String HRPlugcode;
        @SerializedName("Installed")
        private String Installed;
        /**
         * Sent as a nested JSON object with Name, Type and Value keys taken from ChatbotUserInput,
         * not as a string.
         */
        @SerializedName("CurrentUserInput")
        private ChatbotUserInput CurrentUserInput;
        /**
         * Uses the same key and type as Response.AllUserInput, so a value read from a response can
         * be set here unchanged.
         */
        @SerializedName("AllUserInput")
        private String AllUserInput;

        public String getCompanyCode() {
            return CompanyCode;
        }

        public String getFirstLogin() {
            return FirstLogin;
        }

        public String getTrusteCode() {
            return TrusteCode;
        }

        public String getBrateTraToken() {
            return BrateTraToken;
        }

        public String getQuestion() {
            return Question;
        }

        public Double getAppBuild() {
            return AppBuild;
        }

        public String getTrsuteToken() {
            return TrsuteToken;
        }

        public String getHRPlugcode() {
            return HRPlugcode;
        }

        public String getInstalled() {
            return Installed;
        }

        public ChatbotUserInput getCurrentUserInput() {
            return CurrentUserInput;
        }

        public String getAllUserInput() {
            return AllUserInput;
        }

        public void setCompanyCode(String CompanyCode) {
            this.CompanyCode = CompanyCode;
        }

        public void setFirstLogin(String FirstLogin) {
            this.FirstLogin = FirstLogin;
        }

        public void setTrusteCode(String TrusteCode) {
            this.TrusteCode = TrusteCode;
        }

        public void setBrateTraToken(String BrateTraToken) {
            this.BrateTraToken = BrateTraToken;
        }

        public void setQuestion(String Question) {
            this.Question = Question;
        }

        public void setAppBuild(Double AppBuild) {
            this.AppBuild = AppBuild;
        }

        public void setTrsuteToken(String TrsuteToken) {
            this.TrsuteToken = TrsuteToken;
        }

        public void setHRPlugcode(String HRPlugcode) {
            this.HRPlugcode = HRPlugcode;
        }

        public void setInstalled(String Installed) {
            this.Installed = Installed;
        }

        public void setCurrentUserInput(ChatbotUserInput CurrentUserInput) {
            this.CurrentUserInput = CurrentUserInput;
        }

        public void setAllUserInput(String AllUserInput) {
            this.AllUserInput = AllUserInput;
        }
    }

    public static class Response { // for response mapping
        /**
         * The list keeps the order of the JSON array; elements are declared as ChatbotControl, so
         * a plain base instance gets its type tag from getMessage rather than any text.
         */
        @SerializedName("Controls")
        private List<ChatbotControl> Controls;
        /**
         * The field is named Token but carries the same "BrateTraToken" tag as Request.BrateTraToken.
         */
        @SerializedName("BrateTraToken")
        private String Token;
        @SerializedName("AllUserInput")
        private String AllUserInput;

        public String getAllUserInput() {
            return AllUserInput;
        }

        public List<ChatbotControl> getControls() {
            return Controls;
        }

        public String getToken() {
            return Token;
        }

        public void setAllUserInput(String AllUserInput) {
            this.AllUserInput = AllUserInput;
        }

        public void setControls(List<ChatbotControl> Controls) {
            this.Controls = Controls;
        }

        public void setToken(String Token) {
            this.Token = Token;
        }
    }

    /**
     * Base of every chatbot control; it holds only the type tag, and each subclass adds its own
     * payload fields.
     */
    public static class ChatbotControl {
        @SerializedName("ControlType")
        protected String ControlType;

        /**
         * Each subclass in this file passes a fixed literal, for example LabelControl passes
         * "Label", so a control built in code always carries the tag matching its class.
         */
        public ChatbotControl(String Type) {
            this.setControlType(Type);
        }

        public String getControlType() {
            return ControlType;
        }

        /**
         * Tests classes in order: LabelControl, SentLabelControl and ControlElements return their
         * Text, which may be null. Any other class falls through to its tag, so an ImageBoxControl
         * whose Text is "Hi" still yields "ImageBox". ActivityButtonControl overrides this method.
         */
        public String getMessage() {
            if(this instanceof LabelControl){
                return ((LabelControl) this).getText();
            } else if(this instanceof SentLabelControl){
                return ((SentLabelControl) this).getText();
            } else if(this instanceof ControlElements){
                return ((ControlElements) this).getText();
            } else {
                return this.getControlType();
            }
        }

        public void setControlType(String ControlType) {
            this.ControlType = ControlType;
        }
    }

    /**
     * One option inside a Button or SuggestionButton list; because it is also a control,
     * getMessage returns its Text.
     */
    public static class ControlElements extends ChatbotControl{

        @SerializedName("Text")
        private String Text;

        /**
         * Declared as Object, so Gson fills it with whatever the JSON holds, for example a number
         * 5 arrives as the Double 5.0 and an object arrives as a map.
         */
        @SerializedName("Value")
        private Object Value;

        public ControlElements() {
            super("ControlElements");
        }

        public String getText() {
            return Text;
        }

        public Object getValue() {
            return Value;
        }

        public void setText(String Text) {
            this.Text = Text;
        }

        public void setValue(Object Value) {
            this.Value = Value;
        }
    }

    /**
     * Carries file content as a string; getMessage returns the tag "FileBox", not Text or Caption.
     */
    public static class FileBoxControl extends ChatbotControl{

        @SerializedName("FileName")
        private String FileName;

        /**
         * Read and written under the key "File", although the field is Base64File.
         */
        @SerializedName("File")
        private String Base64File;

        @SerializedName("Text")
        private String Text;

        @SerializedName("Caption")
        private String Caption;

        @SerializedName("Content")
        private String Content;

        public FileBoxControl() {
            super("FileBox");
        }

        public String getBase64File() {
            return Base64File;
        }

        public String getCaption() {
            return Caption;
        }

        public String getContent() {
            return Content;
        }

        public String getFileName() {
            return FileName;
        }

        public String getText() {
            return Text;
        }

        public void setBase64File(String Base64File) {
            this.Base64File = Base64File;
        }

        public void setCaption(String Caption) {
            this.Caption = Caption;
        }

        public void setContent(String Content) {
            this.Content = Content;
        }

        public void setFileName(String FileName) {
            this.FileName = FileName;
        }

        public void setText(String Text) {
            this.Text = Text;
        }
    }

    /**
     * Image plus text; getMessage returns "ImageBox", not Text.
     */
    public static class ImageBoxControl extends ChatbotControl{

        @SerializedName("Text")
        private String Text;

        @SerializedName("Base64Image")
        private String Base64Image;

        public ImageBoxControl() {
            super("ImageBox");
        }

        public String getBase64Image() {
            return Base64Image;
        }

        public String getText() {
            return Text;
        }

        public void setBase64Image(String Base64Image) {
            this.Base64Image = Base64Image;
        }

        public void setText(String Text) {
            this.Text = Text;
        }
    }

    /**
     * Text, password and number inputs share the same Name, Hint and RegularExpression fields and
     * differ only in their tag.
     */
    public static class TextInputControl extends ChatbotControl{

        @SerializedName("Name")
        private String Name;
        @SerializedName("Hint")
        private String Hint;
        /**
         * Kept as a plain string; nothing in this class compiles it or checks input against it.
         */
        @SerializedName("RegularExpression")
        private String RegularExpression;


        public TextInputControl() {
            super("TextInput");
        }

        public String getHint() {
            return Hint;
        }

        public String getName() {
            return Name;
        }

        public String getRegularExpression() {
            return RegularExpression;
        }

        public void setHint(String Hint) {
            this.Hint = Hint;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public void setRegularExpression(String RegularExpression) {
            this.RegularExpression = RegularExpression;
        }
    }

    /**
     * Same shape as TextInputControl, tagged "PasswordInput".
     */
    public static class PasswordInputControl extends ChatbotControl{

        @SerializedName("Name")
        private String Name;
        @SerializedName("Hint")
        private String Hint;
        @SerializedName("RegularExpression")
        private String RegularExpression;


        public PasswordInputControl() {
            super("PasswordInput");
        }

        public String getHint() {
            return Hint;
        }

        public String getName() {
            return Name;
        }

        public String getRegularExpression() {
            return RegularExpression;
        }

        public void setHint(String Hint) {
            this.Hint = Hint;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public void setRegularExpression(String RegularExpression) {
            this.RegularExpression = RegularExpression;
        }
    }

    /**
     * Same shape as TextInputControl, tagged "NumberInput".
     */
    public static class NumberInputControl extends ChatbotControl{

        @SerializedName("Name")
        private String Name;
        @SerializedName("Hint")
        private String Hint;
        @SerializedName("RegularExpression")
        private String RegularExpression;


        public NumberInputControl() {
            super("NumberInput");
        }

        public String getHint() {
            return Hint;
        }

        public String getName() {
            return Name;
        }

        public String getRegularExpression() {
            return RegularExpression;
        }

        public void setHint(String Hint) {
            this.Hint = Hint;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public void setRegularExpression(String RegularExpression) {
            this.RegularExpression = RegularExpression;
        }
    }

    /**
     * A control with a message, an activity class name and a string of data, all read as plain
     * strings.
     */
    public static class ActivityButtonControl extends ChatbotControl{

        @SerializedName("Message")
        private String Message;

        @SerializedName("ActivityClassName")
        private String ActivityClassName;

        @SerializedName("Data")
        private String Data;

        public ActivityButtonControl() {
            super("ActivityButton");
        }

        public String getActivityClassName() {
            return ActivityClassName;
        }

        public String getData() {
            return Data;
        }

        /**
         * Overrides ChatbotControl.getMessage, so this control yields its Message field instead of
         * "ActivityButton", and null when Message is unset.
         */
        public String getMessage() {
            return Message;
        }

        public void setActivityClassName(String ActivityClassName) {
            this.ActivityClassName = ActivityClassName;
        }

        public void setData(String Data) {
            this.Data = Data;
        }

        public void setMessage(String Message) {
            this.Message = Message;
        }
    }

    /**
     * Holds its options under the key "ControlElements"; SuggestionButtonControl has the same
     * shape with the tag "SuggestionButton".
     */
    public static class ButtonControl extends ChatbotControl{

        @SerializedName("ControlElements")
        private List<ControlElements> ControlElements;

        public ButtonControl() {
            super("Button");
        }

        public List<ControlElements> getControlElements() {
            return ControlElements;
        }

        public void setControlElements(List<ControlElements> ControlElements) {
            this.ControlElements = ControlElements;
        }
    }

    public static class SuggestionButtonControl extends ChatbotControl{

        @SerializedName("ControlElements")
        private List<ControlElements> ControlElements;

        public SuggestionButtonControl() {
            super("SuggestionButton");
        }

        public List<ControlElements> getControlElements() {
            return ControlElements;
        }

        public void setControlElements(List<ControlElements> ControlElements) {
            this.ControlElements = ControlElements;
        }
    }

    public static class SentLabelControl extends ChatbotControl {

        @SerializedName("Text")
        private String Text;

        /**
         * The argument named Type becomes the Text while the tag is always "SentLabel", so new
         * SentLabelControl("Hello") gives getMessage() "Hello".
         */
        public SentLabelControl(String Type) {
            super("SentLabel");
            this.setText(Type);
        }

        public String getText() {
            return Text;
        }

        public void setText(String Text) {
            this.Text = Text;
        }
    }

    public static class LabelControl extends ChatbotControl {

        @SerializedName("Text")
        private String Text;

        public LabelControl() {
            super("Label");
        }

        public String getText() {
            return Text;
        }

        public void setText(String Text) {
            this.Text = Text;
        }
    }

    /**
     * No no-argument constructor, so code must supply all three values; Value is an Object and
     * takes any JSON type.
     */
    public static class ChatbotUserInput {
        @SerializedName("Name")
        private String Name;
        @SerializedName("Type")
        private String Type;
        @SerializedName("Value")
        private Object Value;

        public ChatbotUserInput(String Name, String Type, Object Value) {
            this.Name = Name;
            this.Type = Type;
            this.Value = Value;
        }

        public String getName() {
            return Name;
        }

        public String getType() {
            return Type;
        }

        public Object getValue() {
            return Value;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public void setType(String Type) {
            this.Type = Type;
        }

        public void setValue(Object Value) {
            this.Value = Value;
        }
    }
}
