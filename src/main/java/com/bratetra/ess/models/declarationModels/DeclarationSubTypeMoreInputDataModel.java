/*
 * One extra-input row attached to a declaration sub-type: ids, group and field names, a data type
 * and a value, all Strings, plus an int read from the _editor_column_field_ key. The explicit
 * constructor sets every String to "" and the int to 0. Gson builds instances through that no-arg
 * constructor, so keys missing from the payload keep those defaults. None of the getters trim.
 */
package com.bratetra.ess.models.declarationModels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DeclarationSubTypeMoreInputDataModel implements Serializable {
    @SerializedName("Id")
    private String Id;

    @SerializedName("DeclarationTypeId")
    private String declarationTypeId;

    @SerializedName("GroupName")
    private String groupName;

    @SerializedName("FieldName")
    private String fieldName;

    @SerializedName("DataType")
    private String dataType;

    /**
     * value is held as a String whatever dataType says, so any numeric or date interpretation
     * happens in the caller.
     */
    @SerializedName("Value")
    private String value;

    @SerializedName("_editor_column_field_")
    private int editorColumnField;

    public DeclarationSubTypeMoreInputDataModel() {
        Id = "";
        groupName = "";
        dataType = "";
        value = "";
        declarationTypeId = "";
        fieldName = "";
        editorColumnField = 0;
    }

    public String getDataType() {
        return dataType;
    }

    public String getDeclarationTypeId() {
        return declarationTypeId;
    }

    public int getEditorColumnField() {
        return editorColumnField;
    }

    public String getFieldName() {
        return fieldName;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getId() {
        return Id;
    }

    public String getValue() {
        return value;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public void setDeclarationTypeId(String declarationTypeId) {
        this.declarationTypeId = declarationTypeId;
    }

    public void setEditorColumnField(int editorColumnField) {
        this.editorColumnField = editorColumnField;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    /**
     * setId writes the capitalised field Id, which getId returns without trimming.
     */
    public void setId(String id) {
        this.Id = id;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
