/*
 * Drives a form for sending a red packet in the current room. initiate asks the presenter for the
 * red packet config, and onRedPacketConfigLoaded stores it before bindConfig applies its limits,
 * fee settings and default message, builds the condition popup and attaches the input listeners.
 * The user enters a packet count and a total gold amount and picks a grab condition from the
 * popup. The send button is enabled only when both fields have text and a condition is chosen.
 * Sending validates against the config, asks for confirmation, and hands the values to the
 * presenter, whose outcome returns through onSendRedPacketSuccess or onSendResult.
 */
package com.dratavan.erban.room_red_packet.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.base.BaseMvpFragment;
import com.dratavan.erban.common.widget.dialog.DialogManager;
import com.dratavan.erban.redpacket2.ChangeToSendRedPacketEvent;
import com.dratavan.erban.room_red_packet.adapter.RedPacketSelectConditionListAdapter;
import com.dratavan.erban.room_red_packet.presenter.SendRedPacketPresenter;
import com.dratavan.erban.room_red_packet.view.SendRedPacketView;
import com.dratavan.erban.ui.pay.ChargeActivity;
import com.dratavan.erban.utils.InputMethodUtils;
import app.redpacket.ByteHolder;
import com.dratavan.room_red_packet.bean.RoomRedPacketConfigInfo;
import com.dratavan.room_red_packet.bean.SendRedPacketResultBean;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_library.base.factory.CreatePresenter;
import com.dratavan.xchat_android_library.bus.AppBus;

import org.greenrobot.eventbus.EventBus;

import java.text.SimpleDateFormat;

/**
 * The presenter is created through this annotation, and the fragment itself is the
 * SendRedPacketView that receives its callbacks.
 */
@CreatePresenter(SendRedPacketPresenter.class)
public class SendRedPacketFragment extends BaseMvpFragment<SendRedPacketView, SendRedPacketPresenter> implements SendRedPacketView {
    @BindView(R.id.et_red_packet_count)
    EditText etRedPacketCount;
    @BindView(R.id.et_total_gold_count)
    EditText etTotalGoldCount;
    @BindView(R.id.tv_fee_count)
    TextView tvFeeCount;
    @BindView(R.id.tv_pay_count)
    TextView tvPayCount;
    @BindView(R.id.et_dec)
    EditText etDec;
    @BindView(R.id.tv_dec_tip)
    TextView tvDecTip;
    @BindView(R.id.tv_red_packet_condition)
    TextView tvRedPacketCondition;
    @BindView(R.id.iv_red_packet_condition_tip)
    ImageView ivRedPacketConditionTip;
    @BindView(R.id.ll_condition)
    LinearLayout llCondition;
    @BindView(R.id.iv_send_packet)
    ImageView ivSendPacket;
    /**
     * Set by ButterKnife.bind in onCreateView and released in onDestroyView after
     * super.onDestroyView.
     */
    Unbinder unbinder;

    /**
     * Null until onRedPacketConfigLoaded succeeds; the send click returns early while it is null.
     */
    private RoomRedPacketConfigInfo redPacketConfig;
    private boolean feeEnabled;//是否开启手续费
    private double feeRate;//手续费比例
    /**
     * -1 means no condition is picked, which keeps the send button disabled and fails
     * checkInputValid. It holds the chosen item's getValue(); values 1 and 2 log distinct success
     * statistics.
     */
    private int selectedConditionType=-1;//选中的抢红包条件
    private PopupWindow conditionPopup;
    private RedPacketSelectConditionListAdapter conditionAdapter;
    private DialogManager loadingDialog;
    /**
     * Message sent with the packet. bindConfig sets it to the config default, the description
     * watcher replaces it with typed text, and it falls back to the default when the field is
     * emptied.
     */
    private String notifyText="";

    private String getRedPacketCountText() {
        // A null view or empty field becomes "0", so callers can pass the result to Long.parseLong
        // without an empty-string failure.
        String redPacketCountStr = etRedPacketCount != null ? etRedPacketCount.getText().toString() : "";
        if (TextUtils.isEmpty(redPacketCountStr)) {
            redPacketCountStr = "0";
        }
        return redPacketCountStr;
    }

    private DialogManager getLoadingDialog() {
        // Created lazily and reused for the confirm, progress and recharge dialogs; it is not
        // cancelable, so the progress dialog stays until a send callback dismisses it.
        if (loadingDialog == null) {
            loadingDialog = new DialogManager(getContext());
            loadingDialog.setCancelable(false);
        }
        return loadingDialog;
    }

    private String getTotalGoldCountText() {
        String totalGoldCountStr = etTotalGoldCount != null ? etTotalGoldCount.getText().toString() : "";
        if (TextUtils.isEmpty(totalGoldCountStr)) {
            totalGoldCountStr = "0";
        }
        return totalGoldCountStr;
    }

    /**
     * 校验输入数值是否合法
     */
    private boolean checkInputValid() {
        // Requires redPacketConfig to be non-null, which the send click checks first. Checks run
        // in order: count, then gold, then condition. The first failure shows a toast and returns
        // false. For example, with a minimum of 1 packet, an entry of "0" fails at the first
        // check.
        int minRedPacketCount = redPacketConfig.getMinNum();
        int maxRedPacketCount = redPacketConfig.getMaxNum();
        long minGoldCount = redPacketConfig.getMinAmount();
        long maxGoldCount = redPacketConfig.getMaxAmount();

        String redPacketCountStr = getRedPacketCountText();
        long redPacketCount = Long.parseLong(redPacketCountStr);
        if (redPacketCount < minRedPacketCount) {
            toast(String.format("红包个数最少%s个", minRedPacketCount));
            return false;
        }
        if (redPacketCount > maxRedPacketCount) {
            toast(String.format("红包个数最多%s个", maxRedPacketCount));
            return false;
        }

        String goldCountStr = getTotalGoldCountText();
        long goldCount = Long.parseLong(goldCountStr);
        if (goldCount < minGoldCount) {
            toast(String.format("总金币数不低于%s", minGoldCount));
            return false;
        }
        if (goldCount > maxGoldCount) {
            toast(String.format("总金币数最多%s", maxGoldCount));
            return false;
        }
        // The condition is checked last, so range errors are reported before a missing condition.
        if (selectedConditionType==-1){
            toast("请选择抢红包条件");
            return false;
        }
        return true;
    }

    /**
     * 更新发送按钮状态
     */
    private void updateSendButtonState(){
        // Only emptiness is checked here. Ranges are enforced when a field loses focus and again
        // in checkInputValid at send time.
        if (TextUtils.isEmpty(etRedPacketCount.getText())||
            TextUtils.isEmpty(etTotalGoldCount.getText())||selectedConditionType==-1){
            ivSendPacket.setImageResource(R.drawable.bg_button_send_red_packet);
            ivSendPacket.setEnabled(false);
        }else {
            ivSendPacket.setImageResource(R.drawable.bg_button_can_send_packet);
            ivSendPacket.setEnabled(true);
        }
    }

    /**
     * 余额不足时弹出充值弹窗
     */
    private void showRechargeDialog() {
        // Both buttons log a not-enough-balance statistic with a different label; only OK opens
        // ChargeActivity.
        getLoadingDialog().showOkCancelDialog("余额不足，是否充值", true, new DialogManager.OnOkListener() {

            @Override
            public void onCancel() {
                super.onCancel();
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_ROOM_NOT_ENOUGH_MONEY,"红包_余额不足弹窗_区分_取消");
            }

            @Override
            public void onOk() {
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_ROOM_NOT_ENOUGH_MONEY,"红包_余额不足弹窗_区分_确认");
                ChargeActivity.launch(getContext());
            }
        });
    }

    public static SendRedPacketFragment newInstance() {
        Bundle args = new Bundle();
        SendRedPacketFragment fragment = new SendRedPacketFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_send_red_packet;
    }

    @Override
    public void onFindViews() {

    }

    @Override
    public void onSetListener() {

    }

    /**
     * 重置表单
     */
    private void resetForm() {
        // The label text and colour need a context, so they are restored only while one is
        // attached.
        if (mContext != null) {
            tvRedPacketCondition.setText(mContext.getString(R.string.red_packet_condition));
            tvRedPacketCondition.setTextColor(ContextCompat.getColor(mContext, R.color.color_4d2c2c2e));
        }
        if (conditionAdapter != null) {
            // Clears the highlighted row so the popup shows no selection on the next open.
            conditionAdapter.setSelectedDesc("");
        }
        // Cleared before the fields so the send button state recomputed by the count and gold
        // watchers comes out disabled.
        selectedConditionType = -1;
        notifyText="";
        // setText fires the description watcher, which runs after notifyText was cleared and puts
        // it back to the config default.
        etDec.setText("");
        etRedPacketCount.setText("");
        // Clearing this field fires its watcher, which recomputes the fee and shows a pay amount
        // of 0.
        etTotalGoldCount.setText("");
    }

    /**
     * 设置发送金币总数
     */
    private void showPayCount(String count) {
        // The colour and size spans cover characters 3 to 3 + count.length() of the formatted
        // text, so they highlight the number only when the string resource places it after a
        // three-character prefix. For example, count "1050" spans characters 3 to 7.
        String text = String.format(getString(R.string.need_pay_count), count);
        SpannableString spannableString = new SpannableString(text);
        // 定义一个颜色样式
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getContext().getResources().getColor(com.netease.nim.uikit.R.color.white));
        // 定义一个大小样式(表示文字大小为原来大小的1.13倍)
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.13f);
        // 设置颜色
        spannableString.setSpan(colorSpan, 3, count.length() + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 设置文字大小
        spannableString.setSpan(sizeSpan, 3, count.length() + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvPayCount.setText(spannableString);
    }

    /**
     * 绑定输入框监听
     */
    private void bindInputListeners(){
        // Each edit to the count only refreshes the send button; range checks happen on focus
        // loss.
        etRedPacketCount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
               updateSendButtonState();
            }
        });
        etRedPacketCount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // When the field loses focus with a value outside the configured range, it shows a
                // toast and clears the field. For example, with a range of 1 to 100, "150" is
                // cleared. An empty field is left as it is.
                if (!hasFocus) {
                    if (etRedPacketCount != null) {
                        int lowestRedPacketCount = redPacketConfig.getMinNum();
                        int maxRedPacketCount = redPacketConfig.getMaxNum();

                        String data = etRedPacketCount.getText().toString();

                        if (TextUtils.isEmpty(data)) {
                            return;
                        }
                        long count = Long.parseLong(data);
                        if (count < lowestRedPacketCount || count > maxRedPacketCount) {
                            toast("范围在" + lowestRedPacketCount + "~" + maxRedPacketCount + "之间");
                            etRedPacketCount.setText("");
                            return;
                        }
                    }
                }

                // Reached when the field gains focus or holds a valid value; it closes the popup
                // only on gaining focus.
                dismissConditionPopup(hasFocus);
            }
        });
        etTotalGoldCount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSendButtonState();

                // getTotalGoldCountText turns an empty field into "0", so parsing and calcFee do
                // not fail after the field is cleared.
                String total = getTotalGoldCountText();
                long totalLong = Long.parseLong(total);

                long fee = calcFee(total);
                String totalCon = total;
                //计算金币
                if (feeEnabled&&feeRate>0) {
                    totalCon = String.valueOf(totalLong + fee);
                    tvFeeCount.setText(String.format(getString(R.string.contain_fee_count), String.valueOf(fee)));
                }
                showPayCount(totalCon);
            }
        });
        etTotalGoldCount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Applies the same focus-loss range check as the count field, using the config's
                // gold minimum and maximum.
                if (!hasFocus) {
                    if (etTotalGoldCount != null) {

                        long lowestTotalGoldCount = redPacketConfig.getMinAmount();
                        long maxTotalGoldCount = redPacketConfig.getMaxAmount();

                        String data = etTotalGoldCount.getText().toString();
                        if (TextUtils.isEmpty(data)) {
                            return;
                        }
                        long count = Long.parseLong(data);
                        if (count < lowestTotalGoldCount || count > maxTotalGoldCount) {
                            toast("范围在" + lowestTotalGoldCount + "~" + maxTotalGoldCount + "之间");
                            etTotalGoldCount.setText("");
                            return;
                        }
                    }
                }

                dismissConditionPopup(hasFocus);
            }
        });
        etDec.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows the typed length, or the default message's length once the
                // field is emptied, together with the same fallback for notifyText.
                String notifyTextStr = etDec.getText().toString();
                if (!TextUtils.isEmpty(notifyTextStr)){
                    notifyText = notifyTextStr;
                    tvDecTip.setText(String.format("%s /20", notifyTextStr.length()));
                }else{
                    notifyText = redPacketConfig.getDefaultNotifyText();
                    tvDecTip.setText(String.format("%s /20",redPacketConfig.getDefaultNotifyText().length()));
                }

            }
        });

    }
    @Override
    public void onRedPacketConfigFailed(String error) {
        // Only a toast is shown, so redPacketConfig stays null and the send click does nothing.
        toast("获取红包配置信息失败");
    }

    /**
     * 计算手续费
     */
    public long calcFee(String totalGoldCount) {
        // Rounds total × feeRate to the nearest whole coin; for example, 999 × 0.05 = 49.95
        // becomes 50. The argument must be numeric, which callers ensure by passing
        // getTotalGoldCountText.
        long total = Long.parseLong(totalGoldCount);
        return Math.round(total * feeRate);
    }

    @Override
    public void initiate() {
        // The result arrives asynchronously through onRedPacketConfigLoaded or
        // onRedPacketConfigFailed.
        getMvpPresenter().loadConfig();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mView is produced by the base class, so binding must follow the super call.
        super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, mView);
        return mView;
    }

    @Override
    public void onDestroyView() {
        // The dialogs and popup are closed before the view goes away so no window stays attached
        // to a destroyed view hierarchy.
        if (loadingDialog!=null){
            loadingDialog.dismissDialog();
        }
        if (conditionPopup != null) {
            conditionPopup.dismiss();
        }
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * 将配置设置到界面上
     */
    private void bindConfig(RoomRedPacketConfigInfo config) {
        // The body reads the redPacketConfig field, not the parameter, so the field must be
        // assigned before this call, as onRedPacketConfigLoaded does.
        if (config==null){
            return;
        }
        //默认文案
        notifyText = redPacketConfig.getDefaultNotifyText();
        //最大红包数
        int maxRedPacketCount = redPacketConfig.getMaxNum() > 0 ? redPacketConfig.getMaxNum() : 100;
        Log.e("SendRedPacketFragment", "maxRedPacketCount-" + maxRedPacketCount);
        int redPacketCountMaxLength = (int) Math.log10(maxRedPacketCount) + 1;
        etRedPacketCount.setFilters(new InputFilter[]{new InputFilter.LengthFilter(redPacketCountMaxLength)});
        etRedPacketCount.setHint(String.format("请填写（最多%s个）", maxRedPacketCount));
        //最大金币数
        long maxTotalGoldCount = Math.max(redPacketConfig.getMaxAmount(), 100);
        Log.e("SendRedPacketFragment", "maxTotalGoldCount-" + maxTotalGoldCount);
        int goldCountMaxLength = (int) Math.log10(maxTotalGoldCount) + 1;
        etTotalGoldCount.setFilters(new InputFilter[]{new InputFilter.LengthFilter(goldCountMaxLength)});
        //最少金币数
        long lowestTotalGoldCount = Math.max(redPacketConfig.getMinAmount(), 100);
        //默认金币数
        etTotalGoldCount.setHint(String.format("请填写 (不低于%s）", lowestTotalGoldCount));
        //默认文案
        etDec.setHint(redPacketConfig.getDefaultNotifyText());
        // The initial counter is capped at 20 characters for a long default message.
        tvDecTip.setText(String.format("%s/20",redPacketConfig.getDefaultNotifyText().length()>20?20:redPacketConfig.getDefaultNotifyText().length()));
        //是否收取手续费
        feeEnabled = redPacketConfig.isFeeSwitch();
        //手续费%
        feeRate = redPacketConfig.getFeeRate();
        // The fee label is visible only when the config enables the fee.
        tvFeeCount.setVisibility(feeEnabled?View.VISIBLE:View.GONE);
        if (feeEnabled) {
            tvFeeCount.setText(String.format(getString(R.string.contain_fee_count), "0"));
        }
        // The payment line starts at 0 until a total is typed.
        showPayCount("0");

        // Starts disabled because both fields are empty and no condition is chosen.
        ivSendPacket.setImageResource(R.drawable.bg_button_send_red_packet);
        ivSendPacket.setEnabled(false);

        initConditionPopup(config);

        // Listeners are attached only after the config is stored, so their redPacketConfig reads
        // see a non-null value.
        bindInputListeners();

    }
    /**
     * 初始化条件popup
     */
    private void initConditionPopup(RoomRedPacketConfigInfo config) {
        // The popup is 251dp wide and uses height -2, which is WRAP_CONTENT. Passing false makes
        // it non-focusable, so the edit fields keep keyboard input.
        @SuppressLint("InflateParams") View conditionView = LayoutInflater.from(getContext()).inflate(R.layout.layout_red_packet_select_condition_list, null);
        conditionPopup = new PopupWindow(conditionView, ScreenUtil.dip2px(251), -2, false);
        conditionPopup.setOutsideTouchable(false);
        // A background drawable is set so the popup handles dismissal and outside touches
        // consistently. It is transparent.
        conditionPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View contentView = conditionPopup.getContentView();
        RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // One row per entry in the config's requirement type list.
        conditionAdapter = new RedPacketSelectConditionListAdapter(config.getRequireTypeList());
        recyclerView.setAdapter(conditionAdapter);
        conditionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A tap highlights the row, copies its description into the label, stores its
                // value as the selected condition, closes the popup and refreshes the send button.
                RoomRedPacketConfigInfo.RequireTypeListBean configInfo = (RoomRedPacketConfigInfo.RequireTypeListBean) adapter.getData().get(position);
                ((RedPacketSelectConditionListAdapter)adapter).setSelectedDesc(configInfo.getDesc());
                adapter.notifyDataSetChanged();
                tvRedPacketCondition.setText(configInfo.getDesc());
                tvRedPacketCondition.setTextColor(getContext().getResources().getColor(com.netease.nim.uikit.R.color.color_222222));
                selectedConditionType = configInfo.getValue();
                conditionPopup.dismiss();
                updateSendButtonState();
            }
        });
        // Runs on every dismissal, including those caused by an edit field gaining focus. It turns
        // the tip arrow back with rotate_half_anim2, pairing with rotate_half_anim1 played on
        // open.
        conditionPopup.setOnDismissListener(() -> {
            Animation operatingAnim = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_half_anim2);
            LinearInterpolator lin = new LinearInterpolator();
            operatingAnim.setInterpolator(lin);
            operatingAnim.setFillAfter(true);
            ivRedPacketConditionTip.startAnimation(operatingAnim);
        });
    }

    /**
     * 输入框获得焦点时关闭条件弹窗
     */
    private void dismissConditionPopup(boolean hasFocus) {
        // Closes the popup only when a field gains focus and the popup was already built by
        // bindConfig.
        if (hasFocus && conditionPopup != null) {
            conditionPopup.dismiss();
        }
    }

    @OnClick({R.id.ll_condition, R.id.iv_send_packet,R.id.et_red_packet_count,R.id.et_total_gold_count})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.ll_condition:
                //条件选择
                llCondition.requestFocus();
                //隐藏键盘
                if (mContext!=null){
                    // Keyboard-hiding errors are only printed, so opening the popup still
                    // proceeds.
                    try {
                        InputMethodUtils.hideKeyboard(mContext, etRedPacketCount);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // The popup exists only after the config has loaded, so tapping the condition row
                // before then does nothing.
                if (conditionPopup == null) {
                    return;
                }
                // Tapping the row toggles the popup. Opening plays the arrow animation and anchors
                // the popup 1dp below the row.
                if (!conditionPopup.isShowing()) {
                    Animation operatingAnim = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_half_anim1);
                    LinearInterpolator lin = new LinearInterpolator();
                    operatingAnim.setInterpolator(lin);
                    operatingAnim.setFillAfter(true);
                    ivRedPacketConditionTip.startAnimation(operatingAnim);

                    conditionPopup.showAsDropDown(llCondition, 0, ScreenUtil.dip2px(1.0f));
                } else {
                    conditionPopup.dismiss();
                }
                break;
            case R.id.iv_send_packet:
                //发送
                if (redPacketConfig == null) {
                    return;
                }
                // Sending is reached only when every range and the condition pass; the confirm
                // dialog comes next.
                if (checkInputValid()) {
                    //立即发送
                    sendRedPacket();
                }
                break;
            // Tapping either field closes the popup, just as gaining focus does.
            case R.id.et_red_packet_count:
            case R.id.et_total_gold_count:
                //数量选择
                dismissConditionPopup(true);
                break;
        }
    }


    /**
     * 配置请求成功
     */
    @Override
    public void onRedPacketConfigLoaded(RoomRedPacketConfigInfo config) {
        if (config==null){
            return;
        }
        // Stored before bindConfig, which reads the field.
        this.redPacketConfig = config;
        bindConfig(config);
    }

    /**
     * 发送红包成功
     */
    @Override
    public void onSendRedPacketSuccess(SendRedPacketResultBean result) {
        // Closes the progress dialog shown on confirm. A null result leaves the form as it is.
        getLoadingDialog().dismissDialog();
        if (result!=null){
            //统计
            if (selectedConditionType == 1) {
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_ROOM_GIVE_RED_PAPER_SUCCESS,"红包_成功发送红包_区分_关注房主");
            } else if (selectedConditionType == 2) {
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_ROOM_GIVE_RED_PAPER_SUCCESS,"红包_成功发送红包_区分_关注发红包用户");
            }
            // The packet's start time is shown as HH:mm:ss in the success toast.
            toast(String.format("操作成功，红包将于%s开启",new SimpleDateFormat("HH:mm:ss").format(result.getStartTime())));
            // Posts a ChangeToSendRedPacketEvent with 0 on EventBus and a ByteHolder with 1 on
            // AppBus before the form is cleared.
            EventBus.getDefault().post(new ChangeToSendRedPacketEvent((byte) 0));
            AppBus.get().post(new ByteHolder((byte) 1));

            resetForm();
        }
    }

    /**
     * 发送红包
     */
    private void sendRedPacket() {

        String totalCount =  getTotalGoldCountText();
        // The values are read once here and captured by the confirm listener, so the amounts sent
        // are those shown in the dialog.
        Long total = Long.valueOf(totalCount);

        String quantity = getRedPacketCountText();

        String confirmContent;
        // With the fee on, the message shows total plus fee and the fee itself. For example, 1000
        // at rate 0.05 reads 1050 coins including a 50-coin fee. With the fee off, only the total
        // appears.
        if (feeEnabled) {
            String sendGoldCount = (total + calcFee(totalCount)) + "";
            confirmContent = String.format("即将支付%s金币发%s个红包,包含手续费%s金币,请老板确认~", sendGoldCount, quantity, String.valueOf(calcFee(totalCount)));
        } else {
            confirmContent = String.format("即将支付%s金币发%s个红包请老板确认~", totalCount, quantity);
        }
        getLoadingDialog().showConfirmDialog(confirmContent, "确定", new DialogManager.ConfirmListener() {
            @Override
            public void onCancel() {
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_ROOM_GIVE_RED_PAPER_ENSURE,"红包_发红包二次确认_区分_取消");
            }

            @Override
            public void onOk() {
                Log.e("SendRedPacketFragment", "userSendRedPacket");
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_ROOM_GIVE_RED_PAPER_ENSURE,"红包_发红包二次确认_区分_确定");
                // The progress dialog stays until onSendRedPacketSuccess or onSendResult dismisses
                // it.
                getLoadingDialog().showProgressDialog(getContext());
                // The presenter receives the entered total without the fee, plus the packet count,
                // condition value and notifyText, for the current room's uid.
                getMvpPresenter().sendRedPacket(AvRoomDataManager.get().getRoomUid(),
                        totalCount, quantity,
                        selectedConditionType, notifyText);
            }
        });
    }

    /**
     * 发送红包失败处理
     */
    @Override
    public void onSendResult(boolean success, String msg) {
        // When the success flag is true, the recharge prompt is shown; otherwise msg is shown as a
        // toast.
        getLoadingDialog().dismissDialog();
        if (success) {
            showRechargeDialog();
        } else {
            toast(msg);
        }
    }
}
