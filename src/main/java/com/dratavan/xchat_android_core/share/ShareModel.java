/*
 * Wraps ShareSDK platform sharing in RxJava Singles for the app's share flows: generic links,
 * plain text, web pages, rooms, families and images. Most methods build a Platform.ShareParams,
 * set a PlatformActionListener on the given Platform, then call platform.share. The listener turns
 * completion into success with MSG.success, and error or cancel into an error carrying MSG.failed
 * or MSG.cancel. Since each Single is built with Single.create, nothing is shared until it is
 * subscribed, and each subscription starts a new share. On completion, the web-page, room and
 * family shares also call reportShare, which posts the share to the server in the background. Room
 * shares also post a tip message into the current chat room.
 */
package com.dratavan.xchat_android_core.share;

import android.annotation.SuppressLint;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.dratavan.xchat_android_core.UriProvider;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.result.ShareRedPacketResult;
import com.dratavan.xchat_android_core.im.custom.bean.RoomTipAttachment;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.share.bean.ShareCommonInfo;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.web.bean.WebJsBeanInfo;
import com.dratavan.xchat_android_library.net.service.ServiceFactory;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 分享
 */

public class ShareModel extends BaseModel implements IShareModel {

    /**
     * One Retrofit client, created when the singleton is built and used only by reportShare.
     */
    private final Api api = ServiceFactory.create(Api.class);

    //单例模式
    public static ShareModel get() {
        // The holder class is initialised only on the first get() call, and the JVM's
        // class-initialisation locking ensures that only one ShareModel is ever created.
        return Helper.INSTANCE;
    }

    private static final class Helper {
        public static final ShareModel INSTANCE = new ShareModel();
    }

    /**
     * Private so that Helper.INSTANCE is the only instance.
     */
    private ShareModel() {

    }

    interface Api {
        @POST("/usershare/save")
        Single<ShareRedPacketResult> getShareRedPacket(
                @Query("uid") String uid,
                @Query("targetUid") String targetUid,
                @Query("shareType") String shareType,
                @Query("sharePageId") String sharePageId,
                @Query("shareUrl") String shareUrl,
                @Query("ticket") String ticket);
    }

    /**
     * 上报分享后 统一调用
     */
    final void reportShare(String targetUid, int sharePageId, Platform platform, String shareUrl) {
        // Maps the platform to the shareType code: Wechat gives 1, WechatMoments 2, QQ 3 and QZone
        // 4. Any other platform keeps 0. For example, a QZone share sends shareType "4". The
        // platform must be non-null, because getName() is called on it.
        int type = 0;
        if (platform.getName().equals(Wechat.NAME)) {
            type = 1;
        } else if (platform.getName().equals(WechatMoments.NAME)) {
            type = 2;
        } else if (platform.getName().equals(QQ.NAME)) {
            type = 3;
        } else if (platform.getName().equals(QZone.NAME)) {
            type = 4;
        }
        // Numbers become strings by concatenation, so a current uid of 7 with page id 888 sends
        // uid "7" and sharePageId "888". The call runs on the io scheduler. Both its result and
        // any error are discarded, so the caller's share Single never waits on or reacts to this
        // report.
        api.getShareRedPacket(AuthModel.get().getCurrentUid() + "", targetUid, type + "", sharePageId + "", shareUrl
                , AuthModel.get().getTicket())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {}, throwable -> {});
    }

    /**
     * 分享后发送消息
     */
    @SuppressLint("CheckResult")
    final void sendShareRoomTipMsg(long uid) {
        //在当前房间发送提示：xx在当前房间转发了房间
        UserModel.get().getUserInfo(uid).subscribe(new Consumer<UserInfo>() {
            // Runs once the info for the shared room's user (uid) has loaded, so the tip can show
            // that user's nickname.
            @Override
            public void accept(final UserInfo userInfo) throws Exception {
                RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
                // No tip is sent if the user is no longer in a room or the lookup returned null.
                if (roomInfo == null || userInfo == null) return;
                // The sender shown in the tip is the logged-in user, read from the cache. This is
                // not null-checked, so a populated login cache is assumed.
                UserInfo localUserInfo = UserModel.get().getCacheLoginUserInfo();

                // The sharer is the local user and the target is the owner of the shared room. The
                // two constructor arguments select the tip kind used for share notices.
                RoomTipAttachment attachment = new RoomTipAttachment(2, 21);
                attachment.setUid(localUserInfo.getUid());
                attachment.setNick(localUserInfo.getNick());
                attachment.setTargetUid(uid);
                attachment.setTargetNick(userInfo.getNick());

                // The message is addressed to the room the user is currently in, keyed by its
                // numeric room id as a string.
                ChatRoomMessage message = ChatRoomMessageBuilder.createChatRoomCustomMessage(roomInfo.getRoomId() + "", attachment);
                IMNetEaseManager.get().sendChatRoomMessage(message, true).subscribe(new Consumer<ChatRoomMessage>() {
                    @Override
                    public void accept(ChatRoomMessage chatRoomMessage) throws Exception {
                        // Only a non-null sent message is handed on. Send failures are ignored by
                        // the empty error handler.
                        if (chatRoomMessage == null)
                            return;
                        IMNetEaseManager.get().addMessagesImmediately(chatRoomMessage);
                    }
                }, throwable -> {});
            }
        }, throwable -> {});
    }

    /**
     * Shares a link described by ShareCommonInfo. The title doubles as the site name, and the site
     * URL is used for siteUrl, titleUrl and url. Unlike the other link shares, this does not call
     * reportShare.
     */
    @Override
    public Single<String> shareCommon(final Platform platform, final ShareCommonInfo shareCommonInfo, final boolean ifPrintFailToast) {
        return Single.create(new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(final SingleEmitter<String> emitter) throws Exception {
                Platform.ShareParams sp = new Platform.ShareParams();
                sp.setTitle(shareCommonInfo.getTitle());
                sp.setText(shareCommonInfo.getContent());
                sp.setImageUrl(shareCommonInfo.getImageUrl());

                final String shareUrl = shareCommonInfo.getSiteUrl();

                sp.setSite(shareCommonInfo.getTitle());
                sp.setSiteUrl(shareUrl);

                sp.setTitleUrl(shareUrl);
                sp.setUrl(shareUrl);
                sp.setShareType(4);

                // The listener is installed before share() so that the callbacks from this share
                // resolve this Single's emitter.
                platform.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        emitter.onSuccess(MSG.success);
                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                        emitter.onError(new Throwable(MSG.failed));
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                        emitter.onError(new Throwable(MSG.cancel));
                    }
                });
                platform.share(sp);
            }
        }).doOnSuccess((uu)->{
            // Despite its name, the flag toasts the success string too. On failure it shows
            // MSG.failed or MSG.cancel, taken from the Throwable's message.
            if(ifPrintFailToast) {
                ToastUtils.show(uu);
            }
        }).doOnError((Throwable throwable) -> {
            if(ifPrintFailToast) {
                ToastUtils.show(throwable.getMessage());
            }
        });
    }

    /**
     * Shares content as a plain-text message with share type 1. The title and image are set to
     * empty strings. Nothing is reported to the server.
     */
    @Override
    public Single<String> shareText(final Platform platform, final String content) {
        return Single.create(new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(final SingleEmitter<String> emitter) throws Exception {
                Platform.ShareParams sp = new Platform.ShareParams();
                sp.setTitle("");
                sp.setText(content); //这里是实际需要分享的内容
                sp.setImageUrl("");
                sp.setShareType(1);
                platform.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        emitter.onSuccess(MSG.success);
                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                        emitter.onError(new Throwable(MSG.failed));
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                        emitter.onError(new Throwable(MSG.cancel));
                    }
                });
                platform.share(sp);
            }
        });
    }

    @Override
    public Single<String> shareH5(WebJsBeanInfo.DataBean webViewInfo, Platform platform) {
        // Keeps the image URL scheme unchanged.
        return shareH5(webViewInfo, platform, false);
    }

    /**
     * Shares a page that the web layer asked to share. The displayed URL gets the sharer's uid
     * appended, and on completion a separate link field is reported to the server.
     */
    @Override
    public Single<String> shareH5(final WebJsBeanInfo.DataBean webViewInfo, final Platform platform, final boolean https) {
        return Single.create(new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(final SingleEmitter<String> emitter) throws Exception {
                // If either input is null the subscriber gets neither success nor error, because
                // nothing is emitted.
                if (webViewInfo == null || platform == null) {
                    return;
                }
                Platform.ShareParams sp = new Platform.ShareParams();
                sp.setText(webViewInfo.getDesc()); //这里是实际需要分享的内容
                sp.setTitle(webViewInfo.getTitle());
                if(https){
                    sp.setImageUrl(webViewInfo.getImgUrl().replace("http:", "https:"));
                }else {
                    sp.setImageUrl(webViewInfo.getImgUrl()); //有照片的情况
                }

                final String shareUrl;
                String s = webViewInfo.getShowUrl();
                String shareUid = "shareUid=" + String.valueOf(AuthModel.get().getCurrentUid());
                // Appends shareUid with the right separator. With current uid 7: "a.html" becomes
                // "a.html?shareUid=7", "a.html?" becomes "a.html?shareUid=7", and "a.html?x=1"
                // becomes "a.html?x=1&shareUid=7". A null showUrl throws.
                if (s.contains("?")) {
                    if (s.endsWith("?")) {
                        shareUrl = s + shareUid;
                    } else {
                        shareUrl = s + "&" + shareUid;
                    }
                } else {
                    shareUrl = s + "?" + shareUid;
                }

                sp.setSite(webViewInfo.getDesc());
                sp.setSiteUrl(shareUrl);

                sp.setTitleUrl(shareUrl);
                sp.setUrl(shareUrl);

                sp.setShareType(4);

                platform.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        // The reported link is getLink(), not the shared URL. It gets shareUid
                        // only when it has no "?", so "b.html?x=1" is reported unchanged. A null
                        // link would throw.
                        String link = webViewInfo.getLink();
                        if (!link.contains("?")) {
                            link = link + "?" + "shareUid=" + String.valueOf(AuthModel.get().getCurrentUid());
                        }

                        // The page id is 888 only when both the lottery activity page URI and this
                        // page's showUrl contain the double12 path. Every other page reports 1.
                        if (!(UriProvider.getLotteryActivityPage().contains("/activity/double12/index.html")
                                && webViewInfo.getShowUrl() != null
                                && webViewInfo.getShowUrl().contains("/activity/double12/index.html"))) {
                            reportShare(null, 1, platform, link);
                        } else {
                            reportShare(null, 888, platform, link);
                        }
                        // The report runs in the background, so success is emitted at once after
                        // it is started.
                        emitter.onSuccess(MSG.success);
                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                        emitter.onError(new Throwable(MSG.failed));
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                        emitter.onError(new Throwable(MSG.cancel));
                    }
                });
                platform.share(sp);
            }
        });
    }

    /**
     * 分享房间
     */
    @Override
    public Single<String> shareRoom(Platform platform, long uid, String title) {
        // Keeps the avatar URL scheme unchanged.
        return shareRoom(platform, uid, title, false);
    }

    /**
     * Shares the room of user uid, using that user's nickname and avatar. For that reason the user
     * info must load before any ShareParams can be built.
     */
    @Override
    public Single<String> shareRoom(final Platform platform, final long uid, final String title, final boolean httpsAvatar) {
        return Single.create(new SingleOnSubscribe<String>() {
            @SuppressLint("CheckResult")
            @Override
            public void subscribe(final SingleEmitter<String> emitter) throws Exception {
                // No error handler is given here, and a null user or platform returns without
                // emitting. In both cases the returned Single stays pending.
                UserModel.get().getUserInfo(uid).subscribe(new Consumer<UserInfo>() {
                    @Override
                    public void accept(UserInfo userInfo) throws Exception {
                        if (userInfo == null || platform == null) {
                            return;
                        }
                        Platform.ShareParams sp = new Platform.ShareParams();
                        // The text and the site name are both the nickname, a fixed phrase, and
                        // the room title.
                        sp.setText(userInfo.getNick() + "带你走进Ta的房间——" + title); //这里是实际需要分享的内容
                        sp.setTitle("上PICI，轻松寻觅对的TA");
                        if(httpsAvatar){
                            // Same rewrite as in shareH5: "http:" becomes "https:", and https
                            // avatars are unchanged. A null avatar throws.
                            sp.setImageUrl(userInfo.getAvatar().replace("http:", "https:")); //有照片的情况
                        }else {
                            sp.setImageUrl(userInfo.getAvatar());
                        }

                        // With current uid 7 sharing the room of user 42, this is IM_SERVER_URL +
                        // "/modules/share/share_room.html?shareUid=7&uid=42".
                        final String shareUrl = UriProvider.IM_SERVER_URL + "/modules/share/share_room.html?" + "shareUid="+String.valueOf(AuthModel.get().getCurrentUid())+"&uid=" +String.valueOf(uid);

                        sp.setSite(userInfo.getNick() + "带你走进Ta的房间——" + title);
                        sp.setSiteUrl(shareUrl);

                        sp.setTitleUrl(shareUrl);
                        sp.setUrl(shareUrl);

                        sp.setShareType(4);

                        platform.setPlatformActionListener(new PlatformActionListener() {
                            @Override
                            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                                // Order on completion: post the room tip, report the share with
                                // the room user as targetUid and page id 1, then emit success. The
                                // first two are fire-and-forget.
                                sendShareRoomTipMsg(uid);
                                reportShare(String.valueOf(uid), 1, platform, shareUrl);
                                emitter.onSuccess(MSG.success);
                            }

                            @Override
                            public void onError(Platform platform, int i, Throwable throwable) {
                                emitter.onError(new Throwable(MSG.failed));
                            }

                            @Override
                            public void onCancel(Platform platform, int i) {
                                emitter.onError(new Throwable(MSG.cancel));
                            }
                        });
                        platform.share(sp);
                    }
                });
            }
        });
    }

    @Override
    public Single<String> shareFamily(final Platform platform, final String familyId, final String familyIcon, final String familyName) {
        // Invites others to a family. familyId is appended to the family share page URL as given,
        // with no encoding, after the sharer's shareUid.
        return Single.create(new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(final SingleEmitter<String> emitter) throws Exception {
                final String shareUrl = UriProvider.IM_SERVER_URL + "/modules/share/share_family.html";
                Platform.ShareParams sp = new Platform.ShareParams();
                sp.setText("加入家族,和你兴趣相投的小伙伴一起玩耍吧~"); //这里是实际需要分享的内容
                sp.setTitle("hi,我想邀请您加入我的PICI家族:“" + familyName + "”");
                sp.setImageUrl(familyIcon); //有照片的情况

                sp.setSite("加入家族,和你兴趣相投的小伙伴一起玩耍吧~");
                // For example, with uid 7 and family "f1" this is
                // ".../share_family.html?shareUid=7&familyId=f1".
                final String shareUrlFamily = shareUrl + "?shareUid=" + String.valueOf(AuthModel.get().getCurrentUid()) + "&familyId=" +familyId;
                sp.setSiteUrl(shareUrlFamily);

                sp.setTitleUrl(shareUrlFamily);
                sp.setUrl(shareUrlFamily);

                sp.setShareType(4);

                platform.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        // Reports with no target uid and page id 1 before emitting success.
                        reportShare(null, 1, platform, shareUrlFamily);
                        emitter.onSuccess(MSG.success);
                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                        emitter.onError(new Throwable(MSG.failed));
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                        emitter.onError(new Throwable(MSG.cancel));
                    }
                });
                platform.share(sp);
            }
        });
    }

    @Override
    public Single<String> shareFamilyTeam(Platform platform, final String familyId, final String familyIcon, final String familyName) {
        // Same page URL, text, image and report as shareFamily. Only the title differs, naming a
        // group chat instead of a family.
        return Single.create(new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(final SingleEmitter<String> emitter) throws Exception {
                final String shareUrl = UriProvider.IM_SERVER_URL + "/modules/share/share_family.html";
                Platform.ShareParams sp = new Platform.ShareParams();
                sp.setText("加入家族,和你兴趣相投的小伙伴一起玩耍吧~"); //这里是实际需要分享的内容
                sp.setTitle("hi,我想邀请您加入我的PICI群聊:“" + familyName + "”");
                sp.setImageUrl(familyIcon); //有照片的情况

                sp.setSite("加入家族,和你兴趣相投的小伙伴一起玩耍吧~");
                // Built exactly like shareUrlFamily in shareFamily, so both invitations open the
                // same page for a given familyId.
                final String familyTeamUrl = shareUrl + "?shareUid=" + String.valueOf(AuthModel.get().getCurrentUid()) + "&familyId=" + familyId;
                sp.setSiteUrl(familyTeamUrl);

                sp.setTitleUrl(familyTeamUrl);
                sp.setUrl(familyTeamUrl);

                sp.setShareType(4);

                platform.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        reportShare(null, 1, platform, familyTeamUrl);
                        emitter.onSuccess(MSG.success);
                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                        emitter.onError(new Throwable(MSG.failed));
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                        emitter.onError(new Throwable(MSG.cancel));
                    }
                });
                platform.share(sp);
            }
        });
    }

    /**
     * 分享图片
     *
     * @param platform 面板
     * @param imgUrl   图片地址
     */
    public void shareImage(Platform platform, String imgUrl) {
        // Shares an image with no result to observe. The listener's callbacks are empty, so
        // completion, error and cancel are all discarded, and nothing is reported.
        String shareUrl = UriProvider.IM_SERVER_URL + "/modules/share/share_family.html";
        Platform.ShareParams sp = new Platform.ShareParams();

        sp.setImageUrl(imgUrl); //有照片的情况
        sp.setSite("加入家族,和你兴趣相投的小伙伴一起玩耍吧~");
        // Unlike the link shares, this uses ShareSDK's image share type, so only the image URL
        // carries content.
        sp.setShareType(Platform.SHARE_IMAGE);

        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {

            }

            @Override
            public void onCancel(Platform platform, int i) {

            }
        });

        platform.share(sp);
    }

    /**
     * 分享图片
     * @param platform 面板
     * @param imgUrl   图片地址
     */
    public Single<String> shareImageForSignIn(Platform platform, String imgUrl) {
        // The observable form of shareImage. It resolves with the usual MSG strings and, like
        // shareImage, does not report to the server.
        return Single.create(new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(final SingleEmitter<String> emitter) throws Exception {

                Platform.ShareParams sp = new Platform.ShareParams();
                sp.setImageUrl(imgUrl); //有照片的情况
                sp.setSite("加入家族,和你兴趣相投的小伙伴一起玩耍吧~");
                sp.setShareType(Platform.SHARE_IMAGE);

                platform.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        emitter.onSuccess(MSG.success);
                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                        emitter.onError(new Throwable(MSG.failed));
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                        emitter.onError(new Throwable(MSG.cancel));
                    }
                });
                platform.share(sp);
            }
        });
    }

    /**
     * These strings are the success value and error messages of every Single here, and shareCommon
     * shows them as toasts.
     */
    private interface MSG {
        String success = "分享成功";
        String failed = "分享失败，请重试";
        String cancel = "分享取消";
    }
}
