/*
 * Handles the OK button of the release confirm dialog by asking the activity's presenter to
 * release the given master and apprentice pair, then subscribing to the returned Single. The
 * subscription is added to the activity's composite disposable. On success, any showing success
 * dialog is replaced with a new one and a statistics event is logged. On failure, the error
 * message is toasted.
 */
package com.dratavan.tutu.mentoring_relationship.activity;

import com.dratavan.erban.common.widget.dialog.DialogManager;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;

import mentor.dialog.ReleaseMentoringSuccessDialog;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

class ReleaseRelationshipListener extends DialogManager.OnOkListener {
    final long masterUid;
    final long apprenticeUid;
    final MentoringRelationshipActivity activity;

    ReleaseRelationshipListener(MentoringRelationshipActivity activity, long masterUid, long apprenticeUid) {
        this.activity = activity;
        this.masterUid = masterUid;
        this.apprenticeUid = apprenticeUid;
    }

    @Override
    public void onOk() {

        activity.getMvpPresenter().releaseRelationship(masterUid, apprenticeUid).subscribe(new SingleObserver<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        activity.mCompositeDisposable.add(d);

                    }

                    @Override
                    public void onSuccess(String message) {

                        // A previous success dialog still attached is dismissed first, so two do
                        // not stack.
                        if (activity.disengagementDialog != null && activity.disengagementDialog.isAdded())
                            activity.disengagementDialog.dismissAllowingStateLoss();
                        activity.disengagementDialog = new ReleaseMentoringSuccessDialog();
                        activity.disengagementDialog.showDialog(activity.getSupportFragmentManager());
                        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.MENTOR_DISENGAGEMENT, "解除关系");


                    }

                    @Override
                    public void onError(Throwable e) {
                        activity.toast(e.getMessage());
                    }

                });

    }
}
