package stubs.server;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Web pages and sharing: the share report (/usershare/save) kept per user, and the app's web
 * pages (UriProvider.JAVA_WEB_URL + path) as one plain page whose script calls the app's JS bridge
 * (window.androidJsObj): on load it describes itself for sharing (initNav), and its buttons call
 * the bridge methods the web jobs use.
 */
public final class ShareEndpoints implements EndpointGroup {

    /** One reported share, as the app sent it; uid is the ticket's owner. */
    public static final class Share {
        public final long uid;
        public final String targetUid;
        public final int shareType;
        public final int sharePageId;
        public final String shareUrl;

        Share(long uid, String targetUid, int shareType, int sharePageId, String shareUrl) {
            this.uid = uid;
            this.targetUid = targetUid;
            this.shareType = shareType;
            this.sharePageId = sharePageId;
            this.shareUrl = shareUrl;
        }
    }

    static final class Data {
        final List<Share> shares = new ArrayList<>();
    }

    /** The web pages the app opens on its host. */
    static final String[] PAGES = {
            "/modules/recommend-card/index.html", "/modules/nobles/homepage.html", "/modules/nobles/intro.html",
            "/modules/noble/intro.html", "/modules/noble/order.html", "/modules/level/my-level.html",
            "/modules/erbanRank/index.html", "/modules/report/index.html", "/modules/inform/index.html",
            "/modules/inform/help.html", "/modules/user-service/index.html", "/modules/headNews/index.html",
            "/modules/certification/index.html", "/modules/world-rule/index.html", "/rule/user/index.html",
            "/rule/live/index.html", "/rule/privacy/index.html", "/rule/charge/index.html",
            "/activity/double12/index.html", "/modules/share/share_room.html", "/modules/share/share_family.html",
            "/app/identity/index.html", "/rule/teen/index.html", "/activity/tutu101-2/index.html",
            "/modules/rule/community-norms.html"
    };

    /** The shares uid reported, oldest first. */
    public static List<Share> sharesOf(Store store, long uid) {
        Data d = store.extension(Data.class, Data::new);
        List<Share> mine = new ArrayList<>();
        synchronized (d) {
            for (Share share : d.shares) {
                if (share.uid == uid) {
                    mine.add(share);
                }
            }
        }
        return mine;
    }

    @Override
    public void register(Routes routes, Store store) {
        routes.add("/usershare/save", request -> {
            long uid = request.requireTicketUid(store);
            if (uid != request.requireLong("uid")) {
                return Result.fail(401, "登录已过期，请重新登录");
            }
            Share share = new Share(uid, request.param("targetUid"), request.intParam("shareType", 0),
                    request.intParam("sharePageId", 0), request.require("shareUrl"));
            Data d = store.extension(Data.class, Data::new);
            synchronized (d) {
                d.shares.add(share);
            }
            return Result.ok("");
        });
        for (String page : PAGES) {
            routes.add(page, request -> Result.bytes(page(request.path()).getBytes(StandardCharsets.UTF_8),
                    "text/html; charset=utf-8"));
        }
    }

    static String page(String path) {
        return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + path + "</title></head><body>\n"
                + "<p id=\"uid\"></p>\n"
                + "<button onclick=\"app.openSharePage(JSON.stringify(info))\">share</button>\n"
                + "<button onclick=\"app.openChargePage()\">charge</button>\n"
                + "<button onclick=\"app.openPersonPage(app.getUid())\">person</button>\n"
                + "<button onclick=\"app.closeWebView()\">close</button>\n"
                + "<script>\n"
                + "var app = window.androidJsObj;\n"
                + "var info = {type: 2, data: {title: document.title, desc: document.title, imgUrl: '',"
                + " link: location.href, showUrl: location.href}};\n"
                + "if (app) { document.getElementById('uid').textContent = app.getUid(); app.initNav(JSON.stringify(info)); }\n"
                + "</script>\n</body></html>\n";
    }
}
