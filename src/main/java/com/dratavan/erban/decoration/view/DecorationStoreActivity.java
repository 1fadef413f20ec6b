/*
 * Shows a decoration store with a headwear page and a car page, a preview of the chosen item, and
 * buy, renew, send and redirect actions. The public methods showHeadWear, showCarInfo,
 * showCarEffect and setCarTab take the current selection from outside. showHeadWear and
 * showCarInfo store the item in headWearInfo or carInfo and fill the price label and main button.
 * Clicks go through onClick to handlers that use isCarTab to pick the car or the headwear item,
 * then open the purchase dialog, the send screen or a web page. Car effects play in a full-screen
 * overlay (middleLayout), which back or a tap on the cover image closes through hideSvga.
 */
package com.dratavan.erban.decoration.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.base.BaseBindingActivity;
import com.dratavan.erban.image.ImageLoader;
import com.dratavan.erban.image.SvgaLoader;
import com.dratavan.erban.databinding.LiveRoomBinding;
import com.dratavan.erban.home.adapter.StringTitleAdapter;
import com.dratavan.erban.decoration.dialog.CarBuyDialog;
import com.dratavan.erban.ui.user.decorationsend.DecorationSendActivity;
import com.dratavan.erban.ui.webview.CommonWebViewActivity;
import com.dratavan.erban.ui.widget.magicindicator.MagicIndicatorHelper;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.dratavan.erban.utils.StatusBarUtil2;
import com.dratavan.erban.utils.VapAnimListener;
import com.dratavan.erban.utils.VapExtKt;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.decoration.bean.BaseDecoration;
import com.dratavan.xchat_android_core.decoration.car.bean.CarInfo;
import com.dratavan.xchat_android_core.decoration.headwear.bean.HeadWearInfo;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.utils.SharedPreferenceUtils;
import com.dratavan.xchat_android_library.annotation.ContentLayout;
import com.dratavan.xchat_android_library.utils.ToastUtils;
import com.dratavan.xchat_android_library.utils.DensityUtil;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements the title-select callback so that a tap on a tab title moves the ViewPager to that
 * page.
 */
@ContentLayout(R.layout.activity_decoration_store)
public class DecorationStoreActivity extends BaseBindingActivity<LiveRoomBinding> implements StringTitleAdapter.OnTitleSelectListener {

    /**
     * Created once in init and used only by the SVGA branch of playCarEffect.
     */
    private SVGAParser svgaParser;
    private HeadWearShopFragment headWearFragment;
    private CarShopFragment carFragment;
    /**
     * Set only through setCarTab. It decides whether buy, renew, send and redirect act on carInfo
     * or on headWearInfo.
     */
    private boolean isCarTab;
    private boolean isBuy; // 按钮是否为购买按钮
    /**
     * Taken from the launch intent and defaults to 0 when the extra is absent. It is passed to
     * both page fragments as a string.
     */
    private long userId;
    /**
     * Filled asynchronously in init. Until it arrives, showPurchaseDialog returns without opening
     * anything.
     */
    private UserInfo userInfo;

    /**
     * Updated only when showCarInfo gets a label type other than 3 or 4.
     */
    private CarInfo carInfo;

    /**
     * Updated only when showHeadWear gets a label type other than 3 or 4.
     */
    private HeadWearInfo headWearInfo;

    /**
     * Stops and clears the SVGA drawable, hides the overlay, and stops the MP4 player if it is
     * running. Use it both when the overlay is closed and when an effect fails to load.
     */
    private void hideSvga() {
        if (mBinding.middleLayout != null) {
            mBinding.effectView.stopAnimation(true);
            mBinding.effectView.setImageDrawable(null);
            mBinding.middleLayout.setVisibility(View.GONE);
            if (mBinding.animView.isRunning()) {
                mBinding.animView.stopPlay();
            }
        }
    }

    /**
     * Switches the main button between its buy look and its renew look.
     */
    private void setBuyButton(boolean isBuying) {
        if (isBuying) {
            mBinding.titleText.setBackgroundResource(R.drawable.bg_button_buy);
            mBinding.titleText.setText("购买");
        } else {
            mBinding.titleText.setBackgroundResource(R.drawable.bg_button_remain);
            mBinding.titleText.setText("续费");
        }
    }

    private void setLeftButtonStyle(boolean isBuying) {
        mBinding.priceText.setBackgroundResource(R.drawable.bg_left_button_buy);
        mBinding.priceText.setTextColor(ContextCompat.getColor(this, R.color.color_333333));
    }

    /**
     * The type codes come from the click handlers: 1 buys headwear, 2 buys a car, 3 renews
     * headwear and 4 renews a car. That is why 2 and 4 select carInfo. The dialog is given the
     * loaded user's uid and nick, not the id from the intent.
     */
    private void showPurchaseDialog(int type) {
        if (userInfo == null) {
            return;
        }
        BaseDecoration decoration;
        // 2、4 对应座驾，其余对应头饰
        if (type == 2 || type == 4) {
            decoration = carInfo;
        } else {
            decoration = headWearInfo;
        }
        if (decoration == null) {
            return;
        }
        CarBuyDialog.Builder builder = new CarBuyDialog.Builder();
        builder.setUid(userInfo.getUid());
        builder.setNick(userInfo.getNick());
        builder.setType(type);
        builder.setDecoration(decoration);
        CarBuyDialog.Config config = builder.build();
        CarBuyDialog dialog = new CarBuyDialog(context, getDialogManager(), config);
        dialog.show();
        // The callback is set right after show(), and it updates the screen after a purchase
        // succeeds.
        dialog.setCallback(new CarBuyDialog.Callback() {
            @Override
            public void onCarBought() {
                if (carFragment != null && carFragment.getAdapter() != null) {
                    // Refreshes the bought car's row in the car page's list when that fragment and
                    // its adapter exist.
                    carFragment.getAdapter().updateItem(carInfo);
                }
                // After a purchase the item counts as owned, so the renewal price is shown and the
                // button switches to renew.
                showPrice(carInfo, true);
                isBuy = false;
                setBuyButton(isBuy);
                setLeftButtonStyle(isBuy);
                mBinding.redDot.setVisibility(View.VISIBLE);
                // Clearing this flag keeps the red dot on the edit entry until the user opens
                // MyDecorationActivity through tv_edit.
                SharedPreferenceUtils.put("IS_CHECK_MY_DECORATION", false);
            }

            @Override
            public void onHeadWearBought() {
                if (headWearFragment != null && headWearFragment.getAdapter() != null) {
                    headWearFragment.getAdapter().updateItem(headWearInfo);
                }
                showPrice(headWearInfo, true);
                isBuy = false;

                setBuyButton(isBuy);
                setLeftButtonStyle(isBuy);
                mBinding.redDot.setVisibility(View.VISIBLE);
                SharedPreferenceUtils.put("IS_CHECK_MY_DECORATION", false);

                // 刷新个人信息
                UserModel.get().updateCurrentUserInfo()
                        .subscribe(new SingleObserver<UserInfo>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onSuccess(UserInfo userInfo) {
                                // Only this headwear path refreshes the profile and then updates
                                // the room role. Subscribe and error callbacks do nothing.
                                IMNetEaseManager.get().updateMyRoomRole();
                            }

                            @Override
                            public void onError(Throwable e) {

                            }
                        });
            }
        });
    }

    /**
     * Does nothing when the current tab's item has not been selected yet.
     */
    public void onBuyClick() {
        if (isCarTab && carInfo != null) {
            showPurchaseDialog(2);
        } else if (!isCarTab && headWearInfo != null) {
            showPurchaseDialog(1);
        }
    }

    public void onSendClick() {

        if (isCarTab && carInfo != null) {
            DecorationSendActivity.startWithCarInfo(this, carInfo);
        } else if (!isCarTab && headWearInfo != null) {
            DecorationSendActivity.startWithHeadWearInfo(this, headWearInfo);
        }
    }

    /**
     * The web page opens only when the selected item has a non-empty redirect link.
     */
    public void onRedirectClick() {
        if (isCarTab && carInfo != null) {
            if (!TextUtils.isEmpty(carInfo.getRedirectLink())) {
                CommonWebViewActivity.start(this, carInfo.getRedirectLink());
            }
        } else {
            if (!isCarTab && headWearInfo != null) {
                if (!TextUtils.isEmpty(headWearInfo.getRedirectLink())) {
                    CommonWebViewActivity.start(this, headWearInfo.getRedirectLink());
                }
            }
        }
    }

    public void onRenewClick() {
        if (isCarTab && carInfo != null) {
            showPurchaseDialog(4);
        } else if (!isCarTab && headWearInfo != null) {
            showPurchaseDialog(3);
        }
    }

    public void setCarTab(boolean isCarTab) {
        this.isCarTab = isCarTab;
    }

    /**
     * The CheckResult suppression covers the subscription to getUserInfo, whose result is not
     * kept.
     */
    @Override
    @SuppressLint("CheckResult")
    protected void init() {
        userId = getIntent().getLongExtra("userId", 0L);
        // Defaults to 0, the headwear page. The same value picks the first page and is also passed
        // to both fragments.
        int position = getIntent().getIntExtra("position", 0);

        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mBinding.bottomLayout.getLayoutParams();
        // Pushes the bottom layout below the translucent status bar, with a 10dp gap.
        params.topMargin = StatusBarUtil2.getStatusBarHeight(this) + DensityUtil.dp2px(this, 10.0F);
        mBinding.setClickListener(this);

        svgaParser = new SVGAParser(this);
        headWearFragment = HeadWearShopFragment.newInstance(position, "" + userId);
        carFragment = CarShopFragment.newInstance(position, "" + userId);
        List<String> stringList = new ArrayList<>(2);
        // The title order must match getItem: index 0 is headwear and index 1 is car.
        stringList.add("头饰");
        stringList.add("座驾");
        CommonNavigator commonNavigator = new CommonNavigator(this);
        StringTitleAdapter titleAdapter = new StringTitleAdapter(this, stringList);
        titleAdapter.setOnTitleSelectListener(this);
        commonNavigator.setAdapter(titleAdapter);
        mBinding.indicator.setNavigator(commonNavigator);
        MagicIndicatorHelper.bind(mBinding.indicator, mBinding.viewPager);
        // A limit of 2 keeps both fragments alive, so switching tabs does not recreate them.
        mBinding.viewPager.setOffscreenPageLimit(2);
        mBinding.viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int i) {
                if (i == 0) {
                    return headWearFragment;
                } else if (i == 1) {
                    return carFragment;
                }
                // Any index other than 0 or 1 falls back to the headwear page. getCount limits the
                // pager to 2 pages.
                return headWearFragment;
            }

            @Override
            public int getCount() {
                return 2;
            }
        });
        mBinding.viewPager.setCurrentItem(position);

        UserModel.get().getUserInfo(userId)
                .subscribe(new Consumer<UserInfo>() {
                    @Override
                    public void accept(UserInfo userInfo) throws Exception {
                        DecorationStoreActivity.this.userInfo = userInfo;
                        if (DecorationStoreActivity.this.userInfo != null) {
                            // The showFlag binding is true only when the profile being viewed
                            // belongs to the logged-in user.
                            mBinding.setShowFlag(Boolean.valueOf(DecorationStoreActivity.this.userInfo.getUid() == AuthModel.get().getCurrentUid()));
                            ImageLoader.loadNoAnimate(DecorationStoreActivity.this, DecorationStoreActivity.this.userInfo.getAvatar(), mBinding.avatarView);
                            // The user's own headwear effect wins when its pic is non-empty.
                            // Otherwise the noble headwear is used. If neither exists, nothing is
                            // loaded.
                            if (DecorationStoreActivity.this.userInfo.getUserHeadwear() != null && !TextUtils.isEmpty(DecorationStoreActivity.this.userInfo.getUserHeadwear().getPic())) {
                                SvgaLoader.loadSvga(mBinding.giftAnimView, DecorationStoreActivity.this.userInfo.getUserHeadwear().getEffect());
                            } else if (DecorationStoreActivity.this.userInfo.getNobleInfo() != null && !TextUtils.isEmpty(DecorationStoreActivity.this.userInfo.getNobleInfo().getHeadWear())) {
                                SvgaLoader.loadSvga(mBinding.giftAnimView, DecorationStoreActivity.this.userInfo.getNobleInfo().getHeadWear());
                            }
                        }
                    }
                });

        // The stored default is true, so on first use the red dot stays invisible.
        Boolean boo = (Boolean) SharedPreferenceUtils.get("IS_CHECK_MY_DECORATION", true);
        if (boo != null && boo) {
            mBinding.redDot.setVisibility(View.INVISIBLE);
        } else {
            mBinding.redDot.setVisibility(View.VISIBLE);
        }

        // Consumes every touch on the overlay so that taps never reach the store views underneath
        // it.
        mBinding.middleLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    @Override
    public void onBackPressed() {
        // When the effect overlay is open, back closes it instead of leaving the screen.
        if (mBinding.middleLayout.getVisibility() == View.VISIBLE) {
            hideSvga();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_buy: // 购买
                onBuyClick();
                break;
            case R.id.tv_go_send: // 赠送
                onSendClick();
                break;
            // tv_send starts renewal, not gifting. Gifting is tv_go_send.
            case R.id.tv_send:
                onRenewClick();
                break;
            case R.id.tv_edit: // 编辑
                startActivity(new Intent(this, MyDecorationActivity.class));
                mBinding.redDot.setVisibility(View.INVISIBLE);
                SharedPreferenceUtils.put("IS_CHECK_MY_DECORATION", true);
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    protected boolean needSteepStateBar() {
        return true;
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil2.setTranslucentStatusBar(getWindow());
        StatusBarUtil2.setStatusBarDarkMode(getWindow(), true);
    }

    private void playCarEffect(CarInfo carInfo) {
        // Writes the logged-in user's cached avatar and nick into the passed CarInfo itself, not
        // those of the profile being viewed. The effect is then drawn with them.
        UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
        if (userInfo != null) {
            carInfo.setAvatar(userInfo.getAvatar());
            carInfo.setNick(userInfo.getNick());
        }

        if (carInfo.useMp4UrlPlay()) {
            // Integer.MAX_VALUE plays times effectively makes the MP4 repeat until the overlay is
            // closed.
            carInfo.setAnimPlayTimes(Integer.MAX_VALUE);
            mBinding.animView.setVisibility(View.VISIBLE);
            mBinding.animView.setAnimListener(new VapAnimListener() {
                @Override
                public void onFailed(int errorType, String errorMsg) {
                    // The visibility change is posted with runOnUiThread so the view is touched on
                    // the main thread whichever thread the player uses for this callback.
                    runOnUiThread(() -> {
                        if (mBinding.animView != null)
                            mBinding.animView.setVisibility(View.GONE);
                    });
                    super.onFailed(errorType, errorMsg);
                }

                @Override
                public void onVideoDestroy() {
                    runOnUiThread(() -> {
                        if (mBinding.animView != null)
                            mBinding.animView.setVisibility(View.GONE);
                    });
                    super.onVideoDestroy();
                }
            });
            VapExtKt.playRoomCarMp4(mBinding.animView, carInfo);
        } else {
            final String effect = carInfo.getEffect();
            try {
                // A null or malformed effect string throws here. The catch below closes the overlay
                // and shows a message.
                URL url = new URL(effect);
                this.svgaParser.decodeFromURL(url, new SVGAParser.ParseCompletion() {
                    @Override
                    public void onError() {
                        ToastUtils.showToast("网络异常");
                    }

                    @Override
                    public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                        // The decode finishes asynchronously. If the user has closed the overlay
                        // in the meantime, the animation is not started.
                        if (mBinding.middleLayout.getVisibility() == View.GONE) {
                            return;
                        }
                        SVGADrawable drawable = new SVGADrawable(svgaVideoEntity);
                        mBinding.effectView.setLoops(-1);
                        mBinding.effectView.setImageDrawable(drawable);
                        mBinding.effectView.startAnimation();
                        mBinding.effectView.setClearsAfterDetached(true);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                hideSvga();
                ToastUtils.showToast("网络异常");
            }
        }

    }

    public void showCarInfo(CarInfo carInfo) {
        // Ignores null items and ids of zero or below, and leaves the current selection unchanged
        // in that case.
        if (carInfo == null || carInfo.getCarId() <= 0) {
            return;
        }
        // Label types 0 and 1 hide both the banner and the struck-through original price. Type 2
        // shows the original price.
        if (0 == carInfo.getLabelType()) {
            mBinding.topLayout.setVisibility(View.GONE);
            mBinding.timeText.setVisibility(View.GONE);
        } else if (1 == carInfo.getLabelType()) {
            mBinding.topLayout.setVisibility(View.GONE);
            mBinding.timeText.setVisibility(View.GONE);
        } else if (2 == carInfo.getLabelType()) {
            mBinding.topLayout.setVisibility(View.GONE);
            mBinding.timeText.setVisibility(View.VISIBLE);
            showOriginalPrice(carInfo);
        } else if (3 == carInfo.getLabelType()) {
            mBinding.topLayout.setVisibility(View.VISIBLE);
            mBinding.nameText.setText(carInfo.getLimitDesc());
            if (TextUtils.isEmpty(carInfo.getRedirectLink())) {
                mBinding.countText.setVisibility(View.GONE);
            } else {
                mBinding.countText.setVisibility(View.VISIBLE);
                mBinding.countText.setOnClickListener(use -> {
                    CommonWebViewActivity.start(DecorationStoreActivity.this, carInfo.getRedirectLink());
                });
            }
            return;
        } else if (4 == carInfo.getLabelType()) {
            mBinding.topLayout.setVisibility(View.VISIBLE);
            mBinding.nameText.setText(carInfo.getLimitDesc());
            if (TextUtils.isEmpty(carInfo.getRedirectLink())) {
                mBinding.countText.setVisibility(View.GONE);
            } else {
                mBinding.countText.setVisibility(View.VISIBLE);
                mBinding.countText.setOnClickListener(use -> {
                    CommonWebViewActivity.start(DecorationStoreActivity.this, carInfo.getRedirectLink());
                });
            }
            return;
        }
        this.carInfo = carInfo;
        // Renewal needs both days remaining and status 3. For example, remainingDay 5 with status
        // 3 shows the renew price and the renew button. remainingDay 0 with status 3 shows the buy
        // price and the buy button.
        boolean isRenewal = carInfo.getRemainingDay() > 0 && carInfo.getStatus() == 3;
        showPrice(carInfo, isRenewal);
        isBuy = !isRenewal;
        setBuyButton(isBuy);
        setLeftButtonStyle(isBuy);
    }

    /**
     * Leaves out the position extra, so the screen opens on the headwear page.
     */
    public static void start(Context context, long userId) {
        Intent intent = new Intent(context, DecorationStoreActivity.class);
        intent.putExtra("userId", userId);
        context.startActivity(intent);
    }

    /**
     * The overlay is made visible before playCarEffect runs. The SVGA completion check depends on
     * that visibility.
     */
    public void showCarEffect(CarInfo carInfo) {
        if (carInfo != null && carInfo.getCarId() > 0) {
            mBinding.middleLayout.setVisibility(View.VISIBLE);
            playCarEffect(carInfo);
            mBinding.coverImage.setOnClickListener(v -> hideSvga());
        }
    }

    public static void startWithPosition(Context context, long userId, int position) {
        Intent intent = new Intent(context, DecorationStoreActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    /**
     * Builds the price from the sale flags and picks renewal or purchase prices. For example, gold
     * 100 and radish 50 for 30 days gives "100金币/50萝卜" in one color and "(30天)" in another. Gold
     * only gives "100金币". With neither flag the main text is empty.
     */
    private void showPrice(BaseDecoration decoration, boolean isRenewal) {
        StringBuilder builder = new StringBuilder();
        if (decoration.isGoldSale()) {
            builder.append(String.valueOf(isRenewal ? decoration.getRenewPrice() : decoration.getPrice()));
            builder.append("金币");
        }
        if (decoration.isGoldAndRadishSale()) {
            builder.append("/");
        }
        if (decoration.isRadishSale()) {
            builder.append(String.valueOf(isRenewal ? decoration.getRadishRenewPrice() : decoration.getRadishPrice()));
            builder.append("萝卜");
        }
        mBinding.tagText.setText(com.dratavan.xchat_android_core.utils.TextUtils.textTwoColors(builder.toString(),
                "(" + decoration.getDays() + "天)",
                ContextCompat.getColor(this, R.color.color_FFCE00),
                ContextCompat.getColor(this, R.color.color_999999)));
    }

    private void showOriginalPrice(BaseDecoration decoration) {
        StringBuilder builder = new StringBuilder();
        if (decoration.isGoldSale()) {
            builder.append(decoration.getOriginalPrice());
            builder.append("金币");
        }
        if (decoration.isGoldAndRadishSale()) {
            builder.append("/");
        }
        if (decoration.isRadishSale()) {
            builder.append(decoration.getRadishOriginalPrice());
            builder.append("萝卜");
        }
        // setFlags replaces all paint flags with strike-through and anti-alias, so the original
        // price is drawn crossed out.
        mBinding.timeText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        // The day count is added to the same struck-through text, for example "200金币(30天)".
        mBinding.timeText.setText(builder + "(" + decoration.getDays() + "天)");
    }

    public void showHeadWear(HeadWearInfo headWearInfo) {
        if (headWearInfo == null || headWearInfo.getHeadwearId() <= 0) {
            return;
        }
        // The preview animation is loaded before the label checks, so it changes for every valid
        // headwear, including types 3 and 4.
        SvgaLoader.loadSvga(mBinding.giftAnimView, headWearInfo.getEffect());
        if (0 == headWearInfo.getLabelType()) {
            mBinding.topLayout.setVisibility(View.GONE);
            mBinding.timeText.setVisibility(View.GONE);
        } else if (1 == headWearInfo.getLabelType()) {
            mBinding.topLayout.setVisibility(View.GONE);
            mBinding.timeText.setVisibility(View.GONE);
        } else if (2 == headWearInfo.getLabelType()) {
            mBinding.topLayout.setVisibility(View.GONE);
            mBinding.timeText.setVisibility(View.VISIBLE);
            showOriginalPrice(headWearInfo);
        } else if (3 == headWearInfo.getLabelType()) {
            mBinding.topLayout.setVisibility(View.VISIBLE);
            mBinding.nameText.setText(headWearInfo.getLimitDesc());
            if (TextUtils.isEmpty(headWearInfo.getRedirectLink())) {
                mBinding.countText.setVisibility(View.GONE);
            } else {
                mBinding.countText.setVisibility(View.VISIBLE);
                mBinding.countText.setOnClickListener(use -> {
                    CommonWebViewActivity.start(DecorationStoreActivity.this, headWearInfo.getRedirectLink());
                });
            }
            return;
        } else if (4 == headWearInfo.getLabelType()) {
            mBinding.topLayout.setVisibility(View.VISIBLE);
            mBinding.nameText.setText(headWearInfo.getLimitDesc());
            if (TextUtils.isEmpty(headWearInfo.getRedirectLink())) {
                mBinding.countText.setVisibility(View.GONE);
            } else {
                mBinding.countText.setVisibility(View.VISIBLE);
                mBinding.countText.setOnClickListener(use -> {
                    CommonWebViewActivity.start(DecorationStoreActivity.this, headWearInfo.getRedirectLink());
                });
            }
            return;
        }
        this.headWearInfo = headWearInfo;
        // For headwear, status 1 alone means renewal. Remaining days are not checked, unlike for
        // cars.
        boolean isRenewal = headWearInfo.getStatus() == 1;
        showPrice(headWearInfo, isRenewal);
        isBuy = !isRenewal;
        setBuyButton(isBuy);
        setLeftButtonStyle(isBuy);
    }

    /**
     * Only moves the pager. It does not change isCarTab, which is set only through setCarTab.
     */
    @Override
    public void onTitleSelected(int index) {
        mBinding.viewPager.setCurrentItem(index);
    }
}
