/*
 * Collects the inputs for a new group chat: a name, an icon, initial members and the
 * join-verification switch. It submits them through LuckyMoneyModel.createTeam. The icon URL
 * starts at a default and is replaced by onUploadSuccess after a photo upload. Members come back
 * from AddMemberActivity under request code 100 and are drawn as avatar thumbnails. Submitting
 * sends the family id, the current uid, the icon URL, the name, the switch state and the member
 * uids, then syncs the family again and closes on success.
 */
package com.dratavan.erban.team.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.netease.nim.uikit.support.glide.GlideApp;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.base.BaseBindingTakePhotoActivity;
import com.dratavan.erban.databinding.SettingsProfileBinding;
import com.dratavan.erban.luckymoney.model.LuckyMoneyModel;
import com.dratavan.erban.utils.InputMethodUtils;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.family.bean.FamilyMemberInfo;
import com.dratavan.xchat_android_core.family.model.FamilyModel;
import com.dratavan.xchat_android_library.annotation.ContentLayout;

import java.util.ArrayList;
import java.util.Objects;

@ContentLayout(R.layout.activity_create_team_message)
public class CreateTeamMessageActivity extends BaseBindingTakePhotoActivity<SettingsProfileBinding>
        implements BaseBindingTakePhotoActivity.OnUploadListener {

    /**
     * Sent as the group icon on create; each successful upload overwrites it.
     */
    private String iconUrl = "https://img.app.example/default_group_avatar.png";
    /**
     * Only its createTeam call is used, to create the group.
     */
    private LuckyMoneyModel teamModel;
    // 已选中的群成员列表
    private ArrayList<FamilyMemberInfo> selectedMembers = new ArrayList<>();

    public static void start(Context context) {
        Intent starter = new Intent(context, CreateTeamMessageActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void init() {
        initTitleBar(getString(R.string.title_create_team));
        teamModel = new LuckyMoneyModel();
        mBinding.inputField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // A name of 1–15 characters enables the button. Past 15 the button is disabled,
                // and the length is not checked again on submit.
                if (!Objects.equals(s.toString(), "")) {
                    if (s.toString().length() <= 15) {
                        mBinding.confirmButton.setEnabled(true);
                    } else {
                        mBinding.confirmButton.setEnabled(false);
                        toast("最多15字");
                    }
                } else {
                    mBinding.confirmButton.setEnabled(false);
                }
            }
        });
        mBinding.setClickListener(this);
        // The switch starts on, so the open value sent on create is true unless the user changes
        // it.
        mBinding.switchView.setOn(true, false);
        setOnUploadListener(this);
        GlideApp.with(this)
                .load(iconUrl)
                .dontAnimate()
                .into(mBinding.coverImage);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles the picks returned by AddMemberActivity's confirm. A missing list leaves the
        // previous selection and thumbnails as they were; otherwise the returned list becomes the
        // selection and is drawn again.
        if (resultCode == Activity.RESULT_OK && requestCode == 100) {
            ArrayList<FamilyMemberInfo> listExtra =
                    (ArrayList<FamilyMemberInfo>) data.getSerializableExtra("EXTRA_SELECTED_MEMBER");
            if (listExtra != null) {
                Log.e("CreateTeamMessageActivi", "onActivityResult: " + listExtra);
                selectedMembers = listExtra;
                showSelectedIcons(listExtra);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch ((view.getId())) {
            // 上传群头像
            case R.id.rl_upload_team_icon:
                showTakePhotoOperationDialog();
                break;
            // 选择初始群成员列表
            case R.id.rl_select_member:
                // The current selection goes along so members picked earlier show as selected
                // again.
                AddMemberActivity.startWithSelected(this, selectedMembers);
                break;
            // 选择入群验证方式
            case R.id.rl_switch_auth_method:
                // A click anywhere on the row is forwarded to the switch view's own click
                // handling.
                mBinding.switchView.performClick();
                break;
            case R.id.btn_create_team:
                // The button is disabled before the request so repeated taps cannot submit twice.
                // Every path below enables it again; on success that happens just before the
                // screen finishes.
                mBinding.confirmButton.setEnabled(false);
                InputMethodUtils.hideKeyboard(this, mBinding.inputField);
                // Only a name that is non-blank after trimming is submitted, but the untrimmed
                // text is what is sent. Spaces alone enable the button in the watcher, yet stop
                // here with a toast.
                if (!Objects.equals(mBinding.inputField.getText().toString().trim(), "")) {
                    // Members are sent as uid strings. For example, picks with uids 12 and 34 give
                    // {"12", "34"}; with no picks the array is empty.
                    String[] members = new String[selectedMembers.size()];
                    for (int i = 0; i < selectedMembers.size(); i++) {
                        members[i] = String.valueOf(selectedMembers.get(i).getUid());
                    }
                    boolean open = mBinding.switchView.isOn();
                    // getMyFamily must return a family here, since its id is read directly.
                    teamModel.createTeam(FamilyModel.Instance().getMyFamily().getFamilyId(), String.valueOf(AuthModel.get().getCurrentUid()), iconUrl, mBinding.inputField.getText().toString(), open, members)
                            .compose(bindToLifecycle())
                            .subscribe((msg, throwable) -> {
                                mBinding.confirmButton.setEnabled(true);
                                if (throwable != null) {
                                    throwable.printStackTrace();
                                    toast(throwable.getMessage());
                                } else {
                                    // The family data is fetched again so it includes the new
                                    // group; the screen closes without waiting for that sync.
                                    FamilyModel.Instance().syncMyFamilyFromServer().subscribe();
                                    toast("创建成功");
                                    finish();
                                }
                            });
                } else {
                    mBinding.confirmButton.setEnabled(true);
                    toast("请输入内容");
                }
                break;
            case R.id.switch_auth_method:
                // Flips the switch's on state directly.
                mBinding.switchView.setOn(!mBinding.switchView.isOn(), true);
                break;
        }
    }

    @Override
    public void onUploadSuccess(String imgUrl) {
        iconUrl = imgUrl;
        GlideApp.with(this)
                .load(iconUrl)
                .dontAnimate()
                .into(mBinding.coverImage);
    }

    /**
     * Hides all six thumbnails and the count text first, so a shorter or empty list leaves nothing
     * stale, then shows one thumbnail per member up to six. The count text is shown only for a
     * non-empty list, and past six members two spaces go before it. Example: 8 members show six
     * avatars and "  共8人"; 3 members show three avatars and "共3人".
     */
    private void showSelectedIcons(ArrayList<FamilyMemberInfo> memberInfos) {
        ImageView[] ivs = new ImageView[]{
                mBinding.avatarOne,
                mBinding.avatarTwo,
                mBinding.avatarThree,
                mBinding.avatarFour,
                mBinding.avatarFive,
                mBinding.avatarSix
        };
        for (ImageView imageView : ivs) {
            imageView.setVisibility(View.GONE);
        }
        mBinding.descText.setVisibility(View.GONE);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < memberInfos.size(); i++) {
            if (i >= ivs.length) {
                sb.append("  ");
                break;
            }
            ivs[i].setVisibility(View.VISIBLE);
            GlideApp.with(this)
                    .load(memberInfos.get(i).getIcon())
                    .dontAnimate()
                    .into(ivs[i]);
        }
        if (memberInfos.size() > 0) {
            mBinding.descText.setVisibility(View.VISIBLE);
            mBinding.descText.setText(sb.append("共").append(memberInfos.size()).append("人").toString());
        }
    }
}
