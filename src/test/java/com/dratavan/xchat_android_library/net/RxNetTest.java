package com.dratavan.xchat_android_library.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dratavan.xchat_android_library.net.rxnet.RxNet;
import com.dratavan.xchat_android_library.net.service.ServiceFactory;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.Single;
import io.reactivex.observers.TestObserver;
import retrofit2.HttpException;
import retrofit2.http.GET;

/**
 * The client that RxNet builds calls the base URL through the added interceptors, turns a JSON
 * body into the service's return type, and reports an HTTP error status as an HttpException.
 */
public class RxNetTest {

    interface Api {
        @GET("ok")
        Single<Map<String, Object>> ok();

        @GET("broken")
        Single<Map<String, Object>> broken();
    }

    private HttpServer server;
    private volatile String seenHeader;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/ok", exchange -> {
            seenHeader = exchange.getRequestHeaders().getFirst("X-Test");
            byte[] body = "{\"code\":200,\"data\":\"hello\"}".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.createContext("/broken", exchange -> {
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        server.start();

        RxNet.init(null)
                .baseUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/")
                .addInterceptor(chain -> chain.proceed(chain.request().newBuilder().header("X-Test", "yes").build()))
                .certificates()
                .setConfigProvider(new NetConfigProvider())
                .build();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void successBodyIsDeliveredThroughTheInterceptors() {
        Map<String, Object> result = ServiceFactory.create(Api.class).ok().blockingGet();

        assertEquals("hello", result.get("data"));
        assertEquals("yes", seenHeader);
    }

    @Test
    public void errorStatusFailsWithHttpException() {
        TestObserver<Map<String, Object>> observer = ServiceFactory.create(Api.class).broken().test();

        assertTrue(observer.awaitTerminalEvent(10, TimeUnit.SECONDS));
        observer.assertError(error -> error instanceof HttpException && ((HttpException) error).code() == 500);
    }
}
