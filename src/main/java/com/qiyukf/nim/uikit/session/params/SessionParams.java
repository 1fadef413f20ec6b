/*
 * Bundles the fragment, its activity, the session type, the listener and the session id that a
 * chat session needs. The activity is read from the fragment once, at construction, so it is null
 * if the fragment was not attached at that moment. sessionId is the only field that can be changed
 * later.
 */
package com.qiyukf.nim.uikit.session.params;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;

/**
 * 会话界面所需的参数
 */
public final class SessionParams {

    public final Fragment fragment;
    public final Activity activity;
    public final SessionTypeEnum sessionType;
    public final MessageActionListener listener;
    public String sessionId;

    public SessionParams(Fragment fragment, String sessionId, SessionTypeEnum sessionType, MessageActionListener listener) {
        this.fragment = fragment;
        this.activity = fragment.getActivity();
        this.sessionId = sessionId;
        this.sessionType = sessionType;
        this.listener = listener;
    }

}
