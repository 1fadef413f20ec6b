/*
 * Shows the rank rules layout in a dialog that closes on its close icon, on a tap outside it, or
 * on the back key, since it is cancelable.
 */
package com.dratavan.erban.avroom.dialog;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatDialog;

import com.xinyue.bandianplanet.R;

public class RankRuleDialog extends AppCompatDialog {

    public RankRuleDialog(Context context) {
        super(context, R.style.dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_rank_rule);

        setCancelable(true);
        setCanceledOnTouchOutside(true);

        findViewById(R.id.iv_close).setOnClickListener(v -> {
            dismiss();
        });
    }

}
