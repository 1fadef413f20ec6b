/*
 * Builds a two-button confirm dialog by replacing the base dialog's content area with a left/right
 * button row. Either button cancels the dialog and then reports 0 for left or 1 for right to the
 * callback.
 */
package com.qiyukf.unicorn.widget.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;

import com.qiyukf.unicorn.LayoutIds;
import com.qiyukf.unicorn.ViewIds;

final class ConfirmDialogBuilder extends DialogBuilder<ConfirmDialogBuilder> implements OnClickListener {
   private Button leftButton;
   private Button rightButton;

   public ConfirmDialogBuilder(Context context) {
      super(context);
      View contentView = LayoutInflater.from(context).inflate(LayoutIds.ysf_dialog_content_double_btn, (ViewGroup)null);
      this.leftButton = contentView.findViewById(ViewIds.ysf_dialog_btn_left);
      this.rightButton = contentView.findViewById(ViewIds.ysf_dialog_btn_right);
      this.leftButton.setOnClickListener(this);
      this.rightButton.setOnClickListener(this);
      // Drops whatever the base layout had in the content area, so only the button row shows.
      this.dialog.contentContainer.removeAllViews();
      this.dialog.contentContainer.addView(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
   }

   public final ConfirmDialogBuilder setButtonTexts(CharSequence leftText, CharSequence rightText) {
      // Null or empty text leaves the button's layout text in place.
      if (!TextUtils.isEmpty(leftText)) {
         this.leftButton.setText(leftText);
      }

      if (!TextUtils.isEmpty(rightText)) {
         this.rightButton.setText(rightText);
      }

      return this;
   }

   public final void onClick(View v) {
      this.dialog.cancel();
      if (this.callback != null) {
         // Only the two buttons use this listener, so any view that is not leftButton is the right
         // button, index 1.
         this.callback.onSelect(v == this.leftButton ? 0 : 1);
      }

   }
}
