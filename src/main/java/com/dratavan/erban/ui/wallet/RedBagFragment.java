/*
 * Shows the user's red-packet balance, a scrolling list of recent withdrawals and links to web
 * pages, and allows withdrawal only after a phone check and a payment password. initiate starts
 * both the red-packet info request and the withdrawal-list request. The balance views are filled
 * by the GetRedInfoEvent handler, registered from onCreate to onDestroy, while the list arrives
 * through a BeanObserver. The fragment is the click listener for five link rows and the withdraw
 * image. A row builds a server URL with the current uid and opens it in CommonWebViewActivity, and
 * the image runs the phone-binding check guarded by withdrawPending.
 */
package com.dratavan.erban.ui.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.trello.rxlifecycle2.android.FragmentEvent;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.base.BaseFragment;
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

/**
 * 我的红包Fragment
 */
public class RedBagFragment extends BaseFragment implements View.OnClickListener{

    private TextView redMoneyText;
    private TextView shareCountText;
    private TextView shareText;
    private RelativeLayout rankLayout;
    private RelativeLayout ruleLayout;
    private RelativeLayout methodLayout;
    private RelativeLayout peopleLayout;
    private RelativeLayout shareBonusLayout;
    /**
     * These two images share one spot: unWithdrawImage shows until the balance reaches 100, then
     * onGetRedInfo swaps in withdrawImage, which is the only one given a click listener.
     */
    private ImageView unWithdrawImage;
    private ImageView withdrawImage;
    /**
     * Set when the withdraw image is tapped and cleared by the first phone-check callback; later
     * callbacks find it false and return early.
     */
    private boolean withdrawPending;
    private MarqueeView marqueeView;

    /**
     * 展示提现名单信息
     */
    private void showRedDrawList(List<RedDrawListInfo> list) {
        // A null or empty list falls back to the fixed messages; each entry becomes nickname plus
        // 刚刚提现了 plus packet number, e.g. a nick A with 200 gives A刚刚提现了200.
        if (list != null && list.size() > 0) {
            List<String> info = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                info.add(list.get(i).getNick() + "刚刚提现了" + list.get(i).getPacketNum());
            }
            marqueeView.setMessages(info);
        }else {
            showDefaultMarquee();
        }

    }

    private void loadRedDrawList(){
        // The emitted value is not used here; the balance views are filled only in onGetRedInfo
        // when a GetRedInfoEvent arrives.
        RedPacketModel.get().getRedPacketInfo().subscribe();
        // A server error and an empty result both end in the default marquee, the latter through
        // showRedDrawList.
        RedPacketModel.get().getRedDrawList().subscribe(new BeanObserver<List<RedDrawListInfo>>() {
            @Override
            public void onErrorMsg(String error) {
                showDefaultMarquee();
            }

            @Override
            public void onSuccess(List<RedDrawListInfo> result) {
                showRedDrawList(result);
            }
        });
    }

    /**
     * Fixed marquee text used when the list request fails or returns no entries.
     */
    private void showDefaultMarquee(){
        List<String> info = new ArrayList<>();
        info.add("article一分钟前提现了200");
        info.add("木马一分钟前提现了200");
        info.add("此乳胸险一分钟前提现了100");
        info.add("xiaoshihou一分钟前提现了100");
        info.add("夜袭寡妇一分钟前提现了200");
        info.add("玮哥一分钟前提现了200");
        info.add("xiaoSeSe一分钟前提现了400");
        info.add("一生懵逼一分钟前提现了600");
        info.add("小可爱一分钟前提现了100");
        info.add("ai人一分钟前提现了200");
        info.add("大叔一分钟前提现了400");
        info.add("小凳子一分钟前提现了800");
        info.add("小逍遥一分钟前提现了300");
        info.add("清新一分钟前提现了100");
        info.add("荔枝一分钟前提现了200");
        info.add("小明哥哥一分钟前提现了100");
        info.add("薇薇一分钟前提现了300");
        info.add("红高粱一分钟前提现了400");
        marqueeView.setMessages(info);
    }

    /**
     * Null or empty URLs are ignored; otherwise the URL goes to CommonWebViewActivity under the
     * extra key url.
     */
    private void openWebPage(String url) {
        if (TextUtils.isEmpty(url)) return;
        Intent intent = new Intent(getContext(), CommonWebViewActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    /**
     * Bind-phone opens with plain startActivity and this class has no onActivityResult, so after
     * binding the user has to tap withdraw again.
     */
    public void onWithdrawError(String error) {
        if (!withdrawPending) {
            return;
        }
        withdrawPending = false;
        startActivity(new Intent(getContext(), BinderPhoneActivity.class));
    }

    /**
     * The server call has just confirmed the phone, so only the payment-password flag is checked;
     * without it the password screen opens with argument 3.
     */
    public void onWithdrawSuccess() {
        if (!withdrawPending) {
            return;
        }
        withdrawPending = false;
        if (UserModel.get().getCacheLoginUserInfo().isBindPaymentPwd()) {
            startActivity(new Intent(getActivity(), RedPacketWithdrawActivity.class));
        }else {
            ModifyPwdActivity.start(getActivity(),3);
        }
    }

    @Override
    public void initiate() {
        loadRedDrawList();
    }

    @Override
    public void onClick(View view) {
        // Stays null for the withdraw case and for unknown ids, so only the five link rows reach
        // openWebPage.
        String url = null;
        switch (view.getId()) {

            // Each link row appends a page path and the current uid as the uid query parameter to
            // IM_SERVER_URL; for uid 42 the rank row gives
            // IM_SERVER_URL/modules/bonus/rankList.html?uid=42.
            case R.id.rly_red_rank:
                // 排行榜
                url = UriProvider.IM_SERVER_URL + "/modules/bonus/rankList.html?uid="
                        + AuthModel.get().getCurrentUid();
                break;
            case R.id.rly_red_rule:
                url = UriProvider.IM_SERVER_URL + "/modules/bonus/fight.html?uid=" + AuthModel.get().getCurrentUid();
                break;
            case R.id.rly_red_method:
                //  私密页
                url = UriProvider.IM_SERVER_URL + "/modules/bonus/secret.html?uid=" + AuthModel.get().getCurrentUid();
                break;
            case R.id.rly_people:
                url = UriProvider.IM_SERVER_URL + "/modules/bonus/invitation.html?uid="
                        + AuthModel.get().getCurrentUid();
                break;
            case R.id.rly_share_bonus:
                url = UriProvider.IM_SERVER_URL + "/modules/bonus/revenue.html?uid="
                        + AuthModel.get().getCurrentUid();
                break;

            case R.id.img_withdraw:
                // Set before subscribing so even an immediate callback sees it; each tap starts a
                // new check, but only the first result after the flag is set acts on it.
                withdrawPending = true;
                AuthModel.get().isBindPhone()
                        .compose(bindUntilEvent(FragmentEvent.DESTROY))
                        .subscribe(new SingleObserver<String>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onSuccess(String o) {
                                onWithdrawSuccess();
                            }

                            @Override
                            public void onError(Throwable e) {
                                onWithdrawError(e.getMessage());
                            }
                        });
                break;
            default:
                break;
        }

        if (!TextUtils.isEmpty(url)) {//打开链接
            openWebPage(url);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onFindViews() {
        marqueeView = mView.findViewById(R.id.marqueeView);
        redMoneyText = mView.findViewById(R.id.tv_red_money);
        shareCountText = mView.findViewById(R.id.tv_share_count);
        shareText = mView.findViewById(R.id.tv_share);
        rankLayout = mView.findViewById(R.id.rly_red_rank);
        ruleLayout = mView.findViewById(R.id.rly_red_rule);
        methodLayout = mView.findViewById(R.id.rly_red_method);
        peopleLayout = mView.findViewById(R.id.rly_people);
        shareBonusLayout = mView.findViewById(R.id.rly_share_bonus);
        unWithdrawImage = mView.findViewById(R.id.img_un_withdraw);
        withdrawImage = mView.findViewById(R.id.img_withdraw);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetRedInfo(GetRedInfoEvent event) {
        // A failed event only shows its error as a toast and leaves the views unchanged.
        if (event.isFailed()) {
            toast(event.getError());
        }else {
            RedPacketInfo redPacketInfo = event.getData();
            if (redPacketInfo != null) {
                // At 100 or more the withdraw image replaces the un-withdraw image, e.g. 99.5
                // keeps it hidden and 100.0 shows it; this handler never switches them back.
                if (redPacketInfo.getPacketNum() >= 100.0d) {
                    unWithdrawImage.setVisibility(View.GONE);
                    withdrawImage.setVisibility(View.VISIBLE);
                }
                redMoneyText.setText(String.valueOf(redPacketInfo.getPacketNum()));
                shareCountText.setText(String.valueOf(redPacketInfo.getRegisterCout()));
                shareText.setText(String.valueOf(redPacketInfo.getChargeBonus()));
            }
        }

    }

    @Override
    public void onSetListener() {
        // The fragment handles every row through onClick; no listener is set on unWithdrawImage
        // here.
        rankLayout.setOnClickListener(this);
        ruleLayout.setOnClickListener(this);
        methodLayout.setOnClickListener(this);
        peopleLayout.setOnClickListener(this);
        shareBonusLayout.setOnClickListener(this);
        withdrawImage.setOnClickListener(this);
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.wallet_fragment_redbag;
    }


}
