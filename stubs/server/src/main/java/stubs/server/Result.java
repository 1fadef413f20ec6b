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
    private int rawStatus = SUCCESS;
    private final Map<String, String> rawHeaders = new LinkedHashMap<>();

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

    /**
     * A stored file as a downloader asks for it: its name (Content-Disposition) and ETag; with a
     * Range header ("bytes=FIRST-", "bytes=FIRST-LAST", "bytes=-SUFFIX") the part asked for (206
     * with Content-Range), 416 for a part past its end; with If-Match naming another file 412.
     */
    public static Result file(byte[] file, String contentType, String name, String etag, String range, String ifMatch) {
        Result result = bytes(file, contentType);
        result.rawHeaders.put("Content-Disposition", "attachment; filename=\"" + name + "\"");
        result.rawHeaders.put("ETag", etag);
        result.rawHeaders.put("Accept-Ranges", "bytes");
        if (ifMatch != null && !ifMatch.equals(etag)) {
            result.rawStatus = 412;
            result.rawBytes = new byte[0];
            return result;
        }
        java.util.regex.Matcher bytes = range == null ? null : java.util.regex.Pattern.compile("bytes=(\\d*)-(\\d*)").matcher(range.trim());
        if (bytes == null || !bytes.matches() || bytes.group(1).isEmpty() && bytes.group(2).isEmpty()) {
            return result;
        }
        long length = file.length;
        long first = bytes.group(1).isEmpty() ? Math.max(0, length - Long.parseLong(bytes.group(2))) : Long.parseLong(bytes.group(1));
        long last = bytes.group(1).isEmpty() || bytes.group(2).isEmpty() ? length - 1 : Math.min(length - 1, Long.parseLong(bytes.group(2)));
        if (first >= length || first > last) {
            result.rawStatus = 416;
            result.rawHeaders.put("Content-Range", "bytes */" + length);
            result.rawBytes = new byte[0];
            return result;
        }
        result.rawStatus = 206;
        result.rawHeaders.put("Content-Range", "bytes " + first + "-" + last + "/" + length);
        result.rawBytes = java.util.Arrays.copyOfRange(file, (int) first, (int) last + 1);
        return result;
    }

    byte[] rawBytes() {
        return rawBytes;
    }

    int rawStatus() {
        return rawStatus;
    }

    Map<String, String> rawHeaders() {
        return rawHeaders;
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
