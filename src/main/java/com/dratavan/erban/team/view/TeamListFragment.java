/*
 * Lists the user's teams and, when the host is SelectFriendActivity, returns a tapped team as the
 * picked target. initiate reads the type argument, builds the adapter and wires its click handler.
 * onResume reloads the list through LuckyMoneyModel each time the fragment comes back, so the list
 * refreshes after returning from other screens.
 */
package com.dratavan.erban.team.view;

import android.app.Activity;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.base.BaseBindingFragment;
import com.dratavan.erban.databinding.TeamListBinding;
import com.dratavan.erban.friend.view.SelectFriendActivity;
import com.dratavan.erban.luckymoney.model.LuckyMoneyModel;
import com.dratavan.erban.team.adapter.TeamListAdapter;
import com.dratavan.xchat_android_core.team.bean.TeamInfo;
import com.dratavan.xchat_android_library.annotation.ContentLayout;
import com.dratavan.xchat_android_library.utils.CollectionUtils;

@ContentLayout(R.layout.fragment_team_list)
public class TeamListFragment extends BaseBindingFragment<TeamListBinding> {

    /**
     * Display mode read from the "key_type" argument and passed to the adapter. It stays 0 when no
     * arguments were set.
     */
    private int type;
    private LuckyMoneyModel teamModel;
    private TeamListAdapter adapter;
    /**
     * Stays null under any other host activity. In that case taps on a team do nothing.
     */
    private SelectFriendActivity friendActivity;

    public static TeamListFragment newInstance(int type){
        TeamListFragment fragment = new TeamListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("key_type", type);
        fragment.setArguments(bundle);
        return fragment;

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof SelectFriendActivity) {
            this.friendActivity = (SelectFriendActivity) activity;
        }
    }

    @Override
    public void initiate() {
        if (getArguments() != null) {
            type = getArguments().getInt("key_type", 0);
        }

        teamModel = new LuckyMoneyModel();
        adapter = new TeamListAdapter(getContext());
        mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mBinding.recyclerView.setAdapter(adapter);
        adapter.setType(type);

        // Only item-child clicks pick a team. If the item is null or there is no
        // SelectFriendActivity host, the tap is dropped without calling returnPickedTarget.
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            TeamInfo teamInfo = this.adapter.getItem(position);
            if (friendActivity != null && teamInfo != null){
                friendActivity.returnPickedTarget(teamInfo.getTid(), teamInfo.getIcon(), teamInfo.getName());
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The error argument is ignored. An empty result keeps the rows already shown instead of
        // clearing them.
        teamModel.loadTeamList().subscribe((teamInfos, throwable) -> {
            if (!CollectionUtils.isEmpty(teamInfos)){
                adapter.setNewData(teamInfos);
                adapter.notifyDataSetChanged();
            }
        });

    }
}
