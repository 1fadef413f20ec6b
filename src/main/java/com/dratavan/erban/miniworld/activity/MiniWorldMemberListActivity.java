/*
 * Shows a mini world's members with keyword filtering, pull-to-refresh, paging, jumps to a
 * member's room or profile, and removal behind a confirmation dialog. The world id, owner flag and
 * member type come from the intent extras written by start; onCreate reads them before building
 * the list, passes the type to the presenter and starts the first refresh. The presenter does all
 * loading and removal and reports back through the MiniWorldMemberView callbacks here, which
 * update the adapter, the swipe spinner, the status views and the title.
 */
package com.dratavan.erban.miniworld.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.Navigator;
import com.dratavan.erban.avroom.activity.AVRoomActivity;
import com.dratavan.erban.base.BaseMvpActivity;
import com.dratavan.erban.miniworld.adapter.MiniWorldMemberListAdapter;
import com.dratavan.erban.miniworld.presenter.MiniWorldMemberListPresenter;
import com.dratavan.erban.mvp.MiniWorldMemberView;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.miniworld.bean.MiniWorldMemberListMemberInfo;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_library.base.factory.CreatePresenter;
import com.dratavan.xchat_android_library.utils.CollectionUtils;

import java.util.List;

@CreatePresenter(MiniWorldMemberListPresenter.class)
public class MiniWorldMemberListActivity extends BaseMvpActivity<MiniWorldMemberView, MiniWorldMemberListPresenter>
        implements MiniWorldMemberView {
    @BindView(R.id.etv_member_search)
    EditText etvMemberSearch;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.tv_member_search)
    TextView tvMemberSearch;

    /**
     * Built in setupRecyclerView, which runs after the extras are read, so the owner flag it
     * receives is already the intent's value.
     */
    private MiniWorldMemberListAdapter adapter;
    private long miniWorldId;
    private boolean owner = false;
    /**
     * Zero unless the type extra says otherwise; a value of 1 makes the removal prompt mention
     * only the group chat, any other value mentions the mini world and the group chat.
     */
    private byte memberType = 0;

    private void setupRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Starts with no data; rows arrive only through the presenter callbacks below.
        adapter = new MiniWorldMemberListAdapter(context, null, owner);
        // The adapter fires this near the end of the list and it always asks for the same world
        // id, passing false as the second argument.
        adapter.setOnLoadMoreListener(() -> {
            Log.i("OKHttp", "onLoadMoreListener");
            getMvpPresenter().loadMembers(miniWorldId, false);
        }, recyclerView);
        adapter.setListener(new MemberActionHandler());
        recyclerView.setAdapter(adapter);
    }

    private void setupListeners() {
        // Pull-to-refresh and the search button both reload from the start; the search tap sends
        // no text, because the keyword already reached the presenter through setSearchKeyword on
        // each edit.
        swipeRefresh.setOnRefreshListener(() -> getMvpPresenter().refreshMembers(miniWorldId));

        tvMemberSearch.setOnClickListener(view -> getMvpPresenter().refreshMembers(miniWorldId));

        etvMemberSearch.addTextChangedListener(new TextWatcher() {
            private String keyword;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // A null Editable becomes the empty string, so the presenter never receives null.
                if (editable == null) {
                    keyword = "";
                } else {
                    keyword = editable.toString();
                }
                // Runs after every edit with the whole current text, not just the changed part.
                getMvpPresenter().setSearchKeyword(keyword);
            }
        });
    }

    @Override
    public void showMembers(List<MiniWorldMemberListMemberInfo> members) {
        // Stops the spinner first so it never stays on once a result has arrived.
        swipeRefresh.setRefreshing(false);
        adapter.replaceData(members);
        // A freshly loaded list is marked as having no further pages, with the load-more footer
        // hidden (the true argument).
        adapter.loadMoreEnd(true);
        // A null or empty list switches to the no-data status; otherwise any status view is
        // hidden.
        if (CollectionUtils.isEmpty(members)) {
            showNoData();
        } else {
            hideStatus();
        }
    }


    @Override
    public void showError(String message) {
        swipeRefresh.setRefreshing(false);
        showNetworkErr();
        toast(message);
    }

    @Override
    public void showCount(int count) {
        // For example a count of 12 sets the title to 成员列表(12人), replacing the plain title set in
        // onCreate.
        initTitleBar("成员列表(" + count + "人)");
    }

    /**
     * Inner rather than static so it can reach the activity's presenter, dialog manager,
     * miniWorldId and memberType.
     */
    class MemberActionHandler implements MiniWorldMemberListAdapter.MemberActionListener {

        @Override
        public void onAvatarClick(long uid, Long chatRoomUid, boolean canJoinRoom) {
            // 可进房且带有房间uid时进入对方所在房间，否则打开个人资料页
            if (canJoinRoom &&
                    chatRoomUid != null && chatRoomUid > 0) {
                // For example canJoinRoom true with chatRoomUid 0 or null still falls through to
                // the profile page.
                joinMemberRoom(chatRoomUid);
            } else {
                Navigator.openUserInfo(MiniWorldMemberListActivity.this.context, uid);
            }
        }

        @Override
        public void onNameClick(long uid, Long chatRoomUid, boolean canJoinRoom) {
            // 可进房且带有房间uid时进入对方所在房间，否则打开个人资料页
            if (canJoinRoom &&
                    chatRoomUid != null && chatRoomUid > 0) {
                joinMemberRoom(chatRoomUid);
            } else {
                Navigator.openUserInfo(MiniWorldMemberListActivity.this.context, uid);
            }
        }
        /**
         * Not part of the adapter interface; MemberRemoveConfirmListener calls it only after the
         * user confirms. The progress dialog it opens stays up until hideLoading or showAddError
         * dismisses it.
         */
        public void removeMember(long uid) {
            getDialogManager().showProgressDialog(MiniWorldMemberListActivity.this.context);
            getMvpPresenter().removeMember(miniWorldId, uid);
        }

        @Override
        public void onRemoveClick(long uid) {
            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_MINI_WORLD_PAGE_REMOVE_MEMBERS,
                    "世界客态页-查看成员列表--移除");
            // With memberType 1 the prompt reads 移除后该成员将退出群聊 then a new line and 确认移除吗?; any other
            // type inserts 小世界和群聊 instead.
            String prompt = "移除后该成员将退出" +
                    (memberType == 1 ? "群聊" : "小世界和群聊") +
                    "\n确认移除吗?";
            // Nothing is removed here; the uid travels in the listener and reaches removeMember
            // only on OK.
            getDialogManager().showOkCancelDialog(prompt, new MemberRemoveConfirmListener(this, uid));
        }
    }



    @Override
    public void hideLoading() {
        // Acts as the removal-success callback: confirm to the user, close the progress dialog
        // from removeMember, then reload so the removed member disappears.
        toast("已移除");
        getDialogManager().dismissDialog();
        getMvpPresenter().refreshMembers(miniWorldId);

    }

    /**
     * 跳转至在线成员所在房间
     */
    private void joinMemberRoom(long chatRoomUid) {
        RoomInfo cachedRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        // When the user already sits in that member's room the jump is skipped with a toast; a
        // null current room always proceeds to AVRoomActivity.
        if (cachedRoomInfo != null && cachedRoomInfo.getUid() == chatRoomUid) {
            toast("已经和对方在同一个房间");
            return;
        }

        AVRoomActivity.start(this, chatRoomUid);
    }


    @Override
    public void showToast(String message) {
        // Marks the pending load-more as failed before toasting, so the adapter leaves its loading
        // state.
        adapter.loadMoreFail();
        toast(message);
    }


    @Override
    public void appendMembers(List<MiniWorldMemberListMemberInfo> members) {
        swipeRefresh.setRefreshing(false);
        // An empty or null result switches to the no-data status and leaves the rows untouched;
        // otherwise the adapter's whole list is replaced with the given members.
        if (CollectionUtils.isEmpty(members)) {
            showNoData();
        } else {
            hideStatus();
            adapter.replaceData(members);
        }
    }



    @Override
    public void showAddError(String message) {
        getDialogManager().dismissDialog();
        toast(message);
    }

    @Override
    public void showRemoveError(String message) {
        swipeRefresh.setRefreshing(false);
        showNetworkErr();
        toast(message);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mini_world_member_list);
        ButterKnife.bind(this);

        // Attaches this view before any presenter call below so callbacks have a target.
        getMvpPresenter().attachMvpView(this);
        // A missing intent or empty option_id leaves the -1 sentinel; a non-numeric option_id
        // makes Long.valueOf throw NumberFormatException.
        if (getIntent() == null || TextUtils.isEmpty(getIntent().getStringExtra("option_id"))) {
            miniWorldId = -1;
        } else {
            miniWorldId = Long.valueOf(getIntent().getStringExtra("option_id"));
            owner = getIntent().getBooleanExtra("isOwner", false);
            memberType = getIntent().getByteExtra("type", (byte) 0);
        }

        // The -1 sentinel means no world was given, so the user is told and the activity is
        // finished.
        if (miniWorldId == -1) {
            toast("小世界ID不能为空");
            finish();
        }
        // Set before the first refreshMembers so the first request already uses the member type.
        getMvpPresenter().setMemberType(memberType);
        initTitleBar("成员列表");
        setupRecyclerView();
        setupListeners();
        getMvpPresenter().refreshMembers(miniWorldId);
    }

    @Override
    public void onReloadDate() {
        super.onReloadDate();
        // Retrying from the status view reloads from the start with the same world id.
        getMvpPresenter().refreshMembers(miniWorldId);
    }

    /**
     * The world id travels as a string and is parsed back with Long.valueOf in onCreate; the extra
     * keys here must match those read there.
     */
    public static void start(Context context, String option_id, boolean isOwner, byte memberType) {
        Intent intent = new Intent(context, MiniWorldMemberListActivity.class);
        intent.putExtra("option_id", option_id);
        intent.putExtra("isOwner", isOwner);
        intent.putExtra("type", memberType);
        context.startActivity(intent);
    }

    @Override
    public void showAdmins(List<MiniWorldMemberListMemberInfo> admins) {
        // An empty page ends load-more with the footer hidden; a non-empty one is appended and
        // load-more is marked complete so the next page can be requested.
        if (CollectionUtils.isEmpty(admins)) {
            adapter.loadMoreEnd(true);
        } else {
            adapter.addData(admins);
            adapter.loadMoreComplete();
        }
    }

}
