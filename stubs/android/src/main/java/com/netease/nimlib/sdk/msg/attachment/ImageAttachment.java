package com.netease.nimlib.sdk.msg.attachment;

import com.alibaba.fastjson.JSONObject;

/**
 * Stand-in for the NIM SDK's picture attachment. The file at path is uploaded when the message is
 * sent; url is then where it can be loaded from (a data: URL that Glide reads).
 */
public class ImageAttachment implements MsgAttachment {
    private String path;
    private String url;
    public ImageAttachment(String path, String url) {
        this.path = path;
        this.url = url;
    }

    public String getPath() {
        return path;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toJson(boolean send) {
        JSONObject o = new JSONObject();
        o.put("url", url);
        if (!send) {
            o.put("path", path);
        }
        return o.toJSONString();
    }

    public static ImageAttachment fromJson(String json) {
        JSONObject o = JSONObject.parseObject(json);
        return new ImageAttachment(o.getString("path"), o.getString("url"));
    }
}
