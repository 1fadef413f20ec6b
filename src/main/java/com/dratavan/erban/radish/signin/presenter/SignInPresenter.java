/*
 * Exposes the sign-in screen's server calls to a SignInView. Each public method calls one
 * ISignInModel method, subscribes with a BeanObserver, and forwards either the result or the error
 * message to the matching success or error callback on the view. Every callback first checks
 * mMvpView, so a response that arrives while no view is attached is dropped. The presenter keeps
 * no state of its own besides the model, and it holds no subscription handles, so a request cannot
 * be cancelled from here.
 */
package com.dratavan.erban.radish.signin.presenter;

import com.dratavan.erban.base.BaseMvpPresenter;
import com.dratavan.erban.radish.signin.view.SignInView;
import com.dratavan.xchat_android_core.radish.signin.ISignInModel;
import com.dratavan.xchat_android_core.radish.signin.SignInModel;
import com.dratavan.xchat_android_core.radish.signin.bean.DrawNoticeInfo;
import com.dratavan.xchat_android_core.radish.signin.bean.ReceiveTotalRewardInfo;
import com.dratavan.xchat_android_core.radish.signin.bean.RewardNoticeInfo;
import com.dratavan.xchat_android_core.radish.signin.bean.SignDetailInfo;
import com.dratavan.xchat_android_core.radish.signin.bean.SignDrawInfo;
import com.dratavan.xchat_android_core.radish.signin.bean.SignInfo;
import com.dratavan.xchat_android_core.utils.net.BeanObserver;

import java.util.List;

public class SignInPresenter extends BaseMvpPresenter<SignInView> {

    /**
     * A single model is created per presenter and reused by every request, including callers that
     * reach it through getModel.
     */
    private ISignInModel model;

    public SignInPresenter() {
        model = new SignInModel();
    }

    /**
     * Hands out the same model instance the presenter uses, so outside callers share it rather
     * than creating a second SignInModel.
     */
    public ISignInModel getModel() {
        return model;
    }

    /**
     * The needAnimation flag is not used here. It is passed unchanged to onSignDetailLoaded so the
     * view can decide whether to animate the newly loaded detail.
     */
    public void fetchSignDetail(boolean needAnimation) {
        model.signDetail()
                .subscribe(new BeanObserver<SignDetailInfo>() {
                    @Override
                    public void onSuccess(SignDetailInfo signDetailInfo) {
                        // mMvpView can be null by the time the network call returns, so a late
                        // response is ignored rather than delivered.
                        if (mMvpView != null) {
                            mMvpView.onSignDetailLoaded(signDetailInfo, needAnimation);
                        }
                    }

                    @Override
                    public void onErrorMsg(String msg) {
                        if (mMvpView != null) {
                            mMvpView.onSignDetailError(msg);
                        }
                    }
                });
    }

    /**
     * 中奖公告
     */
    public void loadDrawNotice() {
        // Draw notices come back as a list and reach the view as is. Errors go only to
        // onDrawNoticeError.
        model.drawNotice()
                .subscribe(new BeanObserver<List<DrawNoticeInfo>>() {
                    @Override
                    public void onErrorMsg(String msg) {
                        if (mMvpView != null) {
                            mMvpView.onDrawNoticeError(msg);
                        }
                    }

                    @Override
                    public void onSuccess(List<DrawNoticeInfo> drawNoticeInfos) {
                        if (mMvpView != null) {
                            mMvpView.onDrawNoticeLoaded(drawNoticeInfos);
                        }
                    }
                });
    }

    public void loadRewardTodayNotice() {
        // The today and total reward notice loads have the same shape and differ only in the model
        // call and the view callbacks they use.
        model.getRewardTodayNotice()
                .subscribe(new BeanObserver<List<RewardNoticeInfo>>() {
                    @Override
                    public void onErrorMsg(String msg) {
                        if (mMvpView != null) {
                            mMvpView.onRewardTodayNoticeError(msg);
                        }
                    }

                    @Override
                    public void onSuccess(List<RewardNoticeInfo> rewardNoticeInfos) {
                        if (mMvpView != null) {
                            mMvpView.onRewardTodayNoticeLoaded(rewardNoticeInfos);
                        }
                    }
                });
    }

    public void loadRewardTotalNotice() {
        model.getRewardTotalNotice()
                .subscribe(new BeanObserver<List<RewardNoticeInfo>>() {
                    @Override
                    public void onErrorMsg(String msg) {
                        if (mMvpView != null) {
                            mMvpView.onRewardTotalNoticeError(msg);
                        }
                    }

                    @Override
                    public void onSuccess(List<RewardNoticeInfo> rewardNoticeInfos) {
                        if (mMvpView != null) {
                            mMvpView.onRewardTotalNoticeLoaded(rewardNoticeInfos);
                        }
                    }
                });
    }

    /**
     * Same request as fetchSignDetail, with needAnimation fixed to false, for refreshes that
     * should not replay the first-load animation.
     */
    public void reloadSignDetail() {
        fetchSignDetail(false);
    }

    public void checkSignRemind() {
        // The Boolean payload is discarded. The view only learns that the call succeeded, through
        // onSignRemindSuccess, which takes no value.
        model.signRemind()
                .subscribe(new BeanObserver<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        if (mMvpView != null) {
                            mMvpView.onSignRemindSuccess();
                        }
                    }

                    @Override
                    public void onErrorMsg(String msg) {
                        if (mMvpView != null) {
                            mMvpView.onSignRemindError(msg);
                        }
                    }
                });
    }

    public void doSign() {
        model.sign()
                .subscribe(new BeanObserver<SignInfo>() {
                    @Override
                    public void onSuccess(SignInfo signInfo) {
                        if (mMvpView != null) {
                            // Only the gold number from SignInfo is passed on. The rest of the
                            // sign result never reaches the view.
                            mMvpView.onSignGoldGained(signInfo.getSignGoldNum());
                        }
                    }

                    @Override
                    public void onErrorMsg(String msg) {
                        if (mMvpView != null) {
                            mMvpView.onSignError(msg);
                        }
                    }
                });
    }

    public void loadSignDraw() {
        model.signDraw()
                .subscribe(new BeanObserver<SignDrawInfo>() {

                    @Override
                    public void onSuccess(SignDrawInfo signDrawInfo) {
                        if (mMvpView != null) {
                            mMvpView.onSignDrawSuccess(signDrawInfo);
                        }
                    }

                    @Override
                    public void onErrorMsg(String msg) {
                        if (mMvpView != null) {
                            mMvpView.onSignDrawError(msg);
                        }
                    }
                });
    }

    public void loadShareImage(int type, String uid, String fromUid) {
        // The type and the two uid strings go straight to the model. The resulting String goes
        // unchanged to onShareImageLoaded.
        model.getShareImage(type, uid, fromUid)
                .subscribe(new BeanObserver<String>() {
                    @Override
                    public void onErrorMsg(String msg) {
                        if (mMvpView != null) {
                            mMvpView.onShareImageError(msg);
                        }
                    }

                    @Override
                    public void onSuccess(String s) {
                        if (mMvpView != null) {
                            mMvpView.onShareImageLoaded(s);
                        }
                    }
                });
    }

    public void receiveTotalReward(long days) {
        // The days count is passed through unchecked. The server's ReceiveTotalRewardInfo is
        // handed to the view in full.
        model.receiveTotalReward(days)
                .subscribe(new BeanObserver<ReceiveTotalRewardInfo>() {
                    @Override
                    public void onSuccess(ReceiveTotalRewardInfo receiveTotalRewardInfo) {
                        if (mMvpView != null) {
                            mMvpView.onReceiveTotalRewardSuccess(receiveTotalRewardInfo);
                        }
                    }

                    @Override
                    public void onErrorMsg(String msg) {
                        if (mMvpView != null) {
                            mMvpView.onReceiveTotalRewardError(msg);
                        }
                    }
                });
    }
}
