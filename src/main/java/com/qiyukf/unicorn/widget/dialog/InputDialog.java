/*
 * Non-cancelable text entry dialog that hands the trimmed text to an InputListener. setTextAndHint
 * records the starting text, and the text watcher enables submit only while the trimmed input is
 * non-empty. Closing compares the current input with that starting text. Unchanged input cancels
 * at once, while edited input first asks for confirmation, and choosing to keep editing reopens
 * this same dialog with its text intact.
 */
package com.qiyukf.unicorn.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.qiyukf.unicorn.LayoutIds;
import com.qiyukf.unicorn.StyleIds;
import com.qiyukf.unicorn.ViewIds;

import ysf.ui.common.util.system.KeyboardUtil;

public final class InputDialog extends Dialog implements OnClickListener {
   private InputListener listener;
   private View closeView;
   private Button submitButton;
   private EditText editText;
   private String originalText;
   private TextWatcher textWatcher = new TextWatcher() {
      public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      public final void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      public final void afterTextChanged(Editable editable) {
         // Uses the trimmed length, so input made only of spaces keeps submit disabled, while "
         // ok " (length 2 after trimming) enables it.
         submitButton.setEnabled(getInputText().length() > 0);
      }
   };

   public InputDialog(Context context) {
      super(context, StyleIds.ysf_dialog_default_style);
      View contentView = LayoutInflater.from(context).inflate(LayoutIds.ysf_dialog_input_evaluation, new LinearLayout(context), false);
      this.setContentView(contentView);
      // Back cannot dismiss the dialog, which leaves the close view and submit as the ways out.
      this.setCancelable(false);
      this.closeView = contentView.findViewById(ViewIds.ysf_dialog_input_close);
      this.editText = contentView.findViewById(ViewIds.ysf_dialog_input_edit);
      this.submitButton = contentView.findViewById(ViewIds.ysf_dialog_input_submit);
      this.closeView.setOnClickListener(this);
      this.submitButton.setOnClickListener(this);
      this.editText.addTextChangedListener(this.textWatcher);
   }

   private String getInputText() {
      return this.editText.getText().toString().trim();
   }

   public final InputDialog setListener(InputListener listener) {
      this.listener = listener;
      return this;
   }

   public final InputDialog setTextAndHint(String text, String hint) {
      // Null is stored as empty text, so closing an untouched dialog counts as unchanged.
      if (text == null) {
         text = "";
      }

      this.originalText = text;
      this.editText.setText(text);
      this.editText.setHint(hint);
      EditText input = this.editText;
      // Puts the cursor after the last character so that typing appends.
      input.setSelection(input.length());
      return this;
   }

   public final void cancel() {
      // Hides the soft keyboard before dismissing, on every close path including submit.
      KeyboardUtil.hideKeyboard(this.editText);
      super.cancel();
   }

   public final void onClick(View v) {
     if (v == this.closeView) {
         // The dialog closes before the prompt opens; index 0 (left button) confirms the discard
         // and index 1 (right button) shows this dialog again.
         this.cancel();
         // Ask before discarding an edited text
         if (!this.getInputText().equals(this.originalText)) {
            DialogHelper.showConfirmDialog(this.getContext(), "确定放弃编辑吗？", false, new DialogHelper.ChoiceListener() {
               public final void onSelect(int index) {
                  if (index == 0 && InputDialog.this.listener != null) {
                     InputDialog.this.listener.onCancel();
                  }

                  if (index == 1) {
                     InputDialog.this.show();
                  }

               }
            });
         } else if (this.listener != null) {
            this.listener.onCancel();
         }
      } else if (v == this.submitButton && this.listener != null) {
         // The listener gets the text before the dialog closes; without a listener a submit tap
         // does nothing.
         this.listener.onSubmit(this.getInputText());
         this.cancel();
      }

   }

   public interface InputListener {
      void onSubmit(String text);

      void onCancel();
   }
}
