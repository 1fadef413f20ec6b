package stubs.server;

import com.google.gson.JsonObject;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * App start (SplashActivity): /client/init (InitialModel) and the store review switch
 * /version/get (MarketVerifyModel).
 */
public final class StartupEndpoints implements EndpointGroup {

    /**
     * What /client/init hands out: the splash page (none until a test sets one), the real-name
     * rule for opening a room (certificationType: 0 none, 1 required, 2 asked for but skippable;
     * 0 until a test sets another) and the image captcha switch.
     */
    public static final class Startup {
        private volatile String splashPict;
        private volatile String splashLink;
        private volatile int splashType;
        private volatile int certificationType;
        /** whether the login screens ask for the image captcha (off until a test turns it on) */
        private volatile boolean captchaSwitch;
        /** app versions under review at the app stores */
        private final Set<String> versionsInReview = ConcurrentHashMap.newKeySet();

        /** The splash page /client/init hands out: its picture, and where a tap on it leads. */
        public void setSplash(String pict, String link, int type) {
            splashPict = pict;
            splashLink = link;
            splashType = type;
        }

        public void setCertificationType(int certificationType) {
            this.certificationType = certificationType;
        }

        public void setCaptchaSwitch(boolean captchaSwitch) {
            this.captchaSwitch = captchaSwitch;
        }

        public void setInReview(String version, boolean inReview) {
            if (inReview) {
                versionsInReview.add(version);
            } else {
                versionsInReview.remove(version);
            }
        }
    }

    /** The start-up data of the store, for a test to set (e.g. startup(server.store()).setSplash(...)). */
    public static Startup startup(Store store) {
        return store.extension(Startup.class, Startup::new);
    }

    @Override
    public void register(Routes routes, Store store) {
        routes.add("/client/init", request -> ChatEndpoints.withHall(init(startup(store)), store));
        routes.add("/version/get", request -> inReview(request, startup(store)));
    }

    /** InitInfo: the server time, the real-name rule, the captcha switch, the diamond-to-gold rate, the nobles' rights, and the splash page when there is one. */
    private static Result init(Startup startup) {
        JsonObject data = new JsonObject();
        data.addProperty("currentTime", String.valueOf(System.currentTimeMillis()));
        data.addProperty("certificationType", startup.certificationType);
        data.addProperty("captchaSwitch", startup.captchaSwitch);
        data.addProperty("exchangeGoldRate", WalletEndpoints.GOLD_PER_DIAMOND);
        data.add("faceJson", DragonBallConfig.faceJson());
        data.add("rights", RoomEffectEndpoints.nobleRights());
        if (startup.splashPict != null) {
            JsonObject splash = new JsonObject();
            splash.addProperty("pict", startup.splashPict);
            splash.addProperty("link", startup.splashLink);
            splash.addProperty("type", startup.splashType);
            data.add("splashVo", splash);
        }
        return Result.ok(data);
    }

    /** Whether the version asked for (else the caller's appVersion) is in store review. */
    private static Result inReview(Request request, Startup startup) {
        String version = request.param("version");
        if (version == null) {
            version = request.param("appVersion");
        }
        return Result.ok(version != null && startup.versionsInReview.contains(version));
    }
}
