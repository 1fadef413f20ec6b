/*
 * Creates a hall team for the hall held by HallManager from a name, notice, chosen members and
 * open flag, and reports the result to the attached TeamInfoView. The request is bound to the
 * presenter's DESTROY event, and each callback first checks that the view is still attached.
 */
package com.dratavan.erban.module_hall.team.presenter;

import com.dratavan.erban.base.BaseMvpPresenter;
import com.dratavan.erban.hall.HallManager;
import com.dratavan.erban.hall.team.view.TeamInfoView;
import com.dratavan.xchat_android_core.module_hall.hall.bean.HTeamInfo;
import com.dratavan.xchat_android_core.module_hall.hall.bean.MemberInfo;
import com.dratavan.xchat_android_core.module_hall.team.HTeamModel;
import com.dratavan.xchat_android_core.utils.net.BeanObserver;
import com.dratavan.xchat_android_library.base.PresenterEvent;

import java.util.List;

public class CreateHallTeamPresenter extends BaseMvpPresenter<TeamInfoView> {

    public void createHallTeam(String teamName, String notice, List<MemberInfo> members, int isOpen) {
        // Joins member uids into a comma-separated list with no trailing comma, so uids 11, 12 and
        // 13 give "11,12,13", and an empty list gives an empty string.
        StringBuilder memberStr = new StringBuilder("");
        for (int i = 0; i < members.size(); i++) {
            memberStr.append(members.get(i).getUid());
            if (i < members.size() - 1) {
                memberStr.append(",");
            }
        }
        HTeamModel.get().createHTeam(HallManager.getInstance().getHallId(), teamName, notice, memberStr.toString(), isOpen)
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe(new BeanObserver<HTeamInfo>() {

                    @Override
                    public void onSuccess(HTeamInfo response) {
                        if (getMvpView() == null) return;
                        getMvpView().showTeamInfo(response);
                    }

                    @Override
                    public void onErrorMsg(String msg) {
                        if (getMvpView() == null) return;
                        // The error text goes to showTeamId rather than to a toast.
                        getMvpView().showTeamId(msg);
                    }
                });
    }
}
