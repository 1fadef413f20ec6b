/*
 * Confirmation dialog for a picked friend. The caller sets the avatar, nick and listener and then
 * shows the dialog, and onCreate binds those values into the layout once.
 */
package com.dratavan.erban.relation.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.image.ImageLoader;

/**
 * Asks to confirm the friend picked: shows the avatar and nick set before show().
 */
public class SelectFriendDialog extends AppCompatDialog {
    private String avatar;
    private CharSequence nick;
    private OnSelectListener onSelectListener;

    public SelectFriendDialog(Context context) {
        super(context);
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setNick(CharSequence nick) {
        this.nick = nick;
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are filled from the fields only here, so calling setAvatar or setNick after the
        // first show does not change what is displayed.
        setContentView(R.layout.dialog_select_friend);
        ((TextView) findViewById(R.id.tv_nick)).setText(nick);
        ImageLoader.loadAvatar(getContext(), avatar, (ImageView) findViewById(R.id.iv_avatar));
        // Confirm does not dismiss the dialog. The listener gets the dialog and must close it
        // itself, and with no listener the button does nothing.
        findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            if (onSelectListener != null) {
                onSelectListener.onConfirm(this);
            }
        });
        // Without a listener, cancel still closes the dialog.
        findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            if (onSelectListener != null) {
                onSelectListener.onCancel(this);
            } else {
                dismiss();
            }
        });
    }

    public interface OnSelectListener {
        void onConfirm(DialogInterface dialog);

        void onCancel(DialogInterface dialog);
    }
}
