/*
 * Maps a numeric route type plus an optional string value to an in-app destination. Most types
 * start an activity directly; some first run an asynchronous request and choose where to go from
 * its result; a few post an event or show a dialog or toast. routeTo and handleRoute share one
 * static timestamp that drops any call arriving within 600 ms of the last accepted one. The
 * matching and party routes use the two package-level helpers, exitRoomAndShowDialog and
 * enterPartyChatRoom, which also act on room state through AvRoomModel and AvRoomDataManager.
 */
package com.dratavan.erban.ui.im;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.netease.nim.uikit.common.util.log.sdk.wrapper.AbsNimLog;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.dratavan.erban.Navigator;
import com.dratavan.erban.application.XChatApplication;
import com.dratavan.erban.audio.VoiceMatchActivity;
import com.dratavan.erban.avroom.activity.AVRoomActivity;
import com.dratavan.erban.avroom.recommendcard.MyRecommendCardActivity;
import com.dratavan.erban.base.DialogManagerInterface;
import com.dratavan.erban.common.widget.dialog.DialogManager;
import com.dratavan.erban.decoration.view.DecorationStoreActivity;
import com.dratavan.erban.decoration.view.MyDecorationActivity;
import com.dratavan.erban.family.view.activity.FamilyCurrencyActivity;
import com.dratavan.erban.family.view.activity.FamilyHomeActivity;
import com.dratavan.erban.home.activity.AllGameActivity;
import com.dratavan.erban.home.dialog.SexMatchDialog;
import com.dratavan.erban.home.fragment.CommunityNoticeAct;
import com.dratavan.erban.miniworld.activity.MiniWorldGuestPageActivity;
import com.dratavan.erban.miniworld.activity.MiniWorldMainActivity;
import com.dratavan.erban.module_hall.hall.activity.ModuleHallActivity;
import com.dratavan.erban.public_chat_hall.activity.PublicChatHallHomeActivity;
import com.dratavan.erban.radish.signin.SignInActivity;
import com.dratavan.erban.radish.task.activity.TaskCenterActivity;
import com.dratavan.erban.team.view.NimTeamMessageActivity;
import com.dratavan.erban.ui.im.avtivity.NimP2PMessageActivity;
import com.dratavan.erban.ui.login.BinderPhoneActivity;
import com.dratavan.erban.ui.login.ShowBindPhoneActivity;
import com.dratavan.erban.ui.patriarch.confirm.ConfirmDialogHelper;
import com.dratavan.erban.ui.pay.ChargeActivity;
import com.dratavan.erban.ui.setting.FeedbackActivity;
import com.dratavan.erban.ui.setting.ModifyPwdActivity;
import com.dratavan.erban.ui.user.UserInfoActivity;
import com.dratavan.erban.ui.wallet.WalletActivity;
import com.dratavan.erban.ui.wallet.WalletGoldActivity;
import com.dratavan.erban.ui.webview.CommonWebViewActivity;
import com.dratavan.erban.ui.withdraw.BinderAlipayActivity;
import com.dratavan.tutu.mentoring_relationship.activity.MentoringRelationshipActivity;
import com.dratavan.xchat_android_core.DemoCache;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.community.event.SquareTaskEvent;
import com.dratavan.xchat_android_core.im.custom.data.PrivateChatInfo;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.module_hall.hall.HallModel;
import com.dratavan.xchat_android_core.module_hall.hall.bean.HallInfo;
import com.dratavan.xchat_android_core.patriarch.exception.PmRoomLimitException;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.model.AvRoomModel;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.utils.net.BeanObserver;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_core.withdraw.WithdrawModel;
import com.dratavan.xchat_android_library.net.request.callback.RequestCallback2;
import com.dratavan.xchat_android_library.utils.AccountUtil;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

public class RouterHelper {

    /**
     * Time in milliseconds of the last route accepted by handleRoute. It is static, so the
     * debounce applies across all callers and contexts. It starts at 0, so the first call always
     * passes.
     */
    private static long lastClickTime;

    /**
     * 通过router 跳转
     *
     * @param context     上下文
     * @param routerType  路由类型
     * @param routerValue 类型附加的参数
     */
    public static boolean routeTo(Context context, int routerType, String routerValue) {
        // Passes true for forbidToast, so an unknown type shows the unsupported toast. The boolean
        // result is whatever handleRoute returns.
        return handleRoute(context, routerType, routerValue, true);
    }

    /**
     * Starts leaving the current room without waiting for the result. Both callbacks are empty, so
     * the dialog opens at once whatever the exit outcome.
     */
    static void exitRoomAndShowDialog(Context context) {
        AvRoomModel.get().exitRoom(new RequestCallback2<RoomInfo>() {
            @Override
            public void onSuccess(RoomInfo data) {

            }

            @Override
            public void onFail(int code, String error) {

            }
        });
        SexMatchDialog dialog = new SexMatchDialog(context);
        // The completion callback ignores its string argument and only shows a fixed toast.
        dialog.setCompletionCallback(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                ToastUtils.show("\u6682\u672a\u5339\u914d\u6210\u529f");
            }
        });
        dialog.show();
    }

    /**
     * Returns true when the type is recognised and its action has started, even if an asynchronous
     * step later fails. Returns false for a debounced call, for an unknown type, or for types 43
     * and 44 when the context lacks the needed interfaces.
     */
    public static boolean handleRoute(Context context, int routerType, String routerValue, boolean forbidToast) {
        // Debounce example: after a call accepted at t=1000, a call at t=1400 gives 400 < 600 and
        // is dropped without updating the timestamp. A call at t=1700 gives 700 and proceeds.
        if (System.currentTimeMillis() - lastClickTime < 600) {
            return false;
        }
        // Recorded before the switch, so even calls that then return false (unknown type, wrong
        // context) start a new 600 ms window.
        lastClickTime = System.currentTimeMillis();
        switch (routerType) {
            case 1:
                //房间
                AVRoomActivity.start(context, AccountUtil.toLong(routerValue));
                break;

            case 2:
                CommonWebViewActivity.start(context, routerValue);
                break;

            case 3:
                context.startActivity(new Intent(context, WalletGoldActivity.class));
                break;

            case 4:
                WalletActivity.start(context, 2);
                break;

            case 5:
                ChargeActivity.launch(context);
                break;

            case 6:
                UserInfoActivity.IntentLauncher.start(context, AccountUtil.toLong(routerValue));
                break;

            case 7:
                // Types 7 and 8 branch on the integer value. A value of 0 opens the decoration
                // store for the current user; any other value opens MyDecorationActivity. The two
                // types pass different position arguments, 1 for type 7 and 0 for type 8.
                if (AccountUtil.toInteger(routerValue) == 0) {
                    DecorationStoreActivity.startWithPosition(context, AuthModel.get().getCurrentUid(), 1);
                } else {
                    MyDecorationActivity.start(context, 1);
                }
                break;
            case 8:
                if (AccountUtil.toInteger(routerValue) == 0) {
                    DecorationStoreActivity.start(context, AuthModel.get().getCurrentUid());
                } else {
                    MyDecorationActivity.start(context, 0);
                }
                break;

            case 9:
                FamilyCurrencyActivity.start(context);
                break;

            case 10:
                FamilyHomeActivity.start(context, routerValue);
                break;

            case 11:
                NimTeamMessageActivity.start(context, routerValue);
                break;

            case 15:
                PublicChatHallHomeActivity.start(context);
                break;

            case 16:
                // Fetches withdraw info for the current user. A null result does nothing, and
                // errors are swallowed by the empty error consumer. When info is present, the
                // cached login user's phone binding decides the page: the Alipay binding page
                // (with the info as a Serializable extra) or the phone binding page.
                WithdrawModel.get().getWithdrawUserInfo(AuthModel.get().getCurrentUid()).subscribe(withdrawInfo -> {
                    if (withdrawInfo != null) {
                        if (UserModel.get().getCacheLoginUserInfo().isBindPhone()) {
                            Intent intent = new Intent(context, BinderAlipayActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("withdrawInfo", withdrawInfo);
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                        } else {
                            context.startActivity(new Intent(context, BinderPhoneActivity.class));
                        }
                    }
                }, throwable -> {
                });
                break;

            case 17:

                // Routing follows the Single's outcome rather than its value. Any success opens
                // ShowBindPhoneActivity, any error opens BinderPhoneActivity, and the emitted
                // string is unused.
                AuthModel.get().isBindPhone().subscribe(new SingleObserver<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(String s) {
                        ShowBindPhoneActivity.start(context);
                    }

                    @Override
                    public void onError(Throwable e) {
                        context.startActivity(new Intent(context, BinderPhoneActivity.class));
                    }
                });
                break;

            case 18:
                // Reads the cached login user synchronously. If the phone is not bound, the phone
                // binding page opens instead of the password page.
                if (UserModel.get().getCacheLoginUserInfo().isBindPhone()) {
                    ModifyPwdActivity.start(context, 2);
                } else {
                    context.startActivity(new Intent(context, BinderPhoneActivity.class));
                }
                break;

            case 20:
                MyRecommendCardActivity.start(context);
                break;

            case 22:

                // A loading dialog is shown before the hall request, and doFinally dismisses it
                // after success, error or disposal. Success opens the hall page without using the
                // returned HallInfo; errors show the message from BeanObserver.
                DialogManager dialog = new DialogManager(context);
                dialog.show(context);
                HallModel.get().getHallInfo(AuthModel.get().getCurrentUid(), AccountUtil.toLong(routerValue))
                        .compose(RxHelper.bindContext(context))
                        .doFinally((Action) dialog::dismiss)
                        .subscribe(new BeanObserver<HallInfo>() {
                            @Override
                            public void onSuccess(HallInfo hallInfo) {
                                ModuleHallActivity.start(context);
                            }

                            @Override
                            public void onErrorMsg(String msg) {
                                ToastUtils.show(msg);
                            }
                        });

                break;

            case 26:
                SignInActivity.start(context);
                break;

            case 27:
                TaskCenterActivity.start(context, "-\u53d1\u73b0\u9875");
                break;

            case 28:
                MentoringRelationshipActivity.start(context);
                break;

            case 29:
                context.startActivity(new Intent(context, AllGameActivity.class));
                break;

            case 30:
                Navigator.openUserInfoModify(context, AccountUtil.toLong(routerValue));
                break;

            case 41:
                Navigator.openMyVoice(context);
                break;

            case 42:
                VoiceMatchActivity.start(context);
                break;

            case 43:
                // Both interfaces are required because the dialog manager comes from the activity
                // itself. Any other context returns false with no toast.
                if (context instanceof DialogManagerInterface && context instanceof RxAppCompatActivity) {
                    DialogManagerInterface dialogManagerInterface = (DialogManagerInterface) context;

                    StatisticManager.Instance().onEvent(StatisticsProtocol.Event.game_homepage_matchsex, "\u5f02\u6027\u5339\u914d");
                    //CP房房主首次匹配时先确认退出房间
                    if (AvRoomDataManager.get().isRoomOwner() &&
                            AvRoomDataManager.get().isCpRoom() &&
                            DemoCache.readBoolean("isFirst", true)) {
                        // The flag is read only for a CP room owner, with default true, and it is
                        // cleared before the confirmation shows. The confirmation therefore
                        // appears at most once while the stored flag stays false. Later calls,
                        // non-owners and non-CP rooms go straight to exitRoomAndShowDialog.
                        DemoCache.saveBoolean("isFirst", false);
                        dialogManagerInterface.getDialogManager().showOkCancelDialog("\u5339\u914d\u4f1a\u9000\u51fa\u5f53\u524d\u623f\u95f4\u5e76\u89e3\u6563\u7528\u6237", true,
                                new ImDeleteConfirmListener(context));
                    } else {
                        exitRoomAndShowDialog(context);
                    }
                } else {
                    return false;
                }
                break;

            case 44:
                // Same gate as type 43, but with its own stored flag key. Without the
                // confirmation, it goes directly to enterPartyChatRoom.
                if (context instanceof DialogManagerInterface && context instanceof RxAppCompatActivity) {
                    DialogManagerInterface dialogManagerInterface = (DialogManagerInterface) context;
                    RxAppCompatActivity activity = (RxAppCompatActivity) context;
                    StatisticManager.Instance().onEvent(StatisticsProtocol.Event.game_homepage_hiparty, "\u55e8\u804a\u6d3e\u5bf9");
                    //CP房房主首次进入派对时先确认退出房间
                    if (AvRoomDataManager.get().isRoomOwner() &&
                            AvRoomDataManager.get().isCpRoom() &&
                            DemoCache.readBoolean("IsFirstHomeHighPartyDialog", true)) {
                        DemoCache.saveBoolean("IsFirstHomeHighPartyDialog", false);
                        dialogManagerInterface.getDialogManager().showOkCancelDialog("\u5339\u914d\u4f1a\u9000\u51fa\u5f53\u524d\u623f\u95f4\u5e76\u89e3\u6563\u7528\u6237", true,
                                new ImClearConfirmListener(context));
                    } else {
                        enterPartyChatRoom(context);
                    }
                } else {
                    return false;
                }
                break;

            case 45:
                ToastUtils.show("\u6682\u4e0d\u652f\u6301\u54df\uff01");
                break;

            case 46:
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.game_homepage_all_game, "\u5168\u90e8\u6e38\u620f");
                context.startActivity(new Intent(context, AllGameActivity.class));
                break;

            case 47:
                MiniWorldMainActivity.start(context);
                break;

            case 49:
                MiniWorldGuestPageActivity.start(context, routerValue);
                break;

            case 51:
                // Only posts a SquareTaskEvent on the default EventBus; whatever subscribes to it
                // handles the result.
                EventBus.getDefault().post(new SquareTaskEvent());
                break;

            case 52:
                FeedbackActivity.start(context, routerValue);
                break;

            case 53:
                MyDecorationActivity.start(context, 2);
                break;
            case 54:
                AbsNimLog.e("h5 to private chat routerValue-" + routerValue);
                // routerValue is parsed as JSON into PrivateChatInfo. There is no try/catch here,
                // so parse failures propagate out of handleRoute.
                PrivateChatInfo privateChatInfo = JSON.parseObject(routerValue).toJavaObject(PrivateChatInfo.class);
                if (privateChatInfo != null) {
                    // An open private chat is finished first. The new chat starts from the
                    // application instance rather than the given context, so it does not depend on
                    // the finished activity.
                    if (context instanceof NimP2PMessageActivity) {
                        ((NimP2PMessageActivity) context).finish();
                    }
                    NimP2PMessageActivity.start(XChatApplication.getInstance(), privateChatInfo.getUid());
                }
                break;
            case 59:
                CommunityNoticeAct.start(context);
                break;
            default:
                // When forbidToast is true, the unsupported toast is shown. When it is false,
                // unknown types return false silently.
                if (forbidToast) {
                    ToastUtils.show("\u6682\u4e0d\u652f\u6301\u54df\uff01");
                }
                return false;
        }
        // Reached by every recognised type that did not return early.
        return true;
    }


    /**
     * Fetches the party room list for the current user and starts the room activity over that
     * list. The work happens in the side-effect operators, and subscribe has empty consumers.
     * Supplying an error consumer keeps failures from reaching RxJava's global error handler.
     */
    static void enterPartyChatRoom(Context context) {
        AvRoomModel.get().getPartyRoomList(AuthModel.get().getCurrentUid())
                .doOnError((Consumer<Throwable>) e -> {
                    // Only PmRoomLimitException gets a visible confirm dialog with its message;
                    // other errors end silently.
                    if (e instanceof PmRoomLimitException) {
                        ConfirmDialogHelper helper = new ConfirmDialogHelper();
                        helper.showConfirm(context, e.getMessage(), false, null);
                    }
                })
                .doOnSuccess(roomInfoResult -> {
                    if (roomInfoResult == null) {
                        ToastUtils.showMessage("\u6682\u65e0\u55e8\u804a\u623f");
                        return;
                    }

                    // Failure handling: when data is null, the generic message shows. When data is
                    // present but isSuccess is false, the server's error text is shown.
                    if (roomInfoResult.getData() == null || !roomInfoResult.isSuccess()) {
                        if (roomInfoResult.getData() == null || roomInfoResult.isSuccess()) {
                            ToastUtils.showMessage("\u672a\u77e5\u9519\u8bef");
                        } else {
                            ToastUtils.showMessage(roomInfoResult.getError());
                        }
                        return;
                    }

                    // The list is stored in AvRoomDataManager before AVRoomActivity.startFromList
                    // is called. An empty list shows the same toast as a null result.
                    if (roomInfoResult.getData().size() > 0) {
                        AvRoomDataManager.get().setRoomUidList(roomInfoResult.getData());
                        AVRoomActivity.startFromList(context, true);
                    } else {
                        ToastUtils.showMessage("\u6682\u65e0\u55e8\u804a\u623f");
                    }
                }).subscribe(result -> {
                }, throwable -> {
                });
    }
}
