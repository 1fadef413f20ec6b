/*
 * Bottom-sheet prompt that offers the parent-mode screen. Choosing it starts
 * PatriarchModeActivity, and every dismissal tells DialogShowManager to move on to its next
 * dialog.
 */
package com.dratavan.erban.ui.patriarch;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatDialog;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.popup.DialogShowManager;

public class PatriarchModeDialog extends AppCompatDialog implements View.OnClickListener {
    /**
     * Kept so the click handler can start PatriarchModeActivity.
     */
    private Context context;

    public PatriarchModeDialog(Context context) {
        super(context, R.style.PatriarchBottomDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_patriarch_mode);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // Requests full width and content height on the window attributes and anchors the window
        // to the bottom of the screen.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setGravity(Gravity.BOTTOM);

        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_set_pm).setOnClickListener(this);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Runs for any close, including back press or outside touch, because Dialog.cancel ends in
        // dismiss.
        DialogShowManager.getInstance().showNext(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_set_pm:
                // The activity is started before dismissing, so the showNext call follows the
                // launch.
                context.startActivity(new Intent(context, PatriarchModeActivity.class));
                dismiss();
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
        }
    }
}
