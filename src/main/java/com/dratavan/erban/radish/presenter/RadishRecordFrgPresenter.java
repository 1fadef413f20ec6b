/*
 * Loads one page of radish records for a user and record type through RadishModel and passes the
 * outcome to the attached RadishRecordView. A successful result delivers its data to showRecords,
 * an unsuccessful one delivers its error text to showError, and a failed request delivers the
 * exception message to showError.
 */
package com.dratavan.erban.radish.presenter;

import com.dratavan.erban.base.BaseMvpPresenter;
import com.dratavan.erban.radish.record.RadishRecordView;
import com.dratavan.xchat_android_core.radish.RadishModel;
import com.dratavan.xchat_android_core.radish.RadishRecordResult;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

public class RadishRecordFrgPresenter extends BaseMvpPresenter<RadishRecordView> {

    public void loadRadishRecord(int pageNo,int pageSize,long uid,byte type) {
        // singleOrError turns the stream into a Single, so a stream that ends empty or emits more
        // than one item ends in onError instead of onSuccess.
        RadishModel.get().getRadishRecord(pageNo, pageSize,uid,type).singleOrError().subscribe(new SingleObserver<RadishRecordResult>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onSuccess(RadishRecordResult result) {
                // A null result reaches neither showRecords nor showError, so the view gets no
                // update in that case.
                if (result != null && result.isSuccess()) {
                    if (null!=mMvpView) {
                        mMvpView.showRecords(result.getData());
                    }
                } else {
                    if (null!=result&&null!=mMvpView) {
                        mMvpView.showError(result.getError());
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // Callbacks can arrive when mMvpView is null, so each view call is guarded.
                if(null!=mMvpView){
                    mMvpView.showError(e.getMessage());
                }
            }
        });
    }

}
