/*
 * A bottom sheet that shows three radio buttons for a gender filter and returns the choice through
 * OnGenderSelectedListener. The constructor stores the current code, and onCreate checks the
 * matching button. The confirm button reports the checked option as 1, 2 or 0 and then dismisses.
 * The sheet is set not cancelable, so back press and outside taps don't close it.
 */
package com.dratavan.erban.audio.widget;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.xinyue.bandianplanet.R;

public class GenderFilterDialog extends BottomSheetDialog {

    /**
     * Gender code: 1 preselects male, 2 female, and any other value falls back to All.
     */
    private int gender;
    private OnGenderSelectedListener listener;
    private RadioGroup genderGroup;
    private TextView confirmButton;

    public interface OnGenderSelectedListener {
        void onGenderSelected(int gender);
    }

    public GenderFilterDialog(Context context, int selectedGender,
                              OnGenderSelectedListener listener) {
        super(context);
        this.gender = selectedGender;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewGroup view = (ViewGroup) View.inflate(getContext(),
                R.layout.layout_voice_bottle_filter_gender_bottom_dialog, null);

        RadioButton rbFemale = view.findViewById(R.id.rb_voice_filter_gender_female);
        RadioButton rbMale = view.findViewById(R.id.rb_voice_filter_gender_male);
        RadioButton rbAll = view.findViewById(R.id.rb_voice_filter_gender_all);
        genderGroup = view.findViewById(R.id.rg_voice_filter_gender);
        confirmButton = view.findViewById(R.id.btn_confirm);

        // 根据当前设置的性别显示选中状态
        if (gender == 1) {
            rbFemale.setChecked(false);
            rbMale.setChecked(true);
            rbAll.setChecked(false);
        } else if (gender == 2) {
            rbFemale.setChecked(true);
            rbMale.setChecked(false);
            rbAll.setChecked(false);
        } else {
            rbFemale.setChecked(false);
            rbMale.setChecked(false);
            rbAll.setChecked(true);
        }

        setContentView(view);
        Window window = getWindow();
        if (window == null) {
            // Returning here, or at the window-manager check below, skips setCancelable and
            // setupListeners, so the confirm button gets no click handler.
            return;
        }

        Context context = getContext();
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (manager == null) {
            return;
        }

        Display display = manager.getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // MATCH_PARENT in both directions makes the dialog window cover the screen instead of
        // wrapping the sheet.
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        DisplayMetrics metrics = new DisplayMetrics();
        display.getRealMetrics(metrics);
        window.setAttributes(layoutParams);
        window.setWindowAnimations(R.style.ErbanCommonWindowAnimationStyle);
        // Clearing the bottom-sheet container's background lets the inflated layout's own
        // background show through.
        window.findViewById(com.netease.nim.uikit.R.id.design_bottom_sheet)
                .setBackgroundResource(android.R.color.transparent);
        setCancelable(false);
        setupListeners();
    }

    private void setupListeners() {
        // The listener is checked at click time; when it is null the callback is skipped but the
        // sheet still dismisses.
        confirmButton.setOnClickListener(v -> {
            if (listener != null) {
                // 根据选中的 ID 获取对应的性别值
                if (genderGroup.getCheckedRadioButtonId() == R.id.rb_voice_filter_gender_female) {
                    listener.onGenderSelected(2);
                } else if (genderGroup.getCheckedRadioButtonId() == R.id.rb_voice_filter_gender_male) {
                    listener.onGenderSelected(1);
                } else if (genderGroup.getCheckedRadioButtonId() == R.id.rb_voice_filter_gender_all) {
                    listener.onGenderSelected(0);
                }
            }
            dismiss();
        });
    }
}
