package stubs.server;

/**
 * Thrown by an endpoint to answer with a failure envelope (code, message) instead of data.
 */
public class ApiException extends RuntimeException {

    private final int code;

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int code() {
        return code;
    }
}
