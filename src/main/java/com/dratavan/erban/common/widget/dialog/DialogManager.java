/*
 * Keeps one current dialog per manager in the dialog field: each show method goes through
 * closeCurrent, which dismisses the previous dialog before the new one is built and stored. Most
 * entry points are overloads that fill in defaults and end in one of four builders:
 * showProgressDialog, showButtonsDialog, showViewDialog or showCommonPopupDialog. The button and
 * view dialogs share buildContent, which lays out the title, the message or a custom view, and the
 * button row in code. Each builder first checks that its context is usable and otherwise shows
 * nothing.
 */
package com.dratavan.erban.common.widget.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratavan.erban.application.ActivityReferenceHolder;
import com.dratavan.erban.image.ImageLoader;
import com.dratavan.erban.ui.widget.GiftDialog;
import com.dratavan.erban.ui.widget.PopupButton;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * The dialog manager of a screen (see DialogManagerInterface.getDialogManager). It shows one
 * dialog at a time: progress / waiting dialogs, ok-cancel confirmations, plain messages, button
 * menus and dialogs around a caller's view. Showing a new dialog closes the one before, and
 * dismissDialog closes the current one.
 * <p>
 * Pressing the ok button calls ConfirmListener.onOk, the cancel button onCancel; either button
 * closes the dialog. setCancelable and setCanceledOnClickOutside set the defaults for the
 * dialogs that do not take their own cancelable flag.
 */
public class DialogManager {

    private static final String DEFAULT_OK = "确定";
    private static final String DEFAULT_CANCEL = "取消";
    private static final String DEFAULT_TITLE = "提示";
    private static final String DEFAULT_PROGRESS = "请稍后...";
    private static final String NOT_REMIND_AGAIN = "不再提示";

    /**
     * The manager's own context, used by the builders except the progress one, which takes a
     * context as a parameter.
     */
    private final Context context;
    /**
     * The last dialog shown; it is replaced on each show and never cleared, so it may hold a
     * dismissed dialog.
     */
    private Dialog dialog;
    /**
     * Set only by show(CharSequence, ConfirmListener) and reset by closeCurrent, so isChecked
     * reads that dialog's box until another dialog is shown.
     */
    private CheckBox checkBox;
    /**
     * Default true: the back key closes dialogs unless a call or setCancelable says otherwise.
     */
    private boolean cancelable = true;
    /**
     * Default false; new button and view dialogs honour it only when they are cancelable as well.
     */
    private boolean canceledOnClickOutside = false;

    public DialogManager(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Default for the dialogs that take no cancelable flag; also applied to the dialog showing now.
     */
    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        if (dialog != null) {
            dialog.setCancelable(cancelable);
        }
    }

    public void setCanceledOnClickOutside(boolean canceledOnClickOutside) {
        this.canceledOnClickOutside = canceledOnClickOutside;
        // Applied to the current dialog as it is, whereas new button and view dialogs combine it
        // with their cancelable flag.
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(canceledOnClickOutside);
        }
    }

    /**
     * The dialog showing now (or last shown), null before the first one.
     */
    public Dialog getDialog() {
        return dialog;
    }

    public boolean isDialogShowing() {
        // False before the first dialog and after it is dismissed, even though the field still
        // holds it.
        return dialog != null && dialog.isShowing();
    }

    public boolean isShowing() {
        return isDialogShowing();
    }

    /**
     * Whether the "不再提示" box of the dialog shown by show(String, ConfirmListener) is ticked.
     */
    public boolean isChecked() {
        // Stays readable inside onOk, because pressing the button dismisses the dialog without
        // clearing checkBox.
        return checkBox != null && checkBox.isChecked();
    }

    public void dismissDialog() {
        // Nothing is dismissed while the manager's activity is finishing or destroyed, and a
        // dismiss that throws is only logged.
        if (dialog != null && dialog.isShowing() && isContextValid(context)) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * dismiss, dismissProgressDialog and dismissWaitingDialog all close whatever dialog is
     * current, of any kind.
     */
    public void dismiss() {
        dismissDialog();
    }

    public void dismissProgressDialog() {
        dismissDialog();
    }

    public void dismissWaitingDialog() {
        dismissDialog();
    }

    // ---------------------------------------------------------------- progress

    public void showProgressDialog(Context context) {
        // The overloads down to the six-argument one fill in whichever they lack of the default
        // text, the manager's cancelable flag and canceledOnClickOutside.
        showProgressDialog(context, DEFAULT_PROGRESS);
    }

    public void showProgressDialog(Context context, String message) {
        showProgressDialog(context, message, cancelable);
    }

    public void showProgressDialog(Context context, boolean cancelable) {
        showProgressDialog(context, DEFAULT_PROGRESS, cancelable);
    }

    /**
     * Uses the manager's context instead of a passed one.
     */
    public void showProgressDialog(String message, boolean cancelable) {
        showProgressDialog(context, message, cancelable);
    }

    public void showProgressDialog(Context context, String message, boolean cancelable) {
        showProgressDialog(context, message, cancelable, canceledOnClickOutside, null);
    }

    public void showProgressDialog(Context context, String message, boolean cancelable, boolean canceledOnTouchOutside,
                                   DialogInterface.OnDismissListener dismissListener) {
        showProgressDialog(context, message, cancelable, canceledOnTouchOutside, dismissListener, null);
    }

    /**
     * @param cancelListener called when the user cancels the dialog (back key or outside touch)
     */
    public void showProgressDialog(Context context, String message, boolean cancelable, boolean canceledOnTouchOutside,
                                   DialogInterface.OnDismissListener dismissListener,
                                   DialogInterface.OnCancelListener cancelListener) {
        // Checked against the passed context, which may differ from the manager's.
        if (!isContextValid(context)) {
            return;
        }
        closeCurrent();
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(cancelable);
        // Unlike the button dialogs, outside touch here is not combined with cancelable.
        progressDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        progressDialog.setOnDismissListener(dismissListener);
        // The cancel listener fires on the back key or an outside touch; the dismiss listener
        // fires on any close, including closeCurrent.
        progressDialog.setOnCancelListener(cancelListener);
        dialog = progressDialog;
        progressDialog.show();
    }

    /**
     * The waiting, loading and show(Context) names below only forward to showProgressDialog with
     * the same arguments.
     */
    public void showWaitingDialog(Context context) {
        showProgressDialog(context);
    }

    public void showWaitingDialog(Context context, String message, boolean cancelable) {
        showProgressDialog(context, message, cancelable);
    }

    public void showLoading(Context context, String message, boolean cancelable) {
        showProgressDialog(context, message, cancelable);
    }

    public void showDialog(Context context) {
        showProgressDialog(context);
    }

    public void show(Context context) {
        showProgressDialog(context);
    }

    // ---------------------------------------------------------------- ok / cancel

    public void showOkCancelDialog(CharSequence message, ConfirmListener listener) {
        // Uses the manager's cancelable default and the default ok and cancel texts.
        showOkCancelDialog(message, cancelable, listener);
    }

    /**
     * The lines are shown one under another.
     */
    public void showOkCancelDialog(String[] lines, ConfirmListener listener) {
        // For example {"a", "b"} becomes "a\nb"; null lines give an empty message.
        showOkCancelDialog(joinLines(lines), listener);
    }

    public void showOkCancelDialog(CharSequence message, boolean cancelable, ConfirmListener listener) {
        // A null title leaves the title row out of buildContent.
        showButtonsDialog(null, message, DEFAULT_OK, DEFAULT_CANCEL, cancelable, true, listener);
    }

    public void showOkCancelDialog(CharSequence message, String okText, ConfirmListener listener) {
        showButtonsDialog(null, message, okText, DEFAULT_CANCEL, cancelable, true, listener);
    }

    public void showOkCancelDialog(CharSequence message, String okText, boolean cancelable, ConfirmListener listener) {
        showButtonsDialog(null, message, okText, DEFAULT_CANCEL, cancelable, true, listener);
    }

    public void showOkCancelDialog(CharSequence message, CharSequence okText, CharSequence cancelText, ConfirmListener listener) {
        showButtonsDialog(null, message, okText, cancelText, cancelable, true, listener);
    }

    public void showOkCancelDialog(String title, CharSequence message, String okText, String cancelText, ConfirmListener listener) {
        showButtonsDialog(title, message, okText, cancelText, cancelable, true, listener);
    }

    /**
     * Titled, but with the default cancel text.
     */
    public void showOkCancelDialog(String title, CharSequence message, String okText, boolean cancelable, ConfirmListener listener) {
        showButtonsDialog(title, message, okText, DEFAULT_CANCEL, cancelable, true, listener);
    }

    /**
     * Through showConfirmDialog, the overloads that take no autoDismiss flag close the dialog when
     * either button is pressed.
     */
    public void showOkCancelDialogWithText(CharSequence message, CharSequence okText, CharSequence cancelText, ConfirmListener listener) {
        showOkCancelDialog(message, okText, cancelText, listener);
    }

    public void showOkCancelWithTitleDialog(String title, CharSequence message, String okText, String cancelText, ConfirmListener listener) {
        showOkCancelDialog(title, message, okText, cancelText, listener);
    }

    public void showOkCancelWithTitleDialog(String title, CharSequence message, String okText, String cancelText,
                                            boolean cancelable, ConfirmListener listener) {
        showButtonsDialog(title, message, okText, cancelText, cancelable, true, listener);
    }

    /**
     * @param autoDismiss whether pressing a button closes the dialog
     */
    public void showOkCancelWithTitleDialog(String title, CharSequence message, String okText, String cancelText,
                                            boolean cancelable, boolean autoDismiss, ConfirmListener listener) {
        // With autoDismiss false the buttons only call the listener, so the listener has to call
        // dismissDialog itself.
        showButtonsDialog(title, message, okText, cancelText, cancelable, autoDismiss, listener);
    }

    public void showTitledOkCancelDialog(String title, CharSequence message, String okText, String cancelText, ConfirmListener listener) {
        showOkCancelDialog(title, message, okText, cancelText, listener);
    }

    public void showTitledOkCancelDialog(String title, CharSequence message, String okText, String cancelText,
                                         boolean cancelable, boolean autoDismiss, ConfirmListener listener) {
        showButtonsDialog(title, message, okText, cancelText, cancelable, autoDismiss, listener);
    }

    public void showTipsOkCancelDialog(String title, CharSequence message, String okText, String cancelText, ConfirmListener listener) {
        showOkCancelDialog(title, message, okText, cancelText, listener);
    }

    public void showTipsConfirmDialog(String[] lines, ConfirmListener listener) {
        showOkCancelDialog(lines, listener);
    }

    public void showConfirm(CharSequence message, ConfirmListener listener) {
        showOkCancelDialog(message, listener);
    }

    public void showConfirm(CharSequence message, boolean cancelable, ConfirmListener listener) {
        showOkCancelDialog(message, cancelable, listener);
    }

    public void showConfirm(CharSequence message, String okText, ConfirmListener listener) {
        showOkCancelDialog(message, okText, listener);
    }

    public void showConfirm(CharSequence message, String okText, String cancelText, ConfirmListener listener) {
        showOkCancelDialog(message, okText, cancelText, listener);
    }

    public void showConfirm(String title, String message, String okText, String cancelText, ConfirmListener listener) {
        showOkCancelDialog(title, message, okText, cancelText, listener);
    }

    public void showConfirmDialog(CharSequence message, ConfirmListener listener) {
        showOkCancelDialog(message, listener);
    }

    public void showConfirmDialog(String[] lines, ConfirmListener listener) {
        showOkCancelDialog(lines, listener);
    }

    public void showConfirmDialog(CharSequence message, String okText, ConfirmListener listener) {
        showOkCancelDialog(message, okText, listener);
    }

    public void showConfirmDialog(CharSequence message, CharSequence okText, CharSequence cancelText, ConfirmListener listener) {
        showOkCancelDialog(message, okText, cancelText, listener);
    }

    /**
     * Cancel calls listener.cancel, ok calls listener.confirm.
     */
    public void showConfirmDialog(String message, final OnClickListener listener) {
        // Adapts the two-method OnClickListener: ok maps to confirm and cancel to cancel, and a
        // null listener leaves both buttons only closing the dialog.
        showOkCancelDialog(message, new ConfirmListener() {
            @Override
            public void onOk() {
                if (listener != null) {
                    listener.confirm();
                }
            }

            @Override
            public void onCancel() {
                if (listener != null) {
                    listener.cancel();
                }
            }
        });
    }

    /**
     * Asks to confirm sending to a user: the user's avatar, nick and a line of text below.
     */
    public void showConfirmDialog(String avatar, String nick, String slogan, ConfirmListener listener) {
        if (!isContextValid(context)) {
            return;
        }
        // A centred column built in code, with 16dp padding on the top and sides and none at the
        // bottom, where the button row follows.
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = dp(16);
        layout.setPadding(padding, padding, padding, 0);

        ImageView avatarView = new ImageView(context);
        int size = dp(60);
        layout.addView(avatarView, new LinearLayout.LayoutParams(size, size));
        // Loads into the 60dp square view added just above.
        ImageLoader.loadAvatar(context, avatar, avatarView, false);

        TextView nickView = new TextView(context);
        nickView.setText(nick);
        nickView.setGravity(Gravity.CENTER);
        nickView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        layout.addView(nickView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // An empty or null slogan leaves out the third line.
        if (!TextUtils.isEmpty(slogan)) {
            TextView sloganView = new TextView(context);
            sloganView.setText(slogan);
            sloganView.setGravity(Gravity.CENTER);
            layout.addView(sloganView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // Unlike the other showConfirmDialog overloads this goes through showViewDialog, so both
        // buttons always close the dialog.
        showViewDialog(null, layout, DEFAULT_OK, DEFAULT_CANCEL, cancelable, listener);
    }

    /**
     * An ok-cancel dialog with a "不再提示" box; isChecked tells whether it was ticked.
     */
    public void show(CharSequence message, ConfirmListener listener) {
        if (!isContextValid(context)) {
            return;
        }
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = dp(20);
        layout.setPadding(padding, padding, padding, 0);
        TextView messageView = new TextView(context);
        messageView.setText(message);
        layout.addView(messageView);
        CheckBox box = new CheckBox(context);
        box.setText(NOT_REMIND_AGAIN);
        layout.addView(box);
        // showViewDialog runs closeCurrent, which clears checkBox, so the box is stored only after
        // the dialog is up.
        showViewDialog(null, layout, DEFAULT_OK, DEFAULT_CANCEL, cancelable, listener);
        checkBox = box;
    }

    public void show(CharSequence message, boolean cancelable, ConfirmListener listener) {
        showOkCancelDialog(message, cancelable, listener);
    }

    // ---------------------------------------------------------------- ok only

    public void showOkDialog(CharSequence message) {
        showOkDialog(message, DEFAULT_OK, null);
    }

    public void showOkDialog(CharSequence message, ConfirmListener listener) {
        showOkDialog(message, DEFAULT_OK, listener);
    }

    public void showOkDialog(CharSequence message, String okText, ConfirmListener listener) {
        // A null cancel text gives a single ok button that fills the row.
        showButtonsDialog(null, message, okText, null, cancelable, true, listener);
    }

    public void showMessage(CharSequence message, boolean cancelable, ConfirmListener listener) {
        showButtonsDialog(null, message, DEFAULT_OK, null, cancelable, true, listener);
    }

    /**
     * The lines are joined with line breaks into one message, as in showOkCancelDialog(String[],
     * ConfirmListener).
     */
    public void showOptions(String[] lines, String okText, boolean cancelable, ConfirmListener listener) {
        showButtonsDialog(null, joinLines(lines), okText, null, cancelable, true, listener);
    }

    public void showTipsDialog(String title, CharSequence message, String okText, boolean cancelable, ConfirmListener listener) {
        showButtonsDialog(title, message, okText, null, cancelable, true, listener);
    }

    // ---------------------------------------------------------------- custom views

    /**
     * Shows the view alone; its own buttons must call dismissDialog.
     */
    public void showCustomViewDialog(View view) {
        // Null button texts make buildContent return the view with no button row, so only
        // dismissDialog, the back key or an outside touch the flags allow can close it.
        showViewDialog(null, view, null, null, cancelable, null);
    }

    /**
     * Shows the view with an ok and (when cancelText is not null) a cancel button.
     */
    public void showCustomViewDialog(View view, String okText, String cancelText, boolean cancelable, ConfirmListener listener) {
        showViewDialog(null, view, okText, cancelText, cancelable, listener);
    }

    public void showCustomDialog(View view, String okText, String cancelText, boolean cancelable, ConfirmListener listener) {
        showViewDialog(null, view, okText, cancelText, cancelable, listener);
    }

    public void showDialog(View view, boolean cancelable, ConfirmListener listener) {
        showViewDialog(null, view, DEFAULT_OK, DEFAULT_CANCEL, cancelable, listener);
    }

    /**
     * Shows the layout as the dialog; find its views through getDialog().getWindow().
     */
    public void showLayoutDialog(int layoutId) {
        if (!isContextValid(context)) {
            return;
        }
        // Inflated with no parent, so the root layout params in the XML are not applied.
        View view = LayoutInflater.from(context).inflate(layoutId, null);
        showCustomViewDialog(view);
    }

    // ---------------------------------------------------------------- button menus

    public void showCommonPopupDialog(List<PopupButton> buttons, String cancelText) {
        showCommonPopupDialog(null, buttons, cancelText, true);
    }

    public void showCommonPopupDialog(List<PopupButton> buttons, String cancelText, boolean cancelable) {
        showCommonPopupDialog(null, buttons, cancelText, cancelable);
    }

    /**
     * A list of buttons with a cancel button below. Tapping a button closes the dialog and runs
     * the button's click listener.
     */
    public void showCommonPopupDialog(String title, final List<PopupButton> buttons, String cancelText, boolean cancelable) {
        // A null list shows nothing and leaves the current dialog open.
        if (!isContextValid(context) || buttons == null) {
            return;
        }
        closeCurrent();
        // names[i] is the text of buttons.get(i), so the which index of a tap picks the matching
        // button.
        String[] names = new String[buttons.size()];
        for (int i = 0; i < buttons.size(); i++) {
            names[i] = buttons.get(i).text;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // The menu is dismissed before the click listener runs, so a listener that
                        // opens another dialog does so over a closed one.
                        d.dismiss();
                        PopupButton button = buttons.get(which);
                        if (button.clickListener != null) {
                            button.clickListener.onClick();
                        }
                    }
                })
                .setCancelable(cancelable);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        // A null cancel text leaves out the negative button; the menu then closes by tapping an
        // item, or by the back key or an outside touch when cancelable.
        if (cancelText != null) {
            builder.setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    d.dismiss();
                }
            });
        }
        AlertDialog alertDialog = builder.create();
        // Outside touch follows the cancelable argument, not canceledOnClickOutside.
        alertDialog.setCanceledOnTouchOutside(cancelable);
        dialog = alertDialog;
        alertDialog.show();
    }

    public void showButtonListDialog(List<PopupButton> buttons, String cancelText, boolean cancelable) {
        showCommonPopupDialog(null, buttons, cancelText, cancelable);
    }

    public void showButtonMenuDialog(List<PopupButton> buttons, String cancelText, boolean cancelable) {
        showCommonPopupDialog(null, buttons, cancelText, cancelable);
    }

    public void showPopupDialog(List<PopupButton> buttons, String cancelText, boolean cancelable) {
        showCommonPopupDialog(null, buttons, cancelText, cancelable);
    }

    public void showPopupMenu(List<PopupButton> buttons) {
        // Uses the default cancel text and a cancelable menu.
        showCommonPopupDialog(null, buttons, DEFAULT_CANCEL, true);
    }

    public void showPopupMenu(List<PopupButton> buttons, String cancelText) {
        showCommonPopupDialog(null, buttons, cancelText, true);
    }

    public void showButtonMenu(List<PopupButton> buttons, String cancelText) {
        showCommonPopupDialog(null, buttons, cancelText, true);
    }

    // ---------------------------------------------------------------- static helpers

    /**
     * A bare dialog for setupDialog; the caller shows it first.
     */
    public static Dialog createDialog(Context context) {
        return new AlertDialog.Builder(context).create();
    }

    /**
     * Fills a dialog made by createDialog (and already shown) with a title, a message and its
     * buttons.
     *
     * @param okOnly       show only the ok button
     * @param okListener   called on ok
     * @param cancelAction run on cancel
     * @param autoDismiss  whether pressing a button closes the dialog
     */
    public static void setupDialog(final Dialog dialog, String title, CharSequence message, String okText, String cancelText,
                                   boolean cancelable, boolean canceledOnTouchOutside, boolean okOnly,
                                   final ConfirmListener okListener, final Runnable cancelAction, final boolean autoDismiss) {
        // Works from the dialog's own context, so this static method needs no manager.
        Context context = dialog.getContext();
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        View.OnClickListener okClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When autoDismiss is set the dialog closes before the listener runs; otherwise
                // the caller has to close it.
                if (autoDismiss) {
                    dialog.dismiss();
                }
                if (okListener != null) {
                    okListener.onOk();
                }
            }
        };
        View.OnClickListener cancelClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (autoDismiss) {
                    dialog.dismiss();
                }
                // Cancel runs cancelAction, never okListener.onCancel, so that listener's onCancel
                // is not reached from here.
                if (cancelAction != null) {
                    cancelAction.run();
                }
            }
        };
        // Empty or null texts fall back to the default ok and cancel texts; okOnly passes a null
        // cancel text so buildContent leaves that button out.
        View content = buildContent(context, title, message, null,
                TextUtils.isEmpty(okText) ? DEFAULT_OK : okText, okClick,
                okOnly ? null : (TextUtils.isEmpty(cancelText) ? DEFAULT_CANCEL : cancelText), cancelClick);
        dialog.setContentView(content);
    }

    /**
     * Opens the gift panel for sending a gift to the user, over the activity in front.
     */
    public static void showGiftDialog(long uid) {
        // Takes the activity in front from ActivityReferenceHolder; a null or cleared reference,
        // or a finishing or destroyed activity, shows nothing.
        WeakReference<Activity> reference = ActivityReferenceHolder.getInstance().getCurrentActivity();
        Activity activity = reference == null ? null : reference.get();
        if (!isContextValid(activity)) {
            return;
        }
        new GiftDialog(activity, uid, false).show();
    }

    // ---------------------------------------------------------------- internals

    private void showButtonsDialog(String title, CharSequence message, CharSequence okText, CharSequence cancelText,
                                   boolean cancelable, final boolean autoDismiss, final ConfirmListener listener) {
        // Checks the manager's context; an unusable one leaves the current dialog showing.
        if (!isContextValid(context)) {
            return;
        }
        closeCurrent();
        // A plain Dialog whose whole content comes from buildContent.
        final Dialog current = new Dialog(context);
        View.OnClickListener okClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (autoDismiss) {
                    // Dismisses current rather than the field, so the click closes this dialog
                    // even if the field already points at a newer one.
                    current.dismiss();
                }
                if (listener != null) {
                    listener.onOk();
                }
            }
        };
        View.OnClickListener cancelClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (autoDismiss) {
                    current.dismiss();
                }
                if (listener != null) {
                    listener.onCancel();
                }
            }
        };
        current.setContentView(buildContent(context, title, message, null, okText, okClick, cancelText, cancelClick));
        current.setCancelable(cancelable);
        // Outside touch closes the dialog only when it is cancelable and canceledOnClickOutside is
        // true; cancelable true with the default false still ignores outside taps.
        current.setCanceledOnTouchOutside(cancelable && canceledOnClickOutside);
        // Stored as the current dialog, so the next show or dismissDialog closes it.
        dialog = current;
        current.show();
    }

    private void showViewDialog(String title, View view, CharSequence okText, CharSequence cancelText,
                                boolean cancelable, final ConfirmListener listener) {
        if (!isContextValid(context)) {
            return;
        }
        closeCurrent();
        final Dialog current = new Dialog(context);
        View.OnClickListener okClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These buttons always dismiss, since view dialogs take no autoDismiss flag.
                current.dismiss();
                if (listener != null) {
                    listener.onOk();
                }
            }
        };
        View.OnClickListener cancelClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                current.dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
            }
        };
        // A view can have only one parent, so a view still attached elsewhere, for example in an
        // earlier dialog, is detached first, or addView would throw.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // The view takes the message's place, so message is passed as null.
        current.setContentView(buildContent(context, title, null, view, okText, okClick, cancelText, cancelClick));
        current.setCancelable(cancelable);
        current.setCanceledOnTouchOutside(cancelable && canceledOnClickOutside);
        dialog = current;
        current.show();
    }

    /**
     * Title, message (or the caller's view) and a row of buttons: cancel on the left, ok on the
     * right. A null button text leaves that button out.
     */
    private static View buildContent(Context context, CharSequence title, CharSequence message, View custom,
                                     CharSequence okText, View.OnClickListener okClick,
                                     CharSequence cancelText, View.OnClickListener cancelClick) {
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (20 * density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // At least 270dp wide, for example 810 px at density 3, so short messages do not shrink
        // the dialog.
        root.setMinimumWidth((int) (270 * density));

        if (!TextUtils.isEmpty(title)) {
            TextView titleView = new TextView(context);
            // The platform ids let callers find the title, message and buttons through the dialog.
            titleView.setId(android.R.id.title);
            titleView.setText(title);
            titleView.setGravity(Gravity.CENTER);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            titleView.setPadding(padding, padding, padding, 0);
            root.addView(titleView);
        }
        if (custom != null) {
            root.addView(custom);
        } else {
            TextView messageView = new TextView(context);
            messageView.setId(android.R.id.message);
            messageView.setText(message);
            messageView.setGravity(Gravity.CENTER);
            messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            messageView.setPadding(padding, padding, padding, padding);
            root.addView(messageView);
        }
        // Without any button text the column is returned with no button row, as
        // showCustomViewDialog(View) relies on.
        if (okText == null && cancelText == null) {
            return root;
        }
        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        int buttonHeight = (int) (48 * density);
        // Cancel is added first so it sits on the left; each button has zero width and weight 1,
        // so two buttons split the row in halves and a single one fills it.
        if (cancelText != null) {
            TextView cancel = new TextView(context);
            cancel.setId(android.R.id.button2);
            cancel.setText(cancelText);
            cancel.setGravity(Gravity.CENTER);
            cancel.setOnClickListener(cancelClick);
            buttons.addView(cancel, new LinearLayout.LayoutParams(0, buttonHeight, 1));
        }
        if (okText != null) {
            TextView ok = new TextView(context);
            ok.setId(android.R.id.button1);
            ok.setText(okText);
            ok.setGravity(Gravity.CENTER);
            ok.setOnClickListener(okClick);
            buttons.addView(ok, new LinearLayout.LayoutParams(0, buttonHeight, 1));
        }
        root.addView(buttons);
        return root;
    }

    private void closeCurrent() {
        // Cleared on every new dialog, so isChecked never reports a box from an earlier dialog.
        checkBox = null;
        if (dialog != null && dialog.isShowing()) {
            // A dismiss that throws is logged and the new dialog is still shown.
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static CharSequence joinLines(String[] lines) {
        if (lines == null) {
            return "";
        }
        // TextUtils.join puts a line break between entries and none after the last.
        return TextUtils.join("\n", lines);
    }

    private int dp(float value) {
        // Rounds to the nearest pixel: 60dp at density 1.33 is 79.8, plus 0.5 and cast gives 80,
        // where a plain cast would give 79.
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    private static boolean isContextValid(Context context) {
        if (context == null) {
            return false;
        }
        // Any non-activity context counts as usable; an activity only while it is neither
        // finishing nor destroyed.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return true;
    }

    /**
     * Result of an ok-cancel dialog. onOk runs on the ok button, onCancel on the cancel button.
     */
    public interface ConfirmListener {
        void onOk();

        /**
         * The default body leaves onOk as the only abstract method, so a lambda can serve as the
         * listener, and cancel then only closes the dialog.
         */
        default void onCancel() {
        }
    }

    /**
     * A ConfirmListener to extend when only onOk (and maybe onCancel) is of interest.
     */
    public abstract static class OnOkListener implements ConfirmListener {
    }

    /**
     * Adds nothing to ConfirmListener, and neither do the three interfaces below.
     */
    public interface OkCancelListener extends ConfirmListener {
    }

    public interface OkDialogListener extends ConfirmListener {
    }

    public interface CancelOkListener extends ConfirmListener {
    }

    public interface OkCancelDialogListener extends ConfirmListener {
    }

    /**
     * Button clicks of showConfirmDialog(String, OnClickListener).
     */
    public interface OnClickListener {
        /**
         * Both methods are abstract, so unlike ConfirmListener an implementation has to handle
         * cancel as well.
         */
        void cancel();

        void confirm();
    }
}
