/*
 * Handles a LinkedME deep-link launch without showing any screen. It reads the link properties
 * from the intent extra "lmLinkProperties", logs the channel, control parameters, link and
 * new-install flag, and copies the new-install flag and selected control parameters into a
 * LinkedInfo. That object goes to the LinkedModel singleton, where other code can read it. The
 * page then finishes whether or not link data was present.
 */
package com.dratavan.erban;

import android.os.Bundle;
import android.util.Log;

import com.microquation.linkedme.android.util.LinkProperties;
import com.netease.nim.uikit.common.util.log.LogUtil;
import com.dratavan.erban.base.BaseActivity;
import com.dratavan.xchat_android_core.linked.LinkedModel;
import com.dratavan.xchat_android_core.linked.bean.LinkedInfo;

import java.util.HashMap;

/**
 * 用于处理link me 回调
 */

public class MiddleActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null){
            LinkProperties linkProperties;
            // 得到linkProperties 参数
            linkProperties = getIntent()
                    .getParcelableExtra("lmLinkProperties");
            // With no link properties nothing is stored, but the page still finishes below.
            if (linkProperties != null) {
                // 渠道
                Log.i("LinkedME-Demo",
                        "Channel " + linkProperties.getChannel());
                // control参数
                Log.i("LinkedME-Demo", "control params "
                        + linkProperties.getControlParams());
                // link(深度链接)
                Log.i("LinkedME-Demo",
                        "link(深度链接) " + linkProperties.getLMLink());
                // 是否为新安装
                Log.i("LinkedME-Demo",
                        "是否为新安装 " + linkProperties.isLMNewUser());
                HashMap<String,String> linkedmeControlParam = linkProperties.getControlParams();
                LogUtil.print("linkedme",linkedmeControlParam);
                LinkedInfo linkedInfo = new LinkedInfo();
                linkedInfo.setNewUser(linkProperties.isLMNewUser());
                // Values are looked up by fixed keys in the control-parameter map; a key that is
                // absent gives null.
                String roomuid = linkedmeControlParam.get("roomuid");
                String uid = linkedmeControlParam.get("uid");
                String channel = linkedmeControlParam.get("linkedmeChannel");
                String type = linkedmeControlParam.get("type");
                String familyId = linkedmeControlParam.get("familyId");
                String url = linkedmeControlParam.get("url");
                String worldId = linkedmeControlParam.get("worldId");
                String dynamicId = linkedmeControlParam.get("dynamicId");
                // Each field is set only when its key was sent, so an absent key keeps
                // LinkedInfo's default instead of becoming null. The new-user flag is set every
                // time.
                if (roomuid != null){
                    linkedInfo.setRoomUid(roomuid);
                }
                if (uid != null){
                    linkedInfo.setUid(uid);
                }
                if (type != null){
                    linkedInfo.setType(type);
                }
                if (familyId != null){
                    linkedInfo.setFamilyId(familyId);
                }
                if (url != null){
                    linkedInfo.setUrl(url);
                }
                if (worldId != null){
                    linkedInfo.setWorldId(worldId);
                }
                if (dynamicId != null){
                    linkedInfo.setDynamicId(dynamicId);
                }
                // Replaces any earlier stored link info with this one.
                LinkedModel.get().setLinkedInfo(linkedInfo);

            }
        }
        // Reached on every path, so this page never stays on screen.
        finish();
    }
}
