/*
 * Shows a share dialog for a world dynamic post and sends the chosen target either to in-app
 * friend forwarding or to a third-party platform. shareDynamic passes the post's own world id to
 * shareDynamicInWorld, which stops with a toast while the post is still under review. For platform
 * shares, buildShareInfo builds the title, text, cover and share-page link, and a successful share
 * triggers a report through DynamicModel. The Activity given to the constructor hosts the dialog,
 * starts the friend picker and scopes the share request.
 */
package com.dratavan.erban.dynamic.util;

import android.app.Activity;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;

import com.dratavan.erban.friend.view.SelectFriendActivity;
import com.dratavan.erban.image.ImageHelper;
import com.dratavan.erban.ui.widget.ShareDialog;
import com.dratavan.xchat_android_library.utils.DensityUtil;
import com.dratavan.xchat_android_core.UriProvider;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.community.bean.WorldDynamicBean;
import com.dratavan.xchat_android_core.community.dynamic.DynamicModel;
import com.dratavan.xchat_android_core.community.im.DynamicImMsg;
import com.dratavan.xchat_android_core.share.ShareModel;
import com.dratavan.xchat_android_core.share.bean.ShareCommonInfo;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;
import com.dratavan.xchat_android_library.utils.ToastUtils;

/**
 * 分享辅助类
 */
public class DynamicShareHelper {

    private Activity activity;

    public DynamicShareHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * The title is the nick plus a fixed suffix, and empty or null content falls back to a fixed
     * prompt. The cover is resized to 50dp converted to pixels. The link carries the current
     * user's uid, the dynamic id and shareWorldId, so the page can point at a world other than the
     * post's own.
     */
    private ShareCommonInfo buildShareInfo(WorldDynamicBean bean, long shareWorldId) {
        String titleStr = bean.getNick() + " 发布了一条新动态";
        String contentStr = TextUtils.isEmpty(bean.getContent()) ? "点击查看动态详情" : bean.getContent();
        String imageUrlStr = ImageHelper.buildResizedUrlDefault(bean.getShareCover(), DensityUtil.dp2px(BasicConfig.INSTANCE.getAppContext(), 50.0));
        String linkUrlStr = UriProvider.IM_SERVER_URL + "/modules/world/share-page/index.html?uid=" + AuthModel.get().getCurrentUid()
                + "&dynamicId=" + bean.getDynamicId() + "&worldId=" + shareWorldId;
        return new ShareCommonInfo()
                .setTitle(titleStr)
                .setContent(contentStr)
                .setImageUrl(imageUrlStr)
                .setSiteUrl(linkUrlStr);
    }

    public void shareDynamic(WorldDynamicBean bean) {
        shareDynamicInWorld(bean, bean.getWorldId());
    }

    /**
     * shareWorldId is used for both the forwarded IM message and the share report, not
     * bean.getWorldId(). A post still under review gets a toast and no dialog.
     */
    public void shareDynamicInWorld(WorldDynamicBean bean, long shareWorldId) {
        if (bean.isChecking()) {
            ToastUtils.showToast("动态审核中");
            return;
        }
        ShareDialog shareDialog = new ShareDialog(activity);
        shareDialog.setListener(new ShareDialog.ShareListener() {
            @Override
            public void onErbanShare() {
                // 分享给好友
                DynamicImMsg msg = DynamicImMsg.beanToMsg(bean, shareWorldId);
                SelectFriendActivity.startForwardDynamic(activity, msg);
            }

            @Override
            public void onPlatformSelected(Platform platform) {
                // 分享到第三方
                ShareCommonInfo info = buildShareInfo(bean, shareWorldId);
                // The request is bound to the activity through RxHelper.bindContext. The report
                // runs only after the share succeeds; its result is ignored and its errors are
                // only printed.
                ShareModel.get().shareCommon(platform, info, true)
                        .compose(RxHelper.bindContext(activity))
                        .doOnSuccess(result -> {
                            // 上报分享成功信息
                            DynamicModel.get().reportShare(bean.getUid(), shareWorldId, bean.getDynamicId())
                                    .subscribe(s -> {
                                    }, Throwable::printStackTrace);
                        })
                        .subscribe();
            }
        });
        shareDialog.show();
    }

}
