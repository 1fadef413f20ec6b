package com.dratavan.erban.team.adapter;

import android.content.Context;

import com.dratavan.erban.BR;
import com.dratavan.erban.bindadapter.BaseAdapter;
import com.dratavan.erban.bindadapter.BindingViewHolder;
import com.dratavan.xchat_android_core.team.bean.TeamInfo;
import com.xinyue.bandianplanet.R;

/**
 * The login user's family teams as share targets; a tap on a row goes to the item-child listener.
 * type is the kind of list the host shows.
 */
public class TeamListAdapter extends BaseAdapter<TeamInfo> {

    private int type;

    public TeamListAdapter(Context context) {
        super(R.layout.item_team_list, BR.teamInfo);
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    protected void convert(BindingViewHolder helper, TeamInfo item) {
        super.convert(helper, item);
        helper.itemView.setOnClickListener(v -> {
            if (getOnItemChildClickListener() != null) {
                getOnItemChildClickListener().onItemChildClick(this, v, helper.getAdapterPosition());
            }
        });
    }
}
