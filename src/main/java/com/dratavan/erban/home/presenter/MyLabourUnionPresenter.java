package com.dratavan.erban.home.presenter;

import com.dratavan.erban.base.BaseMvpPresenter;
import com.dratavan.erban.home.view.GuildView;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.exception.NullDataException;
import com.dratavan.xchat_android_core.guild.GuildModel;
import com.dratavan.xchat_android_core.guild.bean.MyGuildInfo;
import com.dratavan.xchat_android_core.utils.net.DontWarnObserver;
import com.dratavan.xchat_android_library.utils.ToastUtils;

/**
 * My labour union: the user's guild, applying to join one and cancelling the application. A
 * user with no guild is shown as a null guild; an application refused with 30002 asks for the
 * real-name certification first (showEmptyState).
 */
public class MyLabourUnionPresenter extends BaseMvpPresenter<GuildView> {

    private final GuildModel guildModel = new GuildModel();

    public void loadMyGuild() {
        guildModel.getMyGuild(AuthModel.get().getCurrentUid())
                .compose(this.<MyGuildInfo>bindToLifecycle())
                .subscribe(new DontWarnObserver<MyGuildInfo>() {
                    @Override
                    public void acceptThrowable(MyGuildInfo info, Throwable throwable) {
                        // NullDataException means no guild, shown as a null guild; any other error
                        // is only toasted, so a member is not shown as having none.
                        if (throwable != null && !(throwable instanceof NullDataException)) {
                            ToastUtils.show(throwable.getMessage());
                            return;
                        }
                        if (mMvpView != null) {
                            mMvpView.showMyGuild(info);
                        }
                    }
                });
    }

    public void applyJoin(int guildId) {
        guildModel.applyJoinGuild(guildId)
                .compose(this.<String>bindToLifecycle())
                .subscribe(new DontWarnObserver<String>() {
                    @Override
                    public void acceptThrowable(String s, Throwable throwable) {
                        if (throwable == null) {
                            loadMyGuild();
                        } else if ("30002".equals(throwable.getMessage())) {
                            if (mMvpView != null) {
                                mMvpView.showEmptyState();
                            }
                        } else {
                            ToastUtils.show(throwable.getMessage());
                        }
                    }
                });
    }

    public void cancelApply(int guildId) {
        guildModel.guildCancelApply(guildId)
                .compose(this.<String>bindToLifecycle())
                .subscribe(new DontWarnObserver<String>() {
                    @Override
                    public void acceptThrowable(String s, Throwable throwable) {
                        if (throwable == null) {
                            loadMyGuild();
                        } else {
                            ToastUtils.show(throwable.getMessage());
                        }
                    }
                });
    }
}
