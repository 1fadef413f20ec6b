/*
 * Shows find-page entrance tiles. Each bind loads the tile picture and sets the name, a mission
 * count badge and a sign marker, then wires a click that handleEntranceClick dispatches by
 * entrance type. Every view holder is created with its width forced to itemWidth. Unknown types,
 * and router targets that cannot be resolved, show a toast asking the user to update.
 */
package com.dratavan.erban.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nim.uikit.support.glide.GlideApp;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.avroom.activity.AVRoomActivity;
import com.dratavan.erban.decoration.view.DecorationStoreActivity;
import com.dratavan.erban.ui.im.RouterHelper;
import com.dratavan.erban.ui.webview.CommonWebViewActivity;
import com.dratavan.erban.ui.widget.RedPointView;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.home.bean.FindEntranceInfo;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_library.utils.ToastUtils;

public class FindAdapter extends BaseQuickAdapter<FindEntranceInfo, BaseViewHolder> {

    private int itemWidth;
    private Context context;

    @Override
    protected void convert(BaseViewHolder helper, FindEntranceInfo item) {
        ImageView ivPic = helper.getView(R.id.iv_pic);

        GlideApp.with(mContext)
                .load(item.getMinPic())
                .transforms(new CenterCrop())
                .dontAnimate()
                .into(ivPic);

        helper.setText(R.id.tv_name, item.getName());

        RedPointView tvTaskNumber = helper.getView(R.id.tv_task_number);

        // The count shows only for activity type 2 with at least one mission, and anything above
        // 99 reads "99+": 150 shows "99+" and 7 shows "7".
        if (item.getActivityType() == 2 && item.getMissionNum() > 0) {
            String missionNum = String.valueOf(item.getMissionNum() > 99 ? "99+" : String.valueOf(item.getMissionNum()));
            tvTaskNumber.setNumber(missionNum);
            tvTaskNumber.setVisibility(View.VISIBLE);
        } else {
            tvTaskNumber.setVisibility(View.GONE);
        }

        // The sign marker is visible only for activity type 1 when the user has not signed yet.
        helper.setGone(R.id.stv_has_sign_stutas, item.getActivityType() == 1 && !item.isSignStatus());

        helper.itemView.setOnClickListener(v -> {
            handleEntranceClick(item);
        });
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {

        // The width is applied here, when the holder is created, so recycled tiles keep it without
        // convert setting it again.
        BaseViewHolder helper = super.onCreateDefViewHolder(parent, viewType);
        ViewGroup.LayoutParams params = helper.itemView.getLayoutParams();
        params.width = itemWidth;
        helper.itemView.setLayoutParams(params);
        return helper;
    }


    /**
     * 处理发现入口点击事件
     *
     * @param item
     */
    private void handleEntranceClick(FindEntranceInfo item) {

        // Types 1 and 3 both open the web page given in the param.
        switch (item.getType()) {
            case 1:  // h5链接
                CommonWebViewActivity.start(mContext, item.getParam());
                break;

            case 2: // 房间号
                String roomId = item.getParam();
                // An empty room id does nothing, and a non-numeric one only logs a stack trace;
                // "123" opens room 123.
                if (!TextUtils.isEmpty(roomId)) {
                    try {
                        long roomIdLong = Long.valueOf(roomId);
                        AVRoomActivity.start(mContext, roomIdLong);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                break;

            case 3:
                CommonWebViewActivity.start(mContext, item.getParam());
                break;

            case 4: // 商城
                long uid = AuthModel.get().getCurrentUid();
                // The store is opened for the logged-in user's uid, not for anything in the item.
                DecorationStoreActivity.start(mContext, uid);
                break;

            case 5: // 跳转
                if (item.getRouterType() == 26) { // 后台特殊处理，此处跳转用作签到
                    // Router type 26 records a sign click statistic before routing, whether or not
                    // the route then succeeds.
                    StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_FIND_SIGN_CLICK, "签到-发现页");
                }
                // A false result from routeTo means no route was taken, which gets the same update
                // toast as an unknown type.
                if (!RouterHelper.routeTo(mContext, item.getRouterType(), item.getRouterValue())) {
                    ToastUtils.show("版本过旧，请下载最新版本哦");
                }
                break;

            default:
                ToastUtils.show("版本过旧，请下载最新版本哦");
                break;

        }
    }

    protected FindAdapter() {
        super(0);
    }
}
