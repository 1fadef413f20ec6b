/*
 * Lets the user enter text for a nameplate and submit it with NameplateModel.make. onCreate shows
 * the nameplate preview and opens the keyboard after a short delay. It keeps the OK button and
 * character counter in step with the input. On OK it sends the request with a progress dialog
 * showing. NameplateMakeObserver then closes the progress dialog and, on success, this dialog.
 */
package com.dratavan.erban.decoration.view;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.home.view.OfficialMaskWidget;
import com.dratavan.xchat_android_library.utils.SimpleTextWatcher;
import com.dratavan.erban.ui.widget.giftdialog.BaseDialog;
import com.dratavan.erban.utils.InputMethodUtils;
import com.dratavan.xchat_android_core.decoration.nameplate.NameplateModel;
import com.dratavan.xchat_android_core.decoration.nameplate.bean.Nameplate;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.utils.net.RxHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Single;

import java.util.concurrent.TimeUnit;

public class NameplateEditDialog extends BaseDialog {

    private Nameplate nameplate;

    public NameplateEditDialog(Context context, Nameplate nameplate) {
        super(context, R.style.TranslucentNoTitle);
        this.nameplate = nameplate;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_edit_nameplate);

        OfficialMaskWidget omw = findViewById(R.id.official_mask_widget);
        // The preview is filled from the nameplate's current word and icon.
        omw.updateMask(nameplate.getFixedWord(), nameplate.getIconPic());

        EditText editText = findViewById(R.id.et_nameplate);
        editText.requestFocus();

        ImageView closeView = findViewById(R.id.iv_close);
        closeView.setOnClickListener(v -> dismiss());

        // 延迟弹出键盘
        Single.timer(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxHelper.bindContext(context))
                .doOnSuccess((aLong) -> {
                    // Toggles the keyboard 300 ms after creation on the main thread; the timer is
                    // bound to the context.
                    InputMethodUtils.toggleKeyboard(context);
                }).subscribe();
        // Closing the dialog by any path hides the keyboard again.
        setOnDismissListener((dialog) -> {
            InputMethodUtils.hideKeyboardInActivity(context);
        });

        final TextView    okView    = findViewById(R.id.tv_ok);
        final TextView limitView    = findViewById(R.id.tv_limit);
        // The counter starts at 0 and is refreshed on every text change.
        limitView.setText(context.getString(R.string.nameplate_input_limit, 0));
        editText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Every edit is written into the nameplate object at once, before OK is pressed.
                nameplate.setJustUpdateFixedWord(s.toString());

                // ok 键禁用
                okView.setEnabled(!TextUtils.isEmpty(s.toString()));

                //  提示文字刷新
                int length = s != null ? s.length() : 0;
                limitView.setText(context.getString(R.string.nameplate_input_limit, length));
            }
        });

        okView.setOnClickListener(v -> {
            if (nameplate == null) {
                return;
            }
            // 制作
            StatisticManager statisticManager = StatisticManager.Instance();
            statisticManager.onEvent(StatisticsProtocol.Event.EVENT_MY_DRESSUP_NAMEPLATE_MAKE, "铭牌_制作-区分-" + editText.getText().toString());

            // The progress dialog stays up until the observer dismisses it, and the request sends
            // the field's current text.
            getDialogManager().showProgressDialog(context);
            // The request is bound to the context, and the observer receives this dialog so it can
            // close it.
            new NameplateModel().make(nameplate.getId(), editText.getText().toString())
                                .compose(RxHelper.bindContext(context))
                                .subscribe(new NameplateMakeObserver(this));
        });

    }

}
