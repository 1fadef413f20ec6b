/*
 * Shows the logged-in user's profile page: bound user data, ID, nameplate, noble badge, avatar
 * frame, constellation and the diamond and gold counts, and routes each tap to another screen.
 * onResume rebinds from the cached login user and requests wallet info. EventBus handlers,
 * registered from onCreate to onDestroy, rebind the user or wallet views when update events
 * arrive. Noble-protocol and relationship events ask the server for fresh user data, and the
 * resulting update event rebinds. The binding is created in onSetListener, and initiate and every
 * handler dereference it. userInfo stays null until the first load, so taps that need it do
 * nothing before then.
 */
package com.dratavan.erban.home.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.Navigator;
import com.dratavan.erban.base.BaseFragment;
import com.dratavan.erban.common.widget.dialog.DialogManager.ConfirmListener;
import com.dratavan.erban.databinding.UserProfileBinding;
import com.dratavan.erban.decoration.view.DecorationStoreActivity;
import com.dratavan.erban.decoration.view.MyDecorationActivity;
import com.dratavan.erban.home.activity.ActCenterActivity;
import com.dratavan.erban.home.activity.MyLabourUnionActivity;
import com.dratavan.erban.image.SvgaLoader;
import com.dratavan.erban.ui.patriarch.PatriarchModeActivity;
import com.dratavan.erban.ui.pay.ChargeActivity;
import com.dratavan.erban.ui.relation.AttentionListActivity;
import com.dratavan.erban.ui.relation.FansListActivity;
import com.dratavan.erban.ui.wallet.WalletGoldActivity;
import com.dratavan.erban.ui.webview.CommonWebViewActivity;
import com.dratavan.erban.utils.StatusBarUtil2;
import com.dratavan.xchat_android_core.UriProvider;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.decoration.headwear.bean.HeadWearInfo;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.manager.RelationShipEvent;
import com.dratavan.xchat_android_core.market_verify.MarketVerifyModel;
import com.dratavan.xchat_android_core.market_verify.event.MarketVerifyUpdateEvent;
import com.dratavan.xchat_android_core.noble.NobleInfo;
import com.dratavan.xchat_android_core.noble.NobleProtocol;
import com.dratavan.xchat_android_core.noble.NobleUtil;
import com.dratavan.xchat_android_core.pay.PayModel;
import com.dratavan.xchat_android_core.pay.bean.WalletInfo;
import com.dratavan.xchat_android_core.pay.event.GetWalletInfoEvent;
import com.dratavan.xchat_android_core.pay.event.UpdateWalletInfoEvent;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.user.event.LoginUserInfoUpdateEvent;
import com.dratavan.xchat_android_core.utils.SharedPreferenceUtils;
import com.dratavan.xchat_android_core.utils.StarUtils;
import com.dratavan.xchat_android_library.event.EventSubscriber;
import com.dratavan.xchat_android_library.utils.DensityUtil;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MeFragment extends BaseFragment implements View.OnClickListener {
    private NobleInfo nobleInfo;
    /**
     * Cached login user, replaced in loadUserData and onLoginUserInfoUpdateEvent; null until one
     * of them runs, and many click cases check for that.
     */
    private UserInfo userInfo;
    private UserProfileBinding binding;
    /**
     * Taken from the toolbar binding in initiate; null before that, which is why showNameplate
     * checks them.
     */
    private ImageView nameplateIcon;
    private TextView nameplateText;

    /**
     * The toolbar root is shown only when both word and icon are non-empty. For example, word "A"
     * with icon "" gives GONE. If the views are not captured yet, the layout becomes visible but
     * its text and icon are not set.
     */
    private void showNameplate(String word, String icon) {
        if (TextUtils.isEmpty(word) || TextUtils.isEmpty(icon)) {
            binding.toolbar.rootLayout.setVisibility(View.GONE);
        } else {
            binding.toolbar.rootLayout.setVisibility(View.VISIBLE);
            if (nameplateText != null && nameplateIcon != null) {
                nameplateText.setText(word);
                NobleUtil.loadResource(icon, nameplateIcon);
            }
        }
    }

    /**
     * Rebinds from the cache at once, then requests wallet info only for a positive uid. The
     * request uses AuthModel's current uid, not userInfo's. Its subscription has no consumer here;
     * the counts on screen are set only by onGetWalletInfo and onWalletInfoUpdate.
     */
    private void loadUserData() {
        userInfo = UserModel.get().getCacheLoginUserInfo();
        bindUserInfo();
        if (userInfo != null && userInfo.getUid() > 0) {
            PayModel.get().getWalletInfo(AuthModel.get().getCurrentUid()).subscribe();
        }

    }

    /**
     * Skipped until a user has been loaded. The server update is fire-and-forget; the screen
     * changes only when onLoginUserInfoUpdateEvent later rebinds.
     */
    private void refreshUserInfo() {
        if (userInfo != null) {
            UserModel.get().updateCurrentUserInfo().subscribe();
        }
    }

    /**
     * With a null userInfo every view keeps its previous content. The ID text is formatted into
     * R.string.text_user_id using the default locale.
     */
    private void bindUserInfo() {
        if (null != userInfo) {
            binding.setUserInfo(userInfo);
            binding.tvRemark.setText(String.format(Locale.getDefault(), getString(R.string.text_user_id), userInfo.getErbanNo() + ""));
            if (userInfo.getNameplate() != null) {
                showNameplate(userInfo.getNameplate().getFixedWord(), userInfo.getNameplate().getIconPic());
            } else {
                // Empty strings make showNameplate hide the toolbar root layout.
                showNameplate("", "");
            }
            NobleInfo nobleInfo = userInfo.getNobleInfo();
            HeadWearInfo headWearInfo = userInfo.getUserHeadwear();
            // A headwear takes precedence over the noble frame for the avatar overlay. The noble
            // badge is shown whenever nobleInfo exists, and hidden otherwise.
            binding.svgaAvatar.setVisibility(View.VISIBLE);
            if (null != headWearInfo) {
                // Clears the previous frame so it does not stay visible while the SVGA effect
                // loads.
                binding.svgaAvatar.setImageDrawable(null);
                if (nobleInfo != null) {
                    binding.ivLevel.setVisibility(View.VISIBLE);
                    NobleUtil.loadResource(NobleUtil.getBadgeByLevel(nobleInfo.getLevel()), binding.ivLevel);
                } else {
                    binding.ivLevel.setVisibility(View.GONE);
                }
                SvgaLoader.loadSvga(binding.svgaAvatar, headWearInfo.getEffect());
            } else if (null != nobleInfo) {
                binding.ivLevel.setVisibility(View.VISIBLE);
                NobleUtil.loadResource(NobleUtil.getBadgeByLevel(nobleInfo.getLevel()), binding.ivLevel);
                binding.svgaAvatar.setImageDrawable(null);
                NobleUtil.loadResource(nobleInfo.getHeadWear(), binding.svgaAvatar);
            } else {
                binding.svgaAvatar.setImageDrawable(null);
                binding.ivLevel.setVisibility(View.GONE);
            }
            String constellation;
            // getBirth() is passed to Date(long), so it is read as epoch milliseconds; the
            // resulting constellation name goes into tvCity.
            constellation = StarUtils.getConstellation(new Date(userInfo.getBirth()));
            binding.tvCity.setText(constellation);
        }
    }

    /**
     * Sets up event subscriptions, nameplate view references and the scroll fade; it dereferences
     * binding throughout, so it relies on onSetListener having bound it.
     */
    @Override
    public void initiate() {
        // The subscription lives in mCompositeDisposable. Second values 142 and 143 request a
        // server refresh, and 145 hides the badge and the avatar frame. bindUserInfo sets
        // svgaAvatar visible again on the next bind.
        EventSubscriber.subscribe(NobleProtocol.class, mCompositeDisposable, nobleProtocol -> {
            int second = nobleProtocol.getSecond();
            if (second == 142 || second == 143) {
                refreshUserInfo();
            } else if (second == 145) {
                binding.ivLevel.setVisibility(View.GONE);
                binding.svgaAvatar.setVisibility(View.GONE);
            }
        });
        // Relationship events share mCompositeDisposable with the noble subscription and are
        // handled in onRelationShipEvent.
        mCompositeDisposable.add(IMNetEaseManager.get().getRelationShipEventObservable()
                .subscribe(this::onRelationShipEvent));
        // Called directly with null; the handler never reads its argument.
        onMarketVerifyUpdateEvent(null);
        if (binding.toolbar != null) {
            nameplateIcon = binding.toolbar.imageView;
            nameplateText = binding.toolbar.titleText;
        }
        // fade the header in over the first 180px of scrolling
        binding.scrollView.setScrollViewListener((scrollView, x, y, oldx, oldy) -> {
            if (y == 0) {
                binding.tvHeight.setAlpha(0);
            } else if (y > 180) {
                binding.tvHeight.setAlpha(1);
            } else {
                // Casting y to float avoids integer division, which would give 0 for every y below
                // 180. For example, y = 90 gives alpha 0.5, and y = 200 takes the branch above and
                // gives 1.
                binding.tvHeight.setAlpha((float) y / 180);
            }
        });
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // Several cases map two view ids to one target. Cases that need userInfo ignore the tap
        // until it is loaded.
        switch (v.getId()) {
            case R.id.tv_user_id:
                // 复制
                if (userInfo != null) {
                    // Copies the ErbanNo as plain text, then confirms with a toast.
                    com.dratavan.xchat_android_core.utils.TextUtils.copyTextToClipboard(getContext(), String.valueOf(userInfo.getErbanNo()));
                    ToastUtils.showToast(getString(R.string.copy_success));
                }
                break;
            case R.id.iv_user_head:
            case R.id.tv_user_zone:
                if (null != userInfo) {
                    Navigator.openUserInfo(mContext, userInfo.getUid());
                }
                break;
            case R.id.tv_my_labour_union:
                //工会
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_HOME_MINE_MY_GUILD, "我的_我的公会");
                MyLabourUnionActivity.start(mContext);
                break;
            case R.id.iv_edit:
                if (null != userInfo) {
                    Navigator.openUserInfoModify(mContext, userInfo.getUid());
                }
                break;
            case R.id.tv_user_fans:
            case R.id.tv_user_fan_text:
                startActivity(new Intent(mContext, FansListActivity.class));
                break;
            case R.id.tv_user_attentions:
            case R.id.tv_user_attention_text:
                startActivity(new Intent(mContext, AttentionListActivity.class));
                break;
            case R.id.me_item_charge:
                startActivity(new Intent(mContext, ChargeActivity.class));
                StatisticManager.Instance().onEvent(mContext, StatisticsProtocol.Event.EVENT_RECHARGE_CLICK, "金币充值", null);
                break;
            case R.id.me_item_car_shop:
                if (null != userInfo) {
                    StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_HOME_MINE_DRESS_UP_SHOP, "我的_装扮商城");
                    DecorationStoreActivity.start(mContext, userInfo.getUid());
                }
                break;
            case R.id.me_item_bag:
                startActivity(new Intent(mContext, MyDecorationActivity.class));
                // Records in SharedPreferences that the decoration page has been opened, right
                // after starting it.
                SharedPreferenceUtils.put("IS_CHECK_MY_DECORATION", true);
                break;
            case R.id.me_item_wallet:
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_HOME_MINE_GOLD_COINS, "我的_金币");
                startActivity(new Intent(mContext, WalletGoldActivity.class));
                break;
            case R.id.me_item_jewel:
                Navigator.openJewel(mContext);
                break;
            case R.id.me_item_noble:
                // The user counts as noble if either the nobleInfo field or the user's own
                // nobleInfo has level above 0; level 0 or missing info leads to the intro page. In
                // both branches a result from the web page triggers a user-info refresh.
                boolean isNoble = false;
                if (nobleInfo != null && nobleInfo.getLevel() > 0) {
                    isNoble = true;
                } else if (userInfo != null && userInfo.getNobleInfo() != null && userInfo.getNobleInfo().getLevel() > 0) {
                    isNoble = true;
                }
                if (isNoble) {
                    CommonWebViewActivity.startWithCallback(mContext, UriProvider.IM_SERVER_URL + "/modules/nobles/homepage.html", new CommonWebViewActivity.OnResultCallback() {
                        @Override
                        public void onResult(String result) {
                            UserModel.get().updateCurrentUserInfo().subscribe();
                        }
                    });
                } else {
                    CommonWebViewActivity.startWithCallback(mContext, UriProvider.getNobleIntro(), new CommonWebViewActivity.OnResultCallback() {
                        @Override
                        public void onResult(String result) {
                            UserModel.get().updateCurrentUserInfo().subscribe();
                        }
                    });
                }
                break;
            case R.id.me_item_setting:
                Navigator.openSetting(mContext);
                break;
            case R.id.ll_authen:
                Navigator.openRealName(mContext);
                break;
            case R.id.ll_approve:
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.personal_data_101prove, "101认证");
                CommonWebViewActivity.start(getActivity(), UriProvider.getTutuAprove());
                break;
            case R.id.fl_me_charm:
                CommonWebViewActivity.start(mContext, UriProvider.getUserCharmLevelUrl());
                break;
            case R.id.fl_me_level:
                CommonWebViewActivity.start(mContext, UriProvider.getUserLevelUrl());
                break;
            case R.id.me_item_patriarch:
                startActivity(new Intent(getActivity(), PatriarchModeActivity.class));
                break;
            case R.id.ll_anchor_certification:
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_MY_OFFICIAL_ANCHOR, "官方主播");
                CommonWebViewActivity.start(getActivity(), UriProvider.getAnchorCertification());
                break;
            case R.id.me_item_activities:
                ActCenterActivity.start(mContext);
                break;
            case R.id.iv_customer_service: {
                // Opens the customer-service web page only after the user confirms; cancel does
                // nothing.
                getDialogManager().showOkCancelDialog("点击确认后将发起客户对话框，确认联系客服吗？", new ConfirmListener() {
                    @Override
                    public void onOk() {
                        CommonWebViewActivity.start(mContext, UriProvider.getKFUrl());
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts from onCreate to onDestroy, so the MAIN-thread handlers below can run
        // whenever the fragment exists, not only while it is resumed.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetWalletInfo(GetWalletInfoEvent event) {
        // Reads the wallet from PayModel rather than from the event. Diamonds go into
        // tvConstellation and gold into tvJob, the same mapping as onWalletInfoUpdate.
        WalletInfo walletInfo = PayModel.get().getCurrentWalletInfo();
        if (walletInfo != null) {
            binding.tvConstellation.setText(walletInfo.diamondNum + "");
            binding.tvJob.setText(walletInfo.goldNum + "");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginUserInfoUpdateEvent(LoginUserInfoUpdateEvent event) {
        // Clears the third-party user info, then reloads the cached login user and rebinds all
        // user views.
        AuthModel.get().setThirdUserInfo(null);
        userInfo = UserModel.get().getCacheLoginUserInfo();
        bindUserInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMarketVerifyUpdateEvent(MarketVerifyUpdateEvent event) {
        // 商店开关更新通知
        MarketVerifyModel.get().isMarketChecking();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume rebinds from cache and asks for the wallet again, so values changed on
        // other screens show up on return.
        loadUserData();
    }

    @Override
    public void onSetListener() {
        // The listener set on the binding sends the layout's click bindings to onClick.
        binding = DataBindingUtil.bind(mView);
        if (binding != null) {
            binding.setListener(this);
        }
        // Places tvConstellation below the status bar plus 10dp. For example, with a 72px status
        // bar at density 3 the top margin is 72 + 30 = 102px.
        ConstraintLayout.LayoutParams bl = (ConstraintLayout.LayoutParams) binding.tvConstellation.getLayoutParams();
        bl.topMargin = StatusBarUtil2.getStatusBarHeight(getContext()) + DensityUtil.dip2px(getContext(), 10);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWalletInfoUpdate(UpdateWalletInfoEvent event) {
        // Same update as onGetWalletInfo, triggered by a different event type.
        WalletInfo walletInfo = PayModel.get().getCurrentWalletInfo();

        if (walletInfo != null) {
            binding.tvConstellation.setText(walletInfo.diamondNum + "");
            binding.tvJob.setText(walletInfo.goldNum + "");
        }
    }

    /**
     * Only event code 2 causes a server refresh; every other code is ignored.
     */
    private void onRelationShipEvent(RelationShipEvent relationShipEvent) {
        int event = relationShipEvent.event;
        if (event == 2) {
            refreshUserInfo();
        }
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_me;
    }
}
