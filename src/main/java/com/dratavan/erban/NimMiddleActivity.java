/*
 * Routes notification taps before the main screen is shown. A NetEase IM push, marked by its
 * notify-content extra, is forwarded to MainActivity with an is_nim_push flag. If the last message
 * in that push is a custom one, it may also open a live room or the sign-in page. Taps carrying
 * the app's notification key or the AV chat extra forward their intent to MainActivity, and any
 * other launch opens MainActivity without it. Each routing path finishes this page.
 */
package com.dratavan.erban;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.dratavan.erban.avroom.activity.AVRoomActivity;
import com.dratavan.erban.base.BaseActivity;
import com.dratavan.erban.radish.signin.SignInActivity;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.im.custom.bean.CustomAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.OpenRoomNotiAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.OpenSignInAttachment;
import com.dratavan.xchat_android_library.utils.ActivityUtils;

import java.util.ArrayList;

public class NimMiddleActivity extends BaseActivity {

    /**
     * The extra name whose presence marks a launch from the app's own notification.
     */
    public static String fromNotificationKey = "from_notification";
    public static boolean showDefaultPage = true;
    public static boolean fromImPush = false;
    public static boolean fromAvChat = false;

    private void openMain(Intent intent) {
        MainActivity.startWithIntent(this, intent);
        finish();
    }
    private void handleNimPush(Intent intent) {
        if (intent == null) {
            return;
        }
        // MainActivity can read this flag to know it was opened from an IM push.
        intent.putExtra("is_nim_push", true);
        // MainActivity is started first, so a room or sign-in page started below opens above it.
        MainActivity.startWithIntent(this, intent);
        ArrayList<IMMessage> messages = (ArrayList<IMMessage>) intent.getSerializableExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT");
        if (messages != null && messages.size() > 0) {
            // Only the last message in the list decides what extra page, if any, opens.
            IMMessage message = messages.get(messages.size() - 1);
            if (message.getMsgType() == MsgTypeEnum.custom) {
                // Custom messages here are expected to carry a CustomAttachment, since the cast is
                // not checked.
                CustomAttachment customAttachment = (CustomAttachment) message.getAttachment();
                //开播推送，点击直接进入房间
                if (customAttachment.getFirst() == 6) {
                    OpenRoomNotiAttachment attachment = (OpenRoomNotiAttachment) customAttachment;
                    if (attachment.getUid() > 0) {
                        AVRoomActivity.start(this, attachment.getUid());
                    }
                }else if(customAttachment instanceof OpenSignInAttachment) {
                    // Sign-in opens only when the IM login is active and SignInActivity is not
                    // already running, so a repeated tap adds no second copy.
                    if (AuthModel.get().isImLogin() && !ActivityUtils.isActivityRunning(this,
                          SignInActivity.class.getSimpleName())) {
                        SignInActivity.start(this);
                    }
                }
            }
        }
        finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("mix_push", "NimMiddleActivity");

        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT")) {
                handleNimPush(intent);
            } else if (intent.hasExtra(fromNotificationKey) || intent.hasExtra("INTENT_ACTION_AVCHAT")) {
                openMain(intent);
            } else {
                // The launch intent is not forwarded on this path.
                openMain(null);
            }
        }
    }

}
