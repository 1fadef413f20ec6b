/*
 * Builds a serializable share payload from a WorldDynamicBean. Both public beanToMsg overloads
 * pass the bean's fields to one private builder, which also derives a display title and avatar.
 * The second overload replaces the bean's world id with the caller's.
 */
package com.dratavan.xchat_android_core.community.im;

import android.text.TextUtils;

import com.dratavan.xchat_android_core.community.bean.WorldDynamicBean;

import java.io.Serializable;

import lombok.Data;

@Data
public class DynamicImMsg implements Serializable {

    private long dynamicId;
    private String nick;
    private String imageUrl;
    private long publishUid;
    private long worldId;
    private String content;

    // --------------- 前端显示字段 ---------------
    private String title;
    private String avatar;

    /**
     * The nick field is set before the local nick is trimmed, so the trimming changes only the
     * title and never the stored nick.
     */
    private static DynamicImMsg toMsg(long dynamicId, String nick, long uid, String shareCover, long worldId, String content) {
        DynamicImMsg msg = new DynamicImMsg();
        msg.setDynamicId(dynamicId);
        msg.setNick(nick);
        msg.setPublishUid(uid);
        msg.setImageUrl(shareCover);
        msg.setWorldId(worldId);
        msg.setContent(content);
        if(TextUtils.isEmpty(nick)) {
            nick = "";
        }else if(nick.length() >= 4) {
            try {
                nick = nick.substring(0, 2) + "...";
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
        msg.setTitle(nick + " 发布了一条新动态, 快来围观");
        // The avatar reuses the share cover URL, the same value stored in imageUrl.
        msg.setAvatar(shareCover);
        return msg;
    }

    public static DynamicImMsg beanToMsg(WorldDynamicBean bean) {
        if(bean == null) {
            // A null bean yields null instead of a message, and so does the overload below.
            return null;
        }
        return toMsg(bean.getDynamicId(), bean.getNick(), bean.getUid(), bean.getShareCover(), bean.getWorldId(), bean.getContent());
    }

    public static DynamicImMsg beanToMsg(WorldDynamicBean bean, long worldId) {
        if(bean == null) {
            return null;
        }
        return toMsg(bean.getDynamicId(), bean.getNick(), bean.getUid(), bean.getShareCover(), worldId, bean.getContent());
    }
}
