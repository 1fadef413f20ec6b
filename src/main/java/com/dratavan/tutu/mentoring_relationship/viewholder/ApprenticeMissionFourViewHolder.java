/*
 * Shows the fourth mentoring task inside an IM chat message, where the user answers a mentoring
 * request with agree or reject. The uids come from the message's
 * MentoringMasterMissionFourAttachment, and the answer state is kept in the message's local
 * extension under "key_has_approve". inflateContentView reads the extension and the attachment,
 * and bindContentView draws the layout that matches the state. onClick sends the answer through
 * buildMentoringRelationship, then writes the new state back to the message and saves it locally,
 * so a redrawn row shows the same result.
 */
package com.dratavan.tutu.mentoring_relationship.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.xinyue.bandianplanet.R;
import com.dratavan.xchat_android_core.exception.FailReasonException;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.mentoring_relationship.attachment.MentoringMasterMissionFourAttachment;
import com.dratavan.xchat_android_core.mentoring_relationship.bean.MissionVo;
import com.dratavan.xchat_android_core.mentoring_relationship.model.MentoringRelationshipModel;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import java.util.Map;

/**
 * Describe: 任务四
 */
public class ApprenticeMissionFourViewHolder extends MissionViewHolderBase {
    private View viewLine;
    private TextView tvState;
    private View  viewCentreHolder;
    private TextView tvAgree;
    private TextView tvReject;


    //附加字段
    private MissionVo missionVo;
    /**
     * Map last read from or written to the message's local extension; bindContentView reads its
     * approve state from it.
     */
    private Map<String,Object> localExtension;

    ApprenticeMissionFourViewHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    /**
     * Answered layout: the buttons and the spacer are hidden, and a status text shows the agreed
     * state in green or the rejected state in red.
     */
    private void displayAgreeOrRejectLayout(boolean isAgree)
    {
        viewLine.setVisibility(View.VISIBLE);
        tvState.setVisibility(View.VISIBLE);
        viewCentreHolder.setVisibility(View.GONE);
        tvAgree.setVisibility(View.GONE);
        tvReject.setVisibility(View.GONE);
        tvState.setText(isAgree ?  R.string.btn_status_apprentice_agree :  R.string.btn_status_apprentice_reject);
        tvState.setTextColor(ContextCompat.getColor(context,isAgree ? R.color.color_09bb07 : R.color.color_FF3852));
    }

    /**
     * Undecided layout: both buttons are visible and enabled, and the status text and line are
     * hidden. The reject color is reset because the disabled state greys it.
     */
    private void displayNormalLayout()
    {
        //普通状态下
        viewLine.setVisibility(View.GONE);
        tvState.setVisibility(View.GONE);
        viewCentreHolder.setVisibility(View.VISIBLE);
        tvAgree.setVisibility(View.VISIBLE);
        tvReject.setVisibility(View.VISIBLE);
        tvAgree.setEnabled(true);
        tvReject.setEnabled(true);
        tvReject.setTextColor(ContextCompat.getColor(context,R.color.appColor));
    }

    /**
     * Only a FailReasonException with code 90020 changes anything. In that case both buttons are
     * disabled, the reject text is greyed, and state 4 is stored in the message and saved locally,
     * so the row stays disabled when it is drawn again. Any other error leaves the buttons usable
     * after the toast.
     */
    private void handleError(Throwable throwable)
    {
        if (throwable instanceof FailReasonException)
        {
            if (((FailReasonException) throwable).getCode() == 90020)
            {
                tvAgree.setEnabled(false);
                tvReject.setEnabled(false);
                tvReject.setTextColor(ContextCompat.getColor(context,R.color.color_DBDBDB));
                //请求接口失败,更新本地状态
                localExtension = MentoringRelationshipModel.get().updateApproveState(message,4);
                message.setLocalExtension(localExtension);
                IMNetEaseManager.get().updateMessageToLocal(message);
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId())
        {
            // Agree sends choice 1 for the master and apprentice uids from the attachment; on
            // success it stores state 2, which bindContentView draws as the green agreed status.
            case R.id.tv_agree:
                MentoringRelationshipModel.get()
                        .buildMentoringRelationship(missionVo.getMasterUid(),
                                missionVo.getApprenticeUid(),
                                1)
                        .subscribe((result, throwable) -> {
                            // The layout changes first and the state is saved afterwards, so a
                            // redraw from the stored extension matches what is already on screen.
                            if (throwable == null) {
                                //同意成功
                                displayAgreeOrRejectLayout(true);
                                //更新本地数据
                                localExtension = MentoringRelationshipModel.get().updateApproveState(message,2);
                                message.setLocalExtension(localExtension);
                                IMNetEaseManager.get().updateMessageToLocal(message);

                                // Agree and reject both report the same completion event, because
                                // either answer finishes task four.
                                StatisticManager.Instance()
                                        .onEvent(StatisticsProtocol.Event.NEWS_TASK_FOUR_COMPLETE,"任务四完成");
                            } else {
                                ToastUtils.show(throwable.getMessage());
                                //handle error
                                handleError(throwable);
                            }
                        });
                break;
            // Reject sends choice 2; on success it stores state 3, which bindContentView draws as
            // the red rejected status.
            case R.id.tv_reject:
                MentoringRelationshipModel.get()
                        .buildMentoringRelationship(missionVo.getMasterUid(),
                                missionVo.getApprenticeUid(),
                                2)
                        .subscribe((result, throwable) -> {
                            if (throwable == null) {
                                //拒绝成功;
                                displayAgreeOrRejectLayout(false);
                                //更新本地数据
                                localExtension = MentoringRelationshipModel.get().updateApproveState(message,3);
                                message.setLocalExtension(localExtension);
                                IMNetEaseManager.get().updateMessageToLocal(message);

                                StatisticManager.Instance()
                                        .onEvent(StatisticsProtocol.Event.NEWS_TASK_FOUR_COMPLETE,"任务四完成");
                            } else {
                                ToastUtils.show(throwable.getMessage());
                                //handle error
                                handleError(throwable);
                            }
                        });
                break;

            default:
                break;
        }
    }

    @Override
    protected int getContentResId() {
        return R.layout.view_holder_apprentice_mission_four;
    }

    @Override
    protected void inflateContentView() {
        super.inflateContentView();
        viewLine = findViewById(R.id.view_line);
        tvState = (TextView) findViewById(R.id.tv_state);
        viewCentreHolder = findViewById(R.id.view_centre_holder);
        tvAgree = (TextView) findViewById(R.id.tv_agree);
        tvReject = (TextView) findViewById(R.id.tv_reject);

        tvAgree.setOnClickListener(this);
        tvReject.setOnClickListener(this);

        // The extension is read from the stored copy so that states written earlier are picked up.
        // If nothing is found, the message's own extension is used.
        IMMessage queryMessage = IMNetEaseManager.get().queryMessageByUuid(message.getUuid());
        localExtension = queryMessage != null ? queryMessage.getLocalExtension() : message.getLocalExtension();
        //数据初始化
        MentoringMasterMissionFourAttachment attachment = (MentoringMasterMissionFourAttachment) message.getAttachment();
        // missionVo supplies the uids sent on agree or reject and the content list whose first
        // entry becomes the title.
        missionVo = attachment.getMissionVo();
    }

    @Override
    protected void bindContentView() {
        super.bindContentView();
        // The title is the first entry of the mission content list, so that list must have at
        // least one entry.
        title.setText((CharSequence) missionVo.getContent().get(0));
        // This holder adds nothing to the content container, so emptying it leaves only the title
        // and the button area.
        content.removeAllViews();
        // With no extension, the views stay as inflated and no state is applied.
        if (localExtension != null)
        {
            //填充内部的按钮区域内容
            int approveState = (int) localExtension.get("key_has_approve");
            // The stored value must be an Integer: 1 undecided, 2 agreed, 3 rejected, 4 disabled.
            // Any other value leaves the views as they are.
            switch (approveState)
            {
                case 1:
                    displayNormalLayout();
                    break;
                case 2:
                    displayAgreeOrRejectLayout(true);
                    break;
                case 3:
                    displayAgreeOrRejectLayout(false);
                    break;
                // State 4 keeps both buttons visible but disabled and greyed, the same look that
                // handleError sets after code 90020.
                case 4:
                    //禁止按钮
                    tvAgree.setEnabled(false);
                    tvReject.setEnabled(false);
                    tvReject.setTextColor(ContextCompat.getColor(context,R.color.color_DBDBDB));
                    break;
                default:
                    break;
            }
        }
    }
    @Override
    protected boolean isShowHeadImage() {
        return true;
    }

    @Override
    protected boolean isMiddleItem() {
        return false;
    }
}
