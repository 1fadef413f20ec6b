package com.netease.nim.uikit.api.model.team;

/** Part of the app's customised NIM UIKit (stand-in): a tap on a sender's avatar in a team chat; the argument is the sender's account. */
public interface AvatarClickListener {
    void avatarClick(String account);
}
