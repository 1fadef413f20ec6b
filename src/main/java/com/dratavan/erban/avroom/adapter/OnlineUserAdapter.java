/*
 * Binds the room's online member list in three layouts chosen by item type. It also turns chat
 * room events into calls on OnMemberEventListener. The event subscription starts when the adapter
 * is attached to a RecyclerView and ends only through unsubscribeRoomEvents(). Handlers never edit
 * the adapter's data themselves; they pass the account and the current list to the listener, which
 * decides what changes. Type 4 rows show gender, role icons, a masked identity, an official mask
 * and a noble badge. Type 1 rows show a noble avatar and a gender-colored nick, and type 5 rows
 * get no binding here.
 */
package com.dratavan.erban.avroom.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nim.uikit.impl.cache.NimUserInfoCache;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.uinfo.constant.GenderEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.bindadapter.ViewAdapter;
import com.dratavan.erban.ui.widget.NobleAvatarView;
import com.dratavan.erban.utils.InvisibleCharUtil;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.manager.RoomEvent;
import com.dratavan.xchat_android_core.noble.NobleInfo;
import com.dratavan.xchat_android_core.noble.NobleUtil;
import com.dratavan.xchat_android_core.room.bean.OnlineChatMember;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_library.utils.CollectionUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * <p> 房间在线用户列表适配器 </p>
 *
 */
public class OnlineUserAdapter extends BaseMultiItemQuickAdapter<OnlineChatMember, BaseViewHolder> {

    /**
     * Set in subscribeRoomEvents() and disposed and nulled in unsubscribeRoomEvents().
     */
    private Disposable eventDisposable;//房间事件监听
    /**
     * While this is null, every event handler does nothing.
     */
    private OnMemberEventListener listener;
    private Context context;
    /**
     * Switches the nick colors and row background, and changes how event 6 is handled.
     */
    private boolean isDarkTheme = false;

    /**
     * Starts with no data. Item types 4, 1 and 5 map to their own layouts.
     */
    public OnlineUserAdapter(Context context, boolean darkTheme) {
        super(null);
        addItemType(4, R.layout.list_item_online_user);
        addItemType(1, R.layout.list_item_online_user_noble);
        addItemType(5, R.layout.list_item_online_user_text);
        this.isDarkTheme = darkTheme;
        this.context = context;
    }

    /**
     * Subscribes each time the adapter is attached to a RecyclerView.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        subscribeRoomEvents();
    }

    /**
     * Events are routed as follows: 11 and 12 go to manager changes, 9 reports a down-mic, 22 a
     * join and 23 a removal, and 8, 6 and 2 go through the refresh logic below. Other event values
     * are ignored.
     */
    private void subscribeRoomEvents() {
        eventDisposable = IMNetEaseManager.get().getChatRoomEventObservable().subscribe((Consumer<RoomEvent>) roomEvent -> {
            if (roomEvent == null) {
                return;
            }
            int event = roomEvent.getEvent();
            if (roomEvent.getEvent() == 11
                    || roomEvent.getEvent() == 12) {
                handleManagerChange(roomEvent);
            } else if (roomEvent.getEvent() == 9) {
                handleMemberMicChange(roomEvent.getAccount(), true);
            } else if (event == 22) {
                handleMemberJoin(roomEvent);
            } else if (event == 23) {
                if (listener != null) {
                    listener.onMemberRemoved(roomEvent.getAccount(), getData());
                }
            } else if (roomEvent.getEvent() == 8 ||
                    roomEvent.getEvent() == 6 ||
                    roomEvent.getEvent() == 2) {
                // For events 8 and 2, a user who is not the room owner gets an immediate refresh,
                // even when the list is empty.
                if ((roomEvent.getEvent() == 8 ||
                        roomEvent.getEvent() == 2)
                        && listener != null
                        && !AvRoomDataManager.get().isOwner(AuthModel.get().getCurrentUid())) {
                    listener.onRefreshRequired();
                    return;
                }
                // With an empty list, event 6 and the owner's events 8 and 2 are dropped.
                if (CollectionUtils.isEmpty(getData())) {
                    return;
                }
                // In the dark theme, event 6 is reported as an up-mic change (isDownMic false)
                // instead of a refresh. For example, for event 8 with the owner logged in and a
                // non-empty list, the code skips both branches above and reaches
                // onRefreshRequired() below.
                if (isDarkTheme && roomEvent.getEvent() == 6) {
                    handleMemberMicChange(roomEvent.getAccount(), false);
                    return;
                }
                if (listener != null) {
                    listener.onRefreshRequired();
                }
            }
        });
    }

    private void handleManagerChange(RoomEvent roomEvent) {
        if (listener != null) {
            // isAdd is true only for event 12; event 11 reports a removal.
            listener.onUpdateMemberManager(roomEvent.getAccount(), roomEvent.getEvent() == 12, getData());
        }
    }

    private void handleMemberMicChange(String account, boolean isDownMic) {
        if (listener != null) {
            listener.onMemberDownUpMic(account, isDownMic, getData());
        }
    }

    private void handleMemberJoin(RoomEvent roomEvent) {
        if (listener != null) {
            listener.onMemberAdded(roomEvent.getAccount(), getData());
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, OnlineChatMember item) {
        if (item == null) {
            return;
        }
        // Type 4 binds only when chatRoomMember is present. Type 5 and any other type bind nothing
        // here.
        switch (item.getItemType()) {
            case 4:
                if (item.chatRoomMember != null) {
                    bindNormalMember(helper, item);
                }
                break;
            case 1:
                bindNobleMember(helper, item);
                break;
            default:
                break;
        }
    }

    /**
     * The nick background is the male color for gender 1, the female color for gender 2, and
     * translucent white otherwise. The nick is dimmed when the item has no chatRoomMember.
     */
    private void bindNobleMember(BaseViewHolder helper, OnlineChatMember item) {
        TextView tvNick = helper.getView(R.id.tv_nick);
        /**
         * 性别判断背景色
         */
        ViewAdapter.setViewBackground(tvNick, item.gender == 1 ? this.context.getResources().getColor(R.color.color_male_16AEFD) : item.gender == 2 ? this.context.getResources().getColor(R.color.color_female_FE3F77) : this.context.getResources().getColor(R.color.white_transparent_12), 10, 0f, 0);
        if (item.chatRoomMember == null) {
            tvNick.setTextColor(this.context.getResources().getColor(R.color.white_transparent_50));
        } else {
            tvNick.setTextColor(this.context.getResources().getColor(com.netease.nim.uikit.R.color.white));
        }
        //头像
        NobleAvatarView avatarView = helper.getView(R.id.noble_avatar_view);
        avatarView.setAvatarSize(55.0F, 80.0F, 15.0F);

        NobleInfo nobleInfo = item.nobleUsers;
        // When the noble hides on entry, item.avatar itself is overwritten with the masked URL, so
        // avatarView.setData(item) shows it. The change stays on the data item.
        if (nobleInfo != null && nobleInfo.isNobleEnterHide()) {
            item.avatar = this.context.getResources().getString(R.string.url_mystery_man);
            tvNick.setText(this.context.getResources().getString(R.string.mystery_man));
        } else {
            tvNick.setText(InvisibleCharUtil.removeInvisibleChars(item.nick));
        }
        avatarView.setData(item);
    }

    /**
     * bind normal member info
     */
    private void bindNormalMember(BaseViewHolder helper, OnlineChatMember item) {

        bindGender(helper, item);

        ImageView roomOwnerLogo = helper.getView(R.id.room_owner_logo);
        ImageView managerLogo = helper.getView(R.id.manager_logo);
        // For a member on mic, manager_logo shows the admin or owner icon, and room_owner_logo
        // switches to the on-mic icon, hidden for the owner in the light theme. Off mic,
        // manager_logo is hidden and room_owner_logo shows the admin or owner icon. The admin icon
        // wins when both flags are set.
        if (item.isOnMic) {
            helper.setVisible(R.id.manager_logo, item.isAdmin || item.isRoomOwer);
            managerLogo.setVisibility(item.isAdmin || item.isRoomOwer ? View.VISIBLE : View.GONE);
            managerLogo.setImageResource(item.isAdmin ? R.drawable.icon_admin_logo : R.drawable.icon_user_list_room_ownner);
            roomOwnerLogo.setImageResource(R.drawable.icon_user_list_up_mic);

            roomOwnerLogo.setVisibility(isDarkTheme || !item.isRoomOwer ? View.VISIBLE : View.GONE);
        } else {
            helper.getView(R.id.manager_logo).setVisibility(View.GONE);
            roomOwnerLogo.setVisibility(item.isAdmin || item.isRoomOwer ? View.VISIBLE : View.GONE);
            roomOwnerLogo.setImageResource(item.isAdmin ? R.drawable.icon_admin_logo : R.drawable.icon_user_list_room_ownner);
        }

        // The hide flag may arrive as Boolean true or as the String "1". The masked avatar and
        // nick are written into chatRoomMember itself, so later binds and readers see the masked
        // values.
        Object enterHide = NobleUtil.getResource("enterHide", item.chatRoomMember);
        if (enterHide instanceof Boolean && (Boolean) enterHide || enterHide instanceof String && ((String) enterHide).equals("1")) {
            item.chatRoomMember.setAvatar(this.context.getResources().getString(R.string.url_mystery_man));
            item.chatRoomMember.setNick(this.context.getResources().getString(R.string.mystery_man));
        }

        helper.setText(R.id.nick, InvisibleCharUtil.removeInvisibleChars(item.chatRoomMember.getNick()));
        NobleAvatarView avatarView = helper.getView(R.id.noble_avatar_view);
        avatarView.setAvatarSize(37.0F, 48.0F, 0.0F);
        avatarView.setData(item.chatRoomMember);

        View viewById = helper.getView(com.netease.nim.uikit.R.id.container);
        int index = helper.getLayoutPosition();
        TextView nickName = helper.getView(R.id.nick);
        // Only the light theme sets a touch background on the container; the dark theme leaves the
        // background untouched.
        if (isDarkTheme) {
            nickName.setTextColor(Color.WHITE);
        } else {
            nickName.setTextColor(androidx.core.content.ContextCompat.getColor(mContext, R.color.color_333333));
            viewById.setBackgroundResource(R.drawable.bg_common_touch_while);
        }
        helper.getView(R.id.iv_user_official).setVisibility(item.isOfficial() ? View.VISIBLE : View.GONE);

        String officialName = NobleUtil.getLevel(UserInfo.OAC_NAME, item.chatRoomMember);
        String officialIcon = NobleUtil.getLevel(UserInfo.OAC_ICON, item.chatRoomMember);
        View officialMask = helper.getView(R.id.in_official_mask);
        // The official mask is shown only when both the name and the icon are non-empty.
        if (!TextUtils.isEmpty(officialName) && !TextUtils.isEmpty(officialIcon)) {
            officialMask.setVisibility(View.VISIBLE);
            TextView tvOfficialMask = officialMask.findViewById(R.id.tv_official_mask);
            if (tvOfficialMask != null) {
                tvOfficialMask.setText(officialName);
            }
            ImageView ivOfficialMask = officialMask.findViewById(R.id.iv_official_mask);
            if (ivOfficialMask != null) {
                NobleUtil.loadResource(officialIcon, ivOfficialMask);
            }
        } else {
            officialMask.setVisibility(View.GONE);
        }

        AppCompatImageView ivNoble = helper.getView(R.id.iv_noble_level);
        // The badge value is cast to String, and an empty or null badge hides the icon.
        String resource = (String) NobleUtil.getResource("badge", item.chatRoomMember);
        if (TextUtils.isEmpty(resource)) {
            ivNoble.setVisibility(View.GONE);
        } else {
            ivNoble.setVisibility(View.VISIBLE);
            NobleUtil.loadResource(resource, ivNoble);
        }
    }

    /**
     * bind user gender info
     */
    private void bindGender(BaseViewHolder helper, OnlineChatMember item) {
        ImageView genderView = helper.getView(R.id.sex);
        // Uses the cached NIM profile when present. Otherwise it hides the icon, asks the server
        // and sets the icon in the callback if the row still shows that member.
        final String account = item.chatRoomMember.getAccount();
        // The tag records which account this view was last bound to, so the async callback can
        // detect that the row now shows someone else.
        genderView.setTag(R.id.sex, account);
        NimUserInfo nimUserInfo = NimUserInfoCache.getInstance().getUserInfo(account);
        if (nimUserInfo == null) {
            genderView.setVisibility(View.GONE);
            NimUserInfoCache.getInstance().getUserInfoFromRemote(account, new RequestCallbackWrapper<NimUserInfo>() {
                @Override
                public void onResult(int code, NimUserInfo result, Throwable exception) {
                    // A null result leaves the icon hidden.
                    if (result != null && TextUtils.equals(account, (String) genderView.getTag(R.id.sex))) {
                        if (result.getGenderEnum() == GenderEnum.MALE) {
                            genderView.setVisibility(View.VISIBLE);
                            genderView.setImageResource(R.drawable.ic_male);
                        } else if (result.getGenderEnum() == GenderEnum.FEMALE) {
                            genderView.setVisibility(View.VISIBLE);
                            genderView.setImageResource(R.drawable.ic_female);
                        } else {
                            genderView.setVisibility(View.GONE);
                        }
                    }
                }
            });
        } else {
            // Genders other than male or female hide the icon.
            if (nimUserInfo.getGenderEnum() == GenderEnum.MALE) {
                genderView.setVisibility(View.VISIBLE);
                genderView.setImageResource(R.drawable.ic_male);
            } else if (nimUserInfo.getGenderEnum() == GenderEnum.FEMALE) {
                genderView.setVisibility(View.VISIBLE);
                genderView.setImageResource(R.drawable.ic_female);
            } else {
                genderView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 房间成员信息变动事件回调
     */
    public interface OnMemberEventListener {

        /**
         * Called for event 23 with the account and the current list.
         */
        void onMemberRemoved(String account, List<OnlineChatMember> data);

        /**
         * 成员加入
         *
         * @param account 成员account
         * @param data    当前成员列表
         */
        void onMemberAdded(String account, List<OnlineChatMember> data);

        /**
         * 成员上下麦
         *
         * @param account   操作者account
         * @param isDownMic true 为下麦 否则为上麦
         * @param data      当前成员列表
         */
        void onMemberDownUpMic(String account, boolean isDownMic, List<OnlineChatMember> data);


        /**
         * 刷新 房间内用户信息
         */
        void onRefreshRequired();

        /**
         * 房间管理员变动
         *
         * @param account 操作对象
         * @param isAdd   是否添加
         * @param data    当前成员列表.
         */
        void onUpdateMemberManager(String account, boolean isAdd, List<OnlineChatMember> data);

    }

    /**
     * May be set after attachment; events that arrive before then are dropped.
     */
    public void setListener(OnMemberEventListener listener) {
        this.listener = listener;
    }

    /**
     * The field is nulled after disposal, so a second call does nothing. Attaching the adapter
     * again subscribes afresh.
     */
    public void unsubscribeRoomEvents() {
        if (eventDisposable != null) {
            eventDisposable.dispose();
            eventDisposable = null;
        }
    }
}
