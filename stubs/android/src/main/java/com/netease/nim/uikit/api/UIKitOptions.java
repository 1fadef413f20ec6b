package com.netease.nim.uikit.api;

/** Stand-in for the NIM UIKit's feature switches. */
public class UIKitOptions {
    /** @ mentions in the input. */
    public boolean aitEnable = true;
    /** @ team members in team sessions. */
    public boolean aitTeamMember = true;
    /** @ robots in P2P and team sessions. */
    public boolean aitIMRobot = true;
    /** @ robots in chat rooms. */
    public boolean aitChatRoomRobot = true;
    /** Send and show P2P read receipts. */
    public boolean shouldHandleReceipt = true;
}
