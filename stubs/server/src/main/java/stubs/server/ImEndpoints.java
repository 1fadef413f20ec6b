package stubs.server;

/**
 * For the IM stand-in (the NIM SDK's stand-in inside the app): it checks the IM login against the
 * token that /oauth/token issued (AccountInfo.netEaseToken). Not an endpoint of the app's own API.
 */
final class ImEndpoints implements EndpointGroup {

    /** The NIM SDK's code for a wrong account or token. */
    static final int CODE_IM_AUTH_FAILED = 302;

    @Override
    public void register(Routes routes, Store store) {
        routes.add("/stub/im/login", request -> {
            long uid = request.requireLong("accid");
            if (!store.imLogin(uid, request.require("token"))) {
                return Result.fail(CODE_IM_AUTH_FAILED, "IM 账号或令牌错误");
            }
            return Result.ok(String.valueOf(uid));
        });
        routes.add("/stub/im/logout", request -> {
            store.imLogout(request.requireLong("accid"));
            return Result.ok();
        });
    }
}
