/*
 * Binds each FamilyMemberInfo to a member row with name, ID line and avatar. The fixed mode
 * decides which action button shows, and taps go to a MemberActionListener.
 */
package com.dratavan.erban.family.view.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.image.ImageLoader;
import com.dratavan.xchat_android_core.family.bean.FamilyMemberInfo;

import java.util.List;

/**
 * Family member rows. Modes 2 and 4 show a transfer button on each row, mode 3 a remove button; other
 * modes show neither.
 */
public class FamilyMemberListAdapter extends BaseQuickAdapter<FamilyMemberInfo, BaseViewHolder> {
    private final Context context;
    /**
     * Fixed at construction; showing other buttons needs a new adapter.
     */
    private final int mode;
    private MemberActionListener memberActionListener;

    public FamilyMemberListAdapter(Context context, List<FamilyMemberInfo> data, int mode) {
        super(R.layout.item_family_member_list, data);
        this.context = context;
        this.mode = mode;
    }

    public void setMemberActionListener(MemberActionListener memberActionListener) {
        this.memberActionListener = memberActionListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, FamilyMemberInfo item) {
        // The ID line is "ID:" followed by the member's erban number. setGone shows a button when
        // its condition is true and hides it otherwise, so mode 4 shows transfer and hides remove.
        helper.setText(R.id.tv_member_name, item.getName())
                .setText(R.id.tv_member_id, "ID:" + item.getErbanNo())
                .setGone(R.id.tv_transfer, mode == 2 || mode == 4)
                .setGone(R.id.tv_remove, mode == 3);
        ImageLoader.loadAvatar(context, item.getIcon(), (ImageView) helper.getView(R.id.iv_member_avatar));
        // The listener is read while binding, so rows bound before it is set get no click
        // handlers. Set it before the adapter is attached, as FamilyMemberSearchActivity does.
        if (memberActionListener == null) {
            return;
        }
        helper.getView(R.id.iv_member_avatar).setOnClickListener(v -> memberActionListener.onAvatarClick(item));
        // Handlers go on both buttons in every mode; a hidden button simply cannot be tapped.
        helper.getView(R.id.tv_transfer).setOnClickListener(v -> memberActionListener.onTransferClick(item));
        helper.getView(R.id.tv_remove).setOnClickListener(v -> memberActionListener.onRemoveClick(item));
        helper.itemView.setOnClickListener(v -> memberActionListener.onItemClick(item));
    }

    /**
     * Each callback gets the member of the tapped row, for the avatar, the transfer button, the
     * remove button or the row itself.
     */
    public interface MemberActionListener {
        void onTransferClick(FamilyMemberInfo memberInfo);

        void onAvatarClick(FamilyMemberInfo memberInfo);

        void onRemoveClick(FamilyMemberInfo memberInfo);

        void onItemClick(FamilyMemberInfo memberInfo);
    }
}
