package stubs.server;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Endpoints by path. The app names paths with and without a leading '/' (Retrofit resolves both
 * against the base URL's root), so paths are kept in the "/a/b" form. The method is not part of
 * the key: each path answers whatever method the app's interface declares.
 */
public final class Routes {

    private final Map<String, Endpoint> endpoints = new ConcurrentHashMap<>();

    public void add(String path, Endpoint endpoint) {
        String key = normalize(path);
        if (endpoints.putIfAbsent(key, endpoint) != null) {
            throw new IllegalStateException("two endpoints for " + key);
        }
    }

    Endpoint find(String path) {
        return endpoints.get(normalize(path));
    }

    static String normalize(String path) {
        // Like a web server, "//" counts as one '/'.
        String p = (path.startsWith("/") ? path : "/" + path).replaceAll("/{2,}", "/");
        while (p.length() > 1 && p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        return p;
    }
}
