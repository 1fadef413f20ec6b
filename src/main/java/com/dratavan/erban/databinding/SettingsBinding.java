/*
 * Holds thirty-one layout parts that a subclass passes in from its binding slots, each stored in a
 * public final field during construction so callers reach the views directly. One part,
 * observerHolder, is a ViewStubProxy rather than a view, so its layout can be inflated later.
 * iconLeaveMode has no parameter of its own and is filled from the iconMessage argument. The click
 * listener sits in mClickListener: only the abstract setClickListener of a subclass stores it, and
 * getClickListener reads it back.
 */
package com.dratavan.erban.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * The views of its layout, as the data-binding compiler generates them; the concrete class is RoomSettingsBinding.
 */
public abstract class SettingsBinding extends ViewDataBinding {
    /**
     * Which layout view each field refers to depends only on the argument order the subclass uses,
     * since nothing here checks ids.
     */
    public final android.widget.RelativeLayout rowUpdate;
    public final android.widget.RelativeLayout rowShare;
    public final android.widget.RelativeLayout giftLayout;
    public final android.widget.ImageView arrowImage;
    public final com.donkingliang.labels.LabelsView labelsView;
    public final android.widget.RelativeLayout rowCache;
    public final android.widget.RelativeLayout rowAbout;
    public final androidx.constraintlayout.widget.ConstraintLayout leaveModeLayout;
    public final android.widget.RelativeLayout managerLayout;
    public final android.widget.TextView genderText;
    public final android.widget.RelativeLayout noticeLayout;
    public final android.widget.TextView phoneText;
    public final android.widget.RelativeLayout queuingMicroModeLayout;
    public final android.widget.RelativeLayout rlPwd;
    public final android.widget.RelativeLayout permitRoomLayout;
    public final androidx.constraintlayout.widget.ConstraintLayout roomPureModeLayout;
    public final android.widget.RelativeLayout screenLayout;
    /**
     * A platform Switch, so its checked state and listeners go through the standard CompoundButton
     * methods.
     */
    public final android.widget.Switch notifySwitch;
    public final android.widget.ImageView iconPhone;
    public final android.widget.ImageView iconMessage;
    public final android.widget.ImageView iconWechat;
    public final android.widget.ImageView iconQq;
    public final android.widget.ImageView iconWeibo;
    public final com.dratavan.erban.base.TitleBar titleBar;
    public final android.widget.TextView tvLeaveMode;
    public final android.widget.TextView tvNoticeTips;
    public final android.widget.TextView tvRoomName;
    public final android.widget.TextView tvRoomPureMode;
    public final android.widget.TextView ageText;
    public final android.widget.TextView tvTipsLeaveMode;
    /**
     * Wraps a ViewStub: until the stub is inflated, its root and binding are not available through
     * the proxy, so callers should check isInflated first.
     */
    public final androidx.databinding.ViewStubProxy observerHolder;
    /**
     * Null until a subclass setter stores a listener.
     */
    protected android.view.View.OnClickListener mClickListener;
    /**
     * The same view as iconMessage.
     */
    public final android.widget.ImageView iconLeaveMode;

    /**
     * Eleven RelativeLayout, eight TextView and six ImageView parameters share types, so arguments
     * in the wrong order still compile but leave fields pointing at the wrong views.
     */
    protected SettingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
            android.widget.RelativeLayout rowUpdate,
            android.widget.RelativeLayout rowShare,
            android.widget.RelativeLayout giftLayout,
            android.widget.ImageView arrowImage,
            com.donkingliang.labels.LabelsView labelsView,
            android.widget.RelativeLayout rowCache,
            android.widget.RelativeLayout rowAbout,
            androidx.constraintlayout.widget.ConstraintLayout leaveModeLayout,
            android.widget.RelativeLayout managerLayout,
            android.widget.TextView genderText,
            android.widget.RelativeLayout noticeLayout,
            android.widget.TextView phoneText,
            android.widget.RelativeLayout queuingMicroModeLayout,
            android.widget.RelativeLayout rlPwd,
            android.widget.RelativeLayout permitRoomLayout,
            androidx.constraintlayout.widget.ConstraintLayout roomPureModeLayout,
            android.widget.RelativeLayout screenLayout,
            android.widget.Switch notifySwitch,
            android.widget.ImageView iconPhone,
            android.widget.ImageView iconMessage,
            android.widget.ImageView iconWechat,
            android.widget.ImageView iconQq,
            android.widget.ImageView iconWeibo,
            com.dratavan.erban.base.TitleBar titleBar,
            android.widget.TextView tvLeaveMode,
            android.widget.TextView tvNoticeTips,
            android.widget.TextView tvRoomName,
            android.widget.TextView tvRoomPureMode,
            android.widget.TextView ageText,
            android.widget.TextView tvTipsLeaveMode,
            androidx.databinding.ViewStubProxy observerHolder) {
        // The local field count tells ViewDataBinding how many observable fields the subclass will
        // track.
        super(_bindingComponent, _root, _localFieldCount);
        this.rowUpdate = rowUpdate;
        this.rowShare = rowShare;
        this.giftLayout = giftLayout;
        this.arrowImage = arrowImage;
        this.labelsView = labelsView;
        this.rowCache = rowCache;
        this.rowAbout = rowAbout;
        this.leaveModeLayout = leaveModeLayout;
        this.managerLayout = managerLayout;
        this.genderText = genderText;
        this.noticeLayout = noticeLayout;
        this.phoneText = phoneText;
        this.queuingMicroModeLayout = queuingMicroModeLayout;
        this.rlPwd = rlPwd;
        this.permitRoomLayout = permitRoomLayout;
        this.roomPureModeLayout = roomPureModeLayout;
        this.screenLayout = screenLayout;
        this.notifySwitch = notifySwitch;
        this.iconPhone = iconPhone;
        this.iconMessage = iconMessage;
        this.iconWechat = iconWechat;
        this.iconQq = iconQq;
        this.iconWeibo = iconWeibo;
        this.titleBar = titleBar;
        this.tvLeaveMode = tvLeaveMode;
        this.tvNoticeTips = tvNoticeTips;
        this.tvRoomName = tvRoomName;
        this.tvRoomPureMode = tvRoomPureMode;
        this.ageText = ageText;
        this.tvTipsLeaveMode = tvTipsLeaveMode;
        this.observerHolder = observerHolder;
        // Two public names now lead to one ImageView, so a change made through either one shows
        // through both.
        this.iconLeaveMode = iconMessage;
    }

    /**
     * Each subclass decides which of these views receive the listener.
     */
    public abstract void setClickListener(android.view.View.OnClickListener clickListener);

    /**
     * Returns null until a subclass has stored a listener.
     */
    public android.view.View.OnClickListener getClickListener() {
        return mClickListener;
    }
}
