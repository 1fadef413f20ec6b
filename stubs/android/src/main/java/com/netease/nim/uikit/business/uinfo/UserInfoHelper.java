package com.netease.nim.uikit.business.uinfo;

public class UserInfoHelper {
}
