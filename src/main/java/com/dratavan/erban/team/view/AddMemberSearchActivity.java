/*
 * Searches the family member list by text and lets the user toggle picks among the results, for
 * the member-picking screen that starts it with request code 100. The caller's picks arrive as
 * EXTRA_TEAM_SELECT_MEMBERS and are kept in selectedMembers. search flags result rows whose uid is
 * in that list, and selectMember and unselectMember keep the list and the row flags in step.
 * Confirm returns every row currently in the adapter under EXTRA_SEARCH_MEMBER, and the caller
 * reads each row's select flag to add or remove that member. Leaving by back returns no result.
 */
package com.dratavan.erban.team.view;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.base.BaseBindingActivity;
import com.dratavan.erban.databinding.BaseSearchBinding;
import com.dratavan.erban.team.adapter.AddTeamMemberAdapter;
import com.dratavan.erban.team.model.FamilyMemberModel;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.family.bean.FamilyMemberInfo;
import com.dratavan.xchat_android_library.annotation.ContentLayout;
import com.dratavan.xchat_android_library.utils.CollectionUtils;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 点击家族成员中的搜索
 */
@ContentLayout(R.layout.activity_add_team_member_search_list)
public class AddMemberSearchActivity extends BaseBindingActivity<BaseSearchBinding>
        implements AddTeamMemberAdapter.OnMemberSelectListener {

    /**
     * Taken from EXTRA_TEAM_ID and passed unchanged to every search.
     */
    private String teamId;
    private AddTeamMemberAdapter memberAdapter;
    private FamilyMemberModel memberModel;
    // 已选中的群成员列表
    private ArrayList<FamilyMemberInfo> selectedMembers = new ArrayList<>();

    /**
     * The result reaches the calling activity's onActivityResult with request code 100, carrying
     * data only when confirm is pressed.
     */
    public static void startForSearch(Activity activity, String teamId, ArrayList<FamilyMemberInfo> memberInfos) {
        Intent intent = new Intent(activity, AddMemberSearchActivity.class);
        intent.putExtra("EXTRA_TEAM_ID", teamId);
        intent.putExtra("EXTRA_TEAM_SELECT_MEMBERS", memberInfos);
        activity.startActivityForResult(intent, 100);
    }

    /**
     * Matched by uid, not by object, so copies received through the Intent still count as
     * selected.
     */
    private boolean isMemberSelected(FamilyMemberInfo memberInfo) {
        for (FamilyMemberInfo info : selectedMembers) {
            if (info.getUid() == memberInfo.getUid()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                // 把本页的搜索列表作为结果返回给上个页面
                Intent intent = new Intent();
                // The rows are copied into a new ArrayList for the extra. Only the rows of the
                // last result set are sent, so a member toggled in an earlier search that has
                // since been replaced does not reach the caller.
                intent.putExtra("EXTRA_SEARCH_MEMBER", new ArrayList<>(memberAdapter.getData()));
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
            // Finishing without setResult gives the caller RESULT_CANCELED, which its
            // onActivityResult does not act on.
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_search:
                // search returns false once a request has started, so here the keyboard closes
                // after a real search. The editor action does the same.
                if (!search(mBinding.searchEdit.getText().toString())) {
                    // 关闭键盘
                    hideIME();
                }
                break;
            case R.id.iv_clear_text:
                // Clearing the text also makes the watcher hide avatarIcon.
                mBinding.searchEdit.setText("");
                break;
        }
    }

    @Override
    public void unselectMember(FamilyMemberInfo memberInfo) {
        boolean contains = false;
        if (selectedMembers != null) {
            for (int i = 0; i < selectedMembers.size(); i++) {
                if (selectedMembers.get(i).getUid() == memberInfo.getUid()) {
                    contains = true;
                    selectedMembers.remove(i);
                    break;
                }
            }
        }

        if (contains) {
            for (int i = 0; i < memberAdapter.getData().size(); i++) {
                if (memberAdapter.getData().get(i).getUid() == memberInfo.getUid()) {
                    memberAdapter.getData().get(i).setSelect(false);
                    memberAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    @Override
    public void selectMember(FamilyMemberInfo memberInfo) {
        // A uid already present is not added twice; otherwise the first adapter row with that uid
        // is flagged and the list redrawn.
        if (!isMemberSelected(memberInfo) && selectedMembers != null) {
            selectedMembers.add(memberInfo);
            for (int i = 0; i < memberAdapter.getData().size(); i++) {
                if (memberAdapter.getData().get(i).getUid() == memberInfo.getUid()) {
                    memberAdapter.getData().get(i).setSelect(true);
                    memberAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * 查找家族成员
     *
     * @param name 搜索内容
     * @return 搜索内容为空时返回 true
     */
    private boolean search(String name) {
        // 查找成员
        if (TextUtils.isEmpty(name)) {
            // Empty input only shows a toast and returns true, which keeps the keyboard open at
            // both call sites.
            ToastUtils.show("请输入搜索内容!");
            return true;
        }
        // The query reads the edit text again rather than using name; both callers pass that same
        // text. Page 0 is requested with the search text, and the current user is dropped from the
        // results before they are shown.
        memberModel.loadMemberList(teamId, mBinding.searchEdit.getText().toString(), 0)
                .compose(bindToLifecycle())
                .subscribe((familymember, e) -> {
                    if (e != null) {
                        // On error the rows of the previous search are cleared.
                        e.printStackTrace();
                        memberAdapter.setNewData(new ArrayList<>());
                        memberAdapter.notifyDataSetChanged();
                    } else {
                        List<FamilyMemberInfo> data = familymember.getMembers();
                        if (!CollectionUtils.isEmpty(data)) {
                            Iterator<FamilyMemberInfo> iterator = data.iterator();
                            while (iterator.hasNext()) {
                                FamilyMemberInfo next = iterator.next();
                                if (next.getUid() == AuthModel.get().getCurrentUid()) {
                                    // 过滤掉自己
                                    iterator.remove();
                                }
                                if (isMemberSelected(next)) {
                                    // 之前已经选中过
                                    next.setSelect(true);
                                }
                            }
                            hideStatus();
                            // A non-empty result replaces all rows, so each search shows only its
                            // own matches.
                            memberAdapter.setNewData(data);
                            memberAdapter.notifyDataSetChanged();
                        } else {
                            // When nothing matches, the no-data view is shown and the adapter rows
                            // are left unchanged.
                            showNoData();
                        }
                    }
                });
        // Reached as soon as the request is subscribed, before any result arrives, so callers
        // close the keyboard right away.
        return false;
    }

    /**
     * Keeps avatarIcon visible only while the edit text holds at least one character.
     */
    private TextWatcher searchWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (TextUtils.isEmpty(editable.toString())) {
                mBinding.avatarIcon.setVisibility(View.GONE);
            } else {
                mBinding.avatarIcon.setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
    protected void init() {
        // The caller's picks replace the empty default list so later results can be flagged as
        // already selected.
        if (getIntent() != null) {
            teamId = getIntent().getStringExtra("EXTRA_TEAM_ID");
            ArrayList<FamilyMemberInfo> temp =
                    (ArrayList<FamilyMemberInfo>) getIntent().getSerializableExtra("EXTRA_TEAM_SELECT_MEMBERS");
            if (temp != null) {
                // 已选的群成员列表
                selectedMembers = temp;
            }
        }

        memberModel = new FamilyMemberModel();
        memberAdapter = new AddTeamMemberAdapter(this);

        mBinding.memberList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mBinding.memberList.setAdapter(memberAdapter);

        mBinding.searchEdit.addTextChangedListener(searchWatcher);
        // Puts a search action on the soft keyboard, which the editor action listener below
        // handles.
        mBinding.searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        // This fires for the IME search action or an Enter key event. It consumes both and
        // searches once per key press.
        mBinding.searchEdit.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH
                    || ((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
                if ((event == null || event.getAction() == KeyEvent.ACTION_DOWN)
                        && !search(v.getText().toString())) {
                    // 关闭键盘
                    hideIME();
                }
                return true;
            }
            return false;
        });
        // Starts hidden because the edit text starts empty and the watcher only reacts to later
        // changes.
        mBinding.avatarIcon.setVisibility(View.GONE);

        memberAdapter.setOnMemberSelectListener(this);
        mBinding.setClickListener(this);
    }
}
