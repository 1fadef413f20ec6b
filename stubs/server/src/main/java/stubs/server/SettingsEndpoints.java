package stubs.server;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Settings and account safety (AuthModel, UserModel, SettingsModel): bound phone, login and
 * payment passwords, the privacy and notice switches (the profile's "userExpand"), teen
 * (patriarch) mode with its password, the official accounts (/client/prop) and feedback.
 */
public final class SettingsEndpoints implements EndpointGroup {

    /** The official accounts whose messages the system-notice switch mutes (the app's release uids). */
    static final long SECRETARY_UID = 900001;
    static final long SYSTEM_MESSAGE_UID = 900002;

    /** Per uid: switches by name, the patriarch password while the mode is on, feedback sent. */
    static final class Settings {
        final Map<Long, Map<String, Boolean>> switches = new ConcurrentHashMap<>();
        final Map<Long, String> patriarchPasswords = new ConcurrentHashMap<>();
        final Map<Long, List<JsonObject>> feedback = new ConcurrentHashMap<>();
    }

    static Settings settings(Store store) {
        return store.extension(Settings.class, Settings::new);
    }

    /** The uid's switch of that name (showAge, showLocation, matchChat, personalSwitch, sysMsgNotify, interactiveMsgNotify). */
    public static boolean isOn(Store store, long uid, String name) {
        return switches(store, uid).getOrDefault(name, true);
    }

    /** Whether teen mode is on for the uid. */
    public static boolean isParentMode(Store store, long uid) {
        return settings(store).patriarchPasswords.containsKey(uid);
    }

    /** The feedback the uid sent, oldest first: {feedbackDesc, contact, logUrl, img, source}. */
    public static List<JsonObject> feedback(Store store, long uid) {
        return settings(store).feedback.getOrDefault(uid, List.of());
    }

    private static Map<String, Boolean> switches(Store store, long uid) {
        return settings(store).switches.computeIfAbsent(uid, u -> new ConcurrentHashMap<>());
    }

    /** Adds what this group keeps to a profile that /user/info/get answers. */
    static void addToProfile(Store store, long uid, JsonObject profile) {
        JsonObject expand = new JsonObject();
        for (String name : new String[]{"showLocation", "showAge", "matchChat", "personalSwitch", "sysMsgNotify", "interactiveMsgNotify"}) {
            expand.addProperty(name, isOn(store, uid, name));
        }
        profile.add("userExpand", expand);
        profile.addProperty("bindPaymentPwd", WalletEndpoints.wallets(store).paymentPasswords.containsKey(uid));
        profile.addProperty("certified", WithdrawEndpoints.withdraws(store).certified.contains(uid));
        profile.addProperty("parentMode", isParentMode(store, uid));
    }

    @Override
    public void register(Routes routes, Store store) {
        routes.add("/user/isBindPhone", request -> {
            Account account = store.account(request.requireLong("uid"));
            if (account == null || account.phone() == null || account.phone().isEmpty()) {
                return Result.fail(400, "未绑定手机号");
            }
            return Result.ok();
        });
        routes.add("/acc/pwd/modify", request -> {
            Account account = caller(request, store);
            if (!account.password().equals(PasswordCodec.decrypt(request.param("pwd")))) {
                return Result.fail(400, "原密码错误");
            }
            return setLoginPassword(account, request.require("newPwd"));
        });
        routes.add("/acc/pwd/set", request -> {
            Account account = caller(request, store);
            if (account.password() != null && !account.password().isEmpty()) {
                return Result.fail(400, "已设置过登录密码");
            }
            return setLoginPassword(account, request.require("newPwd"));
        });
        routes.add("/user/paymentPasswd/reset", request -> {
            Account account = caller(request, store);
            CodeEndpoints.checkCode(store, account.phone(), request.param("code"));
            return setPaymentPassword(store, account.uid(), request.require("newPasswd"));
        });
        routes.add("/user/paymentPasswd/modify", request -> {
            Account account = caller(request, store);
            WalletEndpoints.checkPaymentPassword(store, account.uid(), request.param("oldPasswd"));
            return setPaymentPassword(store, account.uid(), request.require("newPasswd"));
        });
        routes.add("/user/showAge", request -> toggle(request, store, "showAge", "showAge"));
        routes.add("/user/address/show", request -> toggle(request, store, "showLocation", "showLocation"));
        routes.add("/user/matchChat", request -> toggle(request, store, "matchChat", "matchChat"));
        routes.add("/user/personal/show", request -> toggle(request, store, "personalSwitch", "personalSwitch"));
        routes.add("/user/sysMsgNotify", request -> toggle(request, store, "sysMsgNotify", "sysMsgNotify"));
        routes.add("/user/interactiveMsgNotify", request -> toggle(request, store, "interactiveMsgNotify", "interactiveMsgNotify"));
        routes.add("/user/openOrClose", request -> patriarch(request, store));
        routes.add("/feedback", request -> {
            long uid = request.requireTicketUid(store);
            JsonObject item = new JsonObject();
            item.addProperty("feedbackDesc", request.require("feedbackDesc"));
            for (String name : new String[]{"contact", "logUrl", "img", "source"}) {
                item.addProperty(name, request.param(name));
            }
            settings(store).feedback.computeIfAbsent(uid, u -> new CopyOnWriteArrayList<>()).add(item);
            return Result.ok();
        });
        routes.add("/client/prop", request -> {
            JsonObject data = new JsonObject();
            data.addProperty("secretaryUid", String.valueOf(SECRETARY_UID));
            data.addProperty("systemMessageUid", String.valueOf(SYSTEM_MESSAGE_UID));
            return Result.ok(data);
        });
    }

    private static Account caller(Request request, Store store) {
        return store.account(request.requireTicketUid(store));
    }

    private static Result setLoginPassword(Account account, String encrypted) {
        String plain = PasswordCodec.decrypt(encrypted);
        if (plain == null || plain.isEmpty()) {
            return Result.fail(400, "密码格式错误");
        }
        account.setPassword(plain);
        return Result.ok();
    }

    private static Result setPaymentPassword(Store store, long uid, String encrypted) {
        String plain = PasswordCodec.decrypt(encrypted);
        if (plain == null || !plain.matches("\\d{6}")) {
            return Result.fail(400, "支付密码必须为6位数字");
        }
        WalletEndpoints.setPaymentPassword(store, uid, plain);
        return Result.ok();
    }

    private static Result toggle(Request request, Store store, String param, String name) {
        long uid = request.requireLong("uid");
        if (store.account(uid) == null) {
            return Result.fail(404, "用户不存在");
        }
        boolean on = Boolean.parseBoolean(request.require(param));
        switches(store, uid).put(name, on);
        return Result.ok(String.valueOf(on));
    }

    /** status 1 turns teen mode on with the password; 0 turns it off when the password matches. */
    private static Result patriarch(Request request, Store store) {
        long uid = request.requireLong("uid");
        String password = PasswordCodec.decrypt(request.require("password"));
        if (password == null || password.isEmpty()) {
            return Result.fail(400, "密码格式错误");
        }
        Map<Long, String> passwords = settings(store).patriarchPasswords;
        if (request.intParam("status", 0) == 1) {
            passwords.put(uid, password);
            return Result.ok("1");
        }
        if (!password.equals(passwords.get(uid))) {
            return Result.fail(400, "密码错误");
        }
        passwords.remove(uid);
        return Result.ok("0");
    }
}
