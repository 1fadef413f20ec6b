package stubs.server;

import com.google.gson.JsonObject;

import java.util.concurrent.ThreadLocalRandom;

/**
 * Random values offered when a new user completes the profile (UserModel): /userRandom/getConfig,
 * /userRandom/getNickname (a nick no account holds yet) and /userRandom/getAvatar.
 */
public final class UserRandomEndpoints implements EndpointGroup {

    /** Whether the random avatar and nick are offered (both by default), for a test to switch. */
    public static final class Offer {
        public volatile boolean avatar = true;
        public volatile boolean nick = true;
    }

    public static Offer offer(Store store) {
        return store.extension(Offer.class, Offer::new);
    }

    private static final String[] NICK_WORDS = {"星星", "月亮", "小鹿", "橘子", "云朵", "海风"};

    @Override
    public void register(Routes routes, Store store) {
        routes.add("/userRandom/getConfig", request -> {
            JsonObject config = new JsonObject();
            config.addProperty("avatar", offer(store).avatar);
            config.addProperty("nick", offer(store).nick);
            return Result.ok(config);
        });
        routes.add("/userRandom/getNickname", request -> Result.ok(freeNick(store)));
        routes.add("/userRandom/getAvatar", request -> Result.ok(
                "https://avatar-cdn.example/random/" + ThreadLocalRandom.current().nextInt(1, 21) + ".png"));
    }

    private static String freeNick(Store store) {
        while (true) {
            String nick = NICK_WORDS[ThreadLocalRandom.current().nextInt(NICK_WORDS.length)]
                    + ThreadLocalRandom.current().nextInt(1000, 10000);
            if (store.accounts().stream().noneMatch(a -> nick.equals(a.nick()))) {
                return nick;
            }
        }
    }
}
