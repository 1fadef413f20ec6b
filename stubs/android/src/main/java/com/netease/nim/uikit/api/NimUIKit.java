package com.netease.nim.uikit.api;

public class NimUIKit {
}
