/*
 * Offers two QQ login paths from two views: one calls AuthModel.qqLoginForErbanOldMember, the
 * other AuthModel.qqLogin. Each click shows a progress dialog, fetches a device token and the
 * application's app id, and subscribes to the resulting Single. That Single is bound to the
 * activity's DESTROY event, and its Disposable is also added to mCompositeDisposable. Success
 * closes the screen. In the first path an OldMemberException redirects to a bind-and-login screen
 * with the QQ openid. All other errors go through dealWithLoginError, which shows either a ban
 * dialog with the unban date or a toast.
 */
package com.dratavan.erban.ui.login;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.netease.mobsec.rjsb.watchman;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.application.XChatApplication;
import com.dratavan.erban.base.BaseBindingActivity;
import com.dratavan.erban.databinding.PairTextBinding;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.auth.exception.BanAccountException;
import com.dratavan.xchat_android_core.auth.exception.OldMemberException;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_library.annotation.ContentLayout;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@ContentLayout(R.layout.activity_qq_login_select_member_type)
public class QQLoginSelectMemberTypeActivity extends BaseBindingActivity<PairTextBinding> {

    /**
     * Formats the unban date in the ban dialog as year, month and day in the device's default
     * locale.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault());

    @Override
    protected void init() {
        // Registers this activity as the binding's click listener, so clicks on the layout views
        // arrive in onClick.
        mBinding.setClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first, then the two member views are dispatched. Any
        // other id matches no case and does nothing here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_erban_member:
                // The progress dialog stays up until the observer's success or error callback
                // dismisses it.
                getDialogManager().showProgressDialog(this, "请稍后");
                String certifyId = watchman.getToken("YOUR_WATCHMAN_BUSINESS_ID");
                String appId = XChatApplication.getInstance().getAppId();
                // Binding until DESTROY stops this activity from receiving a result after it has
                // been destroyed.
                AuthModel.get().qqLoginForErbanOldMember(certifyId, appId)
                        .compose(bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribe(new SingleObserver<String>() {
                            @Override
                            public void onSuccess(String s) {
                                getDialogManager().dismissDialog();
                                finish();
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                getDialogManager().dismissDialog();
                                // An OldMemberException is not shown as an error. Its openid is
                                // forwarded to ErbanQQMemberBindAndLoginActivity, and this screen
                                // closes, so going back does not return here.
                                if (throwable instanceof OldMemberException) {
                                    OldMemberException e = (OldMemberException) throwable;
                                    ErbanQQMemberBindAndLoginActivity.start(QQLoginSelectMemberTypeActivity.this, e.getOpenid());
                                    finish();
                                } else {
                                    dealWithLoginError(throwable);
                                }
                            }

                            @Override
                            public void onSubscribe(Disposable d) {
                                // Besides the lifecycle binding, the request is kept in the base
                                // activity's disposable container.
                                mCompositeDisposable.add(d);
                            }
                        });
                break;
            case R.id.tv_tutu_member:
                getDialogManager().showProgressDialog(this, "请稍后");
                String certifyId1 = watchman.getToken("YOUR_WATCHMAN_BUSINESS_ID");
                String appId1 = XChatApplication.getInstance().getAppId();
                // In this path every error goes straight to dealWithLoginError, with no redirect
                // case.
                AuthModel.get().qqLogin(certifyId1, appId1).compose(bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribe(new SingleObserver<String>() {
                            @Override
                            public void onSuccess(String s) {
                                getDialogManager().dismissDialog();
                                finish();
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                getDialogManager().dismissDialog();
                                dealWithLoginError(throwable);
                            }

                            @Override
                            public void onSubscribe(Disposable d) {
                                mCompositeDisposable.add(d);
                            }
                        });
                // The click statistic is sent right after subscribing, without waiting for the
                // login result.
                StatisticManager.Instance().onEvent(QQLoginSelectMemberTypeActivity.this,
                        StatisticsProtocol.Event.EVENT_LOGIN_QQ_CLICK,
                        "点击qq登录", null);
                break;
        }
    }

    /**
     * Builds the ban text as the reason followed by the unban date, and colors only the date.
     * start is the length of the text before the date, so the span runs from there to the end.
     */
    private void dealWithLoginError(Throwable throwable) {
        if (throwable instanceof BanAccountException) {
            BanAccountException e = (BanAccountException) throwable;
            String title = "您的账号因";
            String content = title + e.getMessage() + "被封禁\n解封时间：";
            int start = content.length();
            // e.getDate() is passed to the Date constructor, which reads it as milliseconds since
            // the epoch.
            content += dateFormat.format(new Date(e.getDate()));
            SpannableString string = new SpannableString(content);
            string.setSpan(new ForegroundColorSpan(ContextCompat.getColor(QQLoginSelectMemberTypeActivity.this, R.color.appColor)), start, content.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            // A null listener is passed, so no action is attached here to either button.
            getDialogManager().showOkCancelDialog("您被封号了", string, "确定", "取消", null);
        } else {
            // Any other error is shown as its message in a toast.
            toast(throwable.getMessage());
        }
    }
}
