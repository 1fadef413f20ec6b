/*
 * Binds mini-world member rows. Each row shows an avatar, a coloured name with a gender icon, an
 * in-party or online indicator, an owner badge, level and charm images and an optional remove
 * button. A member counts as in a party exactly when their current room uid is non-null, and this
 * one value sets the indicator, the name colour and the values passed to callbacks. Taps on the
 * avatar, the name and the remove button are forwarded to a single MemberActionListener. Taps are
 * ignored while no listener is set. All three click listeners are reassigned on every bind, so a
 * recycled row always reports its current member.
 */
package com.dratavan.erban.miniworld.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.common.widget.CircleImageView;
import com.dratavan.erban.image.ImageLoader;
import com.dratavan.xchat_android_core.level.UserLevelVo;
import com.dratavan.xchat_android_core.miniworld.bean.MiniWorldMemberListMemberInfo;

import java.util.List;

/**
 * 小世界成员列表适配器
 *
 */
public class MiniWorldMemberListAdapter extends BaseQuickAdapter<MiniWorldMemberListMemberInfo, BaseViewHolder> {

    /**
     * Checked at tap time rather than bind time, so it can be set or replaced after rows are
     * shown.
     */
    private MemberActionListener listener;
    /**
     * Loaded once and shared by every row instead of being resolved per bind.
     */
    private final Drawable maleIcon;
    private final Drawable femaleIcon;
    private Context context;
    /**
     * Fixed at construction, and it decides whether any row may show the remove button.
     */
    private boolean removable;

    public MiniWorldMemberListAdapter(Context context, List<MiniWorldMemberListMemberInfo> data,boolean removable) {
        super(R.layout.item_mini_world_member_list, data);
        this.context = context;
        this.removable = removable;
        maleIcon = ContextCompat.getDrawable(context, R.drawable.ic_male);
        femaleIcon = ContextCompat.getDrawable(context, R.drawable.ic_female);
    }

    @Override
    protected void convert(BaseViewHolder helper, MiniWorldMemberListMemberInfo item) {
        if(item==null) {
            return;
        }
        // Captured by the click lambdas below, so callbacks receive the state as it was when the
        // row was bound.
        boolean inParty=item.getCurrentRoomUid()==null?false:true;
        CircleImageView imgAvatar = helper.getView(R.id.iv_member_avatar);
        ImageLoader.loadAvatarSized(context,item.getAvatar(),imgAvatar,true);
        imgAvatar.setOnClickListener(v->{
            if(listener!=null){
                listener.onAvatarClick(item.getUid(),item.getCurrentRoomUid(),inParty);
            }
        });

        ImageView imgInvite = helper.getView(R.id.iv_member_in_party);//在派对
        ImageView imgOnline = helper.getView(R.id.iv_member_online);//在线用 在派对中不显示
        // The in-party icon takes priority, and the online icon appears only for members who are
        // not in a party but are flagged online.
        if (inParty) {
            imgInvite.setVisibility(View.VISIBLE);
            imgOnline.setVisibility(View.GONE);
        } else {
            imgInvite.setVisibility(View.GONE);
            imgOnline.setVisibility(item.isOnlineFlag() ? View.VISIBLE : View.GONE);
        }

        TextView tvName = helper.getView(R.id.tv_member_name_and_gender);
        if (inParty){
            // Names are red for members in a party and dark grey otherwise, and both colours are
            // set each time because rows are recycled.
            tvName.setTextColor(Color.parseColor("#FF3B30"));//在派对中的成员名字是红色
        }else {
            tvName.setTextColor(Color.parseColor("#333333"));//不在派对中的成员名字是黑色
        }
        // A null or empty nick shows as blank text.
        tvName.setText((TextUtils.isEmpty(item.getNick()) ? "" : item.getNick()));
        // Only gender 1 gets the male icon, and any other value gets the female icon, drawn at the
        // end of the name.
        if (item.getGender() == 1) {//男
            tvName.setCompoundDrawablesWithIntrinsicBounds(null, null, maleIcon, null);
        } else {//女
            tvName.setCompoundDrawablesWithIntrinsicBounds(null, null, femaleIcon, null);
        }
        tvName.setOnClickListener(v->{
            if(listener!=null){
                listener.onNameClick(item.getUid(),item.getCurrentRoomUid(),inParty);
            }
        });
        helper.getView(R.id.iv_member_owner).setVisibility(item.isOwnerFlag() ? View.VISIBLE : View.GONE);

        ImageView imageLeve = helper.getView(R.id.iv_user_level);
        ImageView imageCharm = helper.getView(R.id.iv_user_charm);
        UserLevelVo levelVo = item.getUserLevelVo();
        // A null level object hides both images; otherwise each image shows only when its URL is
        // non-empty and is hidden again when empty, so a recycled row never keeps an earlier
        // member's badge.
        if (levelVo==null){
            imageLeve.setVisibility(View.GONE);
            imageCharm.setVisibility(View.GONE);
        }else {
            if (TextUtils.isEmpty(levelVo.getExperUrl())) {
                imageLeve.setVisibility(View.GONE);
            } else {
                imageLeve.setVisibility(View.VISIBLE);
                ImageLoader.loadNoAnimate(mContext, levelVo.getExperUrl(), imageLeve);
            }
            if (TextUtils.isEmpty(levelVo.getCharmUrl())) {
                imageCharm.setVisibility(View.GONE);
            } else {
                imageCharm.setVisibility(View.VISIBLE);
                ImageLoader.loadNoAnimate(mContext, levelVo.getCharmUrl(), imageCharm);
            }
        }

        ImageView imgRemove = helper.getView(R.id.iv_member_remove);
        // The button shows only when the list allows removal and the member is not the owner.
        if(removable){
            if(item.isOwnerFlag()){//群主不能被移除
                imgRemove.setVisibility(View.GONE);
            }else{
                imgRemove.setVisibility(View.VISIBLE);
            }
        }else {
            imgRemove.setVisibility(View.GONE);
        }
        // Attached on every bind whatever the visibility, but a hidden button cannot receive taps.
        imgRemove.setOnClickListener(v->{
            if(listener!=null){
                listener.onRemoveClick(item.getUid());
            }
        });
    }

    public void setListener(MemberActionListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks for row taps; currentRoomUid is null and inParty is false for members not in a
     * party.
     */
    public interface MemberActionListener{
        void onRemoveClick(long uid);
        void onAvatarClick(long uid,Long currentRoomUid,boolean inParty);
        void onNameClick(long uid,Long currentRoomUid,boolean inParty);
    }
}
