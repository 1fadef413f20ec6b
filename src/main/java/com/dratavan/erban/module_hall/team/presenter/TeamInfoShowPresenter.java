/*
 * Loads a team's details and switches its prompt setting through HTeamModel, reporting results to
 * a TeamSettingsView. Both requests are bound to the presenter's DESTROY event, so their results
 * are dropped once it is destroyed, and the error callbacks skip a detached view.
 */
package com.dratavan.erban.module_hall.team.presenter;

import com.dratavan.erban.base.BaseMvpPresenter;
import com.dratavan.erban.hall.team.view.TeamSettingsView;
import com.dratavan.xchat_android_core.module_hall.hall.bean.HTeamInfo;
import com.dratavan.xchat_android_core.module_hall.team.HTeamModel;
import com.dratavan.xchat_android_core.utils.net.BeanObserver;
import com.dratavan.xchat_android_library.base.PresenterEvent;

public class TeamInfoShowPresenter extends BaseMvpPresenter<TeamSettingsView> {

    public void loadTeamInfo(String teamId) {
        // A failed lookup is shown as a toast carrying the returned message.
        HTeamModel.get().getDetailHTeamInfo(teamId)
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe(new BeanObserver<HTeamInfo>() {
                    @Override
                    public void onSuccess(HTeamInfo response) {
                    }

                    @Override
                    public void onErrorMsg(String msg) {
                        if (getMvpView() == null) return;
                        getMvpView().showToast(msg);
                    }
                });
    }


    /**
     * On success, setLoading on the view receives the same enabled flag that was sent. A failure
     * goes to showError instead of a toast.
     */
    public void setPromptEnabled(final long teamId, final boolean enabled) {
        HTeamModel.get().updateTeamPrompt(teamId, enabled)
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe(new BeanObserver<String>() {
                    @Override
                    public void onSuccess(String response) {
                        getMvpView().setLoading(enabled);
                    }

                    @Override
                    public void onErrorMsg(String msg) {
                        if (getMvpView() == null) return;
                        getMvpView().showError(msg);
                    }
                });
    }
}
