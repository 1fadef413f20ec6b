/*
 * Wraps a MiniWorldDetailInfo for a world's page and works out the viewer's role once, in the
 * constructor. Most getters pass a detail field straight through. A few derive their value:
 * whether a chat exists from the chat id, the gender icon, member avatars by index with a null
 * fallback, and the formatted notice time.
 */
package com.dratavan.erban.miniworld.viewmodel;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.utils.TimeFormatUtil;
import com.dratavan.xchat_android_core.miniworld.bean.MiniWorldDetailInfo;

import java.util.List;

/**
 * A world's page as the current user sees it: its header, its notice, and the user's role in it
 * (0 owner, 1 member, 2 stranger).
 */
public class MiniWorldNoticeViewModel {

    public static final int ROLE_OWNER = 0;
    public static final int ROLE_MEMBER = 1;
    public static final int ROLE_STRANGER = 2;

    private final MiniWorldDetailInfo info;
    /**
     * Fixed at construction. A change in membership needs a new instance.
     */
    private final int role;

    public MiniWorldNoticeViewModel(MiniWorldDetailInfo info, long currentUid) {
        this.info = info;
        // Ownership is checked first, so the owner's uid yields ROLE_OWNER whatever isInWorld
        // says.
        if (info.getOwnerUid() == currentUid) {
            role = ROLE_OWNER;
        } else if (info.isInWorld()) {
            role = ROLE_MEMBER;
        } else {
            role = ROLE_STRANGER;
        }
    }

    public int getRole() {
        return role;
    }

    /** In the world's group chat. */
    public boolean isJoined() {
        return info.isInChat();
    }

    /** The world has a group chat. */
    public boolean isRoomExist() {
        // A chat id of 0 or below means the world has no group chat.
        return info.getChatId() > 0;
    }

    public String getTeamId() {
        return info.getTid();
    }

    public String getAvatar() {
        return info.getIcon();
    }

    public String getName() {
        return info.getName();
    }

    public String getDescription() {
        return info.getDescription();
    }

    public int getMemberCount() {
        return info.getMemberNum();
    }

    public int getOnlineCount() {
        return info.getOnlineNum();
    }

    public long getOriginatorUid() {
        return info.getOwnerUid();
    }

    public String getOriginatorNick() {
        return info.getOwnerNick();
    }

    public String getOriginatorAvatar() {
        return info.getOwnerAvatar();
    }

    /** The originator's gender mark beside the nick. */
    public int getNickDrawableRes() {
        // A gender of 2 gives the female icon. Any other value, including an unset one, gives the
        // male icon.
        return info.getOwnerGender() == 2 ? R.drawable.ic_female : R.drawable.ic_male;
    }

    public String getFirstMemberAvatar() {
        return memberAvatar(0);
    }

    public String getSecondMemberAvatar() {
        return memberAvatar(1);
    }

    private String memberAvatar(int index) {
        List<String> avatars = info.getMemberAvatars();
        // Returns null when the list is missing or too short. For example, with one avatar, index
        // 1 returns null, so the second avatar slot must handle null.
        return avatars != null && avatars.size() > index ? avatars.get(index) : null;
    }

    public String getNoticeContent() {
        return info.getNotice();
    }

    public String getNoticeTime() {
        // A time of 0 or below means there is no notice time and yields an empty string instead of
        // a formatted date.
        return info.getNoticeTime() > 0 ? TimeFormatUtil.formatDateTime(info.getNoticeTime()) : "";
    }
}
