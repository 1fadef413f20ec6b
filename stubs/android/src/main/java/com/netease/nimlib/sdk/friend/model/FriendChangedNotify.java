package com.netease.nimlib.sdk.friend.model;

import java.io.Serializable;
import java.util.List;

/** Stand-in for the NIM SDK's notice of a change in the friend list. */
public class FriendChangedNotify implements Serializable {
    private final List<String> deletedFriends;

    public FriendChangedNotify(List<String> deletedFriends) {
        this.deletedFriends = deletedFriends;
    }

    public List<String> getDeletedFriends() {
        return deletedFriends;
    }
}
