/*
 * Builds the password prompt in code as a vertical column of title, password field and two
 * buttons, reading its texts and the room's stored password from the arguments newInstance sets.
 * Arguments are restored when the fragment is re-created, while the listener field is not and must
 * be set again by the host.
 */
package com.dratavan.erban.avroom.fragment;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.dratavan.xchat_android_library.utils.crypto.PasswordCrypto;

/**
 * Asks for a locked room's password before entering. The room keeps its password encrypted
 * (PasswordCrypto, as the room settings save it), so the typed text is compared in that form.
 * Confirm with the room's password calls onConfirm; a wrong one is refused with a toast and the dialog stays. Cancel calls onCancel.
 */
public class PasswordDialogFragment extends DialogFragment {

    /**
     * Argument keys shared by newInstance and onCreateView.
     */
    private static final String KEY_TITLE = "title";
    private static final String KEY_OK = "ok";
    private static final String KEY_CANCEL = "cancel";
    private static final String KEY_PWD = "pwd";

    /**
     * Not saved with the fragment, so it is null after re-creation until setListener runs again;
     * both buttons check for null.
     */
    private PasswordListener listener;

    public interface PasswordListener {
        void onConfirm();

        void onCancel();
    }

    public static PasswordDialogFragment newInstance(String title, String ok, String cancel, String roomPwd) {
        PasswordDialogFragment fragment = new PasswordDialogFragment();
        Bundle args = new Bundle();
        args.putString(KEY_TITLE, title);
        args.putString(KEY_OK, ok);
        args.putString(KEY_CANCEL, cancel);
        args.putString(KEY_PWD, roomPwd);
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(PasswordListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Back presses and taps outside do not close the dialog, so closing is left to the buttons
        // and the listener.
        setCancelable(false);
        Bundle args = requireArguments();
        LinearLayout layout = new LinearLayout(inflater.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        TextView title = new TextView(inflater.getContext());
        title.setText(args.getString(KEY_TITLE));
        layout.addView(title);
        EditText input = new EditText(inflater.getContext());
        // The password variation masks the typed characters.
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        layout.addView(input);
        Button ok = new Button(inflater.getContext());
        ok.setText(args.getString(KEY_OK));
        ok.setOnClickListener(v -> {
            // The typed text is encrypted and compared with the stored encrypted value;
            // TextUtils.equals treats two nulls as equal and a null against text as unequal.
            if (!TextUtils.equals(PasswordCrypto.encrypt(input.getText().toString()), args.getString(KEY_PWD))) {
                Toast.makeText(v.getContext(), "密码错误", Toast.LENGTH_SHORT).show();
                return;
            }
            // Dismissed before onConfirm so the listener acts after the dialog has been asked to
            // close; allowing state loss avoids an exception if state has already been saved.
            dismissAllowingStateLoss();
            if (listener != null) {
                listener.onConfirm();
            }
        });
        layout.addView(ok);
        Button cancel = new Button(inflater.getContext());
        cancel.setText(args.getString(KEY_CANCEL));
        // Only reports the choice; dismissing is left to the listener.
        cancel.setOnClickListener(v -> {
            if (listener != null) {
                listener.onCancel();
            }
        });
        layout.addView(cancel);
        return layout;
    }
}
