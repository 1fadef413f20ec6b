package com.netease.nim.uikit.api.model.robot;

import com.netease.nimlib.sdk.uinfo.model.UserInfo;

/** Stand-in for the NIM UIKit's robot account lookup. */
public interface RobotInfoProvider {
    UserInfo getRobotByAccount(String account);
}
