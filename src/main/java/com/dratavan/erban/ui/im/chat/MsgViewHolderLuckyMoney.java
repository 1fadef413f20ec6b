package com.dratavan.erban.ui.im.chat;

import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dratavan.erban.luckymoney.dialog.LuckyMoneyDialog;
import com.dratavan.xchat_android_core.im.custom.bean.LuckyMoneyAttachment;
import com.dratavan.xchat_android_core.luckymoney.LuckyMoneyInfo;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

import java.util.Map;

/**
 * A team lucky money (LuckyMoneyAttachment): whose it is and how it stands for this user. A tap
 * opens it in LuckyMoneyDialog, which claims it and keeps the result on the message (its local
 * extension, read here before the attachment's own state).
 */
public class MsgViewHolderLuckyMoney extends MsgViewHolderBase {

    private TextView textView;
    private LuckyMoneyInfo luckyMoneyInfo;

    public MsgViewHolderLuckyMoney(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return 0;
    }

    @Override
    protected void inflateContentView() {
        if (textView != null) {
            return;
        }
        textView = new TextView(context);
        contentContainer.addView(textView);
    }

    @Override
    protected void bindContentView() {
        Map<String, Object> claimed = message.getLocalExtension();
        luckyMoneyInfo = claimed != null && claimed.containsKey("claimStatus")
                ? new JSONObject(claimed).toJavaObject(LuckyMoneyInfo.class)
                : ((LuckyMoneyAttachment) message.getAttachment()).getLuckyMoneyInfo();
        if (luckyMoneyInfo == null) {
            textView.setText("[红包]");
            return;
        }
        textView.setText("[红包] " + luckyMoneyInfo.getNick() + "的红包\n" + statusOf(luckyMoneyInfo.getClaimStatus()));
    }

    /** The claim states LuckyMoneyDialog draws: 1 to open, 2 opened, 3 expired, 4 all taken. */
    private static String statusOf(int claimStatus) {
        switch (claimStatus) {
            case 2:
                return "已领取";
            case 3:
                return "已过期";
            case 4:
                return "已被领完";
            default:
                return "领取红包";
        }
    }

    @Override
    protected void onItemClick() {
        if (luckyMoneyInfo == null) {
            return;
        }
        LuckyMoneyDialog dialog = new LuckyMoneyDialog(context, luckyMoneyInfo, message.getUuid());
        dialog.setOnDismissListener(d -> refreshCurrentItem());
        dialog.show();
    }
}
