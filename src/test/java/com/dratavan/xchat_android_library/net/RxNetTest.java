package com.dratavan.xchat_android_library.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dratavan.xchat_android_library.net.rxnet.RxNet;
import com.dratavan.xchat_android_library.net.service.ServiceFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.Single;
import io.reactivex.observers.TestObserver;
import retrofit2.HttpException;
import retrofit2.http.GET;
import stubs.server.StubServer;

/**
 * The client that RxNet builds calls the base URL (stubs/server) through the added interceptors,
 * turns a JSON body into the service's return type, and reports an HTTP error status as an
 * HttpException.
 */
public class RxNetTest {

    interface Api {
        @GET("start")
        Single<Map<String, Object>> start();

        @GET("no/such/endpoint")
        Single<Map<String, Object>> missing();
    }

    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start();
        RxNet.init(null)
                .baseUrl(server.baseUrl())
                // the interceptor sends the call for "start" to the app's start endpoint
                .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                        .url(chain.request().url().toString().replace("/start", "/client/init")).build()))
                .certificates()
                .setConfigProvider(new NetConfigProvider())
                .build();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void successBodyIsDeliveredThroughTheInterceptors() {
        Map<String, Object> result = ServiceFactory.create(Api.class).start().blockingGet();

        assertEquals(200.0, ((Number) result.get("code")).doubleValue(), 0);
    }

    @Test
    public void errorStatusFailsWithHttpException() {
        TestObserver<Map<String, Object>> observer = ServiceFactory.create(Api.class).missing().test();

        assertTrue(observer.awaitTerminalEvent(10, TimeUnit.SECONDS));
        observer.assertError(error -> error instanceof HttpException && ((HttpException) error).code() == 404);
    }
}
