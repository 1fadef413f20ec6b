/*
 * Screen for setting the parent-mode password and switching parent mode for the cached login user.
 * When the mode is off, the password is typed twice. The icon button stays disabled until exactly
 * four characters are entered; the first tap stores the entry and clears the field, and the second
 * tap sends it only if it matches. When the mode is on, the button is hidden and reaching four
 * characters sends the entry at once. A successful request flips the cached flag, posts
 * LoadLoginUserInfoEvent and closes the screen.
 */
package com.dratavan.erban.ui.patriarch;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.base.BaseBindingActivity;
import com.dratavan.erban.databinding.EditTitleBarBinding;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.user.event.LoadLoginUserInfoEvent;
import com.dratavan.xchat_android_library.annotation.ContentLayout;

import org.greenrobot.eventbus.EventBus;

@ContentLayout(R.layout.activity_patriarch_pwd)
public class PatriarchPwdActivity extends BaseBindingActivity<EditTitleBarBinding> {


    @Override
    protected boolean needSteepStateBar() {
        return true;
    }

    @Override
    protected void init() {
        initTitleBarFullScreen("");
        UserInfo user = UserModel.get().getCacheLoginUserInfo();
        // Without a cached user the mode cannot be read, so the screen closes right away.
        if (user == null) {
            toast("用户信息为空，请重新登录");
            finish();
            return;
        }
        mBinding.tvRight.setVisibility(View.GONE);
        if (user.isParentMode()) {
            mBinding.tvRight.setVisibility(View.VISIBLE);
            mBinding.tvTitle.setVisibility(View.GONE);
            mBinding.tvSubmit.setVisibility(View.GONE);
            // The text watcher checks whether the icon is hidden to decide whether to send the
            // password directly.
            mBinding.ivIcon.setVisibility(View.GONE);
        } else {
            mBinding.ivIcon.setEnabled(false);
        }

        mBinding.ivIcon.setOnClickListener(view -> {
            if (TextUtils.isEmpty(firstPassword)) {
                firstPassword = mBinding.editText.getText().toString();
                // Clearing the field fires onTextChanged with length 0, which disables the icon
                // again until four new characters are typed.
                mBinding.editText.setText("");
                mBinding.tvTitle.setText("再次输入密码");
                mBinding.tvSubmit.setText("我们将不提供找回密码服务\n请您牢记已设置的密码");
            } else {
                // On a mismatch firstPassword is kept, so the next tap compares a fresh entry
                // against it.
                if (firstPassword != null && !firstPassword.equals(mBinding.editText.getText().toString())) {
                    toast("两次密码不一致");
                } else {
                    togglePatriarchMode();
                }
            }
        });

        mBinding.editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.length() == 4) {
                    if (mBinding.ivIcon.getVisibility() == View.GONE) {
                        togglePatriarchMode();
                    } else {
                        mBinding.ivIcon.setEnabled(true);
                    }
                } else {
                    mBinding.ivIcon.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }


    private String firstPassword;

    private void togglePatriarchMode() {
        // The entry passes through DESAndBase64 before sending. The second argument is 0 when the
        // cached mode is on and 1 when it is off; for example, mode on sends 0 to close it.
        UserModel.get().openOrClosePatriarchMode(DESAndBase64(mBinding.editText.getText().toString()), UserModel.get().getCacheLoginUserInfo().isParentMode() ? 0 : 1)
                .subscribe(x -> {
                    // The message is chosen before the flag flips, so it names the new state.
                    toast(UserModel.get().getCacheLoginUserInfo().isParentMode() ? "青少年模式已关闭" : "青少年模式已开启");
                    UserModel.get().getCacheLoginUserInfo().setParentMode(!UserModel.get().getCacheLoginUserInfo().isParentMode());
                    UserModel.get().getCacheLoginUserInfo().setHasSetParentPwd(true);
                    EventBus.getDefault().post(new LoadLoginUserInfoEvent());
                    finish();
                }, throwable -> toast(throwable.getMessage()));
    }
}
