/*
 * Gson-mapped data types for a chatbot exchange. A Request carries codes and tokens, app details,
 * the next workflow step and the latest user input. A Response returns a token, the accumulated
 * input and a list of controls to show. Every control extends ChatbotControl, and each subclass
 * constructor fixes a ControlType string such as "Label" or "Button". Buttons, elements and input
 * controls carry a ChatbotWorkFlow (state plus trigger), which is the same type the Request uses
 * for NextWorkFlow. No type here runs any logic beyond getters, setters and
 * ChatbotControl.getMessage.
 */
package com.bratetra.ess.models.chatBotModels;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ChatbotModel {
    /**
     * Outgoing payload. Each field is serialized under the key in its annotation, so the JSON
     * names stay fixed even if the Java fields are renamed.
     */
    public static class Request{
        @SerializedName("TrusteCode")
        private String TrusteCode;
        /**
         * The JSON key is "TrusteToken", but the Java field and its accessors are spelled
         * TrsuteToken, so callers must use getTrsuteToken and setTrsuteToken.
         */
        @SerializedName("TrusteToken")
        private String TrsuteToken;
        @SerializedName("HRPlugcode")
        private String HRPlugcode;
        @SerializedName("BrateTraToken")
        private String BrateTraToken;
        @SerializedName("CompanyCode")
        private String CompanyCode;
        @SerializedName("NextWorkFlow")
        private ChatbotWorkFlow NextWorkFlow;
        /**
         * Holds only the newest answer as a name/type/value triple; AllUserInput carries the
         * running record as a single string.
         */
        @SerializedName("CurrentUserInput")
        private ChatbotUserInput CurrentUserInput;
        /**
         * Sent back as received: Response also has an AllUserInput string, which a caller can copy
         * here for the next turn.
         */
        @SerializedName("AllUserInput")
        private String AllUserInput;
        @SerializedName("Installed")
        private String Installed;
        /**
         * Boxed Double, so an unset build is null and Gson's default settings leave the key out of
         * the JSON.
         */
        @SerializedName("AppBuild")
        private Double AppBuild;
        @SerializedName("FirstLogin")
        private String FirstLogin;
        @SerializedName("ChatbotFor")
        private String ChatbotFor;
        /**
         * This field starts as an empty string rather than null, so it is written to the JSON even
         * when setVisibleLogo is never called, unlike the other unset fields.
         */
        @SerializedName("VisibleLogo")
        private String VisibleLogo = "";

        public String getAllUserInput() {
            return AllUserInput;
        }

        public Double getAppBuild() {
            return AppBuild;
        }

        public String getChatbotFor() {
            return ChatbotFor;
        }

        public String getCompanyCode() {
            return CompanyCode;
        }

        public ChatbotUserInput getCurrentUserInput() {
            return CurrentUserInput;
        }

        public String getFirstLogin() {
            return FirstLogin;
        }

        public String getBrateTraToken() {
            return BrateTraToken;
        }

        public String getHRPlugcode() {
            return HRPlugcode;
        }

        public String getInstalled() {
            return Installed;
        }

        public ChatbotWorkFlow getNextWorkFlow() {
            return NextWorkFlow;
        }

        public String getTrsuteToken() {
            return TrsuteToken;
        }

        public String getTrusteCode() {
            return TrusteCode;
        }
        
        public String getVisibleLogo(){
            return VisibleLogo;
        }

        public void setAllUserInput(String AllUserInput) {
            this.AllUserInput = AllUserInput;
        }

        public void setAppBuild(Double AppBuild) {
            this.AppBuild = AppBuild;
        }

        public void setChatbotFor(String ChatbotFor) {
            this.ChatbotFor = ChatbotFor;
        }

        public void setCompanyCode(String CompanyCode) {
            this.CompanyCode = CompanyCode;
        }

        public void setCurrentUserInput(ChatbotUserInput CurrentUserInput) {
            this.CurrentUserInput = CurrentUserInput;
        }

        public void setFirstLogin(String FirstLogin) {
            this.FirstLogin = FirstLogin;
        }

        public void setBrateTraToken(String BrateTraToken) {
            this.BrateTraToken = BrateTraToken;
        }

        public void setHRPlugcode(String HRPlugcode) {
            this.HRPlugcode = HRPlugcode;
        }

        public void setInstalled(String Installed) {
            this.Installed = Installed;
        }

        public void setNextWorkFlow(ChatbotWorkFlow NextWorkFlow) {
            this.NextWorkFlow = NextWorkFlow;
        }

        public void setTrsuteToken(String TrsuteToken) {
            this.TrsuteToken = TrsuteToken;
        }

        public void setTrusteCode(String TrusteCode) {
            this.TrusteCode = TrusteCode;
        }
        
        public void setVisibleLogo(String vLogo){
            this.VisibleLogo = vLogo;
        }
    }
    
    /**
     * Incoming payload. A Gson instance without custom settings leaves any field null when its key
     * is missing, so Controls and AllUserInput can both be null.
     */
    public static class Response{
        /**
         * The field is named Token but carries the same annotation string as Request's BrateTraToken
         * field.
         */
        @SerializedName("BrateTraToken")
        private String Token;
        
        /**
         * Declared with the base type. Which subclass each entry should be is recorded only in its
         * ControlType string, so how entries are built depends on how the Gson instance is
         * configured.
         */
        @SerializedName("Controls")
        private List<ChatbotControl>Controls;
        
        @SerializedName("AllUserInput")
        private String AllUserInput;

        public String getAllUserInput() {
            return AllUserInput;
        }

        public List<ChatbotControl> getControls() {
            return Controls;
        }
        
        public String getToken(){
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
     * Base of all controls. ControlType is package-private and is set once by the constructor; the
     * JSON can overwrite it when an object is read.
     */
    public static class ChatbotControl{
        @SerializedName("ControlType")
        String ControlType;

        /**
         * No no-arg constructor exists here, but Gson can still create a bare ChatbotControl
         * without calling this constructor; in that case ControlType comes only from the JSON.
         */
        public ChatbotControl(String ControlType) {
            this.setControlType(ControlType);
        }

        public String getControlType() {
            return ControlType;
        }

        /**
         * Picks display text by runtime type. Label, SentLabel and ControlElements return their
         * Text, and ActivityButtonControl overrides the method to return Message. Every other kind
         * falls back to its type string: a ButtonControl yields "Button" and an ImageBoxControl
         * yields "ImageBox", even though ImageBox has its own Text. None of the three checked
         * classes extends another, so the order of the checks does not change the result.
         */
        public String getMessage(){
            if(this instanceof LabelControl){
                return ((LabelControl)this).getText();
            }
            if(this instanceof SentLabelControl){
                return ((SentLabelControl)this).getText();
            }
            if(this instanceof ControlElements){
                return ((ControlElements)this).getText();
            }
            return getControlType();
        }
        
        public void setControlType(String ControlType) {
            this.ControlType = ControlType;
        }
        
        
    }
    
    /**
     * The subclass no-arg constructor runs when Gson builds it, so ControlType starts as "Label"
     * and is replaced only if the JSON has a ControlType key.
     */
    public static class LabelControl extends ChatbotControl{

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
    
    public static class SentLabelControl extends ChatbotControl{

        @SerializedName("Text")
        private String Text;

        /**
         * This is the only control whose constructor also takes its text, so it can be built in
         * one call when a message is added to the conversation locally.
         */
        public SentLabelControl(String text) {
            super("SentLabel");
            this.setText(text);
        }

        public String getText() {
            return Text;
        }

        public void setText(String Text) {
            this.Text = Text;
        }
        
    }
    
    /**
     * Its choices live in ControlElements; getMessage returns "Button", not any of the element
     * texts.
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
    
    /**
     * Same fields as ButtonControl; only the type string "SuggestionButton" differs.
     */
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
    
    /**
     * Message, ActivityClassName and Data are passed through as strings and an untyped object;
     * nothing in this class resolves the class name.
     */
    public static class ActivityButtonControl extends ChatbotControl{

        @SerializedName("Message")
        private String Message;
        
        @SerializedName("ActivityClassName")
        private String ActivityClassName;
        
        /**
         * Declared as Object, so when read with Gson's default mapping a JSON object becomes a
         * map, an array becomes a list and a number becomes a Double.
         */
        @SerializedName("Data")
        private Object Data;

        public ActivityButtonControl() {
            super("ActivityButton");
        }

        public String getActivityClassName() {
            return ActivityClassName;
        }

        public Object getData() {
            return Data;
        }

        /**
         * Returns the Message field instead of ControlType, so an unset Message gives null here
         * rather than "ActivityButton".
         */
        @Override
        public String getMessage() {
            return Message;
        }

        public void setActivityClassName(String ActivityClassName) {
            this.ActivityClassName = ActivityClassName;
        }

        public void setData(Object Data) {
            this.Data = Data;
        }

        public void setMessage(String Message) {
            this.Message = Message;
        }
                
    }
    
    /**
     * Shares its four fields with the password, date and text input controls; only the type string
     * differs. RegularExpression is stored as received and is not compiled or applied here.
     */
    public static class NumberInputControl extends ChatbotControl{

        @SerializedName("Hint")
        private String  Hint;
        
        @SerializedName("Name")
        private String Name;
        
        @SerializedName("RegularExpression")
        private String RegularExpression;
        
        /**
         * Attached to the input so that a submitted value can be paired with a state and trigger.
         */
        @SerializedName("WorkFlow")
        private ChatbotWorkFlow WorkFlow;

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

        public ChatbotWorkFlow getWorkFlow() {
            return WorkFlow;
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

        public void setWorkFlow(ChatbotWorkFlow WorkFlow) {
            this.WorkFlow = WorkFlow;
        }
        
        
    }
    
    /**
     * Same layout as NumberInputControl, tagged "PasswordInput".
     */
    public static class PasswordInputControl extends ChatbotControl{

        @SerializedName("Hint")
        private String  Hint;
        
        @SerializedName("Name")
        private String Name;
        
        @SerializedName("RegularExpression")
        private String RegularExpression;
        
        @SerializedName("WorkFlow")
        private ChatbotWorkFlow WorkFlow;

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

        public ChatbotWorkFlow getWorkFlow() {
            return WorkFlow;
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

        public void setWorkFlow(ChatbotWorkFlow WorkFlow) {
            this.WorkFlow = WorkFlow;
        }
        
        
    }
    
     /**
      * Same layout as the other input controls.
      */
     public static class DateInputControl extends ChatbotControl{

        @SerializedName("Hint")
        private String  Hint;
        
        @SerializedName("Name")
        private String Name;
        
        @SerializedName("RegularExpression")
        private String RegularExpression;
        
        @SerializedName("WorkFlow")
        private ChatbotWorkFlow WorkFlow;

        public DateInputControl() {
            // The type string is "DateBox", not "DateInput", unlike the naming of the other input
            // controls.
            super("DateBox");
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

        public ChatbotWorkFlow getWorkFlow() {
            return WorkFlow;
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

        public void setWorkFlow(ChatbotWorkFlow WorkFlow) {
            this.WorkFlow = WorkFlow;
        }
        
        
    }
     
     /**
      * Same layout as the other input controls, tagged "TextInput".
      */
     public static class TextInputControl extends ChatbotControl{

        @SerializedName("Hint")
        private String  Hint;
        
        @SerializedName("Name")
        private String Name;
        
        @SerializedName("RegularExpression")
        private String RegularExpression;
        
        @SerializedName("WorkFlow")
        private ChatbotWorkFlow WorkFlow;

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

        public ChatbotWorkFlow getWorkFlow() {
            return WorkFlow;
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

        public void setWorkFlow(ChatbotWorkFlow WorkFlow) {
            this.WorkFlow = WorkFlow;
        }
        
        
    }
     
    /**
     * Base64File is stored under the JSON key "File", so the Java name and the wire name differ;
     * the content is kept as a string and is not decoded here.
     */
    public static class FileBoxControl extends ChatbotControl{

        @SerializedName("Content")
        private String Content;
        
        @SerializedName("FileName")
        private String FileName;
        
        @SerializedName("Caption")
        private String Caption;
        
        @SerializedName("File")
        private String Base64File;
        
        /**
         * Text is not one of the cases checked in getMessage, so getMessage on a FileBoxControl
         * returns "FileBox".
         */
        @SerializedName("Text")
        private String Text;
       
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
     * Like FileBoxControl, its Text is not used by getMessage, which returns "ImageBox".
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
     * One choice inside a ButtonControl or SuggestionButtonControl. It extends ChatbotControl, so
     * it also has its own ControlType, "ControlElements", and getMessage returns its Text.
     */
    public static class ControlElements extends ChatbotControl{
        /**
         * The annotation still applies to the Text field below, even with a blank line between
         * them.
         */
        @SerializedName("Text")

        private String Text;
        
        /**
         * Value is untyped; read through Gson's default mapping, a number arrives as a Double, so
         * 5 comes back as 5.0.
         */
        @SerializedName("Value")
        private Object Value;
        
        /**
         * The step chosen when this element is picked.
         */
        @SerializedName("WorkFlow")
        private ChatbotWorkFlow WorkFlow;

        public ControlElements() {
            super("ControlElements");
        }

        public String getText() {
            return Text;
        }

        public Object getValue() {
            return Value;
        }

        public ChatbotWorkFlow getWorkFlow() {
            return WorkFlow;
        }

        public void setText(String Text) {
            this.Text = Text;
        }

        public void setValue(Object Value) {
            this.Value = Value;
        }

        public void setWorkFlow(ChatbotWorkFlow WorkFlow) {
            this.WorkFlow = WorkFlow;
        }
        
        
    }
    /**
     * A state name and trigger pair. It has no no-arg constructor, so when Gson reads one it fills
     * the fields from JSON without running this constructor.
     */
    public static class ChatbotWorkFlow{
        @SerializedName("CurrentState")
        private String CurrentState;
        @SerializedName("Trigger")
        private String Trigger;

        /**
         * Either argument may be null; nothing here checks them.
         */
        public ChatbotWorkFlow(String CurrentState, String Trigger) {
            this.CurrentState = CurrentState;
            this.Trigger = Trigger;
        }

        public String getCurrentState() {
            return CurrentState;
        }

        public String getTrigger() {
            return Trigger;
        }

        public void setCurrentState(String CurrentState) {
            this.CurrentState = CurrentState;
        }

        public void setTrigger(String Trigger) {
            this.Trigger = Trigger;
        }
        
        
    }
    
    /**
     * The latest answer sent in Request.CurrentUserInput, such as a name matching an input
     * control's Name, a type string and the raw value.
     */
    public static class ChatbotUserInput{
        @SerializedName("Name")
        private String Name;
        @SerializedName("Type")
        private String Type;
        /**
         * Object lets text, numbers or structures be sent as they are; Gson serializes the value
         * according to its runtime type.
         */
        @SerializedName("Value")
        private Object Value;

        /**
         * Like ChatbotWorkFlow, this type has only this constructor, so Gson fills it directly
         * from JSON fields when reading.
         */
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
