/*
 * Lists share destinations for a secret code and passes each choice to a caller-supplied
 * ShareListener. The dialog does not share anything itself, and only cancel closes it. The QQ
 * option is hidden in init, so only the two other share options and cancel can be tapped.
 */
package com.dratavan.erban.module_hall.secretcode;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.coorchice.library.SuperTextView;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.base.BaseBsDialog;

public class ShareSecretCodeDialog extends BaseBsDialog {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_erban)
    TextView tvErban;
    @BindView(R.id.tv_weixin)
    TextView tvWeixin;
    @BindView(R.id.tv_qq)
    TextView tvQq;
    @BindView(R.id.tv_cancel)
    SuperTextView tvCancel;

    /**
     * One callback per share option; the implementer decides what to share and whether to dismiss
     * the dialog.
     */
    public interface ShareListener {
        void onErbanShare();

        void onWeixinShare();

        void onQqShare();

    }

    /**
     * Can be null, in which case the share options do nothing when tapped.
     */
    private ShareSecretCodeDialog.ShareListener listener;

    public ShareSecretCodeDialog(Context context) {
        super(context);
    }

    public void setListener(ShareSecretCodeDialog.ShareListener listener) {
        this.listener = listener;
    }

    @Override
    protected void init() {
        // Hidden at start, although the click binding for this view still exists.
        tvQq.setVisibility(View.GONE);
    }


    @OnClick({R.id.tv_erban, R.id.tv_weixin, R.id.tv_qq, R.id.tv_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_erban:
                // The share options leave the dialog open; only cancel calls dismiss.
                if (listener != null) {
                    listener.onErbanShare();
                }
                break;
            case R.id.tv_weixin:
                if (listener != null) {
                    listener.onWeixinShare();
                }
                break;
            case R.id.tv_qq:
                if (listener != null) {
                    listener.onQqShare();
                }
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    protected int getDialogLayout() {
        return R.layout.dialog_share_secret_code;
    }
}
