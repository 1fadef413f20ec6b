/*
 * Base for fluent dialog builders. It creates a BaseDialog with a title, a message and a content
 * area, and its setters return this cast to the subclass type T so calls chain. Subclasses put
 * their own views in contentContainer and read callback when an option is picked.
 */
package com.qiyukf.unicorn.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qiyukf.unicorn.LayoutIds;
import com.qiyukf.unicorn.StyleIds;
import com.qiyukf.unicorn.ViewIds;

abstract class DialogBuilder<T extends DialogBuilder> {
   protected Context context;
   protected BaseDialog dialog;
   protected DialogHelper.ChoiceListener callback;

   public DialogBuilder(Context context) {
      this.context = context;
      this.dialog = new BaseDialog(context);
   }

   public final T setCallback(DialogHelper.ChoiceListener callback) {
      this.callback = callback;
      return (T) this;
   }

   public final T setTitle(CharSequence title) {
      // Null or empty text hides the title view, so the header only takes space when it has text.
      this.dialog.titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
      this.dialog.titleView.setText(title);
      return (T )this;
   }

   public final T setMessage(CharSequence msg) {
      // Same rule as the title; ListDialogBuilder reads these visibilities when choosing item
      // backgrounds.
      this.dialog.messageView.setVisibility(TextUtils.isEmpty(msg) ? View.GONE : View.VISIBLE);
      this.dialog.messageView.setText(msg);
      return (T)this;
   }

   public final T setCancelable(boolean cancelable) {
      this.dialog.setCancelable(cancelable);
      return (T)this;
   }

   public void show() {
      this.dialog.show();
   }

   /**
    * Holds the shared frame views; its fields are package-visible so builders can fill them
    * directly.
    */
   protected static final class BaseDialog extends Dialog {
      TextView titleView;
      TextView messageView;
      ViewGroup contentContainer;

      public BaseDialog(Context context) {
         super(context, StyleIds.ysf_dialog_default_style);
         View view = LayoutInflater.from(this.getContext()).inflate(LayoutIds.ysf_dialog_base, (ViewGroup)null);
         this.contentContainer = view.findViewById(ViewIds.ysf_dialog_content);
         this.titleView = view.findViewById(ViewIds.ysf_tv_dialog_title);
         this.messageView = view.findViewById(ViewIds.ysf_tv_dialog_message);
         this.setContentView(view);
      }
   }
}
