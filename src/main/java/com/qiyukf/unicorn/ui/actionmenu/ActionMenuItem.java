/*
 * Describes one action-menu entry by an integer type, optional text, an optional image URL and an
 * enabled flag. From the type it derives the light and dark icon resources and, for some types,
 * the text. ActionMenu calls resolveFromContext on each item before building views and then reads
 * the getters. Equality, which ActionMenu uses to skip rebuilds, compares only type and enabled.
 */
package com.qiyukf.unicorn.ui.actionmenu;

import android.content.Context;
import android.text.TextUtils;

import com.qiyukf.unicorn.AppInfo;
import com.qiyukf.unicorn.DrawableIds;
import com.qiyukf.unicorn.StringIds;

/**
 * 行为菜单项
 */
public final class ActionMenuItem {

    /**
     * 菜单项类型
     */
    public static final class ItemType {

        public static final int DEFAULT = 1;
        public static final int HUMAN_SERVICE = 2;
        public static final int EVALUATION = 3;
        public static final int CLOSE = 4;
        public static final int OTHER = 5;

        /**
         * The private source for values(). values() hands out a clone, so callers cannot change
         * this shared array.
         */
        private static final int[] allValues = {DEFAULT, HUMAN_SERVICE, EVALUATION, CLOSE, OTHER};

        public static int[] values() {
            return allValues.clone();
        }
    }

    private int type;

    private String text;

    private String imageUrl;

    private int darkIconRes;

    private int lightIconRes;

    private boolean enabled;


    /**
     * Text and image URL start as null and the item starts enabled. Text and icons are filled in
     * later by resolveFromContext.
     */
    public ActionMenuItem(int type) {
        this(type, null, null, true);
    }

    public ActionMenuItem(int type, boolean enabled) {
        this(type, null, null, enabled);
    }

    public ActionMenuItem(int type, String text, String imageUrl, boolean enabled) {
        this.type = type;
        this.text = text;
        this.imageUrl = imageUrl;
        this.enabled = enabled;
    }

    public int getType() {
        return type;
    }

    /**
     * Sets the icon resources by type and overwrites the text for EVALUATION, CLOSE and OTHER.
     * HUMAN_SERVICE keeps the caller's text when it is not empty. DEFAULT and unknown types leave
     * both icon fields at 0 and the text as given. A repeat call gives the same result, except for
     * EVALUATION, whose text follows the session manager's VIP state at the time of the call.
     */
    public void resolveFromContext(Context context) {
        switch (type) {
            case ItemType.HUMAN_SERVICE:
                // 商户图标，未指定文本时显示默认商户名
                darkIconRes = DrawableIds.ysf_default_shop_logo_dark;
                lightIconRes = DrawableIds.ysf_default_shop_logo_light;

                if (TextUtils.isEmpty(text)) {
                    text = context.getString(StringIds.ysf_menu_shop_name);
                }
                break;
            case ItemType.EVALUATION:
                // 人工客服，根据是否 VIP 显示文本
                darkIconRes = DrawableIds.ysf_human_service_dark;
                lightIconRes = DrawableIds.ysf_human_service_light;

                if (AppInfo.getSessionManager().isVip()) {
                    text = context.getString(StringIds.ysf_menu_request_vip_staff);
                } else {
                    text = context.getString(StringIds.ysf_menu_request_staff);
                }
                break;
            case ItemType.CLOSE:
                // 评价
                darkIconRes = DrawableIds.ysf_evaluation_star_level_list_dark;
                lightIconRes = DrawableIds.ysf_evaluation_star_level_list_light;
                text = context.getString(StringIds.ysf_evaluation);
                break;
            case ItemType.OTHER:
                // 结束会话
                darkIconRes = DrawableIds.ysf_ic_menu_close_dark_selector;
                lightIconRes = DrawableIds.ysf_ic_menu_close_light_selector;
                text = context.getString(StringIds.ysf_menu_close_session);
                break;
            default:
                break;
        }
    }

    public String getText() {
        return text;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getDarkIconRes() {
        return darkIconRes;
    }

    public int getLightIconRes() {
        return lightIconRes;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Ignores text, image URL and icons, so two items with the same type and enabled state are
     * equal even when their text differs.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof ActionMenuItem)) {
            return false;
        }

        return type == ((ActionMenuItem) o).type && enabled == ((ActionMenuItem) o).enabled;
    }
}
