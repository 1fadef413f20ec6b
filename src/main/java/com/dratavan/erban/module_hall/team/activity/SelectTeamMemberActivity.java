/*
 * Lets the user pick hall members from a paged list, either returning them to the caller (type 0)
 * or inviting them into an existing chat (type 1). getSingle loads pages and marks a row selected
 * when its uid appears in the preselected map from the launch intent; tapping a row flips the flag
 * on the item itself. collectSelected merges flagged loaded rows with preselected members not
 * loaded yet. It feeds both the counter and the confirm action, which either posts a
 * comma-separated uid list or returns the list through setResult.
 */
package com.dratavan.erban.module_hall.team.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.base.BaseActivity;
import com.dratavan.erban.base.TitleBar;
import com.dratavan.erban.base.list.BaseViewHolder;
import com.dratavan.erban.base.list.CommonAdapter;
import com.dratavan.erban.base.list.IRecyclerListener;
import com.dratavan.erban.base.list.LineColorDecoration;
import com.dratavan.erban.base.list.RefreshRecyclerView;
import com.dratavan.erban.hall.HallManager;
import com.dratavan.erban.hall.team.adapter.MemberSelectAdapter;
import com.dratavan.xchat_android_core.module_hall.hall.HallModel;
import com.dratavan.xchat_android_core.module_hall.hall.bean.ListMemberInfo;
import com.dratavan.xchat_android_core.module_hall.hall.bean.MemberInfo;
import com.dratavan.xchat_android_core.module_hall.team.HTeamModel;
import com.dratavan.xchat_android_core.utils.net.BeanObserver;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SelectTeamMemberActivity extends BaseActivity implements IRecyclerListener<MemberInfo, BaseViewHolder> {
    @BindView(R.id.tv_has_select_num)
    TextView tvHasSelectNum;
    @BindView(R.id.refresh_recycler_view)
    RefreshRecyclerView refreshRecyclerView;
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    /**
     *  type: 0=管理员选择的成员，  1=群成员邀请更多人
     *  extra_chat_id: 群id
     */
    private int type;// 0 选择成员； 1 邀请群成员
    /**
     * Chat used for the type 1 listing and invitation; 0 when the extra is missing.
     */
    private long chatId;
    /**
     * Keyed by uid from the list passed at launch. It marks rows as they load and stands in for
     * rows not yet loaded; toggles are stored on the adapter items, not here.
     */
    private Map<Long, MemberInfo> selectedMembers = new ArrayMap<>();
    /**
     * Set in createAdapter; until then collectSelected sees only the preselected map, and the
     * confirm action does nothing.
     */
    private MemberSelectAdapter memberAdapter;

    private void updateSelectedCount(int size) {
        tvHasSelectNum.setText(getResources().getString(R.string.lu_has_select_num,size));
    }

    /**
     * For example, with preselected uids {1,2,3} and loaded rows 1, 2, 4, where 1 and 4 are
     * flagged, the result is [1,4,3]. Uid 2 drops out because it is loaded and unflagged, and 3
     * stays because its row has not loaded. Flagged rows come first in adapter order, then
     * unloaded preselections in map order.
     */
    private ArrayList<MemberInfo> collectSelected() {
        ArrayList<MemberInfo> result = new ArrayList<>();
        Set<Long> loadedUids = new HashSet<>();
        if (memberAdapter != null) {
            for (MemberInfo memberInfo : memberAdapter.getData()) {
                loadedUids.add(memberInfo.getUid());
                if (memberInfo.isSelect()) {
                    result.add(memberInfo);
                }
            }
        }
        // Only uids are compared, so a preselected member whose row has loaded is represented
        // solely by that row's flag.
        for (MemberInfo memberInfo : selectedMembers.values()) {
            if (!loadedUids.contains(memberInfo.getUid())) {
                result.add(memberInfo);
            }
        }
        return result;
    }

    @Override
    public CommonAdapter<MemberInfo, BaseViewHolder> createAdapter(Context context) {
        // Only the iv_select child reacts to taps; the rest of the row does nothing.
        memberAdapter = new MemberSelectAdapter(R.layout.list_item_common_group_member);
        memberAdapter.addChildClickIds(R.id.iv_select)
                .setOnItemChildClickListener((holder, view, memberInfo, position) -> {
                    // Flips only the tapped row, then recounts over the loaded rows plus the
                    // preselected members on pages not yet loaded.
                    memberInfo.setSelect(!memberInfo.isSelect());
                    // The icon is swapped in place instead of notifying the adapter, so only this
                    // row is touched.
                    final ImageView ivSelect = holder.getView(R.id.iv_select);
                    ivSelect.setImageResource(memberInfo.isSelect() ? R.drawable.ic_hall_member_checked :
                            R.drawable.ic_hall_member_unchecked);
                    updateSelectedCount(collectSelected().size());
                });
        return memberAdapter;
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(this);
    }

    @Override
    public Single<List<MemberInfo>> getSingle(int page, int pageSize) {
        // Type 1 lists hall members not yet in the chat; any other type lists all members of the
        // current hall. A null member list becomes an empty page.
        return (type == 1
                ? HTeamModel.get().getHallMemberButChat(chatId, page, pageSize)
                : HallModel.get().getAllMembers(HallManager.getInstance().getHallId(), page, pageSize))
                .flatMap((Function<ListMemberInfo, SingleSource<? extends List<MemberInfo>>>) listMemberInfo -> {
                    List<MemberInfo> members = listMemberInfo.getMembers();
                    if (members == null) {
                        members = new ArrayList<>();
                    }
                    for (MemberInfo memberInfo : members) {
                        // Flags come only from the preselected map, so every fetched page starts
                        // from the launch selection.
                        memberInfo.setSelect(selectedMembers.containsKey(memberInfo.getUid()));
                    }
                    return Single.just(members);
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_group_member);
        ButterKnife.bind(this);
        // Missing extras fall back to type 0, chatId 0 and an empty preselection.
        type = getIntent().getIntExtra("type", 0);
        chatId = getIntent().getLongExtra("extra_chat_id", 0);
        List<MemberInfo> list = (ArrayList<MemberInfo>) getIntent().getSerializableExtra("extra_selected_members");
        if (list == null) {
            list = new ArrayList<>();
        }
        // Keyed by uid, so a later entry with the same uid replaces an earlier one.
        for (MemberInfo info : list) {
            selectedMembers.put(info.getUid(), info);
        }

        if (type == 1) {
            initTitleBar(R.string.lu_invite_group_member);
        } else {
            initTitleBar(R.string.lu_select_group_member);
        }
        refreshRecyclerView.addItemDecoration(new LineColorDecoration(this, R.color.line_color,15,15));
        // This size is what getSingle receives as pageSize.
        refreshRecyclerView.setPageSize(50);
        refreshRecyclerView.setRecyclerListener(this, this);
        titleBar.setActionTextColor(getResources().getColor(R.color.appColor));
        titleBar.addAction(new TitleBar.TextAction("确定") {
            @Override
            public void performAction(View view) {
                // Ignored until the adapter exists.
                if (memberAdapter == null){
                    return;
                }
                // Loaded rows whose flag is set are collected, plus preselected members not yet loaded.
                ArrayList<MemberInfo> result = collectSelected();
                // An empty selection blocks both modes.
                if (result.size() == 0){
                    toast("至少选中一个成员");
                    return;
                }
                if (type == 1){
                    // Joins uids with commas and no trailing separator: uids 5, 8 and 9 give
                    // "5,8,9".
                    StringBuilder uids = new StringBuilder();
                    for (int index = 0; index < result.size(); index++){
                        MemberInfo member = result.get(index);
                        uids.append(member.getUid());
                        if (index < result.size() - 1){
                            uids.append(",");
                        }
                    }
                    // The progress dialog is dismissed in doFinally on success and on error.
                    // Success toasts the server text and closes the screen; an error toasts the
                    // message and stays.
                    getDialogManager().showProgressDialog(context);
                    HTeamModel.get().invateHteamMember(chatId, uids.toString())
                            .compose(bindToLifecycle())
                            .doFinally(() -> getDialogManager().dismissDialog())
                            .subscribe(new BeanObserver<String>() {
                                @Override
                                public void onErrorMsg(String message) {
                                    toast(message);
                                }

                                @Override
                                public void onSuccess(String s) {
                                    toast(s);
                                    finish();
                                }
                            });
                } else {
                    // Any type other than 1 returns the list under the same key used for
                    // preselection, so a caller can pass it back on the next launch.
                    Intent intent = new Intent();
                    intent.putExtra("extra_selected_members", result);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
        });
        // The counter starts at the preselection size; it is recomputed when a row is toggled.
        updateSelectedCount(selectedMembers.size());
    }

    /**
     * Puts no preselected members, so this path always starts with an empty selection.
     */
    public static void start(Context context, int type, long chatId) {
        Intent intent = new Intent(context, SelectTeamMemberActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("extra_chat_id", chatId);
        context.startActivity(intent);
    }
}
