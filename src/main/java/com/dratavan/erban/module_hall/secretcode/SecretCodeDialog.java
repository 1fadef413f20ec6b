/*
 * Shows a hall secret code as emoji text with its expiry. The share button copies the share
 * content to the clipboard, records a statistics event, opens the target app through Navigator,
 * and then closes the dialog. The channel passed to the constructor selects the label, colour,
 * icon, event and target: 1 and 2 are handled. Any other value keeps the layout's default label,
 * and a share click then only copies and dismisses.
 */
package com.dratavan.erban.module_hall.secretcode;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.coorchice.library.SuperTextView;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.Navigator;
import com.dratavan.erban.base.BaseBsDialog;
import com.dratavan.xchat_android_core.module_hall.secretcode.bean.SecretCodeInfo;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.utils.TextUtils;

public class SecretCodeDialog extends BaseBsDialog {


    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_emoji)
    TextView tvEmoji;
    @BindView(R.id.tv_valid_time)
    TextView tvValidTime;
    @BindView(R.id.v_click_to_share)
    View vClickToShare;
    @BindView(R.id.tv_share_icon_text)
    TextView tvShareIconText;
    @BindView(R.id.tv_cancel)
    SuperTextView tvCancel;

    private SecretCodeInfo codeInfo;
    /**
     * The default of 1 is always replaced by the constructor argument.
     */
    private int shareChannel = 1;

    public SecretCodeDialog(Context context, SecretCodeInfo info, int shareChannel) {
        super(context);
        this.codeInfo = info;
        this.shareChannel = shareChannel;
    }


    @Override
    protected void init() {
        // Without code info, every view keeps its layout default.
        if (codeInfo == null) {
            return;
        }
        tvEmoji.setText(codeInfo.getEmojiCode());
        // Channel 1 and channel 2 each set their own label text, text colour and left icon.
        if (shareChannel == 1) {
            tvShareIconText.setText("复制并跳转微信");
            tvShareIconText.setTextColor(Color.parseColor("#3ED172"));
            tvShareIconText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.lu_ic_little_weixin, 0, 0, 0);
        } else if (shareChannel == 2) {
            tvShareIconText.setText("复制并跳转QQ");
            tvShareIconText.setTextColor(Color.parseColor("#13B7F5"));
            tvShareIconText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.lu_ic_little_qq, 0, 0, 0);
        }
        // The expiry string is shown as given, followed by a fixed notice.
        tvValidTime.setText(codeInfo.getExpireDateStr() + "有效，过期后重新获取");
    }

    @OnClick({R.id.v_click_to_share, R.id.tv_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.v_click_to_share:
                // The content is copied before the app is opened, so it is already on the
                // clipboard to paste there.
                TextUtils.copyTextToClipboard(context,codeInfo.getShareContent());
                if (shareChannel == 1) {
                    // Channel 1 logs EVENT_HALL_PASSWORD_SHARE_WX and opens the app through
                    // Navigator.openWeChat.
                    StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_HALL_PASSWORD_SHARE_WX, "分享暗号到微信");
                    Navigator.openWeChat(context);
                } else if (shareChannel == 2) {
                    StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_HALL_PASSWORD_SHARE_QQ, "分享暗号到QQ");
                    Navigator.openQq(context);
                }
                dismiss();
                break;

            // Cancel only dismisses; nothing is copied or logged.
            case R.id.tv_cancel:

                dismiss();
                break;
        }
    }

    @Override
    protected int getDialogLayout() {
        return R.layout.dialog_secret_code;
    }
}
