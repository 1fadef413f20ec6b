/*
 * Labeled input field with an eye icon that toggles whether the entered text is shown. The
 * constructor reads the hint, colors and title from attributes, then initView inflates the layout
 * and wires up the icon. In pay mode, turned on by setPay or setNumberInputType, the icon switches
 * between plain and masked numeric input using the passwordVisible flag. Otherwise it switches
 * between visible and masked text based on the field's current input type.
 */
package com.dratavan.erban.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.StyleableAttrs;

public class SuperEditText extends FrameLayout {
    private EditText editText;
    private TextView titleView;
    private ImageView eyesIcon;

    private String editHint = "";
    private String titleHint = "";

    private int hintColor;
    private int textColor;
    /**
     * Used only in pay mode. It starts false, so the first tap in that mode reveals the digits.
     */
    private boolean passwordVisible;
    private boolean pay;


    public SuperEditText(Context context) {
        this(context, null);
    }

    public SuperEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attribute indices are 0 for the edit hint, 1 for the hint color (gray by default), 2 for
        // the text color (black by default) and 3 for the title text.
        TypedArray ta = context.obtainStyledAttributes(attrs, StyleableAttrs.SuperEditText, 0, 0);
        editHint = ta.getString(0);
        titleHint = ta.getString(3);
        hintColor = ta.getColor(1, Color.GRAY);
        textColor = ta.getColor(2, Color.BLACK);
        ta.recycle();
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.layout_edit_eyes, this);

        titleView = findViewById(R.id.tv_title_hint);
        titleView.setText(titleHint);

        editText = findViewById(R.id.edit);
        editText.setHintTextColor(hintColor);
        editText.setTextColor(textColor);

        eyesIcon = findViewById(R.id.iv_eyes);

        editText.setHint(editHint);

        eyesIcon.setOnClickListener(view -> {
            if (pay) {
                if (!passwordVisible) {
                    //明文输入数字
                    editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                    eyesIcon.setImageResource(R.drawable.ic_eyes_open);
                } else {
                    hidePassword();
                    eyesIcon.setImageResource(R.drawable.ic_eyes_close);
                }
                passwordVisible = !passwordVisible;
            } else {
                // Any input type other than masked text, including the initial one from the
                // layout, switches to masked text on the first tap.
                if (editText.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
                    editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    eyesIcon.setImageResource(R.drawable.ic_eyes_open);
                } else {
                    editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    eyesIcon.setImageResource(R.drawable.ic_eyes_close);
                }

            }

            // Changing the input type can move the cursor, so it is put back at the end of the
            // text.
            editText.setSelection(editText.getText().length());

        });
    }

    public void hidePassword() {
        // Sets masked numeric input only; it does not change passwordVisible or the icon.
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
    }

    public EditText getEditText() {
        return editText;
    }

    public String getText() {
        return editText.getText().toString();
    }

    public void setEditHint(String editHint) {
        this.editHint = editHint;
        editText.setHint(editHint);
    }

    /**
     * Takes effect on the next icon tap and does not change the current input type.
     */
    public void setPay(boolean pay) {
        this.pay = pay;
    }

    /**
     * Hidden digits with the eye toggle in pay mode, as the payment password fields need.
     */
    public void setNumberInputType() {
        setPay(true);
        hidePassword();
    }

    public void setTitleHint(String titleHint) {
        this.titleHint = titleHint;
        titleView.setText(titleHint);
    }
}
