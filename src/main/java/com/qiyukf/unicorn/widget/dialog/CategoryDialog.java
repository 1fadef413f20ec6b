/*
 * Dialog that lists string choices, one row per item, and reports the index of the tapped row to a
 * ChoiceListener. The gravity passed to the constructor picks both the style and the background: a
 * styled dialog background when centred, plain white otherwise. It is kept in type so onCreate can
 * size and place the window. setItems rebuilds the rows from scratch. Tapping a row or the close
 * button cancels the dialog, and only a row tap reaches the listener.
 */
package com.qiyukf.unicorn.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.qiyukf.unicorn.ColorIds;
import com.qiyukf.unicorn.DimenIds;
import com.qiyukf.unicorn.DrawableIds;
import com.qiyukf.unicorn.LayoutIds;
import com.qiyukf.unicorn.StyleIds;
import com.qiyukf.unicorn.ViewIds;

public final class CategoryDialog extends Dialog implements OnClickListener {
   private int type;
   private DialogHelper.ChoiceListener listener;
   private View titleLayout;
   private View closeButton;
   private TextView titleView;
   private LinearLayout itemContainer;

   public CategoryDialog(Context context, int layoutGravity) {
      // Gravity.CENTER selects the default dialog style; any other gravity, such as BOTTOM,
      // selects the popup style.
      super(context, layoutGravity == Gravity.CENTER ? StyleIds.ysf_dialog_default_style : StyleIds.ysf_popup_dialog_style);
      this.type = layoutGravity;
      View view = LayoutInflater.from(context).inflate(LayoutIds.ysf_dialog_category, (ViewGroup)null);
      if (layoutGravity == Gravity.CENTER) {
         view.setBackgroundResource(DrawableIds.ysf_dialog_bg);
      } else {
         view.setBackgroundColor(ContextCompat.getColor(this.getContext(), ColorIds.ysf_white));
      }

      this.titleLayout = view.findViewById(ViewIds.ysf_dialog_category_title_layout);
      this.closeButton = view.findViewById(ViewIds.ysf_dialog_category_close);
      this.titleView = view.findViewById(ViewIds.ysf_dialog_category_title);
      this.itemContainer = view.findViewById(ViewIds.ysf_dialog_category_item_container);
      this.closeButton.setOnClickListener(this);
      this.setContentView(view);
   }

   public final void setOnItemClickListener(DialogHelper.ChoiceListener listener) {
      this.listener = listener;
   }

   public final void setTitle(CharSequence title) {
      // Only null hides the title bar; an empty string keeps the bar visible with no text.
      this.titleLayout.setVisibility(title == null ? View.GONE : View.VISIBLE);
      this.titleView.setText(title);
   }

   public final void setItems(String[] items) {
      // Clearing first lets setItems be called again without piling up old rows.
      this.itemContainer.removeAllViews();

      for(int i = 0; i < items.length; ++i) {
         View itemView = LayoutInflater.from(this.getContext()).inflate(LayoutIds.ysf_dialog_category_item, this.itemContainer, false);
         TextView itemNameText = itemView.findViewById(ViewIds.ysf_dialog_category_item_name);
         View itemDivider = itemView.findViewById(ViewIds.ysf_dialog_category_item_divider);
         itemNameText.setText(items[i]);
         // The last row drops its divider, so three items show dividers under rows 0 and 1 only.
         itemDivider.setVisibility(i == items.length - 1 ? View.GONE : View.VISIBLE);
         final int position = i;
         itemView.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
               // Cancels before reporting the index, so the listener runs with the dialog already
               // dismissed.
               CategoryDialog.this.cancel();
               if (CategoryDialog.this.listener != null) {
                  CategoryDialog.this.listener.onSelect(position);
               }

            }
         });
         this.itemContainer.addView(itemView);
      }

   }

   public final void onClick(View v) {
      // Row clicks have their own listeners, so only the close button reaches here, and it closes
      // the dialog without notifying the listener.
      if (v == this.closeButton) {
         this.cancel();
      }

   }

   /**
    * Centred dialogs use the ysf_dialog_width dimension. Other gravities use MATCH_PARENT.
    * The height is always WRAP_CONTENT, and the stored gravity places the window.
    */
   protected final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      WindowManager.LayoutParams params = this.getWindow().getAttributes();
      params.width = this.type == Gravity.CENTER ? this.getContext().getResources().getDimensionPixelSize(DimenIds.ysf_dialog_width) : WindowManager.LayoutParams.MATCH_PARENT;
      params.height = WindowManager.LayoutParams.WRAP_CONTENT;
      params.gravity = this.type;
      this.getWindow().setAttributes(params);
   }
}
