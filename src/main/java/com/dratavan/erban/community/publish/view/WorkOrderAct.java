/*
 * Lets a user fill in an order (price, duration, type, valid time) and returns it to the caller as
 * a WorkOrderInfo extra. onCreate binds the views, attaches text watchers and fetches an
 * OrderConfigInfo. Its price and duration ranges cap the two inputs while typing and are checked
 * again on confirm, and its type and valid-time lists feed a StringListDialog. chooseType is set
 * before each dialog opens so the shared onStringSelected callback knows which field the picked
 * item fills. Confirm is enabled only once all four fields are filled, and both back and the
 * title-bar left button ask before leaving.
 */
package com.dratavan.erban.community.publish.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.base.BaseActivity;
import com.dratavan.erban.common.widget.dialog.DialogManager;
import com.dratavan.erban.ui.widget.StringListDialog;
import com.dratavan.xchat_android_core.community.PublishModel;
import com.dratavan.xchat_android_core.community.bean.OrderConfigInfo;
import com.dratavan.xchat_android_core.community.bean.WorkOrderInfo;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;

/**
 * Demsg:接单选择页面
 */
public class WorkOrderAct extends BaseActivity implements StringListDialog.OnStringSelectListener {


    @BindView(R.id.et_price)
    EditText etPrice;
    @BindView(R.id.et_duration)
    EditText etDuration;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.tv_order_duration)
    TextView tvOrderDuration;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;
    /**
     * Which picker is open: 0 fills the order type and 1 the valid time. showChooser sets it and
     * onStringSelected reads it.
     */
    private byte chooseType=0;
    private Unbinder unbinder;
    /**
     * Collects the picked type and valid time as they are chosen; price and duration are written
     * only on confirm.
     */
    private WorkOrderInfo orderInfo = new WorkOrderInfo();
    /**
     * Suffix shown after the valid time and passed to the picker for display.
     */
    private String durationUnit = "min";
    private OrderConfigInfo orderConfig;
    /**
     * Limits copied from the config when it arrives; they stay 0 until then.
     */
    private int minPrice;
    private int maxPrice;
    private int minDuration;
    private int maxDuration;

    /**
     * Rejects any price edit above maxPrice by restoring the value captured just before the edit.
     * Example with maxPrice 500: text "500" plus a typed 0 gives 5000, so the field is reset to
     * "500". The reset calls setText, which runs this watcher again with an in-range value, so it
     * stops after one round.
     */
    private TextWatcher priceWatcher = new TextWatcher() {
        // Value before the current edit, or 0 for an empty field.
        int previousValue;
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            String str = s.toString();
            if (!TextUtils.isEmpty(str)) {
                previousValue = Integer.parseInt(str);
            } else {
                previousValue = 0;
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String str = s.toString();
            if (!TextUtils.isEmpty(str)) {
                int inputPrice = Integer.parseInt(str);
                if (inputPrice > maxPrice) {
                    // A previous value of 0 restores an empty field rather than the text "0".
                    etPrice.setText(previousValue != 0 ? "" + previousValue : "");
                    // Put the cursor after the restored text.
                    etPrice.setSelection(etPrice.getText().length());
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs after every edit, including the revert, so the button state follows the final
            // text.
            updateConfirmButton();
        }
    };


    /**
     * Same cap-and-revert rule as priceWatcher, applied against maxDuration.
     */
    private TextWatcher durationWatcher = new TextWatcher() {
        int previousValue;
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            if (!TextUtils.isEmpty(s.toString()))
                previousValue = Integer.parseInt(s.toString());
            else
                previousValue = 0;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            String str = s.toString();

            if (!TextUtils.isEmpty(str) && Integer.parseInt(str) > maxDuration) {
                etDuration.setText(previousValue != 0 ? "" + previousValue : "");
                etDuration.setSelection(etDuration.getText().length());
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            updateConfirmButton();
        }
    };

    /**
     * Enabled only when price and duration are non-empty and both picker labels are set and no
     * longer show the placeholder prompt; range checks are left to confirm.
     */
    private void updateConfirmButton() {
        String price = etPrice.getEditableText().toString();
        String duration = etDuration.getEditableText().toString();
        String workType = tvType.getText().toString();
        String workDuration = tvOrderDuration.getText().toString();
        btnConfirm.setEnabled(!TextUtils.isEmpty(price) && !TextUtils.isEmpty(duration) &&
                !TextUtils.isEmpty(workType) && !workType.equals("请选择") && !TextUtils.isEmpty(workDuration) && !workDuration.equals("请选择"));
    }

    @Override
    public void onBackPressed() {
        showLeaveConfirm();
    }



    /**
     * The dialog's cancel callback logs the leave event and finishes the activity; OK only logs
     * the event and keeps the user on the page.
     */
    private void showLeaveConfirm() {
        getDialogManager().showOkCancelDialog((CharSequence) "还没保存哦，确定返回吗？",
                        (CharSequence) "继续填写",
                        (CharSequence) "去意已决",
                        new DialogManager.ConfirmListener() {
                            @Override
                            public void onCancel() {
                                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_WORLD_ORDER_LEAVE,"填写接单_返回弹窗_去意已决");
                                WorkOrderAct.this.finish();
                            }

                            @Override
                            public void onOk() {
                                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_WORLD_ORDER_LEAVE,"填写接单_返回弹窗_继续填写");
                            }
                        });
    }

    /**
     * StringListDialog calls this with the chosen item. For the valid time, item "30" with unit
     * "min" shows "30min" and stores 30, so valid-time items must parse as a long.
     */
    @Override
    public void onStringSelected(String item) {
        switch (chooseType) {
            case 0:
                tvType.setText(item);
                orderInfo.setOrderType(item);
                // Show the chosen value in the content text colour.
                tvType.setTextColor(ContextCompat.getColor(this, R.color.color_common_text_content));
                updateConfirmButton();
                break;
            case 1:
                tvOrderDuration.setText(item + durationUnit);
                orderInfo.setOrderValidTime(Long.parseLong(item));
                tvOrderDuration.setTextColor(ContextCompat.getColor(this, R.color.color_common_text_content));
                updateConfirmButton();
                break;
                default:
                break;
        }
    }


    /**
     * Confirm validates price and then duration against the config ranges, stopping at the first
     * failure. It then checks the type and valid time before returning the order.
     */
    @OnClick({R.id.btn_confirm, R.id.tv_order_duration,R.id.tv_type})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_WORLD_SAVE_ORDER,"填写接单_保存");
                String priceStr = etPrice.getEditableText().toString();
                // The button is enabled only with non-empty text, so the string is not empty here.
                int tmpPrice = Integer.parseInt(priceStr);
                boolean todoOk = isPriceValid(tmpPrice);
                if(!todoOk) {
                    return;
                }
                String durationStr = etDuration.getEditableText().toString();
                int tmpDuration = Integer.parseInt(durationStr);
                todoOk = isDurationValid(tmpDuration);
                if(!todoOk) {
                    return;
                }
                // Price and duration are stored before the type and valid-time checks, so an early
                // return still leaves them in orderInfo.
                orderInfo.setOrderPrice(Long.parseLong(priceStr));
                orderInfo.setOrderDuration(durationStr);
                if(TextUtils.isEmpty(orderInfo.getOrderType())) {
                    toast("类型错误");
                    return;
                }
                // Rejects a valid time that is not positive.
                if(orderInfo.getOrderValidTime() <=0) {
                    toast("有效时长错误");
                    return;
                }
                // The caller reads the order from the "workOrderInfo" extra when the result is
                // RESULT_OK.
                Intent data = new Intent();
                data.putExtra("workOrderInfo",orderInfo);
                setResult(Activity.RESULT_OK, data);
                finish();
                break;
            case R.id.tv_order_duration:
                // The pickers open only after the config has loaded; before that, a tap does
                // nothing.
                if(orderConfig != null) {
                    showChooser(orderConfig.getValidTimeList(), (byte) 1, tvOrderDuration.getText().toString(), durationUnit);
                }
                break;
            case R.id.tv_type:
                if(orderConfig != null) {
                    showChooser(orderConfig.getTypeList(), (byte) 0, tvType.getText().toString(), null);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_workorder);
        // Bind before adding the watchers and updating the button, because both use the bound
        // fields.
        unbinder = ButterKnife.bind(this);
        initTitleBar("接单信息");
        etPrice.addTextChangedListener(priceWatcher);
        etDuration.addTextChangedListener(durationWatcher);
        // Set the initial button state from the freshly inflated form.
        updateConfirmButton();
        // bindToLifecycle ties the request to this activity's lifecycle, so the result is not
        // delivered after the activity ends.
        PublishModel.get().getOrderConfig()
                .compose(bindToLifecycle())
                .subscribe(new Consumer<OrderConfigInfo>() {
                    @Override
                    public void accept(OrderConfigInfo configInfo) throws Exception {
                        orderConfig = configInfo;
                        OrderConfigInfo.MinMax priceMinMax = orderConfig.getPrice();
                        // A missing range leaves its two limits at 0.
                        if(priceMinMax != null) {
                            minPrice = priceMinMax.getMin();
                            maxPrice = priceMinMax.getMax();
                        }
                        OrderConfigInfo.MinMax durationMinMax = orderConfig.getDuration();
                        if(durationMinMax != null) {
                            minDuration = durationMinMax.getMin();
                            maxDuration = durationMinMax.getMax();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Without a config the pickers stay inactive and confirm fails validation.
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    protected void onLeftClickListener() {
        showLeaveConfirm();
    }

    /**
     * Started for a result; the caller receives requestCode back together with the order extra.
     */
    public static void start(Activity context, int requestCode) {
        Intent intent = new Intent(context, WorkOrderAct.class);
        context.startActivityForResult(intent, requestCode);
    }


    /**
     * chooseType is set even when the list is empty and no dialog opens. joinStr goes to the
     * dialog as a suffix and is null for order types.
     */
    private void showChooser(ArrayList<String> chooses, byte type, String currentStr, String joinStr) {
        this.chooseType = type;
        if(chooses != null && chooses.size()>0) {
            StringListDialog mDialog = new StringListDialog(this, chooses, currentStr);
            mDialog.setOnStringSelectListener(this);
            mDialog.setSuffix(joinStr);
            mDialog.show();
        }
    }

    /**
     * Returns true only when the config and its duration range exist and duration lies within
     * [min, max]. Only a value below min shows a toast. Example with min 15 and max 120: 10 toasts
     * and fails, 130 fails silently, and 60 passes.
     */
    private boolean isDurationValid(int duration) {
        if(orderConfig != null) {
            OrderConfigInfo.MinMax durationMinMax = orderConfig.getDuration();
            if(durationMinMax == null) {
                return false;
            }
            int max = durationMinMax.getMax();
            int min = durationMinMax.getMin();
            boolean rightDuration = (duration <= max && duration >= min);
            if(duration < min) {
                toast("陪玩时长不能小于" + min + "分钟哦");
            }
            return rightDuration;

        }
        return false;
    }

    /**
     * Same rule as isDurationValid, applied to price: with min 10 and max 1000, 5 toasts and
     * fails, and 50 passes.
     */
    private boolean isPriceValid(int price) {
        if(orderConfig != null) {
            OrderConfigInfo.MinMax priceMinMax = orderConfig.getPrice();
            if(priceMinMax == null) {
                return false;
            }
            int max = priceMinMax.getMax();
            int min = priceMinMax.getMin();
            boolean rightPrice = (price <= max && price >= min);
            if(price < min) {
                toast("价格不能小于" + min + "金币哦");
            }
            return rightPrice;
        }
        return false;
    }
}
