package com.netease.nim.uikit.business.session.fragment;

public class MessageFragment {
}
