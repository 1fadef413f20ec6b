/*
 * Keeps a cached list of super-admin account IDs for the current chat room in one shared instance.
 * A full refresh queries the online and guest member lists together and keeps the accounts that
 * SuperAdminUtil marks as super admins. The refresh runs from firstInitList when fewer than 20
 * users are online, and later on every nineteenth counted updateList call. Between refreshes,
 * handleMemberInRoom adds accounts whose message extension has platformRole 1, and
 * handleMemberOutRoom removes them. clearData empties the cache.
 */
package com.dratavan.xchat_android_core.super_admin;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.netease.nim.uikit.common.util.log.LogUtil;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.room.model.AvRoomModel;
import com.dratavan.xchat_android_core.room.model.RoomBaseModel;
import com.dratavan.xchat_android_core.super_admin.util.SuperAdminUtil;
import com.dratavan.xchat_android_core.utils.ExtensionUtil;
import com.dratavan.xchat_android_core.utils.net.DontWarnObserver;
import com.dratavan.xchat_android_library.utils.CollectionUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SuperAdminDataMrg {
    /**
     * Highest position that updateList still counts; larger positions return without counting or
     * fetching.
     */
    public static final int OFFSET_COUNT = 10;

    /**
     * getSAdminList returns this same list object, so callers see every later add, remove and
     * refresh.
     */
    private List<String> sAdminList = new ArrayList<>();

    /**
     * Calls counted since the last refresh; it stays within 0 to 18.
     */
    private int count = 0;
    private RoomBaseModel model = new RoomBaseModel();

    /**
     * Holder idiom: INSTANCE is built on the first get(), and JVM class initialization creates it
     * exactly once.
     */
    private static final class Helper {
        public static final SuperAdminDataMrg INSTANCE = new SuperAdminDataMrg();
    }

    public static SuperAdminDataMrg get() {
        return Helper.INSTANCE;
    }


    /**
     * 从聊天室成员列表中筛选出超管账号，加入 leaderList
     */
    private void getSAdminListFromNim(List<String> leaderList, List<ChatRoomMember> mAllMemberList) {
        // A null target or an empty member list adds nothing. Members with an empty account are
        // skipped, and nothing is de-duplicated, so an account found in both queries is added
        // twice.
        if (leaderList == null || CollectionUtils.isEmpty(mAllMemberList)) {
            return;
        }
        for (ChatRoomMember chatRoomMember : mAllMemberList) {
            if (chatRoomMember != null) {
                if (TextUtils.isEmpty(chatRoomMember.getAccount())) {
                    continue;
                }
                if (SuperAdminUtil.isSuperAdmin(chatRoomMember)) {
                    leaderList.add(chatRoomMember.getAccount());
                }

            }

        }
    }

    private void updateCode() {
        // Zip emits only once both queries have succeeded; the combined list holds online-list
        // admins followed by guest-list admins.
        Single.zip(
                model.queryOnlineList(20),
                model.queryGuestList(20), (chatRoomMembers, chatRoomMembers2) -> {
                    List<String> list = new ArrayList<>();
                    getSAdminListFromNim(list, chatRoomMembers);
                    getSAdminListFromNim(list, chatRoomMembers2);
                    return list;
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DontWarnObserver<List<String>>() {
                    @Override
                    public void acceptThrowable(List<String> strings, Throwable throwable) {
                        super.acceptThrowable(strings, throwable);
                        // A null list leaves the cache as it was.
                        if (strings == null) {
                            return;
                        }
                        // Clearing and refilling keeps the same list object that getSAdminList
                        // handed out. It also drops accounts that handleMemberInRoom added but the
                        // queries did not return.
                        sAdminList.clear();
                        sAdminList.addAll(strings);
                        LogUtil.print("updateCode super list:" + sAdminList.toString());
                    }
                });
    }

    public void clearData() {
        LogUtil.print("clear super list cache");
        sAdminList.clear();
    }


    /**
     * The subscription result is not kept, so the lint check is suppressed.
     */
    @SuppressLint("CheckResult")
    public void firstInitList() {
        LogUtil.print("firstInitList.......");
        AvRoomModel.get().startGetOnlineMemberNumberJob(AvRoomDataManager.get().getRoomId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ChatRoomInfo>() {
                    @Override
                    public void accept(ChatRoomInfo chatRoomInfo) throws Exception {
                        // Refreshes only for a non-null info with fewer than 20 online users. At
                        // 20 or more, nothing is fetched here, and the cache relies on updateList
                        // and join messages.
                        if (chatRoomInfo != null && (chatRoomInfo.getOnlineUserCount() < 20)) {//小于20人时
                            LogUtil.print("init list if online less 20");
                            updateCode();
                        }
                    }
                });
    }

    public List<String> getSAdminList() {
        return sAdminList;
    }

    public void handleMemberInRoom(ChatRoomMessage msg, String account) {
        if (msg == null || TextUtils.isEmpty(account)) {
            return;
        }
        Map<String, Object> ext = ExtensionUtil.getExtension(msg, account);
        // Only an Integer value of exactly 1 counts; any other value or type is ignored. The
        // contains check stops duplicate adds.
        if (ext != null && ext.containsKey("platformRole")) {
            Object platform = ext.get("platformRole");
            if (platform instanceof Integer) {
                if ((int) platform == 1 && !sAdminList.contains(account)) {
                    sAdminList.add(account);
                }
            }
        }
        LogUtil.print("handleMemberInRoom:" + sAdminList.toString());
    }

    public void handleMemberOutRoom(String account) {
        if (CollectionUtils.isEmpty(sAdminList) || TextUtils.isEmpty(account)) {
            return;
        }
        // remove(Object) drops only the first occurrence, so an account that a refresh added twice
        // stays listed once.
        if (sAdminList.contains(account)) {
            sAdminList.remove(account);
        }

    }

    // 每调用19次才重新拉取一次超管列表
    public void updateList(int position) {
        // Worked trace: with count at 0, calls 1 to 18 raise it to 18, and call 19 resets it and
        // refreshes; positions above OFFSET_COUNT are not counted at all.
        if (position > OFFSET_COUNT) {
            return;
        }

        if (count < 18) {
            count++;
        } else {
            count = 0;
            updateCode();

        }
    }
}
