package com.netease.nim.uikit.impl.cache;

public class NimUserInfoCache {
}
