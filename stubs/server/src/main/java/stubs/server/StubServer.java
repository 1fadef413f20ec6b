/*
 * Backend stand-in for the app's HTTP API. It replaces the app's own backend (the host that
 * UriProvider/XChatApplication name), which is not available here: a JDK HttpServer on this
 * machine with an in-memory store (Store). Every answer is computed from what was stored, in the
 * envelope the app's beans read (ServiceResult: code 200 on success, message, data). Nothing is
 * preset; a user starts with no balance, and only a test's own call (Store.credit) adds one.
 *
 * The app is pointed at it with -Dapp.server=http://127.0.0.1:PORT (read by UriProvider).
 * Each part of the app adds its endpoints in a class of its own (an EndpointGroup listed in
 * Parts) and keeps its data in the shared Store.
 *
 * Start: java -cp stubs/server/target/stubs-server-1.0-SNAPSHOT.jar:GSON_JAR stubs.server.StubServer
 *        [port (8080)] [phone:password ...]   — the accounts to create first; none by default.
 * From a test: StubServer.start() (a free port), then baseUrl(), store(), stop().
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public final class StubServer implements AutoCloseable {

    private final HttpServer server;
    private final ExecutorService executor;
    private final Store store;
    private final Routes routes = new Routes();
    private final Gson gson = new GsonBuilder().serializeNulls().create();
    /** path -> how long its answers take, in ms (see answerAfter). */
    private final Map<String, Long> latency = new java.util.concurrent.ConcurrentHashMap<>();

    private StubServer(int port, Store store) throws IOException {
        this.store = store;
        for (EndpointGroup group : Parts.all()) {
            group.register(routes, store);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "stub-server");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts on a free loopback port with an empty store. */
    public static StubServer start() throws IOException {
        return new StubServer(0, new Store());
    }

    /** Starts on the given loopback port (0 = any free one) with an empty store. */
    public static StubServer start(int port) throws IOException {
        return new StubServer(port, new Store());
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The base URL for -Dapp.server, with the trailing '/' Retrofit wants. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public Store store() {
        return store;
    }

    /**
     * Answers to the path come after the given time, as over a phone's network, where the screen
     * that asked is drawn before its answer comes; 0 answers at once again.
     */
    public void answerAfter(String path, long millis) {
        latency.put(Routes.normalize(path), millis);
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
        try {
            executor.awaitTermination(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public void close() {
        stop();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            java.net.URI uri = exchange.getRequestURI();
            // A request for "//a/b" parses as authority "a" with path "/b"; it is the path "//a/b".
            String path = uri.getScheme() == null && uri.getRawAuthority() != null
                    ? "//" + uri.getRawAuthority() + uri.getPath() : uri.getPath();
            Map<String, String> params = Request.newParams();
            Request.parseForm(exchange.getRequestURI().getRawQuery(), params);
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            byte[] body = readAll(exchange.getRequestBody());
            if (body.length > 0 && contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
                Request.parseForm(new String(body, StandardCharsets.UTF_8), params);
            }
            Request request = new Request(exchange.getRequestMethod(), path, params, exchange.getRequestHeaders(), body,
                    exchange.getRemoteAddress().getAddress());

            Endpoint endpoint = routes.find(path);
            if (endpoint == null) {
                send(exchange, 404, Result.fail(404, "no endpoint " + Routes.normalize(path)));
                return;
            }
            Result result;
            try {
                result = endpoint.handle(request);
            } catch (ApiException e) {
                result = Result.fail(e.code(), e.getMessage());
            }
            long wait = latency.getOrDefault(Routes.normalize(path), 0L);
            if (wait > 0) {
                try {
                    Thread.sleep(wait);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            send(exchange, 200, result);
        } catch (RuntimeException e) {
            send(exchange, 500, Result.fail(500, String.valueOf(e)));
        }
    }

    private void send(HttpExchange exchange, int status, Result result) throws IOException {
        byte[] bytes = result.rawBytes() != null ? result.rawBytes() : gson.toJson(result.toJson(gson)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", result.rawBytes() != null ? result.rawType() : "application/json; charset=utf-8");
        result.rawHeaders().forEach((name, value) -> exchange.getResponseHeaders().set(name, value));
        if (result.rawBytes() != null && status == 200) {
            status = result.rawStatus();
        }
        if ("HEAD".equals(exchange.getRequestMethod())) {
            // the headers a GET gets (a downloader reads the size here); the JDK server sets no
            // Content-Length for HEAD by itself
            exchange.getResponseHeaders().set("Content-Length", String.valueOf(bytes.length));
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
            return;
        }
        // 0 would mean a chunked body of any length; -1 is none
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (result.rawHeaders().containsKey("Content-Disposition") && bytes.length > 0) {
            // a file's bytes follow its headers after a while, as over a phone's network: the
            // app's downloader sets its progress up from the headers on the main thread first
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream input = in) {
            return input.readAllBytes();
        }
    }

    /**
     * Args: [port] [phone:password ...] — the accounts to create before serving (none by default).
     */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StubServer server = start(port);
        for (int i = 1; i < args.length; i++) {
            String[] pair = args[i].split(":", 2);
            if (pair.length != 2) {
                throw new IllegalArgumentException("account must be phone:password, got " + args[i]);
            }
            Account account = server.store().createAccount(pair[0], pair[1]);
            System.out.println("account uid=" + account.uid() + " phone=" + pair[0]);
        }
        System.out.println("stub server on " + server.baseUrl() + " — start the app with -Dapp.server=" + server.baseUrl());
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        Thread.currentThread().join();
    }
}
