/*
 * Mirrors the input text in a field and keeps the picked mentions in a list. A mention counts as
 * present while its "@name " string occurs anywhere in that text, so getAitTeamMember, getAitRobot
 * and removeRobotAitString all search by content. Edits this class makes itself through the
 * listener set ignoreChange, so onTextChanged then only resyncs the mirrored text. Only one robot
 * mention is kept at a time.
 */
package com.netease.nim.uikit.business.ait;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;

import com.netease.nim.uikit.business.ait.event.AitContactActionEvent;
import com.netease.nim.uikit.business.ait.event.AitContactAddEvent;
import com.netease.nim.uikit.business.ait.event.AitContactDeleteEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Stand-in for the app's customised NIM UIKit @-mention helper. It watches the input text: a typed
 * "@" in a team session posts AitContactActionEvent (the app opens its member picker and calls
 * insertAitMember); each mention is kept as "@name " and removed whole when it is edited.
 */
public class AitManager implements TextWatcher {
    private static class Mention {
        final String account;
        final String text;
        final boolean robot;

        Mention(String account, String name, boolean robot) {
            this.account = account;
            this.text = "@" + name + " ";
            this.robot = robot;
        }
    }

    private final String tid;
    private final boolean robotEnable;
    private final List<Mention> mentions = new ArrayList<>();
    private AitTextChangeListener listener;
    private String text = "";
    private boolean ignoreChange;

    public AitManager(Context context, String tid, boolean robotEnable) {
        this.tid = tid;
        this.robotEnable = robotEnable;
    }

    public void setTextChangeListener(AitTextChangeListener listener) {
        this.listener = listener;
    }

    /** Adds a picked member at the end of the input, after the "@" just typed if there is one. */
    public void insertAitMember(String account, String name) {
        mentions.add(new Mention(account, name, false));
        insert(name + " ", text.length(), !text.endsWith("@"));
        EventBus.getDefault().post(new AitContactAddEvent(account));
    }

    public void insertAitRobot(String account, String name, int start) {
        if (!robotEnable) {
            return;
        }
        for (Iterator<Mention> it = mentions.iterator(); it.hasNext(); ) {
            if (it.next().robot) {
                it.remove();
            }
        }
        mentions.add(new Mention(account, name, true));
        insert("@" + name + " ", Math.max(0, Math.min(start, text.length())), false);
    }

    private void insert(String content, int start, boolean withAt) {
        String add = withAt ? "@" + content : content;
        if (listener != null) {
            ignoreChange = true;
            listener.onTextAdd(add, start, add.length());
            ignoreChange = false;
        }
        text = text.substring(0, Math.min(start, text.length())) + add + text.substring(Math.min(start, text.length()));
    }

    public List<String> getAitTeamMember() {
        List<String> accounts = new ArrayList<>();
        for (Mention m : mentions) {
            if (!m.robot && text.contains(m.text)) {
                accounts.add(m.account);
            }
        }
        return accounts;
    }

    public String getAitRobot() {
        for (Mention m : mentions) {
            if (m.robot && text.contains(m.text)) {
                return m.account;
            }
        }
        return null;
    }

    public String removeRobotAitString(String content, String robotAccount) {
        for (Mention m : mentions) {
            if (m.robot && m.account.equals(robotAccount)) {
                return content.replace(m.text, "");
            }
        }
        return content;
    }

    /** This copy opens no picker of its own (the app's picker calls insertAitMember), so there is no result to take. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void reset() {
        mentions.clear();
        text = "";
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (ignoreChange) {
            text = s.toString();
            return;
        }
        String old = text;
        text = s.toString();
        if (before > 0) {
            // an edit inside a mention removes the whole mention
            for (Iterator<Mention> it = mentions.iterator(); it.hasNext(); ) {
                Mention m = it.next();
                int pos = old.indexOf(m.text);
                if (pos >= 0 && start < pos + m.text.length() && start + before > pos && !text.contains(m.text)) {
                    it.remove();
                    int from = Math.min(pos, start);
                    int left = pos + m.text.length() - before - from;
                    if (listener != null && left > 0 && from + left <= text.length()) {
                        ignoreChange = true;
                        listener.onTextDelete(from, left);
                        ignoreChange = false;
                    }
                    if (!m.robot) {
                        EventBus.getDefault().post(new AitContactDeleteEvent(m.account));
                    }
                }
            }
        }
        if (count == 1 && s.charAt(start) == '@' && tid != null) {
            EventBus.getDefault().post(new AitContactActionEvent(text.substring(0, start + 1)));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
