/*
 * Drives the current user's hall membership screen. It loads the permissions the user both holds
 * and this client can handle, quits the hall, and removes a member. It also builds the colored
 * confirmation texts for quitting and removal. Network calls read the user id from AuthModel and
 * the role from HallManager at call time, and are bound to the presenter lifecycle.
 */
package com.dratavan.erban.module_hall.hall.presenter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import androidx.core.content.ContextCompat;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.avroom.widget.MessageView;
import com.dratavan.erban.base.BaseMvpPresenter;
import com.dratavan.erban.hall.HallManager;
import com.dratavan.erban.hall.view.HallAuthListView;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.module_hall.hall.HallModel;
import com.dratavan.xchat_android_core.module_hall.hall.bean.AuthInfo;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class GroupMemberPresenter extends BaseMvpPresenter<HallAuthListView> {

    public void loadOwnAuths() {
        // The role type is passed along with the uid, so the result depends on the role
        // HallManager currently holds.
        HallModel.get().getHallAuths(AuthModel.get().getCurrentUid(), HallManager.getInstance().getRoleType())
                .compose(bindToLifecycle()).subscribe(new SingleObserver<List<AuthInfo>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onSuccess(List<AuthInfo> authInfos) {
                // 只保留可处理且已拥有的权限
                List<AuthInfo> showAuths = new ArrayList<>();
                List<String> canHandle = AuthInfo.canHandleAuth();
                // Null entries are skipped. For example, if the server returns three permissions,
                // one not owned and one with a code outside canHandleAuth, only the remaining one
                // reaches the view.
                for (AuthInfo auth : authInfos) {
                    if (auth != null && canHandle.contains(auth.getCode())
                            && auth.isOwnAuth()) {
                        showAuths.add(auth);
                    }
                }
                getMvpView().showAuthList(showAuths);
            }

            @Override
            public void onError(Throwable e) {
                if(getMvpView() == null){
                    return;
                }
                getMvpView().showTip(e.getMessage());
            }
        });
    }

    // 退出厅
    public void quitHall() {
        // Quitting uses the current user's id from AuthModel.
        HallModel.get().quit(AuthModel.get().getCurrentUid())
                .compose(bindToLifecycle())
                .subscribe(new SingleObserver<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(String s) {
                        getMvpView().showSuccessMessage(s);
                    }

                    @Override
                    public void onError(Throwable e) {
                        getMvpView().showInfo(e.getMessage());
                    }
                });
    }

    // 移除成员
    public void removeMember(long uid) {
        // Only the member uid is sent; no hall id is passed with this request.
        HallModel.get().removeFromHall(uid)
                .compose(bindToLifecycle())
                .subscribe(new SingleObserver<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(String s) {
                        getMvpView().showErrorMessage(s);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if(getMvpView() == null){
                            return;
                        }
                        getMvpView().showWarningMessage(e.getMessage());
                    }
                });
    }

    // 生成退出群聊的提示消息
    public CharSequence buildQuitMessage(Context context) {
        // The text is built in order, with the two appendSpan pieces colored in appColor and the
        // appended pieces left uncolored.
        MessageView.SpannableBuilder builder = new MessageView.SpannableBuilder(null);
        builder.append("退出将解除关系并");
        builder.appendSpan("退出群聊", new ForegroundColorSpan(ContextCompat.getColor(context, R.color.appColor)));
        builder.append(", 此操作");
        builder.appendSpan("需要厅主审核", new ForegroundColorSpan(ContextCompat.getColor(context, R.color.appColor)));
        builder.append(", 你真的要退出吗?");
        return builder.build();
    }

    // 移除消息
    public SpannableString buildRemoveMessage(Context context, int roleType, String userName) {
        // Role type 2 (manager) and 3 (member) get a message; any other role gives an empty string
        // with no spans.
        String message = "";
        if (roleType == 2) { // 高管
            message = userName + "为高管，移除将清除数据和权限并退出群聊，确认移除吗?";
        } else if (roleType == 3) { // 成员
            message = "移除" + userName + "将清除数据并退出群聊，\n确认移除吗?";
        }
        SpannableString spannableString = new SpannableString(message);
        ForegroundColorSpan darkSpan = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_333333));
        ForegroundColorSpan themeSpan = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.appColor));
        if (roleType == 2) { // 高管
            // For a manager named "Ann", characters 0 to 3 get the theme color and the rest of the
            // message gets the dark color. userName must be non-null because its length is read.
            spannableString.setSpan(themeSpan, 0, userName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(darkSpan, userName.length(), message.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (roleType == 3) { // 成员
            // The member message starts with the two-character word for remove, so the name starts
            // at index 2. For "Ann": dark 0–2, theme 2–5, dark from 5 to the end.
            spannableString.setSpan(darkSpan, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(themeSpan, 2, userName.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(darkSpan, userName.length() + 2, message.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }
}
