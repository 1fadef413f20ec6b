/*
 * Builds a bare layout in code: a RecyclerView takes all free height and the InputPanel is
 * appended below it. The Container, MessageListPanelEx, InputPanel and optional AitManager are
 * created in onActivityCreated. Values passed to setMoreCustom, setLimitLevel, setCurrentLevel and
 * setmAudioPartyOpenVisible before then are kept in fields and applied at that point.
 */
package com.netease.nim.uikit.business.session.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.business.ait.AitManager;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.business.session.event.ActiveEvent;
import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nim.uikit.business.session.module.ModuleProxy;
import com.netease.nim.uikit.business.session.module.input.InputPanel;
import com.netease.nim.uikit.business.session.module.list.MessageListPanelEx;
import com.netease.nim.uikit.common.fragment.TFragment;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.MemberPushOption;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the NIM UIKit's chat fragment (used for team chats): the message list over the
 * input bar. Arguments: "account" (the other account or team id), "type" (SessionTypeEnum),
 * "customization" (SessionCustomization). A subclass with @Subscribe methods is put on EventBus.
 */
public class MessageFragment extends TFragment implements ModuleProxy, MessageListPanelEx.Filter {
    protected String sessionId;
    protected SessionTypeEnum sessionType;
    protected SessionCustomization customization;
    protected MessageListPanelEx messageListPanel;
    protected InputPanel inputPanel;
    protected AitManager aitManager;
    private View rootView;
    private RecyclerView listView;
    private int moreIcon;
    private int moreText;
    private boolean audioPartyOpenVisible;
    private int limitLevel;
    private int currentLevel;

    private final Observer<List<IMMessage>> incomingObserver = messages -> {
        if (messageListPanel != null) {
            messageListPanel.onIncomingMessage(messages);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            EventBus.getDefault().register(this);
        } catch (EventBusException noSubscriberMethods) {
            // this class has no @Subscribe methods
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        listView = new RecyclerView(inflater.getContext());
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        rootView = root;
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle args = getArguments();
        sessionId = args.getString("account");
        sessionType = (SessionTypeEnum) args.getSerializable("type");
        customization = (SessionCustomization) args.getSerializable("customization");
        Container container = new Container(getActivity(), sessionId, sessionType, this);
        messageListPanel = new MessageListPanelEx(container, listView, this);
        List<BaseAction> actions = new ArrayList<>();
        if (customization != null && customization.actions != null) {
            actions.addAll(customization.actions);
        }
        inputPanel = new InputPanel(container, rootView, actions);
        inputPanel.setLimitLevel(limitLevel, currentLevel);
        inputPanel.setAudioPartyOpenVisible(audioPartyOpenVisible);
        if (moreIcon != 0) {
            inputPanel.setMoreCustom(moreIcon, moreText);
        }
        if (NimUIKitImpl.getOptions().aitEnable) {
            aitManager = new AitManager(getContext(),
                    NimUIKitImpl.getOptions().aitTeamMember && sessionType == SessionTypeEnum.Team ? sessionId : null,
                    NimUIKitImpl.getOptions().aitIMRobot);
            inputPanel.addAitTextWatcher(aitManager);
            aitManager.setTextChangeListener(inputPanel);
        }
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingObserver, true);
    }

    @Override
    public void onResume() {
        super.onResume();
        NIMClient.getService(MsgService.class).setChattingAccount(sessionId, sessionType);
    }

    @Override
    public void onPause() {
        super.onPause();
        NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None);
        if (inputPanel != null) {
            inputPanel.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingObserver, false);
        if (messageListPanel != null) {
            messageListPanel.onDestroy();
        }
        if (aitManager != null) {
            aitManager.reset();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (inputPanel != null) {
            inputPanel.onActivityResult(requestCode, resultCode, data);
        }
    }

    public boolean isAllowSendMessage(IMMessage message) {
        return true;
    }

    @Override
    public List<IMMessage> filterLoadedMessage(List<IMMessage> messages) {
        return messages;
    }

    @Override
    public boolean sendMessage(IMMessage message) {
        if (!isAllowSendMessage(message)) {
            return false;
        }
        // A team message gets a MemberPushOption when members are still @-mentioned in the input;
        // it forces a push of the message text to those accounts.
        if (aitManager != null && sessionType == SessionTypeEnum.Team) {
            List<String> accounts = aitManager.getAitTeamMember();
            if (!accounts.isEmpty()) {
                MemberPushOption option = new MemberPushOption();
                option.setForcePush(true);
                option.setForcePushContent(message.getContent());
                option.setForcePushList(accounts);
                message.setMemberPushOption(option);
            }
        }
        // The callback refreshes the message's row for every result code, with no branch on
        // failure; onMsgSend adds the row right after the send call returns.
        NIMClient.getService(MsgService.class).sendMessage(message, false).setCallback(new RequestCallbackWrapper<Void>() {
            @Override
            public void onResult(int code, Void result, Throwable exception) {
                messageListPanel.refreshViewHolderByIndex(messageListPanel.getItemIndex(message.getUuid()));
            }
        });
        messageListPanel.onMsgSend(message);
        // Mentions are cleared and an ActiveEvent is posted only for a message accepted here; a
        // refused message returns false, so InputPanel keeps the typed text.
        if (aitManager != null) {
            aitManager.reset();
        }
        EventBus.getDefault().post(new ActiveEvent());
        return true;
    }

    public void refreshMessageList() {
        if (messageListPanel != null) {
            messageListPanel.refreshMessageList();
        }
    }

    /** The "more" button of the input becomes a picture button (set before the fragment starts). */
    public void setMoreCustom(int iconRes, int textRes) {
        moreIcon = iconRes;
        moreText = textRes;
        if (inputPanel != null) {
            inputPanel.setMoreCustom(iconRes, textRes);
        }
    }

    /** Only a user of at least limitLevel may send. */
    public void setLimitLevel(int limitLevel) {
        this.limitLevel = limitLevel;
        if (inputPanel != null) {
            inputPanel.setLimitLevel(limitLevel, currentLevel);
        }
    }

    public void setCurrentLevel(int currentLevel) {
        this.currentLevel = currentLevel;
        if (inputPanel != null) {
            inputPanel.setLimitLevel(limitLevel, currentLevel);
        }
    }

    public void setmAudioPartyOpenVisible(boolean visible) {
        audioPartyOpenVisible = visible;
        if (inputPanel != null) {
            inputPanel.setAudioPartyOpenVisible(visible);
        }
    }

    @Override
    public void onInputPanelExpand() {
    }

    @Override
    public void shouldCollapseInputPanel() {
        if (inputPanel != null) {
            inputPanel.collapse(false);
        }
    }

    @Override
    public boolean isLongClickEnabled() {
        return !inputPanel.isRecording();
    }

    @Override
    public void onItemFooterClick(IMMessage message) {
    }
}
