/*
 * Routes clicks on any of five stored button views to the matching callback of a single
 * ActionListener, then dismisses the dialog. The views and listener are held as fields, and
 * onClick tells them apart by reference.
 */
package com.dratavan.erban.common.widget.dialog;

import android.app.Dialog;
import android.view.View;

public class ActionDialog extends Dialog implements View.OnClickListener {

    private View primaryButton;
    private View confirmButton;
    private View secondaryButton;
    private View closeButton;
    private View neutralButton;
    private ActionListener listener;

    public interface ActionListener {
        void onPrimary();
        void onConfirm();
        void onSecondary();
        void onClose();
        void onNeutral();
    }

    @Override
    public void onClick(View view) {
        // Matches by object identity. A view that equals none of the five still reaches the
        // dismiss below without firing any callback.
        if (view == this.primaryButton) {
            this.listener.onPrimary();
        } else if (view == this.confirmButton) {
            this.listener.onConfirm();
        } else if (view == this.secondaryButton) {
            this.listener.onSecondary();
        } else if (view == this.closeButton) {
            this.listener.onClose();
        } else if (view == this.neutralButton) {
            this.listener.onNeutral();
        }
        // Runs after whichever branch was taken, so every click closes the dialog.
        this.dismiss();
    }

    protected ActionDialog() {
        super(null);
    }
}
