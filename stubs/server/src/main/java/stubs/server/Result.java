package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One answer in the app's envelope: {"code": 200 on success, "message": ..., "data": ...},
 * plus any top-level fields a result bean reads beside them (LoginResult's reason/date, ...).
 */
public final class Result {

    public static final int SUCCESS = 200;

    private final int code;
    private final String message;
    private final Object data;
    private final Map<String, Object> extra = new LinkedHashMap<>();
    private byte[] rawBytes;
    private String rawType;

    private Result(int code, String message, Object data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }

    public static Result ok(Object data) {
        return new Result(SUCCESS, "success", data);
    }

    public static Result ok() {
        return ok(null);
    }

    public static Result fail(int code, String message) {
        return new Result(code, message, null);
    }

    /** A plain answer without the envelope: the bytes of a stored file, served as they are. */
    public static Result bytes(byte[] bytes, String contentType) {
        Result result = new Result(SUCCESS, "success", null);
        result.rawBytes = bytes;
        result.rawType = contentType;
        return result;
    }

    byte[] rawBytes() {
        return rawBytes;
    }

    String rawType() {
        return rawType;
    }

    /** Adds a top-level field beside code, message and data. */
    public Result with(String key, Object value) {
        extra.put(key, value);
        return this;
    }

    public int code() {
        return code;
    }

    public String message() {
        return message;
    }

    public Object data() {
        return data;
    }

    JsonObject toJson(Gson gson) {
        JsonObject json = new JsonObject();
        json.addProperty("code", code);
        json.addProperty("message", message);
        if (data != null) {
            json.add("data", data instanceof JsonElement ? (JsonElement) data : gson.toJsonTree(data));
        }
        for (Map.Entry<String, Object> entry : extra.entrySet()) {
            Object value = entry.getValue();
            json.add(entry.getKey(), value instanceof JsonElement ? (JsonElement) value : gson.toJsonTree(value));
        }
        return json;
    }
}
