/*
 * Builds the popup action menu that the current user gets when tapping another member of a voice
 * room. showManagerMenu parses the target account, reads the caller's and target's roles and the
 * target's mic seat from AvRoomDataManager, then picks one of six private builders. Each builder
 * assembles PopupButtons whose actions forward to the one AdminMenuListener given to setListener,
 * and ends by passing the list to listener.showMenu. The manager toggle is the exception: it calls
 * AvRoomModel.markManagerList directly with a toast callback. setListener must be called first, or
 * the menu is built but never shown.
 */
package com.dratavan.erban.adminmenu;

import android.util.Log;

import com.dratavan.erban.ui.widget.PopupButton;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.bean.RoomQueueInfo;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.model.AvRoomModel;
import com.dratavan.xchat_android_core.super_admin.util.SuperAdminUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理功能菜单
 */
public class AdminMenuHelper {

    /**
     * Receives every button action and the finished button list; while null, the builders still
     * run but showMenu is skipped, so nothing appears.
     */
    private AdminMenuListener listener;

    /**
     * Looks the user up in the mic queue by account string; a user with no queue entry or no mic
     * info counts as unmuted.
     */
    private boolean isUserMicMuted(long uid) {
        RoomQueueInfo queueInfo = AvRoomDataManager.get().getRoomQueueMemberInfoByAccount(String.valueOf(uid));
        return queueInfo != null && queueInfo.mRoomMicInfo != null && queueInfo.mRoomMicInfo.isMicMute();
    }

    /**
     * Implemented by the host screen, which performs the actual room operations; this helper only
     * decides which actions to offer and in what order.
     */
    public interface AdminMenuListener {

        void showMenu(List<PopupButton> buttons, String cancel);
        void clearCharmValue(long uid);

        void unlockMic(int index);

        void lockMic(long uid);

        void kickFromRoom(long uid, String nick);

        void viewProfile(long uid);

        void addToBlacklist(boolean status, String uid);

        /**
         * Every call in this class passes true for isSuperManager, whatever the caller's real
         * role.
         */
        void hugDownMic(long uid, boolean isSuperManager);

        void hugUpMic(long uid);

        void setMicMuted(long uid, boolean isMicMuted);
    }

    public void setListener(AdminMenuListener menuListener) {
        this.listener = menuListener;
    }

    /**
     * Reads the lock state at click time from the queue entry captured when the menu was built: a
     * locked seat is unlocked by seat index, an unlocked seat is locked by uid. queueInfo and its
     * mRoomMicInfo must be non-null, and the listener must be set.
     */
    public void handleMicLockAction(RoomQueueInfo queueInfo, int index, long uid) {
        if (queueInfo.mRoomMicInfo.isMicLock()) {
            listener.unlockMic(index);
        } else {
            listener.lockMic(uid);
        }
    }

    /**
     * Full menu for a user on a mic seat: profile, clear charm, hug down, mute toggle and lock
     * toggle, then role extras. A room owner also gets the manager toggle, blacklist and kick,
     * which gives eight buttons and matches the initial capacity.
     */
    private void showMicUserMenu(int index, long uid, String nick) {

        // Must return an entry with mic info for this seat, because the lock label below
        // dereferences it.
        RoomQueueInfo queueInfo = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(index);

        List<PopupButton> buttons = new ArrayList<>(8);

        PopupButton cleanCharmValueButton = new PopupButton("清空魅力值", () -> {
            if (listener != null)
                listener.clearCharmValue(uid);
        });

        PopupButton hugDownButton = new PopupButton("抱Ta下麦位", () -> {
            if (listener != null)
                listener.hugDownMic(uid, true);
        });

        // Captured when the menu is built, so setMicMuted gets this earlier state, not the target
        // state; the listener switches the mic the other way.
        boolean micMuted = isUserMicMuted(uid);
        String muteMicText = micMuted ? "开启麦声" : "关闭麦声";
        PopupButton muteMicButton = new PopupButton(muteMicText, () -> {
            if (listener != null) {
                listener.setMicMuted(uid, micMuted);
            }
        });

        // The label reflects the lock state when the menu opens, while handleMicLockAction checks
        // it again on click.
        String lockText = queueInfo.mRoomMicInfo.isMicLock() ? "解锁麦位" : "锁定麦位";
        PopupButton lockMicButton = new PopupButton(lockText, () -> handleMicLockAction(queueInfo, index, uid));

        boolean superAdmin = SuperAdminUtil.isSuperAdmin();
        boolean roomOwner = AvRoomDataManager.get().isRoomOwner();
        boolean roomAdmin = AvRoomDataManager.get().isRoomAdmin();
        // Only isGuess describes the target; roomOwner, roomAdmin and superAdmin describe the
        // current user.
        boolean isGuess = AvRoomDataManager.get().isGuess(String.valueOf(uid));

        PopupButton mSetManagerBtn = null, banChat = null, kickFromRoom = null;

        if (roomOwner) {
            boolean containsManager = AvRoomDataManager.get().containsAdminMember(String.valueOf(uid));
            String managerText = containsManager ? "移除管理员" : "设为管理员";
            // containsManager is fixed when the menu is built, so a click removes an existing
            // manager or promotes a non-manager. The outcome is reported only by the callback's
            // toast.
            mSetManagerBtn = new PopupButton(managerText, () -> {
                RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
                if (!containsManager)
                    AvRoomModel.get().markManagerList(roomInfo.getRoomId(), String.valueOf(uid), true, new SetManagerCallback(AdminMenuHelper.this));
                else
                    AvRoomModel.get().markManagerList(roomInfo.getRoomId(), String.valueOf(uid), false, new RemoveManagerCallback(AdminMenuHelper.this));
            });

            banChat = new PopupButton("拉进黑名单", () -> {
                if (listener != null)
                    listener.addToBlacklist(true, String.valueOf(uid));
            });

            kickFromRoom = new PopupButton("踢出房间", () -> {
                if (listener != null)
                    listener.kickFromRoom(uid, nick);
            });

        } else if ((roomAdmin || superAdmin) && isGuess) {
            // A non-owner admin or super admin gets blacklist and kick only for a guest target;
            // otherwise both stay null and are skipped when the list is filled.
            banChat = new PopupButton("拉进黑名单", () -> {
                if (listener != null)
                    listener.addToBlacklist(true, String.valueOf(uid));
            });

            kickFromRoom = new PopupButton("踢出房间", () -> {
                if (listener != null)
                    listener.kickFromRoom(uid, nick);
            });
        }

        // Profile always comes first and the optional role buttons come last, so button positions
        // are stable across roles.
        buttons.add(new PopupButton("查看资料", () -> {
            if (listener != null)
                listener.viewProfile(uid);
        }));
        buttons.add(cleanCharmValueButton);
        buttons.add(hugDownButton);
        buttons.add(muteMicButton);
        buttons.add(lockMicButton);
        if (mSetManagerBtn != null) {
            buttons.add(mSetManagerBtn);
        }

        if (banChat != null) {
            buttons.add(banChat);
        }

        if (kickFromRoom != null) {
            buttons.add(kickFromRoom);
        }

        if (listener != null) {
            listener.showMenu(buttons, "取消");
        }
    }

    /**
     * Menu used when an admin taps another admin who is on a mic seat: profile, clear charm, hug
     * down and lock toggle, with no mute, manager, blacklist or kick.
     */
    private void showMicMenuSimple(int index, long uid) {
        RoomQueueInfo queueInfo = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(index);
        List<PopupButton> buttons = new ArrayList<>(4);

        PopupButton cleanCharmValueButton = new PopupButton("清空魅力值", () -> {
            if (listener != null)
                listener.clearCharmValue(uid);
        });
        PopupButton hugDownButton = new PopupButton("抱Ta下麦位", () -> {
            if (listener != null)
                listener.hugDownMic(uid, true);
        });
        String lockMicText = queueInfo.mRoomMicInfo.isMicLock() ? "解锁麦位" : "锁定麦位";
        // Same click-time lock decision as handleMicLockAction, done inline.
        PopupButton lockMicButton = new PopupButton(lockMicText, () -> {
            if (queueInfo.mRoomMicInfo.isMicLock()) {
                listener.unlockMic(index);
            } else {
                listener.lockMic(uid);
            }
        });

        buttons.add(new PopupButton("查看资料", () -> {
            if (listener != null)
                listener.viewProfile(uid);
        }));
        buttons.add(cleanCharmValueButton);
        buttons.add(hugDownButton);
        buttons.add(lockMicButton);

        if (listener != null) {
            listener.showMenu(buttons, "取消");
        }
    }

    /**
     * Off-seat counterpart of showMicUserMenu: it offers hug up instead of the seat actions, and
     * the role extras follow the same rules. It uses the Menu callback variants, which show the
     * same toasts.
     */
    private void showUserMenu(long uid, String nick) {
        List<PopupButton> buttons = new ArrayList<>(5);

        PopupButton hugUpMic = new PopupButton("抱Ta上麦", () -> {
            if (listener != null)
                listener.hugUpMic(uid);
        });

        boolean isGuess = AvRoomDataManager.get().isGuess(String.valueOf(uid));
        boolean superAdmin = SuperAdminUtil.isSuperAdmin();
        boolean roomAdmin = AvRoomDataManager.get().isRoomAdmin();
        boolean roomOwner = AvRoomDataManager.get().isRoomOwner();

        PopupButton mSetManagerBtn = null, banChat = null, kickFromRoom = null;
        if (roomOwner) {
            boolean containsManager = AvRoomDataManager.get().containsAdminMember(String.valueOf(uid));
            String managerText = containsManager ? "移除管理员" : "设为管理员";
            mSetManagerBtn = new PopupButton(managerText, () -> {
                RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
                if (!containsManager)
                    AvRoomModel.get().markManagerList(roomInfo.getRoomId(), String.valueOf(uid), true, new SetManagerMenuCallback(AdminMenuHelper.this));
                else
                    AvRoomModel.get().markManagerList(roomInfo.getRoomId(), String.valueOf(uid), false, new RemoveManagerMenuCallback(AdminMenuHelper.this));
            });

            banChat = new PopupButton("拉进黑名单", () -> {
                if (listener != null)
                    listener.addToBlacklist(true, String.valueOf(uid));
            });

            kickFromRoom = new PopupButton("踢出房间", () -> {
                if (listener != null)
                    listener.kickFromRoom(uid, nick);
            });
        } else if ((roomAdmin || superAdmin) && isGuess) {
            banChat = new PopupButton("拉进黑名单", () -> {
                if (listener != null)
                    listener.addToBlacklist(true, String.valueOf(uid));
            });

            kickFromRoom = new PopupButton("踢出房间", () -> {
                if (listener != null)
                    listener.kickFromRoom(uid, nick);
            });
        }

        buttons.add(new PopupButton("查看资料", () -> {
            if (listener != null)
                listener.viewProfile(uid);
        }));

        buttons.add(hugUpMic);

        if (mSetManagerBtn != null) {
            buttons.add(mSetManagerBtn);
        }

        if (banChat != null) {
            buttons.add(banChat);
        }

        if (kickFromRoom != null) {
            buttons.add(kickFromRoom);
        }

        if (listener != null) {
            listener.showMenu(buttons, "取消");
        }
    }

    /**
     * Menu used when an admin taps the room owner who is not on a seat: profile and hug up. index
     * arrives as Integer.MIN_VALUE from showManagerMenu.
     */
    private void showEmptyMicMenuLimited(int index, long uid) {
        List<PopupButton> buttons = new ArrayList<>(2);

        PopupButton hugUpButton = new PopupButton("抱Ta上麦", () -> {
            if (listener != null)
                listener.hugUpMic(uid);
        });

        buttons.add(new PopupButton("查看资料", () -> {
            if (listener != null)
                listener.viewProfile(uid);
        }));
        buttons.add(hugUpButton);

        if (listener != null) {
            listener.showMenu(buttons, "取消");
        }
    }

    /**
     * Menu used when an admin taps the room owner on a seat: profile, clear charm and lock toggle,
     * with no hug down.
     */
    private void showMicMenuWithoutHug(int index, long uid) {
        RoomQueueInfo queueInfo = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(index);
        List<PopupButton> buttons = new ArrayList<>(3);

        PopupButton cleanCharmValueButton = new PopupButton("清空魅力值", () -> {
            if (listener != null)
                listener.clearCharmValue(uid);
        });
        String lockMicText = queueInfo.mRoomMicInfo.isMicLock() ? "解锁麦位" : "锁定麦位";
        PopupButton lockMicButton = new PopupButton(lockMicText, () -> {
            if (queueInfo.mRoomMicInfo.isMicLock()) {
                listener.unlockMic(index);
            } else {
                listener.lockMic(uid);
            }
        });

        buttons.add(new PopupButton("查看资料", () -> {
            if (listener != null)
                listener.viewProfile(uid);
        }));
        buttons.add(cleanCharmValueButton);
        buttons.add(lockMicButton);

        if (listener != null) {
            listener.showMenu(buttons, "取消");
        }
    }

    /**
     * Menu used when an admin taps another admin who is not on a seat: profile and hug up, the
     * same buttons as showEmptyMicMenuLimited.
     */
    private void showEmptyMicMenu(int index, long uid) {
        AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(index);
        List<PopupButton> buttons = new ArrayList<>(2);

        PopupButton hugDownButton = new PopupButton("抱Ta上麦位", () -> {
            if (listener != null)
                listener.hugUpMic(uid);
        });

        buttons.add(new PopupButton("查看资料", () -> {
            if (listener != null)
                listener.viewProfile(uid);
        }));
        buttons.add(hugDownButton);

        if (listener != null) {
            listener.showMenu(buttons, "取消");
        }
    }

    /**
     * Entry point. account is the target uid as a decimal string, for example "10086" gives uid
     * 10086.
     */
    public void showManagerMenu(String account, String nick) {
        Log.i("AdminMenuHelper", "showManagerMenu account: " + account);
        // 操作者的uid
        long myUid = AuthModel.get().getCurrentUid();
        // 解析要操作者的用户Uid
        long uid = 0;
        // An account that is not a number shows no menu.
        try {
            uid = Long.parseLong(account);
        } catch (NumberFormatException e) {
            Log.e("AdminMenuHelper", "showManagerMenu parse account fail!");
            return;
        }

        boolean myIsRoomOwner = AvRoomDataManager.get().isRoomOwner();
        boolean myIsRoomAdmin = AvRoomDataManager.get().isRoomAdmin();
        boolean mySuperManager = SuperAdminUtil.isSuperAdmin();

        boolean userIsRoomOwner = AvRoomDataManager.get().isRoomOwner(account);
        boolean userIsRoomAdmin = AvRoomDataManager.get().isRoomAdmin(account);
        boolean userIsGuess = AvRoomDataManager.get().isGuess(account);
        // Integer.MIN_VALUE marks a user with no mic seat; the branch below depends on that value.
        int position = AvRoomDataManager.get().getMicPosition(uid);

        Log.i("AdminMenuHelper",
                String.format("myUid: %d, uid: %d, pos: %d, superManager: %b, userIsOwner: %b, userIsAdmin: %b, userIsGuest: %b"
                        , myUid, uid, position, mySuperManager, userIsRoomOwner, userIsRoomAdmin, userIsGuess));

        if (position != Integer.MIN_VALUE) { // 在麦上
            // Room owner, super admin, or admin tapping a guest gets the full menu. Admin tapping
            // admin gets the simple menu, and admin tapping owner gets the menu without hug. For
            // example, an admin tapping the owner on seat 3 fails the first two tests and reaches
            // showMicMenuWithoutHug(3, uid). Any other case falls back to the full menu and logs
            // it.
            if (myIsRoomOwner || (myIsRoomAdmin && userIsGuess) || mySuperManager) {
                showMicUserMenu(position, uid, nick);
            } else if (myIsRoomAdmin && userIsRoomAdmin) {
                showMicMenuSimple(position, uid);
            } else if (myIsRoomAdmin && userIsRoomOwner) {
                showMicMenuWithoutHug(position, uid);
            } else {
                showMicUserMenu(position, uid, nick);
                Log.i("AdminMenuHelper", "showMicUserManagerMenu unexpected account: " + account);
            }
        } else { // 不在麦上
            // Same role table for a target off the seats, but with no fallback: a caller matching
            // none of the three cases gets no menu.
            if (myIsRoomOwner || (myIsRoomAdmin && userIsGuess) || mySuperManager) {
                showUserMenu(uid, nick);
            } else if (myIsRoomAdmin && userIsRoomAdmin) {
                showEmptyMicMenu(position, uid);
            } else if (myIsRoomAdmin && userIsRoomOwner) {
                showEmptyMicMenuLimited(position, uid);
            }
        }
    }
}
