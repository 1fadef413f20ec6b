/*
 * Drives the evaluation action-menu entry. bindView attaches the menu view, and refresh reads the
 * session's evaluation status to show, hide, retitle and shake the icon. showDialog opens an
 * EvaluationDialog when the status is 1. The dialog is kept in a package field shared with
 * SubmitForwarder and EvaluationCallback, which submit the rating and then close or restore the
 * dialog. Until bindView runs, showDialog and shakeIcon return early and refresh updates only the
 * status.
 */
package com.qiyukf.unicorn.evaluation;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.qiyukf.unicorn.DeviceUtils;
import com.qiyukf.unicorn.StringIds;
import com.qiyukf.unicorn.UnicornCore;
import com.qiyukf.unicorn.ViewIds;
import com.qiyukf.unicorn.util.ViewUtil;

import ysf.ui.common.util.system.KeyboardUtil;

public final class EvaluationEntry {
    String sessionId;
    /**
     * Current dialog, shared with SubmitForwarder and EvaluationCallback; EvaluationCallback sets
     * it to null after a successful submit.
     */
    EvaluationDialog dialog;

    private View anchorView;
    private ImageView iconView;
    private TextView titleView;

    /**
     * 0 hides the entry; 1 allows evaluating and shaking; 2 selects the completed title. The value
     * is also used as the icon's image level.
     */
    private int status = 0;
    /**
     * While false, refresh forces the status to 0.
     */
    private boolean evaluated = false;

    Context context;
    private Fragment fragment;

    public EvaluationEntry(Fragment fragment, String sessionId) {
        this.fragment = fragment;
        this.sessionId = sessionId;
    }

    /**
     * Opens a new dialog only when the status is 1, stopping the icon shake first.
     */
    public final void showDialog() {
        if (this.anchorView == null) {
            return;
        }
        KeyboardUtil.hideKeyboardOf(this.fragment);
        if (this.status == 1) {
            this.iconView.clearAnimation();
            this.dialog = new EvaluationDialog(this.context, this.sessionId);
            this.dialog.setCanceledOnTouchOutside(false);
            this.dialog.setListener(new SubmitForwarder(this));
            this.dialog.show();
        }
    }

    public final void bindView(View view) {
        if (view != null) {
            this.anchorView = view;
            this.context = view.getContext();
            this.iconView = (ImageView) view.findViewById(ViewIds.ysf_action_menu_icon);
            this.titleView = (TextView) view.findViewById(ViewIds.ysf_action_menu_title);
        }
    }

    public final void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public final void setEvaluated(boolean evaluated) {
        this.evaluated = evaluated;
        refresh();
    }

    /**
     * Recomputes the status, then updates the bound view: it is visible for any non-zero status,
     * and only status 2 gets the completed title.
     */
    public final void refresh() {
        boolean shouldShake;
        if (this.evaluated) {
            this.status = DeviceUtils.getEvaluationStatus(this.sessionId);
        } else {
            this.status = 0;
        }
        if (UnicornCore.getInstance().getSettings() != null) {
            UnicornCore.getInstance();
        }
        if (this.anchorView != null) {
            ViewUtil.setVisible(this.anchorView, this.status != 0);
            this.iconView.setImageLevel(this.status);
            TextView textView = this.titleView;
            int currentStatus = this.status;
            int titleRes = StringIds.ysf_evaluation_complete;
            if (currentStatus != 2) {
                titleRes = StringIds.ysf_evaluation;
            }
            textView.setText(titleRes);
            if (this.status == 0) {
                this.iconView.clearAnimation();
            }
        }
        // Reminder value 4 requests a shake. shakeIcon resets the reminder to -1 so the next
        // refresh does not shake again.
        if (DeviceUtils.getEvaluationReminder(this.sessionId) == 4) {
            shouldShake = true;
        } else {
            shouldShake = false;
        }
        if (this.evaluated && shouldShake) {
            shakeIcon();
        }
    }

    /**
     * Shakes only when the status is 1 and no dialog is showing. The icon rotates from 0 to -8
     * degrees about its centre; the cycle interpolator gives three swings in 400 ms, after an 800
     * ms start offset. A repeat count of 4 gives five runs in all.
     */
    public final void shakeIcon() {
        if (this.anchorView == null) {
            return;
        }
        if (this.status == 1 && (this.dialog == null || !this.dialog.isShowing())) {
            DeviceUtils.setEvaluationReminder(this.sessionId, -1);
            RotateAnimation animation = new RotateAnimation(0.0f, -8.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setInterpolator(new CycleInterpolator(3.0f));
            animation.setDuration(400);
            animation.setStartOffset(800);
            animation.setRepeatCount(4);
            this.iconView.startAnimation(animation);
        }
    }
}
