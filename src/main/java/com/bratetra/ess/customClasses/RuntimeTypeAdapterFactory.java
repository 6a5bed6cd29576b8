/*
 * A Gson TypeAdapterFactory for polymorphic JSON. registerSubtype fills two mirrored maps between
 * labels and subtype classes. For the exact base type only, create builds an adapter that picks a
 * subtype's delegate adapter by the label when reading, or by the value's runtime class when
 * writing. create reads the registrations at the moment Gson asks for the adapter, so every
 * subtype must be registered before the Gson instance first needs the base type.
 */
package com.bratetra.ess.customClasses;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.internal.Streams;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads and writes a base type whose JSON objects name their concrete subtype in a field, e.g. the
 * chatbot controls with "ControlType": "Label". Each subtype is registered with its label.
 * The type field is kept in the object both ways, so subtypes that declare it themselves get it
 * filled in.
 */
public class RuntimeTypeAdapterFactory<T> implements TypeAdapterFactory {

    private final Class<?> baseType;
    private final String typeFieldName;
    private final Map<String, Class<?>> labelToSubtype = new LinkedHashMap<>();
    private final Map<Class<?>, String> subtypeToLabel = new LinkedHashMap<>();

    private RuntimeTypeAdapterFactory(Class<?> baseType, String typeFieldName) {
        if (baseType == null || typeFieldName == null)
            throw new NullPointerException();
        this.baseType = baseType;
        this.typeFieldName = typeFieldName;
    }

    public static <T> RuntimeTypeAdapterFactory<T> of(Class<T> baseType, String typeFieldName) {
        return new RuntimeTypeAdapterFactory<>(baseType, typeFieldName);
    }

    public RuntimeTypeAdapterFactory<T> registerSubtype(Class<? extends T> subtype, String label) {
        if (subtype == null || label == null)
            throw new NullPointerException();
        // Both directions are checked so that the two maps stay one-to-one. A repeated class or
        // label throws before either map changes.
        if (subtypeToLabel.containsKey(subtype) || labelToSubtype.containsKey(label))
            throw new IllegalArgumentException("types and labels must be unique");
        labelToSubtype.put(label, subtype);
        subtypeToLabel.put(subtype, label);
        return this;
    }

    @Override
    public <R> TypeAdapter<R> create(Gson gson, TypeToken<R> type) {
        // The raw type must match exactly. A request for a subtype or any other type returns null,
        // so Gson handles those with its other factories.
        if (type.getRawType() != baseType)
            return null;

        final Map<String, TypeAdapter<?>> labelToDelegate = new LinkedHashMap<>();
        final Map<Class<?>, TypeAdapter<?>> subtypeToDelegate = new LinkedHashMap<>();
        for (Map.Entry<String, Class<?>> entry : labelToSubtype.entrySet()) {
            // getDelegateAdapter skips this factory and returns the adapter Gson would otherwise
            // use for the subtype, normally the reflective one.
            TypeAdapter<?> delegate = gson.getDelegateAdapter(this, TypeToken.get(entry.getValue()));
            labelToDelegate.put(entry.getKey(), delegate);
            subtypeToDelegate.put(entry.getValue(), delegate);
        }

        // The nullSafe() wrapper at the end lets JSON nulls and null values pass through without
        // reaching read or write.
        return new TypeAdapter<R>() {
            @Override
            public R read(JsonReader in) throws IOException {
                JsonElement element = Streams.parse(in);
                if (element.isJsonNull())
                    return null;
                // getAsJsonObject throws when the element is an array or a primitive. The label is
                // read with getAsString, so a numeric 1 in the JSON matches a registration
                // labelled "1".
                JsonElement labelElement = element.getAsJsonObject().get(typeFieldName);
                if (labelElement == null || labelElement.isJsonNull()) {
                    throw new JsonParseException("cannot deserialize " + baseType
                            + " because it does not define a field named " + typeFieldName);
                }
                String label = labelElement.getAsString();
                @SuppressWarnings("unchecked")
                TypeAdapter<R> delegate = (TypeAdapter<R>) labelToDelegate.get(label);
                if (delegate == null) {
                    throw new JsonParseException("cannot deserialize " + baseType + " subtype named "
                            + label + "; did you forget to register a subtype?");
                }
                return delegate.fromJsonTree(element);
            }

            @Override
            public void write(JsonWriter out, R value) throws IOException {
                if (value == null) {
                    out.nullValue();
                    return;
                }
                // The lookup is by exact runtime class. A subclass of a registered subtype finds
                // no delegate and throws.
                Class<?> srcType = value.getClass();
                String label = subtypeToLabel.get(srcType);
                @SuppressWarnings("unchecked")
                TypeAdapter<R> delegate = (TypeAdapter<R>) subtypeToDelegate.get(srcType);
                if (delegate == null) {
                    throw new JsonParseException("cannot serialize " + srcType.getName()
                            + "; did you forget to register a subtype?");
                }
                JsonObject jsonObject = delegate.toJsonTree(value).getAsJsonObject();
                // When the delegate didn't write the field, a new object is built with the type
                // field first and then the delegate's fields in order. For example, {"Text":"Hi"}
                // becomes {"ControlType":"Label","Text":"Hi"}.
                if (!jsonObject.has(typeFieldName)) {
                    JsonObject withType = new JsonObject();
                    withType.add(typeFieldName, new JsonPrimitive(label));
                    for (Map.Entry<String, JsonElement> entry : jsonObject.entrySet()) {
                        withType.add(entry.getKey(), entry.getValue());
                    }
                    jsonObject = withType;
                }
                Streams.write(jsonObject, out);
            }
        }.nullSafe();
    }
}
