/*
 * Holds one shared Gson that skips a field only when it carries @Expose with the matching flag set
 * to false. Fields without @Expose are always included. fromJson and toJson wrap this Gson: a
 * parse failure becomes null, and a null JSON result becomes an empty string.
 */
package app.platform.misc;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;

import app.xlog.NcgLog;

public final class JsonUtils {
    public static final JsonUtils instance = null;
    public static final Gson gson;

    static {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.addSerializationExclusionStrategy(new ExclusionStrategy() {
            @Override
            public boolean shouldSkipClass(Class<?> clazz) {
                return false;
            }

            @Override
            public boolean shouldSkipField(FieldAttributes field) {
                Expose it;
                if (field != null) {
                    it = field.getAnnotation(Expose.class);
                } else {
                    it = null;
                }
                if (it == null) {
                    return false;
                }
                // For example, @Expose(serialize = false) leaves the field out of the output, but
                // the deserialization strategy still reads it.
                return !it.serialize();
            }
        });
        gsonBuilder.addDeserializationExclusionStrategy(new ExclusionStrategy() {
            @Override
            public boolean shouldSkipClass(Class<?> clazz) {
                return false;
            }

            @Override
            public boolean shouldSkipField(FieldAttributes field) {
                Expose it;
                if (field != null) {
                    it = field.getAnnotation(Expose.class);
                } else {
                    it = null;
                }
                if (it == null) {
                    return false;
                }
                return !it.deserialize();
            }
        });
        Gson create = gsonBuilder.create();
        gson = create;
    }

    public static final <T> T fromJson(String jsonStr, Class<T> clazz) {
        try {
            // Any parse or type error is logged and yields null, so a caller cannot tell a failure
            // from JSON null.
            return gson.fromJson(jsonStr, clazz);
        } catch (Exception e) {
            NcgLog.errorWithStack("JsonUtils", e);
            return null;
        }
    }

    public static final String toJson(Object obj) {
        String json = gson.toJson(obj);
        return json != null ? json : "";
    }
}
