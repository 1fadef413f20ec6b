package com.dratavan.tutu.mentoring_relationship.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.xinyue.bandianplanet.R;

/**
 * Base of the mentoring mission cards in a P2P chat: title, the mission's lines (content), tips,
 * the other side's avatar (pic) and name, and an action button. A tap on the button calls
 * onButtonClick; isHandling lets a subclass drop taps while its request runs. Views that a card's
 * layout lacks stay null.
 */
public abstract class MissionViewHolderBase extends MsgViewHolderBase implements View.OnClickListener {

    protected TextView title;
    protected LinearLayout content;
    protected TextView tips;
    protected ImageView pic;
    protected TextView name;
    protected TextView button;
    protected boolean isHandling;

    protected MissionViewHolderBase(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void inflateContentView() {
        title = findViewById(R.id.tv_title);
        content = findViewById(R.id.ll_content);
        tips = findViewById(R.id.tv_tips);
        pic = findViewById(R.id.iv_pic);
        name = findViewById(R.id.tv_name);
        button = findViewById(R.id.tv_button);
    }

    @Override
    protected void bindContentView() {
        if (button != null) {
            button.setOnClickListener(this);
        }
    }

    protected void onButtonClick() {
    }

    @Override
    public void onClick(View v) {
        if (v == button) {
            onButtonClick();
        }
    }

    @Override
    protected boolean isShowHeadImage() {
        return false;
    }

    @Override
    protected boolean isMiddleItem() {
        return true;
    }
}
