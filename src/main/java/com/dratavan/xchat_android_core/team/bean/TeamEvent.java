package com.dratavan.xchat_android_core.team.bean;

import lombok.Getter;
import lombok.Setter;
import lombok.experimental.Accessors;

/**
 * A change in a team chat, posted on RxBus: operation 1 and 2 change the team's info, 3 updates
 * the one message msgUuid. Setters chain.
 */
@Getter
@Setter
@Accessors(chain = true)
public class TeamEvent {
    private int operation;
    private String msgUuid;
}
