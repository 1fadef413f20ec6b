/*
 * Edits the hall's name. The field is prefilled with HallManager's current name. Confirm trims the
 * text, checks it, and sends it to the presenter's updateName. On success the trimmed field text
 * is stored back into HallManager and the screen closes; on error a toast appears and the screen
 * stays open.
 */
package com.dratavan.erban.module_hall.hall.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.base.BaseMvpActivity;
import com.dratavan.erban.base.TitleBar;
import com.dratavan.erban.common.widget.LimitEditText;
import com.dratavan.erban.hall.HallManager;
import com.dratavan.erban.hall.view.HallNoticeView;
import com.dratavan.erban.module_hall.hall.presenter.HallNamePresenter;
import com.dratavan.xchat_android_library.base.factory.CreatePresenter;

@CreatePresenter(HallNamePresenter.class)
public class HallNameSettingActivity extends BaseMvpActivity<HallNoticeView, HallNamePresenter>
        implements HallNoticeView {

    @BindView(R.id.et_hall_name)
    LimitEditText etHallName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hall_name);
        ButterKnife.bind(this);
        initTitleBar("设置厅名");
        initConfirmAction();
        String hallName = HallManager.getInstance().getHallName();
        // An empty stored name leaves the field blank.
        if (!TextUtils.isEmpty(hallName)) {
            etHallName.setTextAutoCursor(hallName);
        }

    }

    @OnClick({R.id.iv_edit_clear})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_edit_clear:
                // The clear icon empties the field without saving anything.
                etHallName.setText("");
                break;
        }
    }

    private void initConfirmAction() {
        mTitleBar.setActionTextColor(ContextCompat.getColor(this, R.color.appColor));
        mTitleBar.addAction(new TitleBar.TextAction("确定") {
            @Override
            public void performAction(View view) {
                String hallName = etHallName.getText().toString().trim();
                saveHallName(hallName);
            }
        });
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, HallNameSettingActivity.class);
        context.startActivity(intent);
    }

    private void saveHallName(String hallName) {
        // Empty input, or input longer than 15 characters, is dropped without a request or a
        // message. For example, a 16-character name just returns.
        if (TextUtils.isEmpty(hallName))
            return;
        if (hallName.length() > 15) return;
        getMvpPresenter().updateName(hallName);
    }

    @Override
    public void showNoticeSuccess(String message) {
        toast(message);
        // The field is read again at success time, so the stored name is whatever the field holds
        // when the reply arrives.
        HallManager.getInstance().setHallName(etHallName.getText().toString().trim());
        finish();
    }

    /**
     * Shows the received error text; the screen stays open.
     */
    @Override
    public void showNoticeError(String message) {
        toast(message);
    }
}
