package com.netease.nim.uikit.common.util;

public class AntiSpamUtil {
}
