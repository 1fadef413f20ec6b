/*
 * Shows a user's avatar with either an animated noble headwear or a noble level badge laid over
 * it. Each setData overload takes a different user model, loads the avatar in its own way and
 * passes a NobleInfo to setNobleData, which decides which overlay is visible. setAvatarSize
 * resizes the three child views in dp and centres the avatar inside the headwear square through
 * margins.
 */
package com.dratavan.erban.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.opensource.svgaplayer.SVGAImageView;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.image.ImageLoader;
import com.dratavan.erban.image.SvgaLoader;
import com.dratavan.xchat_android_core.noble.NobleInfo;
import com.dratavan.xchat_android_core.noble.NobleUtil;
import com.dratavan.xchat_android_core.room.bean.OnlineChatMember;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_library.utils.DensityUtil;

public class NobleAvatarView extends RelativeLayout {

    private Context context;
    private ImageView avatarView;
    private ImageView nobleLevelView;
    private SVGAImageView headWearView;

    public NobleAvatarView(Context context) {
        this(context, null);
    }

    public NobleAvatarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NobleAvatarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        inflate(context, R.layout.noble_avatar_layout, this);
        avatarView = findViewById(R.id.iv_avatar);
        headWearView = findViewById(R.id.iv_avatar_head_wear);
        nobleLevelView = findViewById(R.id.iv_user_noble_level);
    }

    public void setData(UserInfo userInfo){
        if (userInfo == null) {
            return;
        }
        // Avatar is loaded with a 10 dp rounded placeholder using the default avatar drawable.
        ImageLoader.loadWithRoundedPlaceholder(context, userInfo.getAvatar(), avatarView, R.drawable.default_avatar, ScreenUtil.dip2px(10.0F));
        setNobleData(userInfo.getNobleInfo());
    }


    public void setData(OnlineChatMember onlineChatMember){
        if (onlineChatMember == null){
            return;
        }
        // An empty avatar URL shows a fixed microphone icon instead of starting a load.
        if(TextUtils.isEmpty(onlineChatMember.avatar)){
            avatarView.setImageResource(R.drawable.icon_room_up_micro);
        }else {
            ImageLoader.loadAvatar(context, onlineChatMember.avatar, avatarView, true);
        }
        setNobleData(onlineChatMember.nobleUsers);
    }

    public void setData(ChatRoomMember member){
        if (member == null){
            return;
        }
        ImageLoader.loadAvatar(context, member.getAvatar(), avatarView,true);
        // A chat room member carries no NobleInfo, so one is built with only the headwear set from
        // the member's resources; the other fields keep NobleInfo's defaults.
        NobleInfo nobleInfo = new NobleInfo();
        nobleInfo.setHeadWear((String) NobleUtil.getResource("headwear",member));
        setNobleData(nobleInfo);
    }

    /**
     * Unlike the setData overloads there is no null check; a null info reaches setNobleData, which
     * hides both overlays.
     */
    public void setAvatarWithNoble(String  avatar, NobleInfo info){
        ImageLoader.loadWithRoundedPlaceholder(context, avatar, avatarView, R.drawable.default_avatar, ScreenUtil.dip2px(10.0F));
        setNobleData(info);
    }

    /**
     * 设置头像、头饰和等级图标的尺寸（dp）
     */
    public void setAvatarSize(float avatarP, float headWearP, float levelP) {
        // Example: avatarP 50 and headWearP 70 give the avatar a 10 dp left and top margin,
        // centring a 50 dp square inside the 70 dp headwear square.
        LayoutParams layoutParams;

        int actrualAvatarWidth = DensityUtil.dip2px(context, avatarP);
        layoutParams = (LayoutParams) avatarView.getLayoutParams();
        layoutParams.width = actrualAvatarWidth;
        layoutParams.height = actrualAvatarWidth;
        layoutParams.leftMargin = DensityUtil.dip2px(context, (headWearP - avatarP) / 2);
        layoutParams.topMargin = DensityUtil.dip2px(context, (headWearP - avatarP) / 2);

        int actrualHeadWearWidth = DensityUtil.dip2px(context, headWearP);
        layoutParams = (LayoutParams) headWearView.getLayoutParams();
        layoutParams.width = actrualHeadWearWidth;
        layoutParams.height = actrualHeadWearWidth;

        int actrualLevelWidth = DensityUtil.dip2px(context, levelP);
        layoutParams = (LayoutParams) nobleLevelView.getLayoutParams();
        layoutParams.width = actrualLevelWidth;
        layoutParams.height = actrualLevelWidth;
    }

    private void setNobleData(NobleInfo nobleInfo) {
        // Headwear wins over the badge: with a headwear URL the badge is hidden; without one the
        // headwear is hidden and the badge shows the level.
        if (nobleInfo != null) {
            headWearView.setVisibility(VISIBLE);
            nobleLevelView.setVisibility(VISIBLE);
            String headWearUrl = nobleInfo.getHeadWear();
            if (TextUtils.isEmpty(headWearUrl)) {
                // INVISIBLE keeps the headwear's space in the layout, so the avatar does not
                // shift.
                headWearView.setVisibility(INVISIBLE);
                // Level 0 or below removes the badge with GONE, yet the badge image is still
                // loaded below.
                nobleLevelView.setVisibility(nobleInfo.getLevel() <= 0 ? GONE : VISIBLE);
                NobleUtil.loadResource(NobleUtil.getBadgeByLevel(nobleInfo.getLevel()), nobleLevelView);
            } else {
                nobleLevelView.setVisibility(INVISIBLE);
                SvgaLoader.loadSvga(headWearView, headWearUrl);
            }
        } else {
            headWearView.setVisibility(INVISIBLE);
            nobleLevelView.setVisibility(INVISIBLE);
        }
    }
}
