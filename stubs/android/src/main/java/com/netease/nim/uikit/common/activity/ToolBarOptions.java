package com.netease.nim.uikit.common.activity;

/** Stand-in for the NIM UIKit's tool bar options. */
public class ToolBarOptions {
    public int titleId = 0;
    public String titleString;
    public boolean isNeedNavigate = true;
}
