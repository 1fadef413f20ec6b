/*
 * Drives the mentoring-relationship screen: it asks MentoringRelationshipModel for data and passes
 * each result or error to the IMentoringRelationshipView. loadHomeData starts four independent
 * requests (pick-up title, result marquee, first page of the user's own list, ranking), and their
 * callbacks can arrive in any order. Paging for the user's own list lives in myListPage;
 * reloadMyMasterAndApprentices resets it to 1, and each non-empty page moves it forward. Every
 * subscription here is composed with the DESTROY event binding, which ties it to the presenter's
 * lifecycle.
 */
package com.dratavan.tutu.mentoring_relationship.presenter;

import android.annotation.SuppressLint;

import com.dratavan.erban.base.BaseMvpPresenter;
import com.dratavan.xchat_android_core.exception.FailReasonException;
import com.dratavan.xchat_android_core.mentoring_relationship.model.MentoringRelationshipModel;
import com.dratavan.xchat_android_core.mentoring_relationship.view.IMentoringRelationshipView;
import com.dratavan.xchat_android_library.base.PresenterEvent;
import com.dratavan.xchat_android_library.utils.CollectionUtils;

import io.reactivex.Single;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Describe: 师徒关系Presenter
 */
public class MentoringRelationshipPresenter extends BaseMvpPresenter<IMentoringRelationshipView> {
    private volatile AtomicInteger homePage = new AtomicInteger(1);

    /**
     * Next page of the user's own list to request. It starts at 1 and moves forward only after a
     * page that is not empty.
     */
    private volatile AtomicInteger myListPage = new AtomicInteger(1);

    @SuppressLint("CheckResult")
    public void loadHomeData() {
        homePage.set(1);
        MentoringRelationshipModel.get().canPickUpApprentice()
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe((info, throwable) -> {
                    if (throwable == null) {
                        getMvpView().onLoadTitle(info);
                    } else {
                        getMvpView().onGetDataFail(throwable.getMessage());
                    }
                });

        // Asks for page 1 of the result marquee, and passes that page number to the view along
        // with the list.
        MentoringRelationshipModel.get().resultDisplay(1)
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe((list, throwable) -> {
                    if (throwable == null) {
                        getMvpView().onGetResultsMarquee(list, 1);
                    } else {
                        getMvpView().onGetDataFail(throwable.getMessage());
                    }
                });

        //我的师徒列表
        reloadMyMasterAndApprentices();

        //排行数据
        MentoringRelationshipModel.get()
                .getMentoringRankingData(1, 1)
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe((info, throwable) -> {
                    // Only the master entries of a non-null ranking response reach the view; a
                    // null result is dropped without calling either view method.
                    if (throwable == null) {
                        if (info != null) {
                            getMvpView().onGetRankingData(info.getMasterVos());
                        }
                    } else {
                        getMvpView().onGetRankingDataFail(throwable.getMessage());
                    }
                });
    }

    @SuppressLint("CheckResult")
    public void loadMyMasterAndApprentices() {
        //我的师徒列表
        MentoringRelationshipModel.get().getMyMasterAndApprenticesList(myListPage.get())
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe((list, throwable) -> {
                    if (throwable == null) {
                        // The view receives the requested page, read before the increment: the
                        // first load reports page 1 and then the counter becomes 2. An empty page
                        // leaves the counter unchanged, so the next load asks for the same page
                        // again.
                        getMvpView().onGetMyMasterAndApprenticeData(list, myListPage.get());
                        if (!CollectionUtils.isEmpty(list)) {
                            myListPage.incrementAndGet();
                        }
                    } else {
                        getMvpView().onGetMyMasterAndApprenticeDataFail(throwable.getMessage(), myListPage.get());
                    }
                });
    }

    @SuppressLint("CheckResult")
    public void reloadMyMasterAndApprentices() {
        // Resetting before the load makes both the request and the page reported to the view equal
        // to 1.
        myListPage.set(1);
        loadMyMasterAndApprentices();
    }

    @SuppressLint("CheckResult")
    public void pickUpApprentice() {
        MentoringRelationshipModel.get().requestToPickUpApprentice()
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe((uid, throwable) -> {
                    if (throwable == null) {
                        // The picked uid is stored in the model as a string, so a later 90014
                        // failure can still report it to the view.
                        MentoringRelationshipModel.get().setRecentApprenticeUid(String.valueOf(uid));
                        getMvpView().onGetApprentice(uid);
                    } else if (throwable instanceof FailReasonException) {
                        // Code 90014 reports the most recent apprentice. Other FailReasonException
                        // codes go to onGetDataFail.
                        if (((FailReasonException) throwable).getCode() == 90014) {
                            getMvpView().onGetApprenticeFail(MentoringRelationshipModel.get().getRecentApprenticeUid(),throwable.getMessage());
                        } else {
                            getMvpView().onGetDataFail(throwable.getMessage());
                        }
                    } else {
                        getMvpView().onGetDataFail(throwable.getMessage());
                    }
                });
    }

    /**
     * 解除关系
     * @param masterUid 师傅uid
     * @param apprenticeUid 徒弟uid
     */
    public Single<String> releaseRelationship(long masterUid,long apprenticeUid)
    {
        // Unlike the other methods, this one returns the Single without subscribing to it. The
        // caller must subscribe and handle both success and error; the DESTROY binding is already
        // applied.
        return MentoringRelationshipModel.get()
                .releaseMentoringRelationship(masterUid, apprenticeUid)
                .compose(bindUntilEvent(PresenterEvent.DESTROY));
    }
}
