/*
 * Shows the red-packet reward screen: the balance, the number of people invited, the bonus total
 * and a scrolling marquee of recent withdrawals. onCreate registers on the EventBus, sets up the
 * title bar and the views, then starts the requests. The balance figures reach the screen only
 * through onGetRedInfo. The withdraw button goes through a phone-binding check, then a
 * payment-password check, before it opens RedPacketWithdrawActivity. The other links open server
 * pages in CommonWebViewActivity, each carrying the current uid.
 */
package com.dratavan.erban.ui.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.uikit.StatusBarUtil;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.base.BaseActivity;
import com.dratavan.erban.base.TitleBar;
import com.dratavan.erban.bills.activities.RedBagBillsActivity;
import com.dratavan.erban.ui.login.BinderPhoneActivity;
import com.dratavan.erban.ui.setting.ModifyPwdActivity;
import com.dratavan.erban.ui.webview.CommonWebViewActivity;
import com.dratavan.erban.ui.widget.marqueeview.MarqueeView;
import com.dratavan.xchat_android_core.UriProvider;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.redPacket.RedPacketModel;
import com.dratavan.xchat_android_core.redPacket.bean.RedDrawListInfo;
import com.dratavan.xchat_android_core.redPacket.bean.RedPacketInfo;
import com.dratavan.xchat_android_core.redPacket.event.GetRedInfoEvent;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.utils.net.BeanObserver;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RedBagActivity extends BaseActivity implements View.OnClickListener {
    private MarqueeView marqueeView;
    private TextView moneyText;
    private TextView shareCountText;
    private TextView shareText;
    private TextView rankText;
    private TextView ruleText;
    private TextView methodText;
    private LinearLayout peopleLayout;
    private LinearLayout shareBonusLayout;
    private TextView withdrawText;
    private RedPacketInfo redPacketInfo;

    /**
     * Set when the withdraw button is clicked and cleared by whichever of goToWithdraw or
     * onBindPhoneFailed runs first, so one click leads to at most one navigation.
     */
    private boolean withdrawRequested;

    /**
     * Fills the marquee with a fixed, hard-coded list of entries; used when the draw list is
     * empty, null or fails to load.
     */
    private void loadMockMarquee() {
        List<CharSequence> mockList = new ArrayList<>();
        mockList.add("article一分钟前提现了200");
        mockList.add("木马一分钟前提现了200");
        mockList.add("此乳胸险一分钟前提现了100");
        mockList.add("xiaoshihou一分钟前提现了100");
        mockList.add("夜袭寡妇一分钟前提现了200");
        mockList.add("玮哥一分钟前提现了200");
        mockList.add("xiaoSeSe一分钟前提现了400");
        mockList.add("一生懵逼一分钟前提现了600");
        mockList.add("小可爱一分钟前提现了100");
        mockList.add("ai人一分钟前提现了200");
        mockList.add("大叔一分钟前提现了400");
        mockList.add("小凳子一分钟前提现了800");
        mockList.add("小逍遥一分钟前提现了300");
        mockList.add("清新一分钟前提现了100");
        mockList.add("荔枝一分钟前提现了200");
        mockList.add("小明哥哥一分钟前提现了100");
        mockList.add("薇薇一分钟前提现了300");
        mockList.add("红高粱一分钟前提现了400");
        marqueeView.startWithList(mockList);
    }

    /**
     * Builds one marquee line per entry as nickname + "刚刚提现了" + packet count, so a nick "A" with
     * packetNum 20 becomes "A刚刚提现了20"; a null or empty list falls back to loadMockMarquee.
     */
    private void showRedDrawList(List<RedDrawListInfo> mData) {
        if (mData != null && mData.size() > 0) {
            List<CharSequence> list = new ArrayList<>();
            for (int i = 0; i < mData.size(); i++) {
                list.add(mData.get(i).getNick() + "刚刚提现了" + mData.get(i).getPacketNum());
            }
            marqueeView.startWithList(list);
        } else {
            loadMockMarquee();
        }
    }

    /**
     * Returning true asks BaseActivity for an immersive status bar, which matches the transparent
     * title bar set in initTitleBar.
     */
    @Override
    protected boolean needSteepStateBar() {
        return true;
    }

    private void initData() {
        loadData();
    }

    private void initViews() {
        marqueeView = findViewById(R.id.marqueeView);
        moneyText = findViewById(R.id.tv_red_money);
        shareCountText = findViewById(R.id.tv_share_count);
        shareText = findViewById(R.id.tv_share);
        rankText = findViewById(R.id.tv_red_rank);
        ruleText = findViewById(R.id.tv_red_rule);
        methodText = findViewById(R.id.tv_red_method);
        peopleLayout = findViewById(R.id.ll_people);
        shareBonusLayout = findViewById(R.id.ll_share_bonus);
        withdrawText = findViewById(R.id.tv_withdraw);
        rankText.setOnClickListener(this);
        ruleText.setOnClickListener(this);
        methodText.setOnClickListener(this);
        peopleLayout.setOnClickListener(this);
        shareBonusLayout.setOnClickListener(this);
        withdrawText.setOnClickListener(this);
    }

    private void loadData() {
        // The emitted value and any error are ignored here; the balance views change only when a
        // GetRedInfoEvent reaches onGetRedInfo.
        RedPacketModel.get().getRedPacketInfo()
                .subscribe(info -> { }, throwable -> { });
        // Either outcome ends with the marquee running: an error shows the fixed list, and success
        // goes through showRedDrawList.
        RedPacketModel.get().getRedDrawList()
                .subscribe(new BeanObserver<List<RedDrawListInfo>>() {
                    @Override
                    public void onErrorMsg(String error) {
                        loadMockMarquee();
                    }

                    @Override
                    public void onSuccess(List<RedDrawListInfo> data) {
                        showRedDrawList(data);
                    }
                });

    }

    /**
     * An empty or null url does nothing, so callers may pass an unset url without checking it
     * first.
     */
    private void openWebUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(this, CommonWebViewActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    /**
     * 说明: 去提现页
     */
    public void goToWithdraw() {
        // Returns at once unless a withdraw click is still pending, for example when the flag was
        // already cleared by an earlier callback.
        if (!withdrawRequested) {
            return;
        }
        withdrawRequested = false;
        // Uses the cached login user: a bound payment password opens the withdraw page, and
        // otherwise ModifyPwdActivity is opened so that one can be set.
        if (UserModel.get().getCacheLoginUserInfo().isBindPaymentPwd()) {
            startActivity(new Intent(this, RedPacketWithdrawActivity.class));
        } else {
            ModifyPwdActivity.start(this, 3);
        }
    }


    @Override
    public void initTitleBar(String title) {
        // The bar is styled white-on-transparent so it sits over the immersive status bar.
        mTitleBar = findViewById(R.id.title_bar);
        if (null != mTitleBar) {
            mTitleBar.setTitle(title);
            mTitleBar.setImmersive(true);
            mTitleBar.setTitleColor(getResources().getColor(R.color.white));
            mTitleBar.setLeftImageResource(R.drawable.arrow_left_white);
            mTitleBar.setBackgroundColor(getResources().getColor(R.color.transparent));
            mTitleBar.setLeftClickListener(view -> finish());
        }
        mTitleBar.setActionTextColor(getResources().getColor(R.color.white));
        // Adds a text action that opens the red-packet bill history.
        mTitleBar.addAction(new TitleBar.TextAction("红包纪录") {
            @Override
            public void performAction(View view) {
                startActivity(new Intent(RedBagActivity.this, RedBagBillsActivity.class));
            }
        });
    }

    @Override
    public void onClick(View v) {
        String url = null;
        switch (v.getId()) {
            case R.id.tv_red_rank:
                // Each web link is IM_SERVER_URL + a page path + "?uid=" + the current uid.
                url = UriProvider.IM_SERVER_URL + "/modules/bonus/rankList.html?uid=" + AuthModel.get().getCurrentUid();
                break;
            case R.id.tv_red_rule:
                url = UriProvider.IM_SERVER_URL + "/modules/bonus/fight.html?uid=" + AuthModel.get().getCurrentUid();
                break;
            case R.id.tv_red_method:
                url = UriProvider.IM_SERVER_URL + "/modules/bonus/secret.html?uid=" + AuthModel.get().getCurrentUid();
                break;
            case R.id.ll_people:
                url = UriProvider.IM_SERVER_URL + "/modules/bonus/invitation.html?uid=" + AuthModel.get().getCurrentUid();
                break;
            case R.id.ll_share_bonus:
                url = UriProvider.IM_SERVER_URL + "/modules/bonus/revenue.html?uid=" + AuthModel.get().getCurrentUid();
                break;
            case R.id.tv_withdraw:
                // The withdraw case leaves url null, so the web-page step at the end is skipped;
                // navigation happens later in the isBindPhone callbacks.
                withdrawRequested = true;
                // Bound to ActivityEvent.DESTROY so the callback is dropped once the activity is
                // destroyed; success leads to goToWithdraw, and an error leads to the
                // phone-binding page.
                AuthModel.get().isBindPhone().compose(this.bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new SingleObserver<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(String value) {
                        goToWithdraw();
                    }

                    @Override
                    public void onError(Throwable e) {
                        onBindPhoneFailed(e.getMessage());
                    }
                });
                break;

        }
        if (!TextUtils.isEmpty(url)) {
            openWebUrl(url);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_red_bag);
        // Registered before initData starts the requests, so a GetRedInfoEvent posted once they
        // finish already finds this subscriber; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        initTitleBar("我的红包奖励");
        initViews();
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, so the views can be touched directly. A failed event only
     * shows a toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetRedInfo(GetRedInfoEvent event) {
        if (event.isFailed()) {
            toast(event.getError());
        } else {
            RedPacketInfo data = event.getData();
            // The field is assigned even when data is null, but the text views keep their old
            // values in that case.
            redPacketInfo = data;
            if (data != null) {
                moneyText.setText(String.valueOf(data.getPacketNum()));
                // Shows the count with a "人" suffix (5 becomes "5人"); the line below adds "元" to
                // the charge bonus the same way.
                shareCountText.setText(String.valueOf(redPacketInfo.getRegisterCout() + "人"));
                shareText.setText(String.valueOf(redPacketInfo.getChargeBonus() + "元"));
            }
        }
    }


    /**
     * 说明: 跳转绑定手机页面
     */
    public void onBindPhoneFailed(String message) {
        // Only acts while a withdraw click is pending, then clears the flag and opens
        // BinderPhoneActivity; the error message is not shown.
        if (!withdrawRequested) {
            return;
        }
        withdrawRequested = false;
        startActivity(new Intent(this, BinderPhoneActivity.class));
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
    }
}
