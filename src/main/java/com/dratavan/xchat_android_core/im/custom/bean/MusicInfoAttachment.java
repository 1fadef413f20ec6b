/*
 * Carries a MusicInfo as a custom message payload: packData writes its fields one by one into a
 * JSONObject, and parseData maps the whole payload back into a new MusicInfo with Gson.
 */
package com.dratavan.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.dratavan.xchat_android_core.room.ktv.bean.MusicInfo;

public class MusicInfoAttachment extends CustomAttachment {

    private MusicInfo musicInfo;
    public MusicInfoAttachment(int first, int second) {
        super(first, second);
    }

    public MusicInfo getMusicInfo() {
        return musicInfo;
    }

    @Override
    protected JSONObject packData() {
        JSONObject object = new JSONObject();
        // With no musicInfo set, the payload is an empty object rather than an error.
        if (musicInfo != null) {
            // These keys have to match the names Gson uses for MusicInfo's fields, or parseData
            // will not restore them.
            object.put("userNick", musicInfo.getUserNick());
            object.put("avatar", musicInfo.getAvatar());
            object.put("cover", musicInfo.getCover());
            object.put("duration", musicInfo.getDuration());
            object.put("durationFormat", musicInfo.getDurationFormat());
            object.put("musicId", musicInfo.getMusicId());
            object.put("musicName", musicInfo.getMusicName());
            object.put("musicUrl", musicInfo.getMusicUrl());
            object.put("operationNick", musicInfo.getOperationNick());
            object.put("operationUid", musicInfo.getOperationUid());
            object.put("singer", musicInfo.getSinger());
            object.put("uid", musicInfo.getUid());
            object.put("uploader", musicInfo.getUploader());
        }
        return object;
    }

    @Override
    protected void parseData(JSONObject data) {
        // Replaces musicInfo with a new object; payload keys MusicInfo has no field for are
        // ignored by Gson.
        musicInfo = new Gson().fromJson(data.toJSONString(), MusicInfo.class);
    }

    public void setMusicInfo(MusicInfo musicInfo) {
        this.musicInfo = musicInfo;
    }

    @Override
    public String toString() {
        // Also prints the first and second values inherited from CustomAttachment.
        return "MusicInfoAttachment{" +
                "musicInfo=" + musicInfo +
                ", first=" + first +
                ", second=" + second +
                '}';
    }
}
