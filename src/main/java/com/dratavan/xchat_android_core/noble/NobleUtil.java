/*
 * Static helpers for noble data. They read per-account extension maps from chat room messages and
 * members, resolve a level to its NobleRight from NobleDataManager's cached list, and push
 * resource addresses into ImageViews with Glide. Message readers return "" when nothing is found,
 * while member readers return null, so callers test the two differently. Every level lookup goes
 * through getRight, which yields null for non-positive levels, unloaded rights or unknown levels,
 * and each public lookup turns that null into a default.
 */
package com.dratavan.xchat_android_core.noble;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.utils.ExtensionUtil;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import java.util.List;
import java.util.Map;

/**
 * 贵族：从聊天室消息或成员的扩展字段（按账号存的资料，见 NobleInfo.toMap 等）读资料，按等级查贵族权益
 */
public final class NobleUtil {

    private NobleUtil() {
    }

    /**
     * 服务端的资料里贵族只有等级时，按权益补上名称和勋章
     */
    public static UserInfo setCompletedNobleInfo(UserInfo userInfo) {
        if (userInfo == null || userInfo.getNobleInfo() == null) {
            return userInfo;
        }
        NobleInfo nobleInfo = userInfo.getNobleInfo();
        NobleRight right = getRight(nobleInfo.getLevel());
        // Fills the NobleInfo in place. Only an empty name or badge is filled, so values already
        // present win, and an unknown level leaves both unchanged.
        if (right != null) {
            if (TextUtils.isEmpty(nobleInfo.getName())) {
                nobleInfo.setName(right.getName());
            }
            if (TextUtils.isEmpty(nobleInfo.getBadge())) {
                nobleInfo.setBadge(right.getBadge());
            }
        }
        return userInfo;
    }

    /**
     * 消息发送人资料里 key 的值（文本），没有时为 ""（IMNetEaseManager 直接比较它）
     */
    public static String getResource(String key, ChatRoomMessage message) {
        if (message == null) {
            return "";
        }
        // The map is looked up by the sender's account. A null map and a missing key both give "",
        // and other values go through String.valueOf, so an Integer 3 becomes "3".
        Map<String, Object> ext = ExtensionUtil.getExtension(message, message.getFromAccount());
        Object value = ext == null ? null : ext.get(key);
        return value == null ? "" : String.valueOf(value);
    }

    /**
     * 成员资料里 key 的值，没有时为 null
     */
    @SuppressWarnings("unchecked")
    public static Object getResource(String key, ChatRoomMember member) {
        if (member == null || member.getExtension() == null) {
            return null;
        }
        // The member extension is keyed by account, for example {u1: {level: 3}} for account u1;
        // an entry that is not a Map yields null.
        Object ext = member.getExtension().get(member.getAccount());
        return ext instanceof Map ? ((Map<String, Object>) ext).get(key) : null;
    }

    public static String getLevel(String key, ChatRoomMember member) {
        Object value = getResource(key, member);
        return value == null ? null : String.valueOf(value);
    }

    /**
     * 消息发送人资料里 key 的值（文本），没有时为 ""
     */
    public static String getLevel(String key, ChatRoomMessage message) {
        return getResource(key, message);
    }

    public static String getHeadResource(String key, ChatRoomMember member) {
        Object value = getResource(key, member);
        return value == null ? null : String.valueOf(value);
    }

    public static String getCarName(String key, ChatRoomMessage message) {
        return getResource(key, message);
    }

    public static boolean getIsNewUser(String key, ChatRoomMessage message) {
        // An empty result parses as false, so only a stored "true", in any case, counts.
        return Boolean.parseBoolean(String.valueOf(getResource(key, message)));
    }

    public static boolean getIsNewUser(String key, ChatRoomMessage message, String account) {
        // Reads the given account's map instead of the sender's; a missing map or key gives false.
        Map<String, Object> ext = ExtensionUtil.getExtension(message, account);
        return ext != null && Boolean.parseBoolean(String.valueOf(ext.get(key)));
    }

    public static boolean getIsOfficial(String key, ChatRoomMessage message) {
        return Boolean.parseBoolean(String.valueOf(getResource(key, message)));
    }

    /**
     * 消息发送人的贵族等级，没有时为 ""
     */
    public static String getNobleLevel(ChatRoomMessage message) {
        return getResource(NobleInfo.LEVEL, message);
    }

    public static String getNobleName(String level) {
        // The text goes through toLevel first, so "3.0" resolves like 3, and unparseable text
        // gives "".
        NobleRight right = getRight(toLevel(level));
        return right == null ? "" : right.getName();
    }

    public static String getNobleName(int level) {
        NobleRight right = getRight(level);
        return right == null ? "" : right.getName();
    }

    public static String getBadgeByLevel(int level) {
        NobleRight right = getRight(level);
        return right == null ? null : right.getBadge();
    }

    public static String getOpenEffectByLevel(int level) {
        NobleRight right = getRight(level);
        return right == null ? null : right.getOpenEffect();
    }

    /**
     * 开通贵族时是否播放开通特效：该等级配置了特效才播放
     */
    public static boolean needShowSvgaOpenEffect(int level) {
        return !TextUtils.isEmpty(getOpenEffectByLevel(level));
    }

    /**
     * 该等级的贵族能否被踢下麦
     */
    public static boolean canKickMicroOrNot(String level) {
        NobleRight right = getRight(toLevel(level));
        // Kicking is allowed unless a matching right exists and forbids it, so every level can be
        // kicked while rights are not loaded.
        return right == null || !right.isPreventKickMic();
    }

    public static boolean canKickMicroOrNot(int level) {
        NobleRight right = getRight(level);
        return right == null || !right.isPreventKickMic();
    }

    private static NobleRight getRight(int level) {
        // Levels of 0 or below never match; this also covers the 0 that toLevel returns for bad
        // text.
        if (level <= 0) {
            return null;
        }
        List<NobleRight> rights = NobleDataManager.get().getOnlineRights();
        if (rights == null) {
            return null;
        }
        // Linear scan that skips null entries; the first right with an equal level wins.
        for (NobleRight right : rights) {
            if (right != null && right.getLevel() == level) {
                return right;
            }
        }
        return null;
    }

    private static int toLevel(String level) {
        if (TextUtils.isEmpty(level)) {
            return 0;
        }
        try {
            // Parsed as a double and truncated, so "3.9" gives 3 and "-1" gives -1, which getRight
            // then rejects.
            return (int) Double.parseDouble(level);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 把贵族资源（勋章、头饰等的地址）显示到 view 上，没有资源时清空
     */
    public static void loadResource(String resource, ImageView view) {
        if (view == null) {
            return;
        }
        if (TextUtils.isEmpty(resource)) {
            // Clearing the drawable keeps a reused view from showing an older resource.
            view.setImageDrawable(null);
            return;
        }
        Glide.with(view.getContext()).load(resource).into(view);
    }

    /**
     * 资源的种类，按地址的扩展名：4 为 svga 动画，其余（图片、gif）为 2
     */
    public static int getResourceType(String resource) {
        if (resource != null && resource.toLowerCase().split("\\?")[0].endsWith(".svga")) {
            return 4;
        }
        return 2;
    }

    /**
     * 贵族资源（如勋章地址）的图片，同步取得（Glide 只在后台线程同步加载，主线程上取不到）；
     * 取不到（没有地址、在主线程或加载失败）时为 null
     */
    public static Drawable getDrawable(Context context, String resource) {
        if (context == null || TextUtils.isEmpty(resource)) {
            return null;
        }
        try {
            // submit().get() blocks the calling thread until the load ends; any exception,
            // including interruption, becomes null.
            return Glide.with(context).load(resource).submit().get();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 贵族资源（勋章等）的路径：资料里存的就是资源的地址，原样交给加载方；没有时为 null
     */
    public static String getLocalResourcePath(String resource) {
        // "" becomes null; any other text is returned unchanged.
        return TextUtils.isEmpty(resource) ? null : resource;
    }

    /**
     * 麦位光圈的颜色：资料里的 halo 是颜色值（如 #FFD700）；没有或认不出时为白色
     */
    public static int getColor(String halo) {
        if (TextUtils.isEmpty(halo)) {
            return Color.WHITE;
        }
        try {
            // parseColor accepts #RRGGBB, #AARRGGBB and some color names; anything else, such as
            // "FFD700" without the #, throws and gives white.
            return Color.parseColor(halo);
        } catch (IllegalArgumentException e) {
            return Color.WHITE;
        }
    }

    /**
     * 显示头饰（地址为空时清空）
     */
    public static void loadHeadWear(String headWear, ImageView view) {
        loadResource(headWear, view);
    }

    /**
     * 麦位上的头饰：view 上（tagKey）记着已显示的资源 tag，相同时不再加载
     */
    public static void loadMicHeadWear(String resource, ImageView view, int tagKey, String tag) {
        if (view == null) {
            return;
        }
        // A null tag never matches, so such calls always reload.
        if (tag != null && tag.equals(view.getTag(tagKey))) {
            return;
        }
        // The tag is recorded before loading, so a repeat call with the same tag is skipped even
        // when the resource was empty.
        view.setTag(tagKey, tag);
        loadResource(resource, view);
    }
}
