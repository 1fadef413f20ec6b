/*
 * Renders a mission card from a custom chat message and lets the viewer greet the user that the
 * mission carries. inflateContentView reads the attachment and the stored local extension into
 * fields, and bindContentView then draws from those fields, so it relies on inflateContentView
 * having run first. A button press calls sayHi, records the follow flag in the message's local
 * extension and persists it, then sends the mission's text message to the apprentice. The
 * inherited isHandling flag keeps a second press from starting another request while one is
 * running.
 */
package com.dratavan.tutu.mentoring_relationship.viewholder;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import com.netease.nim.uikit.business.session.helper.MessageListPanelHelper;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.Navigator;
import com.dratavan.erban.image.ImageLoader;
import com.dratavan.erban.ui.user.UserInfoActivity;
import com.dratavan.xchat_android_library.utils.DensityUtil;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.mentoring_relationship.attachment.MentoringMasterMissionOneAttachment;
import com.dratavan.xchat_android_core.mentoring_relationship.bean.MissionVo;
import com.dratavan.xchat_android_core.mentoring_relationship.bean.SimpleUserVo;
import com.dratavan.xchat_android_core.mentoring_relationship.model.MentoringRelationshipModel;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import io.reactivex.Single;

import java.util.Map;

public class MasterMissionOneViewHolder extends MissionViewHolderBase {

    /**
     * Mission taken from the attachment; its data is the user whose avatar, nick and gender fill
     * the card.
     */
    private MissionVo<SimpleUserVo> simpleUserVoMissionVo;
    private SimpleUserVo simpleUserVo;
    private TextView report;

    /**
     * Snapshot of the message's local extension; when null, bindContentView leaves the button as
     * it already was.
     */
    private Map<String, Object> localExtension;

    public MasterMissionOneViewHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void bindContentView() {
        super.bindContentView();
        title.setText(simpleUserVoMissionVo.getTitle());
        tips.setText(simpleUserVoMissionVo.getTips());
        ImageLoader.loadAvatarSized(context, simpleUserVo.getAvatar(), pic, true);
        name.setText(simpleUserVo.getNick());


        // Only a gender byte of 1 picks the male icon; every other value, including 0, picks the
        // female one.
        int genderIcon = simpleUserVo.getGender().byteValue() == 1 ? R.drawable.ic_male : R.drawable.ic_female;
        name.setCompoundDrawablesWithIntrinsicBounds(0, 0, genderIcon, 0);

        // Clears lines added by an earlier bind, since this holder is reused and would otherwise
        // stack old content lines.
        content.removeAllViews();
        for (String s : simpleUserVoMissionVo.getContent()) {
            TextView textView = new TextView(context);
            textView.setText(s);
            textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.shape_dot_app_color, 0, 0, 0);
            textView.setCompoundDrawablePadding(DensityUtil.dpToPx(context, 5.0));
            textView.setTextSize(14);
            content.addView(textView);
        }

        if (localExtension != null) {
            // Expects the key to hold a Boolean whenever the map exists, because the cast unboxes
            // it directly.
            boolean isHasFollow = (boolean) localExtension.get("key_has_followed");
            if (isHasFollow) {
                button.setEnabled(false);
                button.setText(R.string.btn_has_said_hi);
            } else {
                button.setEnabled(true);
                button.setText(R.string.btn_say_hi);
            }
        }
        // Both views route to onClick, which dispatches on the view id.
        report.setOnClickListener(this);
        pic.setOnClickListener(this);
    }

    @Override
    protected void inflateContentView() {
        super.inflateContentView();

        // Reads the stored copy by uuid, because the flag lives in local storage and not in the
        // message passed in. If no copy is found, the message's own extension is used.
        IMMessage localMessage = IMNetEaseManager.get().queryMessageByUuid(message.getUuid());
        localExtension = localMessage != null ? localMessage.getLocalExtension() : message.getLocalExtension();

        // The cast assumes the adapter only binds this holder to messages with this attachment
        // type.
        MentoringMasterMissionOneAttachment attachment = (MentoringMasterMissionOneAttachment) message.getAttachment();
        simpleUserVoMissionVo = attachment.getSimpleUserVoMissionVo();
        simpleUserVo = simpleUserVoMissionVo.getData();

        report = (TextView) findViewById(R.id.tv_report);
    }

    @SuppressLint("CheckResult")
    @Override
    protected void onButtonClick() {
        message.setStatus(MsgStatusEnum.success);
        MentoringRelationshipModel.get()
                .sayHi(simpleUserVoMissionVo.getMasterUid(), simpleUserVoMissionVo.getApprenticeUid())
                .doOnSubscribe(disposable -> {
                    // A subscription that arrives while another request is running is disposed at
                    // once, so none of the later steps run for it; otherwise it claims the flag.
                    if (isHandling) {
                        disposable.dispose();
                    } else {
                        isHandling = true;
                    }
                })
                .flatMap(s -> {
                    // Runs only after sayHi succeeds; if sayHi fails, both flatMaps are skipped
                    // and the button stays enabled.
                    button.setEnabled(false);
                    button.setText(R.string.btn_has_said_hi);

                    // The returned map is kept in the field for later binds, set on the message
                    // and saved locally, so the uuid lookup in inflateContentView sees the flag
                    // after a reload.
                    Map<String, Object> localExtension = MentoringRelationshipModel.get().updateFollowState(message);
                    MasterMissionOneViewHolder.this.localExtension = localExtension;
                    message.setLocalExtension(localExtension);
                    IMNetEaseManager.get().updateMessageToLocal(message);
                    return Single.just(message);
                })
                .flatMap(mes -> {
                    // The apprentice uid is used as the P2P session id, and the greeting text
                    // comes from the mission.
                    IMMessage textMessage = MessageBuilder.createTextMessage(String.valueOf(simpleUserVoMissionVo.getApprenticeUid()), SessionTypeEnum.P2P, simpleUserVoMissionVo.getMessage());
                    return IMNetEaseManager.get().sendMessageSingle(textMessage);
                })
                .subscribe((imMessage, throwable) -> {
                    // The callback gets either the sent message or an error; the flag is cleared
                    // in both cases, so the button can be pressed again after a failure.
                    if (throwable == null) {
                        MessageListPanelHelper.getInstance().notifyAddMessage(imMessage);
                    } else {
                        ToastUtils.showToast(throwable.getMessage());
                    }
                    isHandling = false;
                });

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_report:
                // The report and the avatar tap both target the apprentice uid, not the displayed
                // user's id.
                Navigator.openUserReport(context, simpleUserVoMissionVo.getApprenticeUid(), "");
                break;
            case R.id.iv_pic:
                UserInfoActivity.IntentLauncher.start(context, simpleUserVoMissionVo.getApprenticeUid());
                break;
        }
    }

    @Override
    protected int getContentResId() {
        return R.layout.view_holder_master_mission_one;
    }

}
