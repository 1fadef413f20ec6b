package com.netease.nim.uikit.impl;

import android.content.Context;

import com.netease.nim.uikit.api.UIKitOptions;
import com.netease.nim.uikit.api.model.contact.ContactChangedObservable;
import com.netease.nim.uikit.api.model.main.CustomPushContentProvider;
import com.netease.nim.uikit.api.model.main.OnlineStateChangeObservable;
import com.netease.nim.uikit.api.model.online.OnlineStateContentProvider;
import com.netease.nim.uikit.api.model.robot.RobotInfoProvider;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.api.model.team.AudioPartyOpenListener;
import com.netease.nim.uikit.api.model.team.AvatarClickListener;
import com.netease.nim.uikit.api.model.team.TeamChangedObservable;
import com.netease.nim.uikit.api.model.team.TeamProvider;
import com.netease.nim.uikit.api.model.user.UserInfoObservable;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.imageview.ImageLoaderKit;
import com.netease.nim.uikit.common.util.storage.StorageUtil;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.netease.nimlib.standin.Call;
import com.netease.nimlib.standin.Im;
import com.netease.nimlib.standin.UiHooks;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Stand-in for the NIM UIKit's state: options, providers, observables, session settings and message view holders. */
public final class NimUIKitImpl {
    /** Settings of every P2P chat screen (set by the app). */
    public static SessionCustomization commonP2PSessionCustomization;
    /** Settings of every team chat screen (set by the app). */
    public static SessionCustomization commonTeamSessionCustomization;

    private static Context context;
    private static String account;
    private static final UIKitOptions options = new UIKitOptions();
    private static ImageLoaderKit imageLoaderKit;
    private static CustomPushContentProvider customPushContentProvider;
    private static OnlineStateContentProvider onlineStateContentProvider;
    private static final OnlineStateChangeObservable onlineStateChangeObservable = new OnlineStateChangeObservable();
    private static final ContactChangedObservable contactChangedObservable = new ContactChangedObservable();
    private static final TeamChangedObservable teamChangedObservable = new TeamChangedObservable();
    private static final UserInfoObservable userInfoObservable = new UserInfoObservable();
    private static final Map<Class<? extends MsgAttachment>, Class<? extends MsgViewHolderBase>> viewHolders = new HashMap<>();
    private static final Map<String, AvatarClickListener> avatarClickListeners = new HashMap<>();
    private static final Map<String, AudioPartyOpenListener> audioPartyOpenListeners = new HashMap<>();

    private static final TeamProvider teamProvider = new TeamProvider() {
        @Override
        public Team getTeamById(String teamId) {
            return Im.get().teams.get(teamId);
        }

        @Override
        public void fetchTeamById(String teamId, com.netease.nim.uikit.api.model.SimpleCallback<Team> callback) {
            new Call<>(() -> Im.get().teams.fetch(teamId)).setCallback(new RequestCallbackWrapper<Team>() {
                @Override
                public void onResult(int code, Team result, Throwable exception) {
                    callback.onResult(code == 200, result, code);
                }
            });
        }
    };

    /** No robot accounts exist on the IM server stand-in. */
    private static final RobotInfoProvider robotInfoProvider = account -> null;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
        ScreenUtil.init(context);
        StorageUtil.init(context);
        imageLoaderKit = new ImageLoaderKit(context);
        Im.get().hooks = new UiHooks() {
            @Override
            public void friendsChanged(List<String> added, List<String> deleted) {
                if (!added.isEmpty()) {
                    contactChangedObservable.notifyAddedOrUpdated(added);
                }
                if (!deleted.isEmpty()) {
                    contactChangedObservable.notifyDelete(deleted);
                }
            }

            @Override
            public void teamsChanged(List<Team> updated, Team removed) {
                if (!updated.isEmpty()) {
                    teamChangedObservable.notifyTeamDataUpdate(updated);
                }
                if (removed != null) {
                    teamChangedObservable.notifyTeamDataRemove(removed);
                }
            }

            @Override
            public void teamMembersChanged(List<TeamMember> members) {
                teamChangedObservable.notifyTeamMemberDataUpdate(members);
            }

            @Override
            public void usersChanged(List<String> accounts) {
                userInfoObservable.notifyUserInfoChanged(accounts);
            }
        };
    }

    public static Context getContext() {
        return context;
    }

    public static void setAccount(String acc) {
        account = acc;
    }

    public static String getAccount() {
        return account;
    }

    public static UIKitOptions getOptions() {
        return options;
    }

    public static void registerMsgItemViewHolder(Class<? extends MsgAttachment> attach, Class<? extends MsgViewHolderBase> viewHolder) {
        viewHolders.put(attach, viewHolder);
    }

    /** The view holder registered for the attachment's class (or a superclass of it); null when none. */
    public static Class<? extends MsgViewHolderBase> getViewHolder(MsgAttachment attachment) {
        for (Class<?> c = attachment == null ? null : attachment.getClass(); c != null; c = c.getSuperclass()) {
            Class<? extends MsgViewHolderBase> holder = viewHolders.get(c);
            if (holder != null) {
                return holder;
            }
        }
        return null;
    }

    public static TeamProvider getTeamProvider() {
        return teamProvider;
    }

    public static RobotInfoProvider getRobotInfoProvider() {
        return robotInfoProvider;
    }

    public static ImageLoaderKit getImageLoaderKit() {
        return imageLoaderKit;
    }

    public static CustomPushContentProvider getCustomPushContentProvider() {
        return customPushContentProvider;
    }

    /** Online state is shown only when the app supplies its text (an OnlineStateContentProvider). */
    public static boolean enableOnlineState() {
        return onlineStateContentProvider != null;
    }

    public static OnlineStateContentProvider getOnlineStateContentProvider() {
        return onlineStateContentProvider;
    }

    public static OnlineStateChangeObservable getOnlineStateChangeObservable() {
        return onlineStateChangeObservable;
    }

    public static ContactChangedObservable getContactChangedObservable() {
        return contactChangedObservable;
    }

    public static TeamChangedObservable getTeamChangedObservable() {
        return teamChangedObservable;
    }

    public static UserInfoObservable getUserInfoObservable() {
        return userInfoObservable;
    }

    public static void setAvatarClickListener(String sessionId, AvatarClickListener listener) {
        if (listener == null) {
            avatarClickListeners.remove(sessionId);
        } else {
            avatarClickListeners.put(sessionId, listener);
        }
    }

    public static AvatarClickListener getAvatarClickListener(String sessionId) {
        return avatarClickListeners.get(sessionId);
    }

    public static void setAudioPartyOpenListener(String sessionId, AudioPartyOpenListener listener) {
        if (listener == null) {
            audioPartyOpenListeners.remove(sessionId);
        } else {
            audioPartyOpenListeners.put(sessionId, listener);
        }
    }

    public static AudioPartyOpenListener getAudioPartyOpenListener(String sessionId) {
        return audioPartyOpenListeners.get(sessionId);
    }
}
