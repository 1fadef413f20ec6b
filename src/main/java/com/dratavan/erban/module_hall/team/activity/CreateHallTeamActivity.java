/*
 * Screen for creating a hall group. The user uploads an icon, enters a name, picks public or
 * internal, and can select members in SelectTeamMemberActivity. The create button stays grey and
 * unclickable until there is both an icon URL and a non-blank trimmed name;
 * updateCreateButtonState recomputes this after each name edit, upload and member selection.
 * Tapping the button shows a progress dialog and hands the form to CreateHallTeamPresenter, which
 * reports back through showTeamInfo or showTeamId. The group-limits text is fetched once when the
 * screen opens.
 */
package com.dratavan.erban.module_hall.team.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.coorchice.library.SuperTextView;
import com.netease.nim.uikit.support.glide.GlideApp;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.base.BaseMvpTakePhotoActivity;
import com.dratavan.erban.base.list.BaseViewHolder;
import com.dratavan.erban.base.list.CommonAdapter;
import com.dratavan.erban.common.widget.CircleImageView;
import com.dratavan.erban.hall.team.view.TeamInfoView;
import com.dratavan.erban.image.ImageLoader;
import com.dratavan.erban.module_hall.team.presenter.CreateHallTeamPresenter;
import com.dratavan.erban.utils.InputMethodUtils;
import com.dratavan.xchat_android_core.module_hall.hall.bean.HTeamInfo;
import com.dratavan.xchat_android_core.module_hall.hall.bean.MemberInfo;
import com.dratavan.xchat_android_core.module_hall.team.HTeamModel;
import com.dratavan.xchat_android_core.module_hall.team.bean.HTeamChatLimit;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.base.factory.CreatePresenter;
import com.dratavan.xchat_android_library.widget.decoration.GridSpacingItemDecoration;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

@CreatePresenter(CreateHallTeamPresenter.class)
public class CreateHallTeamActivity extends BaseMvpTakePhotoActivity<TeamInfoView, CreateHallTeamPresenter>
        implements TeamInfoView, BaseMvpTakePhotoActivity.OnUploadListener {

    @BindView(R.id.et_team_name)
    EditText etTeamName;
    @BindView(R.id.stv_create_team)
    SuperTextView stvCreateTeam;
    @BindView(R.id.iv_team_icon)
    CircleImageView ivTeamIcon;
    @BindView(R.id.rb_public_group)
    RadioButton rbPublicGroup;
    @BindView(R.id.rb_private_group)
    RadioButton rbPrivateGroup;
    @BindView(R.id.rv_select_members)
    RecyclerView rvSelectMembers;
    @BindView(R.id.tv_limit_info)
    TextView tvLimitInfo;

    /**
     * Empty until onUploadSuccess stores the uploaded icon URL; the create button needs it to be
     * non-empty.
     */
    private String teamIconUrl = "";
    /**
     * The full selection returned by the picker and sent with the create request. It is also put
     * into the picker's intent, so the picker receives the current selection.
     */
    private ArrayList<MemberInfo> selectedMembers = new ArrayList<>();

    public static void launch(Context context) {
        context.startActivity(new Intent(context, CreateHallTeamActivity.class));
    }

    /**
     * Dismisses the progress dialog and toasts the returned id; the screen stays open.
     */
    @Override
    public void showTeamId(String teamId) {
        getDialogManager().dismissDialog();
        toast(teamId);
    }

    /**
     * Needs the views bound first. The member grid uses 5 columns, matching the span count given
     * to the spacing decoration.
     */
    protected void init() {
        initTitleBar(getString(R.string.lu_label_group_create));
        rbPublicGroup.setChecked(true);
        rbPrivateGroup.setChecked(false);
        etTeamName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateCreateButtonState();
            }
        });
        setOnUploadListener(this);
        rvSelectMembers.setLayoutManager(new GridLayoutManager(this, 5));
        rvSelectMembers.addItemDecoration(new GridSpacingItemDecoration(this,
                5, 27, 20, false, true));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 matches the one used to start SelectTeamMemberActivity. A null member
        // list keeps the previous selection.
        if (resultCode == RESULT_OK && requestCode == 2) {
            ArrayList<MemberInfo> members = (ArrayList<MemberInfo>) data
                    .getSerializableExtra("extra_selected_members");
            if (members != null) {
                selectedMembers = members;
                showSelectedAvatars(members);
                updateCreateButtonState();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_hall_team);
        ButterKnife.bind(this);
        init();
        // Bound to the activity's lifecycle. With limits of public 2, private 3 and members 500,
        // the text names those three numbers on three lines. If the request fails, the text stays
        // empty and the form still works.
        HTeamModel.get().getHTeamLimitInfo().compose(RxHelper.bindActivity(this))
                .subscribe(new Consumer<HTeamChatLimit>() {
                    @Override
                    public void accept(HTeamChatLimit hTeamChatLimit) throws Exception {
                        String info = "公开群全站用户可加入，只能创建" + hTeamChatLimit.getPublicMax() + "个;\n"
                                + "内部群仅厅成员可加入，最多创建" + hTeamChatLimit.getPrivateMax() + "个;\n"
                                + "群聊成员最多不超过" + hTeamChatLimit.getMemberMax() + "人。";
                        tvLimitInfo.setText(info);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On failure the limit text stays empty.
                    }
                });
        // Runs after ButterKnife.bind, whose setOnClickListener makes the button clickable again,
        // so the button starts in its disabled state only because this call comes afterwards.
        updateCreateButtonState();
    }

    @Override
    public void onUploadSuccess(String url) {
        this.teamIconUrl = url;
        updateCreateButtonState();
        GlideApp.with(this).load(url).dontAnimate().into(ivTeamIcon);
    }

    @OnClick({R.id.stv_create_team, R.id.view_upload, R.id.tv_select_member})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.stv_create_team:
                // The progress dialog is closed by showTeamInfo or showTeamId.
                getDialogManager().showProgressDialog(this);
                InputMethodUtils.hideKeyboard(this, etTeamName);
                // 1: 公开群, 2: 内部群
                int groupType = rbPublicGroup.isChecked()
                        ? 1
                        : 2;
                getMvpPresenter().createHallTeam(teamIconUrl, etTeamName.getText().toString().trim(),
                        selectedMembers, groupType);
                break;
            case R.id.tv_select_member:
                Intent intent = new Intent(this, SelectTeamMemberActivity.class);
                intent.putExtra("extra_selected_members", selectedMembers);
                startActivityForResult(intent, 2);
                break;
            case R.id.view_upload:
                showTakePhotoOperationDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Returns the same flag that was applied to the button.
     */
    private boolean updateCreateButtonState() {
        boolean canClick = !TextUtils.isEmpty(teamIconUrl)
                && !TextUtils.isEmpty(etTeamName.getText().toString().trim());
        stvCreateTeam.setClickable(canClick);
        stvCreateTeam.setSolid(getResources().getColor(canClick ? R.color.appColor : R.color.color_DBDBDB));
        return canClick;
    }

    private void showSelectedAvatars(ArrayList<MemberInfo> members) {
        List<MemberInfo> avatars = new ArrayList<>();
        // Shows at most 10 avatars. With 14 members selected, 10 appear in two rows of 5, while
        // all 14 stay in selectedMembers. Each call replaces the adapter.
        int count = Math.min(10, members.size());
        for (int i = 0; i < count; i++) {
            avatars.add(members.get(i));
        }
        CommonAdapter<MemberInfo, BaseViewHolder> adapter = new CommonAdapter<MemberInfo, BaseViewHolder>(
                R.layout.item_has_select_avatar, avatars) {
            @Override
            protected void convert(BaseViewHolder helper, MemberInfo item) {
                ImageLoader.loadUserHead(item.getAvatar(), (ImageView) helper.getView(R.id.iv_avatar));
            }
        };
        rvSelectMembers.setAdapter(adapter);
    }

    /**
     * Closes the progress dialog, opens the new group's message screen by its tid, and finishes,
     * so Back does not return to the form.
     */
    @Override
    public void showTeamInfo(HTeamInfo teamInfo) {
        getDialogManager().dismissDialog();
        toast("创建成功");
        HallTeamMessageActivity.start(context, teamInfo.getTid());
        finish();
    }
}
