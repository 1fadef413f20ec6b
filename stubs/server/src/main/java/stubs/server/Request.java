package stubs.server;

import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One request: method, path, the query and form parameters merged (form wins), and headers.
 */
public final class Request {

    private final String method;
    private final String path;
    private final Map<String, String> params;
    private final Map<String, List<String>> headers;
    private final byte[] body;
    private final InetAddress remoteAddress;

    Request(String method, String path, Map<String, String> params, Map<String, List<String>> headers) {
        this(method, path, params, headers, new byte[0]);
    }

    Request(String method, String path, Map<String, String> params, Map<String, List<String>> headers, byte[] body) {
        this(method, path, params, headers, body, null);
    }

    Request(String method, String path, Map<String, String> params, Map<String, List<String>> headers, byte[] body,
            InetAddress remoteAddress) {
        this.method = method;
        this.path = path;
        this.params = Collections.unmodifiableMap(params);
        this.headers = headers;
        this.body = body;
        this.remoteAddress = remoteAddress;
    }

    /** The address the request came from; null when not known. */
    public InetAddress remoteAddress() {
        return remoteAddress;
    }

    /** The raw request body (a JSON body, a multipart upload, ...); empty when none was sent. */
    public byte[] body() {
        return body;
    }

    public String method() {
        return method;
    }

    public String path() {
        return path;
    }

    public Map<String, String> params() {
        return params;
    }

    /** The parameter, or null when absent or empty. */
    public String param(String name) {
        String value = params.get(name);
        return value == null || value.isEmpty() ? null : value;
    }

    /** The parameter; a failure envelope (code 400) when absent. */
    public String require(String name) {
        String value = param(name);
        if (value == null) {
            throw new ApiException(400, "缺少参数 " + name);
        }
        return value;
    }

    public long longParam(String name, long defaultValue) {
        String value = param(name);
        if (value == null) {
            return defaultValue;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            throw new ApiException(400, "参数 " + name + " 不是数字");
        }
    }

    public long requireLong(String name) {
        require(name);
        return longParam(name, 0);
    }

    public int intParam(String name, int defaultValue) {
        return (int) longParam(name, defaultValue);
    }

    public String header(String name) {
        for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
            if (entry.getKey() != null && entry.getKey().equalsIgnoreCase(name) && !entry.getValue().isEmpty()) {
                return entry.getValue().get(0);
            }
        }
        return null;
    }

    /**
     * The caller's uid from its ticket (the "ticket" parameter or the "pub_ticket" header), or
     * null when it sent none or one the store did not issue.
     */
    public Long ticketUid(Store store) {
        String ticket = param("ticket");
        if (ticket == null) {
            ticket = header("pub_ticket");
        }
        return ticket == null || ticket.isEmpty() ? null : store.uidOfTicket(ticket);
    }

    /** The caller's uid from its ticket; a failure envelope (code 401) without a valid one. */
    public long requireTicketUid(Store store) {
        Long uid = ticketUid(store);
        if (uid == null) {
            throw new ApiException(401, "登录已过期，请重新登录");
        }
        return uid;
    }

    static Map<String, String> parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return into;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return into;
    }

    static Map<String, String> newParams() {
        return new LinkedHashMap<>();
    }
}
