package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The user's recommend cards (RecommendCardModel): the bag, one page per card state (1 unused,
 * 2 in use, 3 used, 4 expired). Cards are used on the web page (/modules/recommend-card/).
 */
public final class RecommendCardEndpoints implements EndpointGroup {

    static final class Card {
        final String cardName;
        final int count;
        final int days;
        final long validEndTime;
        int state = 1;
        long useStartTime;
        long useEndTime;

        Card(String cardName, int count, int days, long validEndTime) {
            this.cardName = cardName;
            this.count = count;
            this.days = days;
            this.validEndTime = validEndTime;
        }
    }

    static final class Bags {
        final Map<Long, List<Card>> byUid = new LinkedHashMap<>();
    }

    static Bags bags(Store store) {
        return store.extension(Bags.class, Bags::new);
    }

    @Override
    public void register(Routes routes, Store store) {
        routes.add("/recommend/card/bag", request -> {
            long uid = request.requireLong("uid");
            int type = request.intParam("type", 1);
            int page = Math.max(request.intParam("page", 1), 1);
            int pageSize = request.intParam("pageSize", 20);
            List<Card> ofType = new ArrayList<>();
            synchronized (bags(store)) {
                long now = System.currentTimeMillis();
                for (Card card : bags(store).byUid.getOrDefault(uid, List.of())) {
                    int state = card.state == 1 && card.validEndTime < now ? 4 : card.state;
                    if (state == type) {
                        ofType.add(card);
                    }
                }
            }
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * pageSize; i < ofType.size() && i < page * pageSize; i++) {
                Card card = ofType.get(i);
                JsonObject item = new JsonObject();
                item.addProperty("cardName", card.cardName);
                item.addProperty("count", card.count);
                item.addProperty("days", card.days);
                item.addProperty("validEndTime", card.validEndTime);
                item.addProperty("useStartTime", card.useStartTime);
                item.addProperty("useEndTime", card.useEndTime);
                list.add(item);
            }
            return Result.ok(list);
        });
    }

    // ---- for tests ----

    /** Puts an unused card in the user's bag, valid for the given days from now. */
    public static void giveCard(Store store, long uid, String cardName, int count, int days) {
        synchronized (bags(store)) {
            bags(store).byUid.computeIfAbsent(uid, u -> new ArrayList<>())
                    .add(new Card(cardName, count, days, System.currentTimeMillis() + days * 86_400_000L));
        }
    }
}
