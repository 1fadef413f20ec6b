/*
 * Supplies activity-entrance pages to a rolling view pager from a list of ActionDialogInfo.
 * getView inflates a page, shows the cover as a static image or an SVGA animation according to the
 * entry's image type, and installs a click handler. A click on an entry with a skip URL logs the
 * click through AvRoomModel and StatisticManager. It then either hands the URL to the
 * OnWebDialogListener or routes through RouterHelper, and finally logs an entrance-position event.
 * The inRoom flag chooses between the room and homepage variants of the click logging.
 */
package com.dratavan.erban.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jude.rollviewpager.adapter.StaticPagerAdapter;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.image.ImageLoader;
import com.dratavan.erban.ui.im.RouterHelper;
import com.dratavan.xchat_android_core.redPacket.bean.ActionDialogInfo;
import com.dratavan.xchat_android_core.room.model.AvRoomModel;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_library.utils.AccountUtil;

import java.net.MalformedURLException;
import java.util.List;

public class HomeActivityPagerAdapter extends StaticPagerAdapter {

    private List<ActionDialogInfo> actions;
    private Context context;
    private OnWebDialogListener webDialogListener;
    private boolean inRoom = true;

    /**
     * One parser per adapter, created with the constructor's context and reused for every SVGA
     * cover.
     */
    private SVGAParser svgaParser;

    public HomeActivityPagerAdapter(Context context, List<ActionDialogInfo> actions) {
        this.actions = actions;
        this.context = context;
        this.svgaParser = new SVGAParser(context);
    }

    @Override
    public View getView(ViewGroup container, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_room_act, container, false);
        final SVGAImageView coverView = (SVGAImageView) view.findViewById(R.id.iv_cover);
        final ActionDialogInfo actionDialogInfo = actions.get(position);
        final String jumpLink = actionDialogInfo.getSkipUrl();
        final String actId = actionDialogInfo.getActId();
        // Only the image types "png" and "svga" load a cover; any other type leaves the cover view
        // as inflated, and it is still clickable.
        if ("png".equals(actionDialogInfo.getImageType())) {
            coverView.setScaleType(ImageView.ScaleType.FIT_XY);
            ImageLoader.loadNoAnimateWithPlaceholder(context, actionDialogInfo.getAlertWinPic(), coverView, R.drawable.default_cover);
        } else if ("svga".equals(actionDialogInfo.getImageType())) {
            coverView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            loadSvgaImage(coverView, actionDialogInfo.getAlertWinPic());
        }
        coverView.setOnClickListener(view1 -> {
            // Entries without a skip URL ignore clicks entirely, so none of the logging below
            // fires.
            if (TextUtils.isEmpty(jumpLink)) return;
            // The source code sent to activityClickLog is "2" when inRoom is true and "1"
            // otherwise, each with its matching statistics event.
            if (inRoom) {
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.mp_room_activity,
                        "房间_活动入口");
                AvRoomModel.get().activityClickLog("2", actId).subscribe();
            } else {
                AvRoomModel.get().activityClickLog("1", actId).subscribe();
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.game_homepage_activity,
                        "首页活动点击");
            }
            if (!TextUtils.isEmpty(actId) && "19".equals(actId)) {
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_ROOM_RECOMMEND_CLICK,
                        "我要上推荐");
            }
            // Skip type 2 combined with the web-dialog flag opens a dialog through the listener,
            // and with no listener set nothing opens. Every other combination goes to RouterHelper
            // with the numeric skip type.
            if (AccountUtil.toInteger(actionDialogInfo.getSkipType()) == 2 && actionDialogInfo.isDialogWeb()) {
                if (webDialogListener != null) {
                    webDialogListener.onWebDialog(actionDialogInfo.getSkipUrl(),actionDialogInfo.isBottomDialog());
                }
            } else {
                RouterHelper.routeTo(context, AccountUtil.toInteger(actionDialogInfo.getSkipType()), String.valueOf(actionDialogInfo.getSkipUrl()));
            }
            // A null activity name becomes "", so the event label ends with an empty suffix
            // instead of "null".
            String actName = actionDialogInfo.getActName() == null ? "" : actionDialogInfo.getActName();
            // Entrance position 2 logs the top-left entrance event; every other value logs the
            // bottom-right one.
            if (actionDialogInfo.getEntrancePosition() == 2) {
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_ROOM_ACTIVITY_ENTRANCE,
                        "房间左上角活动入口-区分活动:" + actName);
            } else {
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_ROOM_ACTIVITY_ENTRANCE_B,
                        "房间右下角活动入口-区分活动:" + actName);
            }
        });
        return view;
    }

    @Override
    public int getCount() {
        return actions != null ? actions.size() : 0;
    }

    /**
     * 加载SVGA动画图片
     */
    private void loadSvgaImage(SVGAImageView view, String imgUrl) {
        // An empty URL skips parsing and leaves the view unchanged.
        if (TextUtils.isEmpty(imgUrl)) {
            return;
        }
        try {
            svgaParser.parse(new java.net.URL(imgUrl), new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    SVGADrawable drawable = new SVGADrawable(videoItem);
                    view.setImageDrawable(drawable);
                    view.startAnimation();
                }

                @Override
                public void onError() {
                    // A failed load hides the cover view entirely.
                    view.setVisibility(View.GONE);
                }
            });
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

    public void setOnWebDialogListener(OnWebDialogListener listener) {
        this.webDialogListener = listener;
    }

    public interface OnWebDialogListener {
        void onWebDialog(String skipUrl, boolean isBottomDialog);
    }
}
