package stubs.server;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Recalled users (RecallModel): /user/recall/goBack records who recalled the returning user
 * (fuid: the recaller's id as users see it, or none); a user returns once.
 */
public final class RecallEndpoints implements EndpointGroup {

    /** returning uid -> the recaller's uid (0 when none was named) */
    static final class Recalls {
        final Map<Long, Long> byUser = new ConcurrentHashMap<>();
    }

    /** Who recalled the user: the recaller's uid, 0 for none, null when the user has not returned. */
    public static Long recalledBy(Store store, long uid) {
        return store.extension(Recalls.class, Recalls::new).byUser.get(uid);
    }

    @Override
    public void register(Routes routes, Store store) {
        routes.add("/user/recall/goBack", request -> {
            long uid = request.requireLong("uid");
            String fuid = request.param("fuid");
            long recaller = 0;
            if (fuid != null) {
                Account found = null;
                for (Account account : store.accounts()) {
                    if (fuid.equals(String.valueOf(account.erbanNo())) || fuid.equals(String.valueOf(account.uid()))) {
                        found = account;
                    }
                }
                if (found == null || found.uid() == uid) {
                    return Result.fail(400, "召回人不存在");
                }
                recaller = found.uid();
            }
            if (store.extension(Recalls.class, Recalls::new).byUser.putIfAbsent(uid, recaller) != null) {
                return Result.fail(400, "已领取过回归礼物");
            }
            return Result.ok();
        });
    }
}
