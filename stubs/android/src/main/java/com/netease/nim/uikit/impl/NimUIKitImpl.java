package com.netease.nim.uikit.impl;

public class NimUIKitImpl {
}
