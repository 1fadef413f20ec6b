/*
 * Three of the four tests ask for the same unknown uid. They compare one failing envelope as it
 * arrives raw, after RxHelper.handleCommon, and through the two observer types. The fourth test
 * uses a real account to show the success path of handleBeanData. Results are taken by blocking
 * with StubApp.await or awaitError, except in the observer test, which polls for its callbacks.
 */
package com.dratavan.xchat_android_core.utils.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dratavan.erban.application.XChatApplication;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.testing.StubApp;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_library.net.service.ServiceFactory;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Single;
import retrofit2.http.GET;
import retrofit2.http.Query;
import stubs.server.Account;

/**
 * A request whose ServiceResult code is not success (the stand-in answers /user/info/get for an
 * unknown uid with code 404), through the app's network layer and the base's result handling.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XChatApplication.class)
public class FailedResultTest {

    /** No user has this uid: the stand-in's uids start at 100001. */
    private static final long UNKNOWN_UID = 7L;

    /**
     * Returns the raw ServiceResult envelope, so the tests can see code and message before any
     * RxHelper transformer acts.
     */
    interface Api {
        /**
         * With Retrofit, a path that starts with a slash is resolved from the host root, not
         * appended to any path in the base URL.
         */
        @GET("/user/info/get")
        Single<ServiceResult<UserInfo>> userInfo(@Query("uid") long uid);
    }

    /**
     * Rebuilt in startApp for each test, after the app has started again.
     */
    private Api api;

    @BeforeClass
    public static void startServer() throws Exception {
        StubApp.server();
    }

    @Before
    public void startApp() throws Exception {
        StubApp.startApp();
        api = ServiceFactory.create(Api.class);
    }

    @Test
    public void theEnvelopeCarriesTheFailure() throws Exception {
        // Without a transformer, a non-success code arrives as an ordinary value, not an error, so
        // await returns the envelope.
        ServiceResult<UserInfo> result = StubApp.await(api.userInfo(UNKNOWN_UID));

        assertFalse(result.isSuccess());
        assertEquals(404, result.getCode());
        assertEquals("用户不存在", result.getMessage());
        assertNull(result.getData());
    }

    @Test
    public void handleCommonTurnsItIntoAServerException() throws Exception {
        // handleCommon turns the failing envelope into an error. The code 404 must land in
        // ServerException.code, and the server's text in the message.
        Throwable error = StubApp.awaitError(api.userInfo(UNKNOWN_UID).compose(RxHelper.handleCommon()));

        assertTrue(error instanceof ServerException);
        assertEquals(404, ((ServerException) error).code);
        assertEquals("用户不存在", error.getMessage());
        // getValidMessage must give back the same server text for a ServerException.
        assertEquals("用户不存在", RxHelper.getValidMessage(error));
    }

    @Test
    public void handleBeanDataPassesTheDataOfASuccess() throws Exception {
        Account account = StubApp.server().store().createAccount(StubApp.newPhone(), "pass-ok");
        account.setNick("found");

        // handleBeanData unwraps the data of a success. The added handleSchedulers must not stop
        // await from getting it.
        UserInfo info = StubApp.await(api.userInfo(account.uid())
                .compose(RxHelper.handleBeanData())
                .compose(RxHelper.handleSchedulers()));

        assertEquals(account.uid(), info.getUid());
        assertEquals("found", info.getNick());
    }

    @Test
    public void observersGetTheServerMessage() throws Exception {
        AtomicReference<String> beanError = new AtomicReference<>();
        // The subscription completes asynchronously, so the result is only recorded in the
        // AtomicReference and checked after the loop below.
        api.userInfo(UNKNOWN_UID).compose(RxHelper.handleCommon()).subscribe(new BeanObserver<UserInfo>() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                beanError.set("success");
            }

            @Override
            public void onErrorMsg(String error) {
                beanError.set(error);
            }
        });
        AtomicReference<String> dontWarnError = new AtomicReference<>();
        api.userInfo(UNKNOWN_UID).compose(RxHelper.handleCommon()).subscribe(new DontWarnObserver<UserInfo>() {
            @Override
            public void accept(UserInfo userInfo, String error) {
                // DontWarnObserver gets one callback with either data or an error. A null userInfo
                // means failure, so the error text is stored.
                dontWarnError.set(userInfo != null ? "success" : error);
            }
        });

        // Waits until both observers have answered or the deadline passes. If time runs out, the
        // assertions compare against null and fail.
        long deadline = System.currentTimeMillis() + StubApp.DEADLINE_MILLIS;
        while ((beanError.get() == null || dontWarnError.get() == null) && System.currentTimeMillis() < deadline) {
            StubApp.idle();
            Thread.sleep(10);
        }
        assertEquals("用户不存在", beanError.get());
        assertEquals("用户不存在", dontWarnError.get());
    }
}
