/*
 * Event bean with an int event code and a list of accounts; the fields are public and Lombok adds
 * chained setters.
 */
package com.dratavan.xchat_android_core.manager;

import java.util.List;
import lombok.Data;
import lombok.experimental.Accessors;

/**
 * 好友关系变化，accounts 为变化后的好友账号。
 */
@Data
@Accessors(chain = true)
public class RelationShipEvent {
    public int event;
    public List<String> accounts;
}
