/*
 * Builds a list dialog whose items are text rows stacked in a vertical container inside the base
 * dialog's content area. setItems adds a divider above every row. show runs after the title and
 * message are set; it decides whether the first divider appears and gives each row a top, middle,
 * bottom or single background. That choice depends on the row's position and on whether a title or
 * message is visible. Tapping a row cancels the dialog and passes its index to the callback.
 */
package com.qiyukf.unicorn.widget.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qiyukf.unicorn.DrawableIds;
import com.qiyukf.unicorn.LayoutIds;

import java.util.ArrayList;
import java.util.List;

import sdk.base.lib.util.ui.ScreenUtil;

final class ListDialogBuilder extends DialogBuilder<ListDialogBuilder> {
   private LinearLayout listContainer;
   private View firstDivider;

   public ListDialogBuilder(Context context) {
      super(context);
      this.listContainer = new LinearLayout(context);
      this.listContainer.setOrientation(LinearLayout.VERTICAL);
      this.listContainer.setGravity(Gravity.CENTER_HORIZONTAL);
      this.dialog.contentContainer.removeAllViews();
      this.dialog.contentContainer.addView(this.listContainer, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
   }

   private boolean hasTitleOrMessage() {
      // True when either header view is visible; DialogBuilder hides each one when given null or
      // empty text.
      return this.dialog.titleView.getVisibility() == View.VISIBLE || this.dialog.messageView.getVisibility() == View.VISIBLE;
   }

   public final ListDialogBuilder setItems(CharSequence[] items) {
      // Clearing first means a second call replaces the rows; afterwards the children alternate,
      // e.g. 2 items give divider, row 0, divider, row 1.
      this.listContainer.removeAllViews();
      LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
      // Dividers are half a density-independent pixel tall, converted to pixels.
      LinearLayout.LayoutParams dividerLayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtil.dpToPx(0.5F));

      for(int i = 0; i < items.length; ++i) {
         View divider = LayoutInflater.from(this.context).inflate(LayoutIds.ysf_include_divider, this.listContainer, false);
         this.listContainer.addView(divider, dividerLayoutParam);

         TextView itemView = (TextView)LayoutInflater.from(this.context).inflate(LayoutIds.ysf_dialog_content_item_list_item, this.listContainer, false);


         itemView.setText(items[i]);
         final int position = i;
         itemView.setOnClickListener(new OnClickListener() {
            public final void onClick(View v) {
               ListDialogBuilder.this.dialog.cancel();
               if (ListDialogBuilder.this.callback != null) {
                  ListDialogBuilder.this.callback.onSelect(position);
               }

            }
         });
         this.listContainer.addView(itemView, itemLayoutParams);
         if (i == 0) {
            // Kept so show can hide the line above row 0 when no header sits over the list.
            this.firstDivider = divider;
         }
      }

      return this;
   }

   public final void show() {
      // Needs at least one item, since only setItems sets firstDivider, when it adds row 0.
      this.firstDivider.setVisibility(this.hasTitleOrMessage() ? View.VISIBLE : View.GONE);
      List items = new ArrayList(this.listContainer.getChildCount());
      int j;
      // Collects the TextView children in order; every row added by setItems is one of them.
      for(j = 0; j < this.listContainer.getChildCount(); ++j) {
         View child = this.listContainer.getChildAt(j);
         if (child instanceof TextView) {
            items.add((TextView)child);
         }
      }

      // Pick each item's background by its position and whether a header is shown
      for(j = 0; j < items.size(); ++j) {
         TextView itemView = (TextView)items.get(j);
         int itemCount = items.size();
         int bgResId;
         // For example, three rows with a header get middle, middle, bottom, and without a header
         // top, middle, bottom; a lone row gets bottom under a header and single otherwise.
         if (j == 0) {
            if (itemCount != 1) {
               if (this.hasTitleOrMessage()) {
                  bgResId = DrawableIds.ysf_dialog_item_middle_selector;
               } else {
                  bgResId = DrawableIds.ysf_dialog_item_top_selector;
               }
            } else if (!this.hasTitleOrMessage()) {
               bgResId = DrawableIds.ysf_dialog_item_single_selector;
            } else {
               bgResId = DrawableIds.ysf_dialog_item_bottom_selector;
            }
         } else if (j != itemCount - 1) {
            bgResId = DrawableIds.ysf_dialog_item_middle_selector;
         } else {
            bgResId = DrawableIds.ysf_dialog_item_bottom_selector;
         }

         itemView.setBackgroundResource(bgResId);
      }

      super.show();
   }
}
