package com.netease.nim.uikit.api.model.contact;

import java.util.List;

/** Stand-in for the NIM UIKit's observer of friend and black list changes. */
public interface ContactChangedObserver {
    void onAddedOrUpdatedFriends(List<String> accounts);

    void onDeletedFriends(List<String> accounts);

    void onAddUserToBlackList(List<String> account);

    void onRemoveUserFromBlackList(List<String> account);
}
