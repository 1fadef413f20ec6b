package com.netease.nim.uikit.business.session.viewholder;

public abstract class MsgViewHolderBase {
}
