/*
 * Handles the result of removing a family member. The subscription is added to the list activity's
 * mCompositeDisposable, success shows a toast and reloads the member list through loadMembers, and
 * failure toasts the error message.
 */
package com.dratavan.erban.family.view.activity;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

class RemoveMemberObserver implements SingleObserver<String> {

    final FamilyMemberListActivity activity;

    RemoveMemberObserver(FamilyMemberListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubscribe(Disposable d) {
        activity.mCompositeDisposable.add(d);
    }

    @Override
    public void onSuccess(String s) {
        activity.toast("移除成功");
        activity.loadMembers();
    }

    @Override
    public void onError(Throwable e) {
        activity.toast(e.getMessage());
    }
}
