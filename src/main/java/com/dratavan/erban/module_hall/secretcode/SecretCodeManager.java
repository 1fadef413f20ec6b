/*
 * Keeps one cache of the current user's secret-code info and uses it in two flows: sharing an
 * invitation code, and acting on a code found in the clipboard. fetchSecretCodeInfo returns the
 * cached SecretCodeInfo while it is fresh, or fetches and stores a new one. The cache lives both
 * in memory and as JSON in shared preferences under "emoji_code_json". checkClipboardCode filters
 * the clipboard text, asks the server about it, and passes the result to showCheckResult, whose
 * join action ends in refreshUserThenOpenHall.
 */
package com.dratavan.erban.module_hall.secretcode;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.google.gson.Gson;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.common.widget.dialog.DialogManager;
import com.dratavan.erban.module_hall.hall.activity.HallSearchActivity;
import com.dratavan.erban.module_hall.hall.activity.ModuleHallActivity;
import com.dratavan.erban.other.activity.SplashActivity;
import com.dratavan.erban.ui.login.LoginActivity;
import com.dratavan.erban.utils.SpannableBuilder;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.module_hall.secretcode.SecretCodeModel;
import com.dratavan.xchat_android_core.module_hall.secretcode.bean.CheckCodeResult;
import com.dratavan.xchat_android_core.module_hall.secretcode.bean.SecretCodeInfo;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.utils.ActivityUtil;
import com.dratavan.xchat_android_core.utils.EmojiUtil;
import com.dratavan.xchat_android_core.utils.SharedPreferenceUtils;
import com.dratavan.xchat_android_core.utils.net.BeanObserver;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.utils.ActivityUtils;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

public class SecretCodeManager {

    @SuppressLint("CheckResult")
    private void refreshUserThenOpenHall(Context activity) {
        UserModel.get().updateCurrentUserInfo().subscribe((userInfo, throwable) -> {
            if (throwable == null) {
                if (!ActivityUtil.isValidContext(activity)) {
                    return;
                }
                ModuleHallActivity.start(activity);
            } else {
                throwable.printStackTrace();
            }
        });

    }


    /**
     * Holder-class singleton: INSTANCE is created when getInstance first touches this class, so
     * construction is lazy and happens once without locking.
     */
    private static final class SingletonHolder {
        public static final SecretCodeManager INSTANCE = new SecretCodeManager();
    }

    public static SecretCodeManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Null means not loaded yet or cleared. isShareContent reads only this field, so it sees
     * nothing until restoreCache or fetchSecretCodeInfo has filled it.
     */
    private SecretCodeInfo secretCodeInfo = null;

    /**
     * Reads preferences only when the field is null, so a value already in memory wins. An empty
     * stored string means nothing is cached, and a parse failure is printed and leaves the field
     * null.
     */
    private void loadCachedInfo() {
        try {
            if (this.secretCodeInfo == null) {
                String secretCodeJson = (String) SharedPreferenceUtils.get("emoji_code_json", "");
                if (!TextUtils.isEmpty(secretCodeJson)) {
                    this.secretCodeInfo = new Gson().fromJson(secretCodeJson, SecretCodeInfo.class);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void restoreCache() {
        loadCachedInfo();
    }

    public void clearCache() {
        this.secretCodeInfo = null;
        SharedPreferenceUtils.put("emoji_code_json", "");
    }

    /**
     * The cache is valid only for the user logged in now, when the code expires more than 1 h
     * (3,600,000 ms) from now, and when it was saved less than 24 h (86,400,000 ms) ago. Example:
     * saved 23 h ago and expiring in 2 h gives true; saved 25 h ago, or expiring in 30 min, gives
     * false and forces a refetch.
     */
    private boolean isCacheValid(SecretCodeInfo secretCodeInfo) {
        if (secretCodeInfo == null || secretCodeInfo.getUid() != AuthModel.get().getCurrentUid()) {
            return false;
        }
        long nowDate = System.currentTimeMillis();
        long saveDate = secretCodeInfo.getSaveTime();
        long expireDate = secretCodeInfo.getExpireDate();
        return expireDate - nowDate > 1 * 60 * 60 * 1000 && nowDate - saveDate < 24 * 60 * 60 * 1000;
    }

    /**
     * The first two choices log an event and load the code info before swapping this dialog for a
     * SecretCodeDialog, with mode 1 from onWeixinShare and 2 from onQqShare. The third choice
     * opens HallSearchActivity with 5.
     */
    public static void showShareDialog(Context context) {
        ShareSecretCodeDialog dialog = new ShareSecretCodeDialog(context);
        dialog.setListener(new ShareSecretCodeDialog.ShareListener() {
            @Override
            public void onWeixinShare() {
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_HALL_ADDMEMBERS_WX_CLICK
                        , "添加成员-微信导入");
                showSecretCodeDialog(context, dialog, 1);
            }

            @Override
            public void onQqShare() {
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_HALL_ADDMEMBERS_QQ_CLICK
                        , "添加成员-QQ导入");
                showSecretCodeDialog(context, dialog, 2);
            }

            @Override
            public void onErbanShare() {
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_HALL_ADDMEMBERS_USERID_CLICK
                        , "添加成员-PICIID");
                dialog.dismiss();
                HallSearchActivity.start(context, 5);
            }
        });
        dialog.show();
    }

    /**
     * The share dialog is dismissed only on success, so after a failed fetch the user sees the
     * toast and keeps the share choices.
     */
    private static void showSecretCodeDialog(Context context, ShareSecretCodeDialog dialog, int mode) {
        SecretCodeManager.getInstance().fetchSecretCodeInfo()
                .compose(RxHelper.bindContext(context))
                .subscribe(new BeanObserver<SecretCodeInfo>() {
                    @Override
                    public void onErrorMsg(String msg) {
                        ToastUtils.show(msg);
                    }

                    @Override
                    public void onSuccess(SecretCodeInfo secretCodeInfo) {
                        dialog.dismiss();
                        SecretCodeDialog secretCodeDialog = new SecretCodeDialog(context, secretCodeInfo, mode);
                        secretCodeDialog.show();
                    }
                });
    }

    /**
     * When the cache is invalid, both copies are wiped before the request, so a failed request
     * leaves no stale code behind. On success the result is stamped with the current uid and time,
     * which isCacheValid checks later, then kept in memory and written back as JSON.
     */
    public Single<SecretCodeInfo> fetchSecretCodeInfo() {
        loadCachedInfo();
        if (isCacheValid(this.secretCodeInfo)) {
            return Single.just(this.secretCodeInfo);
        } else {
            this.secretCodeInfo = null;
            SharedPreferenceUtils.put("emoji_code_json", "");
            return SecretCodeModel.get().getSecretCodeInfo()
                    .doOnSuccess(secretCodeInfo -> {
                        secretCodeInfo.setUid(AuthModel.get().getCurrentUid());
                        secretCodeInfo.setSaveTime(System.currentTimeMillis());
                        this.secretCodeInfo = secretCodeInfo;
                        SharedPreferenceUtils.put("emoji_code_json", new Gson().toJson(secretCodeInfo));
                    });
        }
    }

    /**
     * 应用回到前台时处理别人分享的暗号（剪贴板）
     */
    public void handleSecretCode(Context context) {
        checkClipboardCode(context);
    }

    /**
     * Skipped while the splash or login screen is on top. Otherwise it waits 400 ms on the main
     * thread and then stops on empty text, on the user's own share content, or on text that
     * EmojiUtil.isTutuAppEmojiPwd rejects. Only text that passes all three checks is cleared and
     * sent to checkCode.
     */
    @SuppressLint("CheckResult")
    public void checkClipboardCode(Context context) {
        if (ActivityUtils.isTopActivity(context, SplashActivity.class.getName()) ||
                ActivityUtils.isTopActivity(context, LoginActivity.class.getName())
        ) { // 闪屏页或登录页时不做剪切板检查
        } else {
            Single.timer(400, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                    .compose(RxHelper.bindContext(context))
                    .subscribe((aLong, throwable) -> {
                        if (throwable == null) {
                            if (!ActivityUtil.isValidContext(context)) {
                                return;
                            }
                            String clipboardText = com.dratavan.xchat_android_core.utils.TextUtils.getClipboardFirstText(context);
                            if (TextUtils.isEmpty(clipboardText)) {
                                return;
                            }
                            // 忽略自己分享出去的暗号
                            if (isShareContent(clipboardText)) {
                                return;
                            }
                            if (!EmojiUtil.isTutuAppEmojiPwd(clipboardText)) {
                                return;
                            }

                            com.dratavan.xchat_android_core.utils.TextUtils.clearClipboard(context);

                            SecretCodeModel.get().checkCode(clipboardText)
                                    .compose(RxHelper.bindContext(context))
                                    .subscribe(result -> {
                                        // Checked again because the dialog is built after a
                                        // network round trip.
                                        if (!ActivityUtil.isValidContext(context)) {
                                            return;
                                        }
                                        showCheckResult(result, context);
                                    }, error -> {});
                        } else {
                            throwable.printStackTrace();
                        }
                    });
        }
    }

    /**
     * Type 0 gives an expired-or-missing text, type 1 an invitation, and any other type an
     * update-the-app text; nothing shows when isShowDialog is false. A null nick or hall name
     * falls back to a placeholder word.
     */
    private void showCheckResult(CheckCodeResult result, Context context) {
        if (!result.isShowDialog()) {
            com.orhanobut.logger.Logger.i("暗号接口返回，不需要弹框");
            return;
        }
        String emojiCode = result.getEmojiCode();
        SpannableBuilder builder = new SpannableBuilder();

        String nick = result.getNick();
        if (nick == null) {
            nick = "TA";
        }
        String hallName = result.getHallName();
        if (hallName == null) {
            hallName = "厅";
        }
        boolean hasEmojiCode = !TextUtils.isEmpty(emojiCode);

        int themeColor = context.getResources().getColor(R.color.appColor);

        if (result.getType() == 0) {
            builder.append("暗号已过期或不存在");
        } else if (result.getType() == 1) {
            // With an emoji code present, the server message is replaced by a fixed greeting
            // before it is appended.
            if (hasEmojiCode) {
                result.setMsg("你终于来啦，等你很久咯~");
            }

            // For code 90131 the coloured inviter-and-hall header is left out.
            if (result.getCode() != 90131) {
                builder.appendWithSpan(nick, new ForegroundColorSpan(themeColor));
                builder.append(" 邀请你加入");
                builder.appendWithSpan("“" + hallName + "”", new ForegroundColorSpan(themeColor));
                builder.append("\n");
            }
            builder.append(result.getMsg());
        } else {
            builder.append("版本过旧，请下载最新版本哦");
        }
        // Only a type-1 result with a non-empty emoji code offers a join button; type 1 without a
        // code, and every other case, get an OK-only dialog. On a successful join, the server
        // message is toasted, then the user is refreshed and the hall opens.
        if (result.getType() == 1 && hasEmojiCode) {
            DialogManager dialog = new DialogManager(context);
            dialog.showOkCancelDialog(builder.getBuilder(), "立即加入", false, new DialogManager.ConfirmListener() {
                @Override
                public void onOk() {
                    StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_JION_HALL_PASSWORD_EVENT, "通过暗号加入厅");
                    SecretCodeModel.get().joinByCode(result.getEmojiCode())
                            .subscribe(new BeanObserver<String>() {
                                @Override
                                public void onSuccess(String msg) {
                                    ToastUtils.show(msg);
                                    SecretCodeManager.this.refreshUserThenOpenHall(context);
                                }

                                @Override
                                public void onErrorMsg(String msg) {
                                    ToastUtils.show(msg);
                                }
                            });

                }

                @Override
                public void onCancel() {

                }
            });

        } else {
            DialogManager dialog = new DialogManager(context);
            dialog.showOkDialog(builder.getBuilder());
        }


    }

    /**
     * Returns true when the cached share content contains the text as a substring, so a clipboard
     * holding all or part of the user's own share text is ignored. Returns false when the cache,
     * the text or the share content is null.
     */
    public boolean isShareContent(String text) {
        return this.secretCodeInfo != null
                && text != null
                && this.secretCodeInfo.getShareContent() != null
                && this.secretCodeInfo.getShareContent().contains(text);
    }
}
