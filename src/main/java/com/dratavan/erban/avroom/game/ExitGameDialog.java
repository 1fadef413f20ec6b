/*
 * Confirmation dialog for leaving a game. Tapping the title text only dismisses it. Tapping the
 * content text calls OnExitListener.onOk and then dismisses it. If no listener was passed in, the
 * content tap does nothing and the dialog stays open.
 */
package com.dratavan.erban.avroom.game;

import android.content.Context;
import android.view.View;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.databinding.TextPairBinding;
import com.dratavan.erban.treasure_box.widget.dialog.BaseBindingDialog;
import com.dratavan.xchat_android_library.annotation.ContentLayout;

@ContentLayout(R.layout.dialog_game_exit)
public class ExitGameDialog extends BaseBindingDialog<TextPairBinding> {

    /**
     * Set once in the constructor and read only when the content text is tapped.
     */
    private OnExitListener exitListener;

    public interface OnExitListener {
        void onOk();
    }

    public ExitGameDialog(Context context, OnExitListener exitListener) {
        super(context);
        this.exitListener = exitListener;
    }

    @Override
    protected void init() {
        binding.titleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        binding.contentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (exitListener != null) {
                    exitListener.onOk();
                    dismiss();
                }
            }
        });
    }
}
