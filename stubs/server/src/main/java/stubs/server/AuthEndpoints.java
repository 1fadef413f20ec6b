package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Login (AuthModel): password login /oauth/token, ticket /oauth/ticket, logout /acc/logout.
 */
final class AuthEndpoints implements EndpointGroup {

    /** The account does not exist, or the password does not match it. */
    static final int CODE_LOGIN_FAILED = 401;
    /** The access token is unknown or was revoked. */
    static final int CODE_TOKEN_INVALID = 401;

    @Override
    public void register(Routes routes, Store store) {
        routes.add("/oauth/token", request -> login(request, store));
        routes.add("/oauth/ticket", request -> ticket(request, store));
        routes.add("/acc/logout", request -> logout(request, store));
    }

    /**
     * The app sends the phone as both phone and username, and the password DES-encrypted
     * (PasswordCodec). Answers the LoginResult shape: data = AccountInfo (uid, access_token,
     * netEaseToken).
     */
    private static Result login(Request request, Store store) {
        String phone = request.param("username");
        if (phone == null) {
            phone = request.require("phone");
        }
        String password = PasswordCodec.decrypt(request.require("password"));
        Account account = store.accountByPhone(phone);
        if (account == null || password == null || !password.equals(account.password())) {
            return Result.fail(CODE_LOGIN_FAILED, "账号或密码错误");
        }
        if (request.param("qqOpenid") != null) {
            LoginEndpoints.bindQq(store, request.param("qqOpenid"), account.uid());
        }
        JsonObject data = new JsonObject();
        data.addProperty("uid", account.uid());
        data.addProperty("access_token", store.issueAccessToken(account.uid()));
        data.addProperty("netEaseToken", store.imToken(account.uid()));
        return Result.ok(data);
    }

    /** Answers the TicketResult shape: data = TicketInfo {tickets: [{ticket}]}. */
    private static Result ticket(Request request, Store store) {
        String accessToken = request.require("access_token");
        Long uid = store.uidOfAccessToken(accessToken);
        if (uid == null) {
            return Result.fail(CODE_TOKEN_INVALID, "登录已过期，请重新登录");
        }
        JsonObject ticket = new JsonObject();
        ticket.addProperty("ticket", store.issueTicket(accessToken));
        JsonArray tickets = new JsonArray();
        tickets.add(ticket);
        JsonObject data = new JsonObject();
        data.addProperty("uid", uid);
        data.addProperty("issue_type", request.param("issue_type"));
        data.add("tickets", tickets);
        return Result.ok(data);
    }

    /** Revokes the access token and its tickets. Logging out twice is not an error. */
    private static Result logout(Request request, Store store) {
        String accessToken = request.param("access_token");
        if (accessToken != null) {
            store.revokeAccessToken(accessToken);
        }
        return Result.ok("");
    }
}
