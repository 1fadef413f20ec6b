/*
 * Static entry points that assemble and show the builder dialogs, passing the listener through so
 * the caller learns the chosen index.
 */
package com.qiyukf.unicorn.widget.dialog;

import android.content.Context;

public final class DialogHelper {

    public static void showConfirmDialog(Context context, String title, String message, CharSequence text0, CharSequence text1, boolean cancelable, ChoiceListener listener) {
        DialogBuilder builder = (new ConfirmDialogBuilder(context)).setTitle(title).setMessage(message).setButtonTexts(text0, text1).setCancelable(cancelable).setCallback(listener);
        ((ConfirmDialogBuilder)builder).show();
    }

    public static void showConfirmDialog(Context context, String message, boolean cancelable, ChoiceListener listener) {
        // Null title and button texts hide the title and keep the layout's default button labels.
        showConfirmDialog(context, (String) null, message, (CharSequence) null, (CharSequence) null, cancelable, listener);
    }

    public static void showListDialog(Context context, CharSequence title, CharSequence[] items, ChoiceListener listener) {
        // Returns early on an empty list because ListDialogBuilder.show styles the divider above
        // the first item, which must exist.
        if (items.length == 0) {
            return;
        }

        // The caller's title goes into the message slot while the real title stays hidden.
        ListDialogBuilder builder = (new ListDialogBuilder(context)).setTitle((CharSequence) null).setMessage(title).setItems(items).setCancelable(true).setCallback(listener);
        builder.show();
    }

    public interface ChoiceListener {
        void onSelect(int index);
    }
}
