package stubs.server;

import com.google.gson.JsonObject;

/**
 * The room's recharge guides (PayModel.isFirstCharge, PayModel.getMatchCharge): a user counts as a
 * first-time payer while the store holds no charge bill (type "5") of theirs; only such a user is
 * shown the recharge page.
 */
public final class ChargeGuideEndpoints implements EndpointGroup {

    @Override
    public void register(Routes routes, Store store) {
        routes.add("/charge/isFirst", request -> Result.ok(neverCharged(store, request.requireTicketUid(store))));
        routes.add("/charge/activity/match", request -> {
            long uid = request.requireTicketUid(store);
            JsonObject data = new JsonObject();
            boolean first = neverCharged(store, uid);
            data.addProperty("needDialog", first);
            if (first) {
                data.addProperty("url", "http://" + request.header("Host") + "/rule/charge/index.html");
            }
            return Result.ok(data);
        });
    }

    private static boolean neverCharged(Store store, long uid) {
        for (JsonObject bill : WalletEndpoints.wallets(store).bills) {
            if (bill.get("uid").getAsLong() == uid && "5".equals(bill.get("billType").getAsString())) {
                return false;
            }
        }
        return true;
    }
}
