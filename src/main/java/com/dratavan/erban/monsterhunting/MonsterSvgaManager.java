/*
 * Loads up to five SVGA animations and plays them by integer key in one shared SVGAImageView. init
 * must run first to supply the parser and the view. preloadAnimations then decodes the files from
 * URLs, stores a drawable per key and tracks outstanding loads in pendingLoads, emitting event 1
 * on MonsterEventBus when none remain. The play methods pick a cached drawable by key, and every
 * one except the entry animation emits an event when playback finishes: 2 for key 0, 5 for key 3
 * and 3 for key 4. reset drops the view, the parser and all three maps.
 */
package com.dratavan.erban.monsterhunting;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.dratavan.erban.svga.SvgaCallbackAdapter;
import com.dratavan.erban.svga.SvgaParseCallbackAdapter;
import com.dratavan.xchat_android_core.monsterhunting.bean.MonsterEvent;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Hashtable;
import java.util.Map;

public class MonsterSvgaManager {

    private Map<String, SVGAVideoEntity> videoCache = new Hashtable<>();
    /**
     * Holds a drawable per animation key from 0 to 4, filled as loads complete; a key whose load
     * failed or has not finished maps to nothing, so get returns null.
     */
    private Map<Integer, SVGADrawable> playerCache = new Hashtable<>();
    /**
     * Keys of loads that have started and not yet finished; the map becoming empty is the signal
     * for event 1.
     */
    private Map<Integer, PendingLoad> pendingLoads = new Hashtable<>();
    private SVGAParser parser;
    private SVGAImageView imageView;

    public static MonsterSvgaManager getInstance() {
        return MonsterSvgaManagerHolder.INSTANCE;
    }

    public void playEntryAnimation() {
        // Plays key 1 with loops set to 0 and a plain SvgaCallbackAdapter, so it emits no event,
        // unlike the other play methods, which loop once.
        startPlayback(playerCache.get(1), 0, new SvgaCallbackAdapter());
    }

    /**
     * After reset, init must run again before any load or playback, since both use parser and
     * imageView.
     */
    public void reset() {
        parser = null;
        imageView = null;
        videoCache.clear();
        playerCache.clear();
        pendingLoads.clear();
    }

    public void init(Context context, SVGAImageView imageView) {
        parser = new SVGAParser(context);
        this.imageView = imageView;
    }

    public void playOutroAnimation() {
        startPlayback(playerCache.get(3), 1, new SvgaCallbackAdapter() {
            @Override
            public void onFinished() {
                super.onFinished();
                MonsterEventBus.getInstance().getEvents().onNext(new MonsterEvent(5));
            }
        });
    }

    public void playRewardAnimation() {
        startPlayback(playerCache.get(4), 1, new SvgaCallbackAdapter() {

            @Override
            public void onFinished() {
                super.onFinished();
                MonsterEventBus.getInstance().getEvents().onNext(new MonsterEvent(3));
            }
        });
    }

    /**
     * Keys 0 to 3 take the four arguments in order, and key 4 takes a fixed URL.
     */
    public void preloadAnimations(String idleAniUrl, String speedUpToggleUrl, String stateDownUrl, String stateDead) {
        loadAnimation(0, idleAniUrl);
        loadAnimation(1, speedUpToggleUrl);
        loadAnimation(2, stateDownUrl);
        loadAnimation(3, stateDead);
        loadAnimation(4, "https://img.example/luckDrawnew.svga");
    }

    public void loadAnimation(int key, String url) {
        // An empty or null URL is skipped before anything is registered, so it never counts as
        // pending and its key gets no drawable.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            // The key is registered as pending before decoding starts, so the callbacks below can
            // count it off.
            PendingLoad pendingLoad = new PendingLoad(key);
            pendingLoads.put(key, pendingLoad);
            parser.decodeFromURL(new URL(url), new SvgaParseCallbackAdapter() {
                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    // On success the new drawable replaces any earlier one under the key, and the
                    // key stops being pending.
                    videoCache.put(url, videoItem);
                    SVGADrawable drawable = new SVGADrawable(videoItem);
                    playerCache.put(key, drawable);
                    pendingLoads.remove(key);

                    // Event 1 is sent each time the pending map becomes empty. A load that ends in
                    // onError is also removed from the pending map.
                    if (pendingLoads.size() == 0) {
                        MonsterEventBus.getInstance().getEvents().onNext(new MonsterEvent(1));
                    }
                }

                @Override
                public void onError() {
                    super.onError();
                    Log.e("MonsterHuntingSvgaManag", "onError: load SVGA failed");
                    pendingLoads.remove(key);
                    if (pendingLoads.size() == 0) {
                        MonsterEventBus.getInstance().getEvents().onNext(new MonsterEvent(1));
                    }
                }
            });

        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

    public void startPlayback(SVGADrawable drawable, int loops, SVGACallback stateCallback) {
        // Requires init to have run, and a null drawable leaves the view with nothing to play. The
        // callback is attached after startAnimation and replaces whatever callback the previous
        // playback set.
        imageView.setLoops(loops);
        imageView.setImageDrawable(drawable);
        imageView.setClearsAfterDetached(true);
        imageView.startAnimation();
        imageView.setCallback(stateCallback);
    }

    public void playIdleAnimation() {
        // Plays key 0 once, then emits event 2 when it finishes.
        startPlayback(playerCache.get(0), 1, new SvgaCallbackAdapter() {

            @Override
            public void onFinished() {
                super.onFinished();
                MonsterEventBus.getInstance().getEvents().onNext(new MonsterEvent(2));
            }
        });
    }

    private static final class MonsterSvgaManagerHolder {
        private static final MonsterSvgaManager INSTANCE = new MonsterSvgaManager();
    }

    class PendingLoad {
        /**
         * Carries no data; only its presence in pendingLoads under a key matters.
         */
        public PendingLoad(int key) {

        }
    }
}
