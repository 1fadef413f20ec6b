/*
 * Gathers static helpers that open app screens, web pages or other installed apps from a given
 * context. Most build an Intent with the needed extras and call startActivity; the ForResult
 * variants call startActivityForResult, so the caller's onActivityResult later receives the given
 * request code. The voice helpers log a statistics event before opening. Real-name certification
 * first asks for storage and camera permissions through the hosting activity and opens its web
 * page only if they are granted.
 */
package com.dratavan.erban;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.audio.MyVoiceActivity;
import com.dratavan.erban.audio.RecordingVoiceActivity;
import com.dratavan.erban.base.BaseActivity;
import com.dratavan.erban.base.BaseMvpActivity;
import com.dratavan.erban.log.AppLog;
import com.dratavan.erban.ui.login.AddUserInfoActivity;
import com.dratavan.erban.ui.login.ForgetPswActivity;
import com.dratavan.erban.ui.login.ModifyInfoActivity;
import com.dratavan.erban.ui.setting.SettingActivity;
import com.dratavan.erban.ui.user.UserInfoActivity;
import com.dratavan.erban.ui.user.UserInfoModifyActivity;
import com.dratavan.erban.ui.user.UserModifyPhotosActivity;
import com.dratavan.erban.ui.wallet.JewelActivity;
import com.dratavan.erban.ui.webview.CommonWebViewActivity;
import com.dratavan.xchat_android_core.UriProvider;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import io.reactivex.functions.Consumer;

import java.util.Map;

public class Navigator {

    /**
     * 忘记密码
     */
    public static void openForgetPassword(Context context) {
        Intent intent = new Intent(context, ForgetPswActivity.class);
        context.startActivity(intent);
    }

    /**
     * 我的语音
     */
    public static void openMyVoice(Context context) {
        // The event is sent before the page opens, with a fixed label for this entry point.
        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_MY_SOUND,"我的-我的声音");
        Intent intent = new Intent(context, MyVoiceActivity.class);
        context.startActivity(intent);
    }

    /**
     * Starts the real-name certification, as openRealName.
     */
    public static void startCertification(Context context) {
        openRealName(context);
    }

    /**
     * 实名认证
     */
    @SuppressLint("CheckResult")
    public static void openRealName(final Context context) {
        // Only BaseActivity and BaseMvpActivity offer checkPermission here, so each type needs its
        // own branch; the result of either goes to openRealNameOrWarn. Any other context, such as
        // the application context, gets only an error toast.
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA).subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean granted) throws Exception {
                    openRealNameOrWarn(context, granted);
                }
            });
        } else if (context instanceof BaseMvpActivity) {
            ((BaseMvpActivity) context).checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA).subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean granted) throws Exception {
                    openRealNameOrWarn(context, granted);
                }
            });
        } else {
            // No page opens on this path.
            ToastUtils.showToast("界面出错，请联系客服");
        }
    }

    /**
     * 推荐卡片
     */
    public static void openRecommendCard(Context context) {
        // The full address is the web base URL with the recommend-card path appended.
        CommonWebViewActivity.start(context, UriProvider.JAVA_WEB_URL + "/modules/recommend-card/index.html");
    }

    /**
     * 设置
     */
    public static void openSetting(Context context) {
        Intent intent = new Intent(context, SettingActivity.class);
        context.startActivity(intent);
    }

    /**
     * 珠宝
     */
    public static void openJewel(Context context) {
        Intent intent = new Intent(context, JewelActivity.class);
        context.startActivity(intent);
    }

    /**
     * qq
     */
    public static void openQq(Context context) {
        // The target app must be installed; otherwise startActivity throws
        // ActivityNotFoundException to the caller.
        startComponent(context, "com.tencent.mobileqq", "com.tencent.mobileqq.activity.SplashActivity");
    }

    /**
     * 微信
     */
    public static void openWeChat(Context context) {
        startComponent(context, "com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
    }

    /**
     * 更多个人信息
     */
    public static void openAddUserInfo(Context context) {
        context.startActivity(new Intent(context, AddUserInfoActivity.class));
    }

    /**
     * 修改用户信息
     */
    public static void openUserInfoModify(Context context, long uid) {
        Intent intent = new Intent(context, UserInfoModifyActivity.class);
        // The user id goes in as a long under "userId", so the receiving screen must read it as a
        // long.
        intent.putExtra("userId", uid);
        context.startActivity(intent);
    }

    /**
     * 用户信息
     */
    public static void openUserInfo(Context context, long uid) {
        Intent intent = new Intent(context, UserInfoActivity.class);
        intent.putExtra("userId", uid);
        context.startActivity(intent);
    }

    /**
     * 用户信息修改
     */
    public static void openUserInfoModifyForResult(Activity context, int requestCode, long uid) {
        Intent intent = new Intent(context, UserInfoModifyActivity.class);
        intent.putExtra("userId", uid);
        // The result comes back to this activity's onActivityResult with requestCode.
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * 录制语音
     */
    public static void openRecordingVoiceForResult(Activity context, int requestCode, long voiceId) {
        Intent intent = new Intent(context, RecordingVoiceActivity.class);
        // The voice id is sent as a long under "voice_id".
        intent.putExtra("voice_id", voiceId);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * 已授权则跳转H5实名认证页，否则提示
     */
    private static void openRealNameOrWarn(final Context context, Boolean granted) {
        // A null result counts as denied, just like false.
        if (granted != null && granted) {
            CommonWebViewActivity.start(context, UriProvider.getTutuRealNamePage());
        } else {
            ToastUtils.showToast(context.getString(R.string.ask_again));
        }
    }

    /**
     * 我的语音
     */
    public static void openMyVoiceFromFragment(Fragment context, int requestCode, String level) {
        // The level is appended to the event label, so a level "2" logs "我的-我的声音-2".
        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_MY_SOUND,"我的-我的声音-"+level);
        // The fragment must be attached, since getActivity supplies the intent's context; the
        // result returns to the fragment's own onActivityResult.
        Intent intent = new Intent(context.getActivity(), MyVoiceActivity.class);
        context.startActivityForResult(intent, requestCode);
    }

    public static void openMyVoiceForResult(Activity context, int requestCode, String level){
        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_MY_SOUND,"我的-我的声音-"+level);
        Intent intent = new Intent(context, MyVoiceActivity.class);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * 修改信息
     */
    public static void openModifyInfoForResult(Activity context, int requestCode, int modifyType) {
        Intent intent = new Intent(context, ModifyInfoActivity.class);
        // The modify type goes as an int under "modify_type".
        intent.putExtra("modify_type", modifyType);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * 修改照片
     */
    public static void openModifyPhotos(Activity context, long uid) {
        Intent intent = new Intent(context, UserModifyPhotosActivity.class);
        intent.putExtra("userId", uid);
        context.startActivity(intent);
    }

    /**
     * 打开萌宠页面
     */
    public static void openMonsterPage(Context context, String monsterId) {
        // The monster id is appended unchanged as the monsterId query value.
        CommonWebViewActivity.start(context, UriProvider.IM_SERVER_URL + "/modules/monster/index.html" + "?monsterId=" + monsterId);
    }

    /**
     * 打怪结果：房间消息里点结果通知时打开，结果就在萌宠页上（查看伤害打开的同一页）
     */
    public static void openMonsterHuntingResult(Context context, String monsterId) {
        // Opens the same monster page as openMonsterPage with the same id.
        openMonsterPage(context, monsterId);
    }

    /**
     * h5举报
     */
    public static void openUserReport(Context context, long uid, String channelId) {
        // The query carries the reported user's id as reportUid and the channel id as source.
        CommonWebViewActivity.start(context, UriProvider.getUserReportUrl() + "?reportUid=" + uid + "&source=" + channelId);
    }

    /**
     * 举报
     */
    public static void openReportPage(Context context, JsonObject jsonObject) {
        // Turns every JSON entry into a key=value pair in the object's iteration order, with &
        // before each pair but the first. For example {"reportUid":"5","source":"room"} gives
        // "...?reportUid=5&source=room"; an empty object leaves the URL ending in "?".
        try {
            StringBuilder parseStr = new StringBuilder(UriProvider.getUserReportUrl() + "?");
            boolean isFirst = true;
            for (Map.Entry<String, JsonElement> entry : jsonObject.entrySet()) {
                if (isFirst) {
                    isFirst = false;
                } else {
                    parseStr.append("&");
                }
                // getAsString throws for values such as a nested object or JSON null; the catch
                // below then logs it and no page opens.
                parseStr.append(entry.getKey()).append("=").append(entry.getValue().getAsString());
            }
            AppLog.logDefault("showReportPage:" + parseStr.toString());
            CommonWebViewActivity.start(context, parseStr.toString());
        } catch (Exception ex) {
            AppLog.logDefault("jsonException");
            ex.printStackTrace();

        }
    }

    private static void startComponent(Context context, String packageName, String className) {
        ComponentName componentName = new ComponentName(packageName, className);
        Intent intent = new Intent();
        intent.setComponent(componentName);
        // NEW_TASK lets this start from a context that is not an Activity, and opens the other app
        // in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

}
