/*
 * Shows the apprentice-side first task message: a user's avatar, nickname and gender, a title,
 * tips, and one text line for each content string. The data comes from the message's
 * MentoringApprenticeMissionOneAttachment, which is read once in inflateContentView and drawn in
 * bindContentView. A tap on the avatar opens the profile of the mission's master uid, and a tap on
 * the report text opens a report against that same uid.
 */
package com.dratavan.tutu.mentoring_relationship.viewholder;

import android.view.View;
import android.widget.TextView;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.Navigator;
import com.dratavan.erban.image.ImageLoader;
import com.dratavan.erban.ui.user.UserInfoActivity;
import com.dratavan.xchat_android_core.mentoring_relationship.attachment.MentoringApprenticeMissionOneAttachment;
import com.dratavan.xchat_android_core.mentoring_relationship.bean.MissionVo;
import com.dratavan.xchat_android_core.mentoring_relationship.bean.SimpleUserVo;

/**
 * Describe: 徒弟端界面-信息部分
 */
public class ApprenticeMissionOneViewHolder extends MissionViewHolderBase {
    private TextView report;
    private MissionVo<SimpleUserVo> simpleUserVoMissionVo;

    ApprenticeMissionOneViewHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.view_holder_apprentice_mission_one;
    }

    @Override
    protected void inflateContentView() {
        super.inflateContentView();
        MentoringApprenticeMissionOneAttachment attachment = (MentoringApprenticeMissionOneAttachment) message.getAttachment();
        // The attachment is read at inflate time, so bindContentView and onClick both work from
        // this one MissionVo.
        simpleUserVoMissionVo = attachment.getSimpleUserVoMissionVo();
        report = (TextView) findViewById(R.id.tv_report);
    }

    @Override
    protected void bindContentView() {
        super.bindContentView();
        title.setText(simpleUserVoMissionVo.getTitle());
        tips.setText(simpleUserVoMissionVo.getTips());
        ImageLoader.loadAvatarSized(context,simpleUserVoMissionVo.getData().getAvatar(),pic,true);
        name.setText(simpleUserVoMissionVo.getData().getNick());
        // Gender 1 puts the male icon at the right end of the name; any other value puts the
        // female icon there.
        int drawableRes = simpleUserVoMissionVo.getData().getGender().byteValue() == 1 ? R.drawable.ic_male : R.drawable.ic_female;
        name.setCompoundDrawablesWithIntrinsicBounds(0,0,drawableRes,0);
        // Content rows are rebuilt on each bind. Earlier TextViews are removed first so a rebind
        // does not duplicate them, and an empty content list leaves the area blank.
        content.removeAllViews();
        for (String contentStr : simpleUserVoMissionVo.getContent())
        {
            TextView textView = new TextView(context);
            textView.setText(contentStr);
            textView.setTextSize(14);
            content.addView(textView);
        }

        // Both listeners point at this holder, and onClick tells the two taps apart by view id.
        report.setOnClickListener(this);
        pic.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId())
        {
            case R.id.iv_pic:
                //点击了图片
                UserInfoActivity.IntentLauncher.start(context,simpleUserVoMissionVo.getMasterUid());
                break;
            case R.id.tv_report:
                //举报
                Navigator.openUserReport(context,simpleUserVoMissionVo.getMasterUid(),"");
                break;
            default:
                break;
        }
    }
}
