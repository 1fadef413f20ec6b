/*
 * Holds one shared PublishProcessor of MonsterEvent, plus a set of view animations that report
 * their progress on it. Each slide method loads an animation resource and attaches a listener. The
 * listener pushes one event code when the animation starts and the next code up when it ends, and
 * the method then restarts the animation on the given view. These methods emit codes 7 through 26,
 * and MonsterSvgaManager pushes further codes into the same processor. A PublishProcessor replays
 * nothing, so a subscriber sees only events emitted after it subscribes; it must subscribe before
 * the animations it waits on are started.
 */
package com.dratavan.erban.monsterhunting;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xinyue.bandianplanet.R;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.monsterhunting.SimpleAnimationListener;
import com.dratavan.xchat_android_core.monsterhunting.bean.MonsterEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.processors.PublishProcessor;
import io.reactivex.schedulers.Schedulers;

/**
 * Callers share the instance from getInstance, so every slide method and MonsterSvgaManager
 * publish to the same processor.
 */
public class MonsterEventBus {

    /**
     * Created lazily by getEvents and then kept for the life of the instance, so read it only
     * through getEvents, which creates it on first use.
     */
    private PublishProcessor<MonsterEvent> events;

    /**
     * Every caller gets the same instance, so publishers and subscribers meet on one processor.
     */
    public static MonsterEventBus getInstance() {
        return MonsterEventBusHolder.INSTANCE;
    }

    /**
     * Double-checked creation: the unlocked null check keeps later calls cheap, and the check
     * repeated inside the lock stops two threads that both saw null from creating two processors.
     * onNext on the returned processor delivers to subscribers synchronously on the caller's
     * thread, which for the slide methods is the thread running the animation callbacks.
     */
    public PublishProcessor<MonsterEvent> getEvents() {
        if (events == null) {
            synchronized (IMNetEaseManager.class) {
                if (events == null) {
                    events = PublishProcessor.create();
                    events.subscribeOn(Schedulers.computation())
                            .observeOn(AndroidSchedulers.mainThread());
                }
            }
        }
        return events;
    }

    /**
     * 左侧进入动画
     */
    public void slideLeftIn(final Context context, final RelativeLayout rl) {
        // Emits 11 on start and 12 on end. Every slide method follows this shape, an odd code on
        // start and that code plus one on end, so a subscriber can pair the two.
        Animation in = AnimationUtils.loadAnimation(context, R.anim.anim_left_in);
        in.setAnimationListener(new SimpleAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                super.onAnimationEnd(animation);
                getEvents().onNext(new MonsterEvent(12));
            }

            @Override
            public void onAnimationStart(Animation animation) {
                super.onAnimationStart(animation);
                getEvents().onNext(new MonsterEvent(11));
            }
        });
        // Each slide method clears before starting, so a second call while one is running moves
        // the view onto the fresh Animation, whose listener emits the start code again.
        rl.clearAnimation();
        rl.startAnimation(in);
    }

    /**
     * 左侧离开动画
     */
    public void slideLeftOut(final Context context, final RelativeLayout rl) {
        // Emits 13 on start and 14 on end. The Secondary variants reuse the same two resources
        // with codes 7 to 10, so subscribers can tell which method ran the same motion.
        Animation out = AnimationUtils.loadAnimation(context, R.anim.anim_left_out);
        out.setAnimationListener(new SimpleAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                super.onAnimationEnd(animation);
                getEvents().onNext(new MonsterEvent(14));
            }

            @Override
            public void onAnimationStart(Animation animation) {
                super.onAnimationStart(animation);
                getEvents().onNext(new MonsterEvent(13));
            }
        });
        rl.clearAnimation();
        rl.startAnimation(out);
    }

    /**
     * 左侧进入动画
     */
    public void slideLeftInSecondary(final Context context, final RelativeLayout rl) {
        // Same resource and listener shape as slideLeftIn, but emits 7 on start and 8 on end.
        Animation in = AnimationUtils.loadAnimation(context, R.anim.anim_left_in);
        in.setAnimationListener(new SimpleAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                super.onAnimationEnd(animation);
                getEvents().onNext(new MonsterEvent(8));
            }

            @Override
            public void onAnimationStart(Animation animation) {
                super.onAnimationStart(animation);
                getEvents().onNext(new MonsterEvent(7));
            }
        });
        rl.clearAnimation();
        rl.startAnimation(in);
    }

    /**
     * 左侧离开动画
     */
    public void slideLeftOutSecondary(final Context context, final RelativeLayout rl) {
        // Same resource as slideLeftOut, emitting 9 on start and 10 on end.
        Animation out = AnimationUtils.loadAnimation(context, R.anim.anim_left_out);
        out.setAnimationListener(new SimpleAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                super.onAnimationEnd(animation);
                getEvents().onNext(new MonsterEvent(10));
            }

            @Override
            public void onAnimationStart(Animation animation) {
                super.onAnimationStart(animation);
                getEvents().onNext(new MonsterEvent(9));
            }
        });
        rl.clearAnimation();
        rl.startAnimation(out);
    }

    /**
     * 底部离开动画
     */
    public void slideBottomOut(final Context context, final RelativeLayout rl) {
        // Emits 17 on start and 18 on end.
        Animation in = AnimationUtils.loadAnimation(context, R.anim.anim_bottom_out);
        in.setAnimationListener(new SimpleAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                super.onAnimationEnd(animation);
                getEvents().onNext(new MonsterEvent(18));
            }

            @Override
            public void onAnimationStart(Animation animation) {
                super.onAnimationStart(animation);
                getEvents().onNext(new MonsterEvent(17));
            }
        });
        rl.clearAnimation();
        rl.startAnimation(in);
    }

    /**
     * 顶部离开文字动画
     */
    public void slideTopOutText(final Context context, final TextView tv) {
        // Takes a TextView and emits 21 on start and 22 on end. slideTopOutImage loads the same
        // resource but emits 25 and 26, so the code tells which kind of view moved.
        Animation out = AnimationUtils.loadAnimation(context, R.anim.anim_top_out);
        out.setAnimationListener(new SimpleAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                super.onAnimationEnd(animation);
                getEvents().onNext(new MonsterEvent(22));
            }

            @Override
            public void onAnimationStart(Animation animation) {
                super.onAnimationStart(animation);
                getEvents().onNext(new MonsterEvent(21));
            }
        });
        tv.clearAnimation();
        tv.startAnimation(out);
    }

    /**
     * 底部进入动画
     */
    public void slideBottomIn(final Context context, final RelativeLayout rl) {
        // Emits 15 on start and 16 on end.
        Animation in = AnimationUtils.loadAnimation(context, R.anim.anim_bottom_in);
        in.setAnimationListener(new SimpleAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                super.onAnimationEnd(animation);
                getEvents().onNext(new MonsterEvent(16));
            }

            @Override
            public void onAnimationStart(Animation animation) {
                super.onAnimationStart(animation);
                getEvents().onNext(new MonsterEvent(15));
            }
        });
        rl.clearAnimation();
        rl.startAnimation(in);
    }

    /**
     * 顶部离开图片动画
     */
    public void slideTopOutImage(final Context context, final ImageView iv) {
        // Emits 25 on start and 26 on end. AnimationUtils inflates a new Animation per call, so
        // this and slideTopOutText can run together on different views with separate listeners.
        Animation out = AnimationUtils.loadAnimation(context, R.anim.anim_top_out);
        out.setAnimationListener(new SimpleAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                super.onAnimationEnd(animation);
                getEvents().onNext(new MonsterEvent(26));
            }

            @Override
            public void onAnimationStart(Animation animation) {
                super.onAnimationStart(animation);
                getEvents().onNext(new MonsterEvent(25));
            }
        });
        iv.clearAnimation();
        iv.startAnimation(out);
    }

    /**
     * 顶部进入动画文字
     */
    public void slideTopInText(final Context context, final TextView tv) {
        // Text counterpart of slideTopInImage, emitting 19 on start and 20 on end.
        Animation in = AnimationUtils.loadAnimation(context, R.anim.anim_top_in);
        in.setAnimationListener(new SimpleAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                super.onAnimationEnd(animation);
                getEvents().onNext(new MonsterEvent(20));
            }

            @Override
            public void onAnimationStart(Animation animation) {
                super.onAnimationStart(animation);
                getEvents().onNext(new MonsterEvent(19));
            }
        });
        tv.clearAnimation();
        tv.startAnimation(in);
    }

    /**
     * 顶部进入动画图片
     */
    public void slideTopInImage(final Context context, final ImageView iv) {
        // Emits 23 on start and 24 on end.
        Animation in = AnimationUtils.loadAnimation(context, R.anim.anim_top_in);
        in.setAnimationListener(new SimpleAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                super.onAnimationEnd(animation);
                getEvents().onNext(new MonsterEvent(24));
            }

            @Override
            public void onAnimationStart(Animation animation) {
                super.onAnimationStart(animation);
                getEvents().onNext(new MonsterEvent(23));
            }
        });
        iv.clearAnimation();
        iv.startAnimation(in);
    }

    /**
     * 静态内部类持有单例
     */
    private static class MonsterEventBusHolder {
        /**
         * Built during holder class initialization, which the JVM performs once, on the first
         * getInstance call, even under concurrent first calls.
         */
        private static final MonsterEventBus INSTANCE = new MonsterEventBus();
    }
}
