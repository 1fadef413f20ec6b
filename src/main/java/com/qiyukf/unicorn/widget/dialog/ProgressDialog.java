/*
 * Non-cancelable dialog showing a spinner and a message; it can hide the spinner and close itself
 * after a delay. showAutoDismiss shows the dialog if needed and posts a delayed cancel on a
 * main-thread handler. The handler is created on first use and reused afterwards.
 */
package com.qiyukf.unicorn.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qiyukf.unicorn.LayoutIds;
import com.qiyukf.unicorn.StyleIds;
import com.qiyukf.unicorn.ViewIds;

public final class ProgressDialog extends Dialog {
   private ProgressBar progressBar;
   private TextView messageView;
   private Handler handler;

   public ProgressDialog(Context context) {
      super(context, StyleIds.ysf_dialog_default_style);
      View contentView = LayoutInflater.from(this.getContext()).inflate(LayoutIds.ysf_progress_dialog, (ViewGroup)null);
      this.progressBar = contentView.findViewById(ViewIds.ysf_progress_dialog_progress);
      this.messageView = contentView.findViewById(ViewIds.ysf_progress_dialog_message);
      this.setContentView(contentView);
      // Back cannot close it; it closes through cancel or the auto-dismiss timer.
      this.setCancelable(false);
   }

   public final void hideProgressBar() {
      this.progressBar.setVisibility(View.GONE);
   }

   public final void setMessage(String message) {
      this.messageView.setText(message);
   }

   // Shows the dialog and closes it again after one second
   public final void showAutoDismiss() {
      if (!this.isShowing()) {
         this.show();
      }

      if (this.handler == null) {
         this.handler = new Handler(Looper.getMainLooper());
      }

      this.handler.postDelayed(new Runnable() {
         public final void run() {
            // Each call posts its own timer, so this check stops a later timer from cancelling a
            // dialog already closed by an earlier timer or other code.
            if (ProgressDialog.this.isShowing()) {
               ProgressDialog.this.cancel();
            }

         }
      }, 1000L);
   }
}
