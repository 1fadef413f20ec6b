package com.netease.nim.uikit;

public class StatusBarUtil {
}
