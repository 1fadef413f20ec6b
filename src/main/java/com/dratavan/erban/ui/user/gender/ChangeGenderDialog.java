/*
 * Bottom-sheet dialog for picking male (1) or female (2), preselected to female, that reports the
 * choice to a listener only on confirm. Option taps update the gender field and the selected state
 * of the two options. Cancel, back or an outside touch close the dialog without a callback.
 */
package com.dratavan.erban.ui.user.gender;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

import com.xinyue.bandianplanet.R;

public class ChangeGenderDialog extends AppCompatDialog implements View.OnClickListener {

    private Context context;
    private OnGenderSelectedListener listener;
    private TextView maleView;
    private TextView femaleView;
    /**
     * Starts at 2 to match femaleView being selected in onCreate; keep the two in step.
     */
    private int gender = 2;
    /**
     * 性别修改提示文案中显示的数值
     */
    private int notice = 0;


    public ChangeGenderDialog(@NonNull Context context, int notice, OnGenderSelectedListener listener) {
        super(context, R.style.PatriarchBottomDialog);
        this.context = context;
        this.listener = listener;
        this.notice = notice;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_gender_male:
                gender = 1;
                maleView.setSelected(true);
                femaleView.setSelected(false);
                break;
            case R.id.tv_gender_female:
                gender = 2;
                maleView.setSelected(false);
                femaleView.setSelected(true);
                break;
            // Confirm reports whatever gender is current, so confirming without tapping an option
            // reports 2.
            case R.id.tv_confirm:
                if (listener != null) {
                    listener.onGenderSelected(gender);
                }
                dismiss();
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_change_gender);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // The dialog window fills the screen width, wraps its content height and sits at the
        // bottom.
        final WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setGravity(Gravity.BOTTOM);
        this.findViewById(R.id.tv_cancel).setOnClickListener(this);
        this.findViewById(R.id.tv_confirm).setOnClickListener(this);
        femaleView = this.findViewById(R.id.tv_gender_female);
        maleView = this.findViewById(R.id.tv_gender_male);
        TextView noticeView = this.findViewById(R.id.tv_notice);
        // The notice number is formatted into the select_gender_notice string.
        noticeView.setText(context.getString(R.string.select_gender_notice, notice));
        femaleView.setOnClickListener(this);
        maleView.setOnClickListener(this);
        femaleView.setSelected(true);
    }

    public interface OnGenderSelectedListener {
        void onGenderSelected(int gender);
    }
}
