/*
 * Binds each FamilyMemberInfo to a team-member row and shows an add label that reads from the
 * item's select flag.
 */
package com.dratavan.erban.team.adapter;

import android.content.Context;
import android.widget.TextView;

import com.dratavan.erban.BR;
import com.dratavan.erban.bindadapter.BaseAdapter;
import com.dratavan.erban.bindadapter.BindingViewHolder;
import com.dratavan.xchat_android_core.family.bean.FamilyMemberInfo;
import com.xinyue.bandianplanet.R;

/**
 * Family members that can join a team; each row's add button picks the member or drops it again,
 * through the listener (which keeps the selection).
 */
public class AddTeamMemberAdapter extends BaseAdapter<FamilyMemberInfo> {

    public interface OnMemberSelectListener {
        void selectMember(FamilyMemberInfo memberInfo);

        void unselectMember(FamilyMemberInfo memberInfo);
    }

    private OnMemberSelectListener onMemberSelectListener;

    public AddTeamMemberAdapter(Context context) {
        super(R.layout.item_add_team_member, BR.memberInfo);
    }

    public void setOnMemberSelectListener(OnMemberSelectListener listener) {
        this.onMemberSelectListener = listener;
    }

    @Override
    protected void convert(BindingViewHolder helper, FamilyMemberInfo item) {
        // The base binding sets the row's data-binding variable memberInfo.
        super.convert(helper, item);
        TextView addView = helper.getView(R.id.tv_member_add);
        // The label is read at bind time, and the adapter never flips isSelect. The listener must
        // update the flag and refresh the row, or the label stays and the next tap repeats the
        // same call.
        addView.setText(item.isSelect() ? "已选择" : "添加");
        // A new click handler is set on each bind, so a recycled row always acts on its current
        // item; with no listener, taps do nothing.
        helper.getView(R.id.fl_member_add_layout).setOnClickListener(v -> {
            if (onMemberSelectListener == null) {
                return;
            }
            if (item.isSelect()) {
                onMemberSelectListener.unselectMember(item);
            } else {
                onMemberSelectListener.selectMember(item);
            }
        });
    }
}
