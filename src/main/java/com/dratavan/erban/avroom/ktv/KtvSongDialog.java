/*
 * Confirmation dialog for adding one song to the room's KTV queue. It shows the song through data
 * binding, plus a thank-you line that highlights the uploader in the app colour. Confirming checks
 * that KTV mode is open and the user is on a mic, then asks KtvMusicManager to add the song. On
 * success it closes, posts two KtvEvent notices, and sends a chat-room message about the song,
 * adding the sent message to the local message list.
 */
package com.dratavan.erban.avroom.ktv;

import android.content.Context;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.avroom.widget.MessageView;
import com.dratavan.erban.common.widget.dialog.DialogManager;
import com.dratavan.erban.databinding.KtvSelectSongDialogBinding;
import com.dratavan.erban.treasure_box.widget.dialog.BaseBindingDialog;
import com.dratavan.erban.utils.SessionInfoUtil;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.manager.RtcEngineManager;
import com.dratavan.xchat_android_core.room.ktv.bean.MusicInfo;
import com.dratavan.xchat_android_core.room.ktv.event.KtvEvent;
import com.dratavan.xchat_android_core.utils.net.BeanObserver;
import com.dratavan.xchat_android_library.annotation.ContentLayout;
import com.dratavan.xchat_android_library.bus.EventBus;
import com.dratavan.xchat_android_library.utils.ToastUtils;

@ContentLayout(R.layout.dialog_ktv_select_song)
public class KtvSongDialog extends BaseBindingDialog<KtvSelectSongDialogBinding> implements View.OnClickListener {

    private MusicInfo music;

    public KtvSongDialog(Context context, MusicInfo musicInfo) {
        super(context, R.style.MyAlertDialogStyle);
        this.music = musicInfo;
    }

    @Override
    protected void init() {
        binding.setMusic(music);
        binding.setClickListener(this);
        // Only the uploader name gets the colour span; the text around it keeps the view's default
        // colour.
        MessageView.SpannableBuilder builder = new MessageView.SpannableBuilder(binding.moreButton);
        builder.append("感谢 ");
        builder.appendSpan(music.getUploader(),new ForegroundColorSpan(context.getResources().getColor(R.color.appColor)));
        builder.append(" 上传");
        binding.moreButton.setText(builder.build());

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismissSafely();
                break;
            case R.id.tv_sure:
                // Either failed check returns early and leaves the dialog open, so the user sees
                // the reason without losing the selection.
                if (!RtcEngineManager.get().isOpenKtv()) {
                    ToastUtils.show("管理已经已经关闭KTV模式哦~~");
                    return;
                }
                if (!AvRoomDataManager.get().isOnMic(SessionInfoUtil.getCurrentUid2())) {
                    new DialogManager(context).showOkDialog("只有麦上用户才可以点歌哦~");
                    return;
                }
                KtvMusicManager.INSTANCE.addMusic(music)
                        .subscribe(new BeanObserver<String>() {
                            @Override
                            public void onErrorMsg(String error) {
                                ToastUtils.show(error);
                            }

                            @Override
                            public void onSuccess(String s) {
                                dismissSafely();
                                ToastUtils.show("点歌成功~~");
                                EventBus.get().post(KtvEvent.newInstance(KtvEvent.ADD_MUSIC_BY_USER,music));
                                EventBus.get().post(KtvEvent.newInstance(KtvEvent.ADD_MUSIC,music));
                                KtvHelper.sendMusicMessage(271, music)
                                        .subscribe(message -> {
                                            // Only a successful send adds the message to the local
                                            // list.
                                            IMNetEaseManager.get().addMessages(message);
                                        });
                            }
                        });
                break;
        }
    }

    public static KtvSongDialog newInstance(Context context, MusicInfo music) {
        return new KtvSongDialog(context, music);
    }
}
