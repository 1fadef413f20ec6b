package com.netease.nim.uikit.business.session.module.list;

public class MessageListPanelEx {
}
