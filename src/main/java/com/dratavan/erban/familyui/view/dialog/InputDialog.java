/*
 * Shows a prompt text and one input field, and hands confirm and cancel to an InputDialogListener.
 * Content and hint are read once in onCreate, so they must be set before the first show. Setting
 * them later does not update the views.
 */
package com.dratavan.erban.familyui.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.xinyue.bandianplanet.R;

/**
 * 带一个输入框的确认框：提示文字、输入框的 hint，取消和确定交给 InputDialogListener
 */
public class InputDialog extends AppCompatDialog implements View.OnClickListener {

    private CharSequence content;
    private String hint;
    private InputDialogListener inputDialogListener;
    /**
     * Assigned in onCreate, which runs before any button can be tapped, so onClick can read it.
     */
    private EditText inputEdit;

    public InputDialog(Context context) {
        super(context, R.style.dialog);
    }

    public void setContent(CharSequence content) {
        this.content = content;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setInputDialogListener(InputDialogListener inputDialogListener) {
        this.inputDialogListener = inputDialogListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_family_input);
        ((TextView) findViewById(R.id.tv_content)).setText(content);
        inputEdit = findViewById(R.id.et_input);
        inputEdit.setHint(hint);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Without a listener a button only closes the dialog.
        if (inputDialogListener == null) {
            dismiss();
            return;
        }
        if (v.getId() == R.id.tv_confirm) {
            // The text goes out untrimmed and possibly empty, and the dialog stays open until the
            // listener dismisses it.
            inputDialogListener.onConfirm(this, inputEdit.getText().toString());
        } else {
            inputDialogListener.onCancel(this);
        }
    }

    /**
     * Both callbacks get the dialog so the listener decides when to dismiss it.
     */
    public interface InputDialogListener {
        void onCancel(DialogInterface dialog);

        void onConfirm(DialogInterface dialog, String content);
    }
}
