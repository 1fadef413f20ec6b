package stubs.server;

import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Login by SMS code, one-click and WeChat / QQ, password reset and phone binding (AuthModel):
 * /acc/phone/login, /acc/oneclick/login/shanyan, /acc/third/login, /acc/third/isExistsQqAccount,
 * /acc/pwd/reset,
 * /withDraw/phone, the change of phone (PayModel) /withDraw/phoneCode and /user/replace, and the
 * login screen's WeChat / QQ switches /login/tips (MarketVerifyModel). Codes are the ones
 * /sms/getCode sent (CodeEndpoints).
 */
public final class LoginEndpoints implements EndpointGroup {

    /** Which third-party logins the login screen offers: both, until a test turns one off. */
    static final class ThirdLoginSwitches {
        volatile boolean wechat = true;
        volatile boolean qq = true;
    }

    /** Turns the login screen's WeChat and QQ buttons on or off. */
    public static void offerThirdLogin(Store store, boolean wechat, boolean qq) {
        ThirdLoginSwitches switches = store.extension(ThirdLoginSwitches.class, ThirdLoginSwitches::new);
        switches.wechat = wechat;
        switches.qq = qq;
    }

    @Override
    public void register(Routes routes, Store store) {
        routes.add("/acc/phone/login", request -> phoneLogin(request, store));
        routes.add("/acc/oneclick/login/shanyan", request -> oneClickLogin(request, store));
        routes.add("/acc/third/login", request -> thirdLogin(request, store));
        routes.add("/acc/third/isExistsQqAccount", request -> {
            String key = TYPE_QQ + ":" + request.require("qqOpenid");
            return thirds(store).uidByKey.containsKey(key) ? Result.ok("") : Result.fail(404, "该QQ未绑定账号");
        });
        routes.add("/acc/pwd/reset", request -> resetPassword(request, store));
        routes.add("/withDraw/phone", request -> bindPhone(request, store));
        routes.add("/withDraw/phoneCode", request -> verifyPhone(request, store));
        routes.add("/user/replace", request -> replacePhone(request, store));
        routes.add("/login/tips", request -> {
            ThirdLoginSwitches switches = store.extension(ThirdLoginSwitches.class, ThirdLoginSwitches::new);
            JsonObject tips = new JsonObject();
            tips.addProperty("tips", "");
            tips.addProperty("showWechat", switches.wechat);
            tips.addProperty("showQq", switches.qq);
            return Result.ok(tips);
        });
    }

    /** A right code logs the phone's account in; a phone without one gets a new account. */
    private static Result phoneLogin(Request request, Store store) {
        String phone = request.require("phone");
        CodeEndpoints.checkCode(store, phone, request.param("code"));
        return loginResult(store, phone);
    }

    /**
     * One-click login: the token stands for the SIM's number (the one-click SDK stand-in hands
     * the number over as the token, in place of the one-click service).
     */
    private static Result oneClickLogin(Request request, Store store) {
        String phone = request.require("token");
        if (!phone.matches("\\d{11}")) {
            return Result.fail(400, "一键登录失败");
        }
        return loginResult(store, phone);
    }

    /** The app's login type of QQ (AuthModel.TYPE_QQ_LOGIN). */
    static final String TYPE_QQ = "2";

    /** Accounts of WeChat or QQ users: type + ":" + openid -> uid. */
    static final class ThirdAccounts {
        final Map<String, Long> uidByKey = new ConcurrentHashMap<>();
    }

    private static ThirdAccounts thirds(Store store) {
        return store.extension(ThirdAccounts.class, ThirdAccounts::new);
    }

    /** An old member's password login that names a QQ openid links that QQ user to the account. */
    static void bindQq(Store store, String qqOpenid, long uid) {
        thirds(store).uidByKey.put(TYPE_QQ + ":" + qqOpenid, uid);
    }

    /** WeChat / QQ login: the platform's user gets its own account (no phone) at the first login. */
    private static Result thirdLogin(Request request, Store store) {
        String key = request.require("type") + ":" + request.require("openid");
        long uid = thirds(store).uidByKey.computeIfAbsent(key, k -> store.createAccount(null, null).uid());
        return loginResult(store, store.account(uid));
    }

    /** Logs the phone's account in (a new one for a new phone), in the LoginResult shape. */
    private static Result loginResult(Store store, String phone) {
        Account account = store.accountByPhone(phone);
        return loginResult(store, account == null ? store.createAccount(phone, null) : account);
    }

    private static Result loginResult(Store store, Account account) {
        JsonObject data = new JsonObject();
        data.addProperty("uid", account.uid());
        data.addProperty("access_token", store.issueAccessToken(account.uid()));
        data.addProperty("netEaseToken", store.imToken(account.uid()));
        return Result.ok(data);
    }

    /** The new password arrives encrypted as at login (PasswordCodec). */
    private static Result resetPassword(Request request, Store store) {
        String phone = request.require("phone");
        Account account = store.accountByPhone(phone);
        if (account == null) {
            return Result.fail(404, "该手机号未注册");
        }
        String password = PasswordCodec.decrypt(request.require("newPwd"));
        if (password == null) {
            return Result.fail(400, "密码格式不正确");
        }
        CodeEndpoints.checkCode(store, phone, request.param("smsCode"));
        account.setPassword(password);
        return Result.ok();
    }

    /** The caller proves it holds its bound phone with the code sent to it. */
    private static Result verifyPhone(Request request, Store store) {
        Account account = store.account(request.requireTicketUid(store));
        String phone = request.require("phone");
        if (account == null || !phone.equals(account.phone())) {
            return Result.fail(400, "不是当前绑定的手机号");
        }
        CodeEndpoints.checkCode(store, phone, request.param("code"));
        return Result.ok("");
    }

    /** The caller binds a new phone (with the code sent to it) in place of the old one. */
    private static Result replacePhone(Request request, Store store) {
        long uid = request.requireTicketUid(store);
        String phone = request.require("phone");
        CodeEndpoints.checkCode(store, phone, request.param("smsCode"));
        if (!store.bindPhone(uid, phone)) {
            return Result.fail(400, "该手机号已被绑定");
        }
        return Result.ok("");
    }

    private static Result bindPhone(Request request, Store store) {
        long uid = request.requireTicketUid(store);
        String phone = request.require("phone");
        CodeEndpoints.checkCode(store, phone, request.param("code"));
        if (!store.bindPhone(uid, phone)) {
            return Result.fail(400, "该手机号已被绑定");
        }
        return Result.ok();
    }
}
