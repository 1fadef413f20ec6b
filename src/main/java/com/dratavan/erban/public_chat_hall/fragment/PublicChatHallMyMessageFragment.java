/*
 * Shows one of the public chat hall message lists, chosen by the messageType argument (0 for
 * messages that mention the user, 1 for sent messages). The presenter loads a page and calls back
 * showMessages or showLoadError. showMessages converts each server message into a NIM
 * ChatRoomMessage through toChatRoomMessage and drops game-respond messages. It then either
 * replaces the list for page 1 or puts later pages in front. onResume reloads page 1 and
 * pull-to-refresh asks for the next page, so pageIndex is the shared counter that showLoadError
 * steps back on failure.
 */
package com.dratavan.erban.public_chat_hall.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nim.uikit.common.util.sys.NetworkUtil;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.base.BaseMvpFragment;
import com.dratavan.erban.public_chat_hall.view.PublicChatHallMyMessageView;
import com.dratavan.erban.public_chat_hall.adapter.PublicChatHallMyMessageAdapter;
import com.dratavan.erban.public_chat_hall.presenter.PublicChatHallMyMessagePresenter;
import com.dratavan.room_red_packet.attachment.RoomRedPacketOtherAttachment;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.im.custom.bean.CustomAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.GameRespondAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.GiftAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.ImGameAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.ImTipAttachment;
import com.dratavan.xchat_android_core.public_chat_hall.attachment.AitFriendsAttachment;
import com.dratavan.xchat_android_core.public_chat_hall.bean.PublicChatHallMessage;
import com.dratavan.xchat_android_core.public_chat_hall.manager.PublicChatHallDataManager;
import com.dratavan.xchat_android_library.base.factory.CreatePresenter;
import com.dratavan.xchat_android_library.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

/**
 * 公聊大厅我的消息内容展示Fragment
 * 页面复用，通过参数判断加载 “@我的” 和 “我发出的” 内容
 */
@CreatePresenter(PublicChatHallMyMessagePresenter.class)
public class PublicChatHallMyMessageFragment extends BaseMvpFragment<PublicChatHallMyMessageView, PublicChatHallMyMessagePresenter>
        implements PublicChatHallMyMessageView {

    /**
     * Bundle key for the message type; written by newInstance and read in onInitArguments.
     */
    private final static String KEY_MESSAGE_TYPE = "key_my_message_type";

    private RecyclerView messageList;
    private SwipeRefreshLayout refreshLayout;
    /**
     * List handed to the adapter when it is created in initiate.
     */
    private LinkedList<ChatRoomMessage> messages;

    private PublicChatHallMyMessageAdapter adapter;

    // 当前消息类型
    private int messageType = 0;

    // 消息加载到第几页了，默认1
    private volatile int pageIndex = 1;


    /**
     * 页面组件
     */
    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_public_chat_hall_message_view;
    }

    @Override
    public void onFindViews() {

    }

    @Override
    public void onSetListener() {

    }

    @Override
    protected void onInitArguments(Bundle arguments) {
        super.onInitArguments(arguments);
        // With no arguments messageType stays 0, the at-me list.
        if (arguments != null) {
            messageType = arguments.getInt(KEY_MESSAGE_TYPE);
        }
    }

    /**
     * 显示消息
     *
     * @param publicChatHallMessages 消息列表
     * @param page                   消息页码
     */
    @Override
    public void showMessages(List<PublicChatHallMessage> publicChatHallMessages, int page) {
        // An empty result stops the spinner; only page 1 shows the no-data status, and an empty
        // later page leaves the current rows as they are.
        if (CollectionUtils.isEmpty(publicChatHallMessages)) {
            refreshLayout.setRefreshing(false);
            if (page == 1) {
                showNoData(getString(R.string.tips_no_recent_contact));
            }
            return;
        }
        refreshLayout.setRefreshing(false);
        // Reverses the caller's list in place, so the converted rows and the list passed to
        // updateMessages both use the reversed order.
        Collections.reverse(publicChatHallMessages);
        // 删除未支持消息，并且转换为集合
        final List<ChatRoomMessage> chatRoomMessages = new ArrayList<>();
        ChatRoomMessage chatRoomMessage;
        for (PublicChatHallMessage publicChatHallMessage : publicChatHallMessages) {
            chatRoomMessage = toChatRoomMessage(publicChatHallMessage);
            // Messages whose attachment is a GameRespondAttachment (first value 37 in
            // toChatRoomMessage) are not shown and get no uuid entry; the others are mapped by
            // uuid back to their source message.
            if (chatRoomMessage.getAttachment() instanceof GameRespondAttachment) {
                continue;
            } else {
                chatRoomMessages.add(chatRoomMessage);
                adapter.getMessageMap().put(chatRoomMessage.getUuid(), publicChatHallMessage);
            }
        }
        // Gets the whole reversed list, skipped messages included.
        adapter.updateMessages(publicChatHallMessages, true, true);
        // Page 1 replaces the rows and scrolls to the bottom row; later pages go in at the front
        // and the list scrolls to the top, where they appear.
        if (page == 1) {
            hideStatus();
            adapter.setNewData(chatRoomMessages);
            messageList.scrollToPosition(adapter.getBottomDataPosition());
        } else {
            adapter.addFrontData(chatRoomMessages);
            messageList.scrollToPosition(0);
        }
    }

    /**
     * 将公聊大厅消息转换为CharRoomMessage需要的格式
     */
    private ChatRoomMessage toChatRoomMessage(PublicChatHallMessage publicChatHallMessage) {
        ChatRoomMessage result;
        // Only "CUSTOM" gets attachment handling; "TEXT" and every other type become a text
        // message whose body is the raw attach string.
        switch (publicChatHallMessage.getMsgType()) {
            case "CUSTOM":
                // The attach JSON is first read as a plain CustomAttachment, whose first and
                // second values pick a subclass that is then filled from the data through
                // fromJson. Example: 28 with 281 becomes a GiftAttachment, 28 with 282 an
                // AitFriendsAttachment, and 28 with any other second value stays a plain
                // CustomAttachment.
                CustomAttachment customAttachment = JSON.parseObject(publicChatHallMessage.getAttach(),
                        CustomAttachment.class);
                // 根据附件类型转换
                if (customAttachment.getFirst() == 28) {
                    switch (customAttachment.getSecond()) {
                        case 281:
                            CustomAttachment giftAttachment = new GiftAttachment(28, 281);
                            giftAttachment.fromJson(customAttachment.getData());
                            result = ChatRoomMessageBuilder.createChatRoomCustomMessage(String.valueOf(publicChatHallMessage.getRoomId()),
                                    giftAttachment);
                            break;
                        case 282:
                            CustomAttachment aitAttachment = new AitFriendsAttachment();
                            aitAttachment.fromJson(customAttachment.getData());
                            result = ChatRoomMessageBuilder.createChatRoomCustomMessage(String.valueOf(publicChatHallMessage.getRoomId()),
                                    aitAttachment);
                            break;
                        default:
                            result = ChatRoomMessageBuilder.createChatRoomCustomMessage(String.valueOf(publicChatHallMessage.getRoomId()),
                                    customAttachment);
                            break;
                    }
                } else if (customAttachment.getFirst() == 35) {
                    // The constructor values are fixed here whatever second value was parsed.
                    CustomAttachment gameAttachment = new ImGameAttachment(35, 351);
                    gameAttachment.fromJson(customAttachment.getData());
                    result = ChatRoomMessageBuilder.createChatRoomCustomMessage(String.valueOf(publicChatHallMessage.getRoomId()),
                            gameAttachment);
                } else if (customAttachment.getFirst() == 36) {
                    CustomAttachment imTipAttachment = new ImTipAttachment(36, 362);
                    imTipAttachment.fromJson(customAttachment.getData());
                    result = ChatRoomMessageBuilder.createChatRoomCustomMessage(String.valueOf(publicChatHallMessage.getRoomId()),
                            imTipAttachment);
                } else if (customAttachment.getFirst() == 37) {
                    // showMessages filters this attachment type out, so these messages are built
                    // but never shown.
                    CustomAttachment respondAttachment = new GameRespondAttachment(35, 351);
                    respondAttachment.fromJson(customAttachment.getData());
                    result = ChatRoomMessageBuilder.createChatRoomCustomMessage(String.valueOf(publicChatHallMessage.getRoomId()),
                            respondAttachment);
                } else if (customAttachment.getFirst() == 59
                        && customAttachment.getSecond() == 592) {
                    CustomAttachment roomRedPacketOtherAttachment = new RoomRedPacketOtherAttachment();
                    roomRedPacketOtherAttachment.fromJson(customAttachment.getData());
                    result = ChatRoomMessageBuilder.createChatRoomCustomMessage(String.valueOf(publicChatHallMessage.getRoomId()),
                            roomRedPacketOtherAttachment);
                } else {
                    result = ChatRoomMessageBuilder.createChatRoomCustomMessage(String.valueOf(publicChatHallMessage.getRoomId()),
                            customAttachment);
                }
                break;
            case "TEXT":
            default:
                result = ChatRoomMessageBuilder.createChatRoomTextMessage(String.valueOf(publicChatHallMessage.getRoomId()),
                        publicChatHallMessage.getAttach());
                break;
        }
        // Fields shared by every type are set after the switch: the sender, the sender extension
        // parsed from the fromExt JSON, and a success status.
        result.setFromAccount(String.valueOf(publicChatHallMessage.getFromAccount()));
        result.setRemoteExtension(JSON.parseObject(publicChatHallMessage.getFromExt()));
        result.setStatus(MsgStatusEnum.success);
        // Example: fromAccount 1001 with current uid 1001 gives Out, and any other sender gives
        // In; both sides are compared as Long values.
        result.setDirect(Objects.equals(Long.valueOf(publicChatHallMessage.getFromAccount()),
                Long.valueOf(AuthModel.get().getCurrentUid())) ? MsgDirectionEnum.Out : MsgDirectionEnum.In);
        return result;
    }

    @Override
    public void showLoadError(String error) {
        // An error stops the spinner and steps pageIndex back; rows already shown stay in place.
        refreshLayout.setRefreshing(false);
        // pageIndex never goes below 1.
        if (pageIndex > 1) {
            pageIndex--;
        }
    }

    /**
     * 初始化
     */
    @Override
    public void initiate() {
        // 初始化数据
        final Container mContainer = new Container(getActivity(),
                String.valueOf(PublicChatHallDataManager.get().getPublicChatHallId()),
                SessionTypeEnum.ChatRoom, null);
        // The Container wraps the activity and uses the public chat hall id as a chat room
        // session; it supplies the layout manager's context and is passed to the adapter with the
        // messages list.
        messageList.setLayoutManager(new LinearLayoutManager(mContainer.activity));
        messages = new LinkedList<>();
        adapter = new PublicChatHallMyMessageAdapter(messageList, messages, mContainer);
        messageList.setAdapter(adapter);
        // close auto load more
        adapter.setEnableLoadMore(false);

        // 下拉刷新
        refreshLayout.setOnRefreshListener(() -> {
            // 有网就刷
            if (NetworkUtil.getNetworkConnectionStatus(getContext())) {
                // Pull-to-refresh fetches the next page, and a failure steps pageIndex back so the
                // same page is asked for again; without a network the spinner stops and pageIndex
                // is unchanged.
                pageIndex++;
                getMvpPresenter().loadMessages(messageType, pageIndex);
            } else {
                refreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * 父类方法
     */

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The views are looked up on the view the superclass built; if that is null, both fields
        // stay unset.
        if (view != null) {
            messageList = view.findViewById(R.id.recycler_view);
            refreshLayout = view.findViewById(R.id.swipe_refresh);
        }
        return view;

    }

    @Override
    public void onResume() {
        super.onResume();
        // Resets pageIndex to 1 and requests page 1, which replaces the list. This
        // runs on every resume.
        pageIndex = 1;
        refreshLayout.setRefreshing(true);
        // Without a network no request is made; the spinner stops and the network error status is
        // shown.
        if (NetworkUtil.getNetworkConnectionStatus(getContext())) {
            getMvpPresenter().loadMessages(messageType, pageIndex);
        } else {
            refreshLayout.setRefreshing(false);
            showNetworkErr();
        }
    }

    /**
     * 构造相关
     */
    public static PublicChatHallMyMessageFragment newAtMeFragment() {
        // 0 -> "@我的"
        return newInstance(0);
    }

    public static PublicChatHallMyMessageFragment newSentFragment() {
        // 1 -> "我发出的"
        return newInstance(1);
    }

    public static PublicChatHallMyMessageFragment newInstance(int messageType) {
        // The type goes through a Bundle so onInitArguments can read it back; newAtMeFragment and
        // newSentFragment call this with 0 and 1.
        PublicChatHallMyMessageFragment f = new PublicChatHallMyMessageFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_MESSAGE_TYPE, messageType);
        f.setArguments(args);
        return f;
    }
}
