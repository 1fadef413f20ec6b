package stubs.server;

/**
 * Answers one path. Throw {@link ApiException} for a failure envelope.
 */
@FunctionalInterface
public interface Endpoint {
    Result handle(Request request);
}
