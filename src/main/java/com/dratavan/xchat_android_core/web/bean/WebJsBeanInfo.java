/*
 * Holds one message sent from web page script to the app: an integer type, whose values 1 to 5 are
 * named by the constants above, and a DataBean payload. Both classes are plain mutable beans with
 * getters and setters, so each field can be filled one at a time; nothing here checks the type
 * value or which payload fields are set.
 */
package com.dratavan.xchat_android_core.web.bean;

public class WebJsBeanInfo {

    /**
     * 文本
     */
    public final static int TEXT = 1;
    /**
     * 分享
     */
    public final static int SHARE = 2;
    /**
     * 跳转app
     */
    public final static int JUMP_APP_PAGE = 3;
    /**
     * 刷新页面
     */
    public final static int RESET_UI = 4;
    /**
     * 图片
     */
    public final static int IMAGE = 5;

    /**
     * type (int)
     * data (json)request数据 否
     */
    private int type;
    /**
     * Null until setData is called; toString then prints the text null for it.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public int getType() {
        return type;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "WebJsBeanInfo{" +
                "type=" + type +
                ", data=" + data +
                '}';
    }

    /**
     * One flat payload shared by every message type, so which fields carry meaning depends on the
     * outer type. String fields left unset stay null.
     */
    public static class DataBean {

        /**
         * msg (string) app处理消息 否
         * title(string)分享标题 否
         * link(string)分享链接 否
         * imgUrl(string)分享图片Url 否
         * desc(string)分享描述 否
         */
        private String msg;
        private String title;
        private String link;
        private String imgUrl;
        private String desc;
        private String showUrl;
        /**
         * routerType and targetUid are primitives, so an absent value reads as 0 rather than null
         * and cannot be told apart from an explicit zero.
         */
        private int routerType;
        private String routerVal;
        private long targetUid;

        public String getDesc() {
            return desc;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getLink() {
            return link;
        }

        public String getMsg() {
            return msg;
        }

        public int getRouterType() {
            return routerType;
        }

        public String getRouterVal() {
            return routerVal;
        }

        public String getShowUrl() {
            return showUrl;
        }

        public long getTargetUid() {
            return targetUid;
        }

        public String getTitle() {
            return title;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public void setRouterType(int routerType) {
            this.routerType = routerType;
        }

        public void setRouterVal(String routerVal) {
            this.routerVal = routerVal;
        }

        public void setShowUrl(String showUrl) {
            this.showUrl = showUrl;
        }

        public void setTargetUid(long targetUid) {
            this.targetUid = targetUid;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        @Override
        public String toString() {
            // Every string is wrapped in single quotes except routerVal, and a null field prints
            // as the text null.
            return "DataBean{" +
                    "msg='" + msg + '\'' +
                    ", title='" + title + '\'' +
                    ", link='" + link + '\'' +
                    ", imgUrl='" + imgUrl + '\'' +
                    ", desc='" + desc + '\'' +
                    ", showUrl='" + showUrl + '\'' +
                    ", routerType=" + routerType +
                    ", routerVal=" + routerVal +
                    ", targetUid=" + targetUid +
                    '}';
        }
    }
}
