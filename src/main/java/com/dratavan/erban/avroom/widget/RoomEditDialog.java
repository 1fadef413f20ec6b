/*
 * Text-entry dialog whose integer type, read in onCreate, sets the title, hint, input type and
 * length cap: 1 is a room password, 0 a room name, 2 a topic, 3 a group chat name and 4 a party
 * name. A counter shows the current length over the cap, and a text watcher keeps it up to date.
 * Confirming non-empty text dismisses the dialog and reports the text through the InputListener
 * callback that matches the type. The cancel button dismisses the dialog and calls CancelListener.
 * The keyboard is raised shortly after the dialog shows and hidden on dismiss.
 */
package com.dratavan.erban.avroom.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.utils.InputMethodUtils;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class RoomEditDialog extends AppCompatDialog {

    /**
     * Also cast to a LifecycleProvider of activity events when the dialog shows, so callers must
     * pass such an activity.
     */
    private Context context;
    private String cancelText;
    private int dialogType;
    private String initialText;

    private TextView titleText;
    private TextView limitText;
    private EditText contentEdit;

    /**
     * Length cap for the current type; it stays 0 for a type outside 0-4, and that type gets no
     * length filter.
     */
    private int maxLength = 0;

    private InputListener inputListener;
    private CancelListener cancelListener;

    public RoomEditDialog(Context context, int type, String initialText) {
        super(context, R.style.TranslucentNoTitle);
        this.context = context;
        this.dialogType = type;
        this.initialText = initialText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_common_edit);
        contentEdit = (EditText) findViewById(R.id.et_content);
        limitText = (TextView) findViewById(R.id.tv_limit);
        titleText = (TextView) findViewById(R.id.tv_title);

        // Prefilled text places the cursor at its end.
        if (!TextUtils.isEmpty(initialText)) {
            contentEdit.setText(initialText);
            contentEdit.setSelection(initialText.length());
        }

        // Password mode accepts digits only, at most 8.
        if (dialogType == 1) {
            titleText.setText("房间密码");
            limitText.setVisibility(View.VISIBLE);
            contentEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
            contentEdit.setHint("请输入房间密码");
            maxLength = 8;
            // The LengthFilter cuts typed or pasted text at maxLength, so the counter stops at,
            // for example, 8/8.
            contentEdit.setFilters(new InputFilter[] {new InputFilter.LengthFilter(maxLength)});
            updateLimitText();
        } else if (dialogType == 0) {
            titleText.setText("房间名编辑");
            limitText.setVisibility(View.VISIBLE);
            contentEdit.setHint("请输入房间名");
            maxLength = 15;
            contentEdit.setFilters(new InputFilter[] {new InputFilter.LengthFilter(maxLength)});
            updateLimitText();
        } else if (dialogType == 2) {
            titleText.setText("房间话题编辑");
            limitText.setVisibility(View.VISIBLE);
            contentEdit.setHint("请输入房间话题");
            maxLength = 15;
            contentEdit.setFilters(new InputFilter[] {new InputFilter.LengthFilter(maxLength)});
            updateLimitText();
        } else if (dialogType == 3) {
            titleText.setText("修改群聊名称");
            // Group and party names hide the counter but still keep it up to date.
            limitText.setVisibility(View.GONE);
            contentEdit.setHint("请输入群聊名称");
            maxLength = 16;
            contentEdit.setFilters(new InputFilter[] {new InputFilter.LengthFilter(maxLength)});
            updateLimitText();
        } else if (dialogType == 4) {
            titleText.setText("修改派对名称");
            limitText.setVisibility(View.GONE);
            contentEdit.setHint("请输入派对名称");
            maxLength = 16;
            contentEdit.setFilters(new InputFilter[] {new InputFilter.LengthFilter(maxLength)});
            updateLimitText();
        }

        TextView cancelButton = (TextView) findViewById(R.id.btn_cancel);
        if (!TextUtils.isEmpty(cancelText)) {
            cancelButton.setText("" + cancelText);
        }
        // Dismisses before notifying, so the listener runs with the dialog already closed.
        cancelButton.setOnClickListener((View v) -> {
                dismiss();
                if (cancelListener != null) {
                    cancelListener.onCancel();
                }
        });


        findViewById(R.id.btn_ok).setOnClickListener(v ->{
                // Empty text shows a toast and keeps the dialog open.
                if (TextUtils.isEmpty(contentEdit.getText().toString())) {
                    ToastUtils.showToast("不能为空");
                    return;
                }
                // Without an input listener, confirming non-empty text leaves the dialog open.
                if (inputListener != null) {
                    dismiss();
                    // Only the callback for the current type is called; a type outside 0-4 calls
                    // none.
                    if (dialogType == 1) {
                        inputListener.onPasswordInput(contentEdit.getText().toString());
                    } else if (dialogType == 0) {
                        inputListener.onRoomNameInput(contentEdit.getText().toString());
                    } else if (dialogType == 2) {
                        inputListener.onTopicInput(contentEdit.getText().toString());
                    } else if (dialogType == 3) {
                        inputListener.onGroupNameInput(contentEdit.getText().toString());
                    } else if (dialogType == 4) {
                        inputListener.onAliasInput(contentEdit.getText().toString());
                    }
                }
        });

        contentEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the length after each change, for example "3/15" for a three-character
                // room name.
                limitText.setText(s.length() + "/" + maxLength);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void afterTextChanged(Editable s) {}
        });

        this.setOnShowListener(new OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {
                contentEdit.requestFocus();
                // Puts the cursor at the end of whatever text is present when the dialog shows.
                contentEdit.setSelection(contentEdit.getText().toString().length());
                // The keyboard is toggled 200ms after showing, after the edit has requested focus.
                // Binding to DESTROY stops the timer from firing after the activity ends; the
                // context must be a lifecycle provider of activity events for this cast.
                Observable.timer(200, TimeUnit.MILLISECONDS)
                        .compose(((LifecycleProvider<ActivityEvent>)context).<Long>bindUntilEvent(ActivityEvent.DESTROY))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Long>() {
                            @Override
                            public void accept(Long aLong) throws Exception {
                                InputMethodUtils.toggleKeyboard(getContext());
                            }
                        });
            }
        });

        this.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                // Hides the keyboard on every dismiss, whether through OK, cancel or any other
                // route.
                InputMethodUtils.hideKeyboardInActivity(context);
            }
        });
    }

    public void setInputListener(InputListener inputListener) {
        this.inputListener = inputListener;
    }

    public void setCancelListener(CancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    private void updateLimitText() {
        limitText.setText(contentEdit.getText().toString().length() + "/" + maxLength);
    }

    /**
     * Every callback has an empty body, so a caller overrides only the one for the dialog's type.
     */
    public static abstract class InputListener {

        public void onPasswordInput(String password) {}

        public void onRoomNameInput(String name) {}

        public void onTopicInput(String topic) {}

        public void onGroupNameInput(String groupName) {}

        public void onAliasInput(String alias) {}
    }

    /**
     * Called only from the cancel button, after it has dismissed the dialog.
     */
    public static abstract class CancelListener {

        public abstract void onCancel();
    }
}
