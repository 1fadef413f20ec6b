/*
 * Keeps the page number, the search key and the last currency summary. refreshMembers loads the
 * summary, then page 1. loadMoreMembers asks for the next page and advances the counter only on
 * success. Every Single is bound to the presenter's DESTROY event.
 */
package com.dratavan.erban.family.presenter;

import com.dratavan.erban.base.BaseMvpPresenter;
import com.dratavan.erban.mvp.view.contract.FamilyMemberListView;
import com.dratavan.xchat_android_core.family.bean.FamilyMemberInfo;
import com.dratavan.xchat_android_core.family.bean.response.memberList.RespFamilymember;
import com.dratavan.xchat_android_core.family.bean.response.moneyManagement.FamilyMoneyManagementInfo;
import com.dratavan.xchat_android_core.family.event.FamilyCurrencyUpdateEvent;
import com.dratavan.xchat_android_core.family.model.FamilyModel;
import com.dratavan.xchat_android_library.base.PresenterEvent;
import com.dratavan.xchat_android_library.bus.RxBus;

import io.reactivex.Single;

/**
 * Members of my family, 20 a page (searchKey narrows them for the member search screen), and the
 * family currency summary the transfer dialog shows.
 */
public class FamilyMemberListPresenter extends BaseMvpPresenter<FamilyMemberListView> {
    /**
     * Members requested per page, for both refresh and load-more.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * The last page that loaded successfully, counted from 1.
     */
    private int page = 1;
    /**
     * Passed as is to every member request, so set it before refreshing.
     */
    private String searchKey;
    private FamilyMoneyManagementInfo currencyInfo;

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

    /** Reloads the currency summary, then the first page of members. */
    public Single<RespFamilymember> refreshMembers() {
        // Members are requested only after the summary succeeds, so a summary failure fails the
        // refresh and leaves the page unchanged.
        return FamilyModel.Instance().loadFamilyBillSummary()
                .flatMap(info -> {
                    currencyInfo = info;
                    return FamilyModel.Instance().loadFamilyMemberList(searchKey, 1, PAGE_SIZE);
                })
                .doOnSuccess(resp -> page = 1)
                .compose(bindUntilEvent(PresenterEvent.DESTROY));
    }

    public Single<RespFamilymember> loadMoreMembers() {
        // After a refresh, two successes request pages 2 and 3 and leave page at 3. If page 4 then
        // fails, page stays 3 and the next call asks for 4 again.
        return FamilyModel.Instance().loadFamilyMemberList(searchKey, page + 1, PAGE_SIZE)
                .doOnSuccess(resp -> page++)
                .compose(bindUntilEvent(PresenterEvent.DESTROY));
    }

    /** null until refreshMembers has succeeded. */
    public FamilyMoneyManagementInfo getCurrencyInfo() {
        return currencyInfo;
    }

    public Single<String> removeMember(FamilyMemberInfo memberInfo) {
        // Removing a member leaves the page counter and the stored summary as they were.
        return FamilyModel.Instance().removeFamilyMember(memberInfo.getUid())
                .compose(bindUntilEvent(PresenterEvent.DESTROY));
    }

    /** On success the currency screens refresh through FamilyCurrencyUpdateEvent. */
    public Single<String> transferCurrency(FamilyMemberInfo memberInfo, double currencyNum) {
        // The event is posted inside doOnSuccess, before the subscriber gets the result, and never
        // after a failure.
        return FamilyModel.Instance().transferCurrency(memberInfo.getUid(), currencyNum)
                .doOnSuccess(s -> RxBus.get().post(new FamilyCurrencyUpdateEvent()))
                .compose(bindUntilEvent(PresenterEvent.DESTROY));
    }
}
