/*
 * Shows a bottom sheet of share targets and turns each tap into a callback: the QQ, QQ game,
 * QZone, WeChat and Moments buttons hand the matching ShareSDK Platform to the ShareListener,
 * while the in-app button calls onErbanShare. The dialog shares nothing itself, so the caller must
 * set the listener. shareType must be set before the dialog is first shown, because onCreate reads
 * it to hide buttons and onClick reads it again to refuse in-app sharing. Constants.SHARE_WX and
 * SHARE_QQ can only make buttons visible here and never hide them.
 */
package com.dratavan.erban.ui.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.xinyue.bandianplanet.R;
import com.dratavan.xchat_android_library.utils.DensityUtil;
import com.dratavan.xchat_android_core.Constants;
import com.dratavan.xchat_android_library.utils.ToastUtils;

/**
 * 社交分享
 */

public class ShareDialog extends BottomSheetDialog implements View.OnClickListener {
    private Context context;
    private TextView titleView;
    private TextView erbanShareView;
    private TextView weixinView;
    private TextView weixinMomentsView;
    private TextView qqView;
    private TextView qqZoneView;
    private TextView cancelView;
    private ShareListener listener;
    /**
     * Read in onCreate and in onClick. The value 4 hides the in-app and QQ buttons and blocks
     * in-app sharing; any other value leaves those buttons as the layout defines them.
     */
    private int shareType = 0;

    /**
     * Button hiding happens only if this is called before the first show, because onCreate runs
     * once. A later call still changes what the in-app button does in onClick.
     */
    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public interface ShareListener {
        void onPlatformSelected(Platform platform);

        void onErbanShare();
    }

    public ShareDialog(Context context) {
        super(context, R.style.ErbanBottomSheetDialog);
        this.context = context;
    }

    /**
     * Same effect as setShareListener: both replace the single stored listener, so the last call
     * wins.
     */
    public void setListener(ShareListener listener) {
        this.listener = listener;
    }

    public void setShareListener(ShareListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // A null listener still leads to dismiss for every handled button, so the tap is simply
        // dropped.
        switch (v.getId()) {
            // The QQ and QQ game buttons both resolve to the same QQ platform.
            case R.id.tv_qq:
            case R.id.tv_qq_game:
                if (this.listener != null) {
                    this.listener.onPlatformSelected(ShareSDK.getPlatform(QQ.NAME));
                }
                this.dismiss();
                break;
            case R.id.tv_qq_zone:
                if (this.listener != null) {
                    this.listener.onPlatformSelected(ShareSDK.getPlatform(QZone.NAME));
                }
                this.dismiss();
                break;
            case R.id.tv_weixin:
                if (this.listener != null) {
                    this.listener.onPlatformSelected(ShareSDK.getPlatform(Wechat.NAME));
                }
                this.dismiss();
                break;
            case R.id.tv_weixinpy:
                if (this.listener != null) {
                    this.listener.onPlatformSelected(ShareSDK.getPlatform(WechatMoments.NAME));
                }
                this.dismiss();
                break;
            case R.id.tv_erban:
                if (this.listener != null) {
                    // When shareType is 4, a toast is shown instead of calling the listener. This
                    // check sits inside the null test, so without a listener neither the toast nor
                    // the callback happens.
                    if (shareType != 4) {
                        this.listener.onErbanShare();
                    } else {
                        ToastUtils.showMessage("该内容不能分享给Lumo好友");
                    }
                }
                this.dismiss();
                break;
            case R.id.tv_cancel:
                this.dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share);
        setCanceledOnTouchOutside(true);
        titleView = findViewById(R.id.tv_title);
        erbanShareView = findViewById(R.id.tv_erban);
        weixinView = findViewById(R.id.tv_weixin);
        weixinMomentsView = findViewById(R.id.tv_weixinpy);
        qqView = findViewById(R.id.tv_qq);
        qqZoneView = findViewById(R.id.tv_qq_zone);
        cancelView = findViewById(R.id.tv_cancel);
        erbanShareView.setOnClickListener(this);
        weixinView.setOnClickListener(this);
        weixinMomentsView.setOnClickListener(this);
        qqView.setOnClickListener(this);
        qqZoneView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        findViewById(R.id.tv_qq_game).setOnClickListener(this);

        // Uses the Material bottom sheet container. Making it non-hideable stops a downward drag
        // from hiding the sheet, which leaves outside taps and the cancel button to close it.
        FrameLayout bottomSheet = findViewById(R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            BottomSheetBehavior.from(bottomSheet).setHideable(false);
        }

        // full width; height is the screen height minus the navigation bar, if any
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // For example, a 2340 px display with a 130 px navigation bar gives a 2210 px window.
        // Without a navigation bar, the full 2340 px is used.
        lp.height = context.getResources().getDisplayMetrics().heightPixels - (DensityUtil.hasNavigationBar(context) ? DensityUtil.getNavigationBarHeight(context) : 0);
        getWindow().setAttributes(lp);
        if (shareType == 4) {
            erbanShareView.setVisibility(View.GONE);
            qqView.setVisibility(View.GONE);
        }
        // When a flag is false, the visibility from the layout is left unchanged.
        if (Constants.SHARE_WX) {
            weixinView.setVisibility(View.VISIBLE);
            weixinMomentsView.setVisibility(View.VISIBLE);
        }
        if (Constants.SHARE_QQ) {
            findViewById(R.id.tv_qq_game).setVisibility(View.VISIBLE);
        }
    }
}
