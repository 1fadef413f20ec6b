package stubs.server;

import com.google.gson.JsonObject;

/**
 * Profiles (UserModel): /user/info/get.
 */
final class UserEndpoints implements EndpointGroup {

    @Override
    public void register(Routes routes, Store store) {
        routes.add("/user/info/get", request -> userInfo(request, store));
    }

    /** Answers the UserResult shape: data = UserInfo of the uid asked for. */
    private static Result userInfo(Request request, Store store) {
        Account account = store.account(request.requireLong("uid"));
        if (account == null) {
            return Result.fail(404, "用户不存在");
        }
        JsonObject profile = account.toUserInfo();
        SettingsEndpoints.addToProfile(store, account.uid(), profile);
        HallEndpoints.addToProfile(store, account.uid(), profile);
        return Result.ok(profile);
    }
}
