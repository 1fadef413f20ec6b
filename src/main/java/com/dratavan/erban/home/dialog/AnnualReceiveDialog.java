/*
 * Dialog with a rounded image and a tips text bound by ButterKnife, plus an OK button and a close
 * icon that both route to one click handler.
 */
package com.dratavan.erban.home.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.common.widget.RectRoundImageView;
import com.dratavan.erban.ui.widget.giftdialog.BaseDialog;

public class AnnualReceiveDialog extends BaseDialog {

    @BindView(R.id.iv_popularity)
    RectRoundImageView imageView;
    @BindView(R.id.tv_tips_popularity)
    TextView tvContent;

    protected AnnualReceiveDialog() {
        super(null);
    }

    @OnClick({R.id.btn_ok, R.id.iv_close})
    public void onViewClicked(View view) {
        throw null;
    }
}
