/*
 * Lets the user redeem a typed code for gold. A click with a non-empty code shows a progress
 * dialog and sends the code through PayModel, with the request bound to the activity's lifecycle.
 * A success opens ChargeDialog with the returned gold amount and a failure toasts the server
 * message; both paths first dismiss the progress dialog.
 */
package com.dratavan.erban.ui.pay;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.netease.nim.uikit.common.util.string.StringUtil;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.base.BaseActivity;
import com.dratavan.xchat_android_core.pay.PayModel;
import com.dratavan.xchat_android_core.utils.net.BeanObserver;

public class CDKEYChargeActivity extends BaseActivity implements View.OnClickListener {
    private Button btnCharge;
    private EditText etCdKey;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cd_key_charge);
        initTitleBar("兑换码充值");
        etCdKey = findViewById(R.id.cd_key_edit);
        btnCharge = findViewById(R.id.btn_charge);
        btnCharge.setOnClickListener(this);
    }
    public void showSuccessDialog(int goldNum) {
        getDialogManager().dismissDialog();
        new ChargeDialog(this, goldNum).show();
    }

    public void showError(String errorMsg) {
        getDialogManager().dismissDialog();
        toast(errorMsg);
    }


    @Override
    public void onClick(View v) {
        // 请求充值
        if (StringUtil.isEmpty(etCdKey.getText().toString())) {
            toast("兑换码为空");
            return;
        }
        getDialogManager().showProgressDialog(this, "请稍后");
        PayModel.get().requestCDKeyCharge(etCdKey.getText().toString())
                .compose(bindToLifecycle())
                .subscribe(new BeanObserver<Integer>() {
                    @Override
                    public void onSuccess(Integer s) {
                        showSuccessDialog(s);
                    }

                    @Override
                    public void onErrorMsg(String errorMsg) {
                        showError(errorMsg);
                    }
                });
        // The code was already read for the request, so clearing the field right after subscribing
        // empties it whether the redemption later succeeds or fails.
        etCdKey.setText("");

    }
    @Override
    protected int setBgColor() {
        return com.netease.nim.uikit.R.color.white;
    }
}
