/*
 * Lays out a numeric EditText and an OK button in one row. OK trims the text, parses it, and
 * passes only counts above zero to the listener, leaving the dialog open.
 */
package com.dratavan.erban.ui.widget.giftdialog;

import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Asks for a gift count typed by hand. A positive whole number goes to the listener, which
 * decides when to close the dialog; other input is ignored.
 */
public class NumberInputDialog extends Dialog {

    private NumberInputListener listener;

    public NumberInputDialog(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        EditText editText = new EditText(context);
        // The keyboard offers digits, yet the click handler still parses and checks the value.
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setHint("请输入数量");
        Button okButton = new Button(context);
        okButton.setText("确定");
        okButton.setOnClickListener(v -> {
            String text = editText.getText().toString().trim();
            // With no listener set, a tap does nothing at all, even for valid input.
            if (TextUtils.isEmpty(text) || listener == null) {
                return;
            }
            try {
                int number = Integer.parseInt(text);
                // Zero, as from "0" or "000", is dropped, while "2147483648" is too large for an
                // int and ends in the catch.
                if (number > 0) {
                    listener.onNumberInput(number);
                }
            } catch (NumberFormatException ignored) {
                // more digits than an int holds
            }
        });
        // A weight of 1 with zero width gives the field all the space the button leaves.
        layout.addView(editText, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        layout.addView(okButton);
        setContentView(layout);
    }

    public void setOnNumberInputListener(NumberInputListener listener) {
        this.listener = listener;
    }

    public interface NumberInputListener {
        void onNumberInput(int number);
    }
}
