/*
 * Shows a fixed lottery activity message whose text opens the lottery web page when tapped. The
 * click listener is set once at inflation. bindContentView has nothing to bind, because the page
 * URL comes from UriProvider rather than from the message.
 */
package com.dratavan.erban.ui.im.chat;

import android.view.View;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.dratavan.erban.ui.webview.CommonWebViewActivity;
import com.dratavan.xchat_android_core.UriProvider;

/**
 *  抽奖活动
 */

public class MsgViewHolderLottery extends MsgViewHolderBase implements View.OnClickListener{

    private TextView content;

    public MsgViewHolderLottery(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return com.xinyue.bandianplanet.R.layout.layout_msg_view_holder_lottery;
    }

    @Override
    protected void inflateContentView() {
        // The content id comes from the uikit R class, while the layout comes from the app's own R
        // class.
        content = (TextView) findViewById(R.id.content);
        content.setOnClickListener(this);
    }

    @Override
    protected void bindContentView() {
    }

    @Override
    public void onClick(View v) {
        // Every tap opens the same page, whichever message the holder was bound to.
        CommonWebViewActivity.start(context, UriProvider.getLotteryActivityPage());
    }
}
