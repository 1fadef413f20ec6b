/*
 * Carries two parallel lists, user ids and user names, as one event payload. The setters return
 * this for chaining.
 */
package com.dratavan.erban.event;

import java.util.List;

public class PublicChatHallSelectFriendEvent {

    private List<String> uids;
    private List<String> userNames;

    public List<String> getUids() {
        return uids;
    }

    public List<String> getUserNames() {
        return userNames;
    }

    @Override
    public String toString() {
        return "PublicChatHallSelectFriendEvent{" +
                "uids=" + uids +
                ", userNames=" + userNames +
                '}';
    }

    public PublicChatHallSelectFriendEvent setUids(List<String> uids) {
        // The list reference is stored as given, not copied, so later changes the caller makes to
        // it show through this event.
        this.uids = uids;
        return this;
    }

    public PublicChatHallSelectFriendEvent setUserNames(List<String> usernames) {
        this.userNames = usernames;
        return this;
    }
}
