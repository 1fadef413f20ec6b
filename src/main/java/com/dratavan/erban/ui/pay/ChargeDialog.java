/*
 * Shows a titleless dialog with a coin amount given at construction, and closes when its button is
 * pressed; onCreate inflates the layout, then fills the text and wires the button.
 */
package com.dratavan.erban.ui.pay;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.xinyue.bandianplanet.R;

public class ChargeDialog extends Dialog implements View.OnClickListener {

    private int amount;

    private TextView goldText;
    private Button chargeButton;

    public ChargeDialog(Context context, int amount) {
        super(context, R.style.dialog);
        this.amount = amount;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before setContentView, because a window feature has to be requested before
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.charge_dialog);

        initViews();
        initListeners();
    }

    private void initViews() {
        goldText = (TextView) findViewById(R.id.gold_text);
        chargeButton = (Button) findViewById(R.id.btn_charge);

        // An amount of 100 is shown as "100金币".
        goldText.setText(amount + "金币");
    }

    private void initListeners() {
        chargeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
