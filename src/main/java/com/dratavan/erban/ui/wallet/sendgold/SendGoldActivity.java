/*
 * Lets the user give gold to another account in three steps: look up the receiver by the typed
 * account, confirm in a dialog, then enter a payment password. A press on the give button fetches
 * the user, stores it in receiver and fixes giveAmount from the custom field or the grid
 * selection. The confirm dialog opens PasswordDialog, whose PasswordEvent comes back on the
 * EventBus and triggers giveGold with that stored state. The listeners keep the grid and the
 * custom field mutually exclusive. The balance label is fed by wallet events and send-success
 * events.
 */
package com.dratavan.erban.ui.wallet.sendgold;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.trello.rxlifecycle2.android.ActivityEvent;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.base.BaseActivity;
import com.dratavan.erban.bills.activities.ChargeBillsActivity;
import com.dratavan.erban.image.ImageLoader;
import com.dratavan.xchat_android_library.utils.SimpleTextWatcher;
import com.dratavan.erban.ui.widget.password.PasswordDialog;
import com.dratavan.erban.ui.widget.password.PasswordEvent;
import com.dratavan.erban.utils.InvisibleCharUtil;
import com.dratavan.erban.utils.SpannableBuilder;
import com.dratavan.erban.utils.StatusBarUtil2;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.pay.GoldGiveModel;
import com.dratavan.xchat_android_core.pay.IGoldGiveModel;
import com.dratavan.xchat_android_core.pay.PayModel;
import com.dratavan.xchat_android_core.pay.bean.GiveInfo;
import com.dratavan.xchat_android_core.pay.bean.WalletInfo;
import com.dratavan.xchat_android_core.pay.event.GetWalletInfoEvent;
import com.dratavan.xchat_android_core.pay.event.SendGoldSuccessEvent;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.utils.net.DontWarnObserver;
import com.dratavan.xchat_android_library.utils.AccountUtil;
import com.dratavan.xchat_android_library.utils.DiamondFormatter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SendGoldActivity extends BaseActivity {
    @BindView(R.id.tv_wall_gold_remain)
    TextView tvWallGoldRemain;
    @BindView(R.id.et_account)
    EditText etAccount;
    @BindView(R.id.tv_give_value)
    TextView tvGiveValue;
    @BindView(R.id.rv_gold)
    RecyclerView rvGold;
    @BindView(R.id.et_custom_input)
    EditText etCustomInput;
    @BindView(R.id.btn_give)
    Button btnGive;
    @BindView(R.id.tv_my_give_record)
    TextView tvMyGiveRecord;

    /**
     * Set only after a successful user lookup, and cleared when a lookup starts and after every
     * give attempt, so a password event with no fresh lookup is dropped.
     */
    private UserInfo receiver;

    private IGoldGiveModel goldGiveModel = new GoldGiveModel();

    private SendGoldListAdpater goldAdapter;

    /**
     * Fixed when the lookup succeeds; the password step reuses this value instead of rereading the
     * inputs, so the amount sent is the one shown in the confirm dialog.
     */
    private int giveAmount = 0;
    @BindView(R.id.sv_container)
    ScrollView svContainer;


    private void initGoldList() {
        rvGold.setLayoutManager(new GridLayoutManager(this, 3));
        goldAdapter = new SendGoldListAdpater();
        rvGold.setAdapter(goldAdapter);
        goldAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Clearing the custom field fires its watcher, which clears every grid selection.
            // selectItem must therefore run after this step, or the new selection would be wiped.
            etCustomInput.setText("");
            etCustomInput.clearFocus();
            goldAdapter.selectItem(position);
            updateGiveButtonState();
        });
    }


    private void initTextWatchers() {

        etAccount.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                updateGiveButtonState();
            }
        });
        etCustomInput.clearFocus();
        etCustomInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Any change to the custom text drops the grid choice, so at most one amount
                // source is active at a time.
                goldAdapter.clearSelection();
                updateGiveButtonState();
            }
        });
    }


    /**
     * Shows a toast when giveAmount is zero or negative and returns whether it is positive. Both
     * the lookup step and the password step call it.
     */
    private boolean checkAmountValid() {
        if (giveAmount <= 0) {
            toast("请输入有效金额");
        }
        return giveAmount > 0;
    }

    /**
     * The checks run in order. An empty account disables the button whatever else is set.
     * Otherwise a grid selection enables it. Otherwise it depends on whether the custom field has
     * text. Example: account "123", no selection and an empty custom field gives a disabled
     * button; typing "5" enables it.
     */
    private void updateGiveButtonState() {
        if (TextUtils.isEmpty(etCustomInput.getText().toString())) {
            etCustomInput.setBackgroundResource(R.drawable.shape_gold_input_false);
        } else {
            etCustomInput.setBackgroundResource(R.drawable.shape_gold_input_true);
        }
        if (TextUtils.isEmpty(etAccount.getText().toString())) {
            btnGive.setEnabled(false);
            return;
        }
        if (goldAdapter.hasSelection()) {
            btnGive.setEnabled(true);
            return;
        }
        if (!TextUtils.isEmpty(etCustomInput.getText().toString())) {
            btnGive.setEnabled(true);
        } else {
            btnGive.setEnabled(false);
        }
    }


    /**
     * Non-empty custom text wins over the grid and is converted with AccountUtil.toNumber, then
     * narrowed with intValue. With neither source set, the adapter returns 0, which
     * checkAmountValid rejects.
     */
    public int getCustomOrSelectedAmount() {
        String amount = etCustomInput.getText().toString();
        if (!TextUtils.isEmpty(amount)) {
            return AccountUtil.toNumber(amount).intValue();
        } else {
            return goldAdapter.getSelectedGoldNum();
        }
    }

    public void showPasswordDialog() {
        hideIME();
        // type 1: password for giving gold
        PasswordDialog.newInstance(1)
                .show(getSupportFragmentManager());
    }

    @Override
    public void finish() {
        hideIME();
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_gold);
        ButterKnife.bind(this);
        initTitleBarFullScreen(getString(R.string.gold_give));
        EventBus.getDefault().register(this);
        // The reload's result is ignored; the balance arrives through onGetWalletInfo, so the
        // activity registers on the bus just before this so the event is not missed.
        PayModel.get().getWalletInfo(AuthModel.get().getCurrentUid()).subscribe();
        initGoldList();
        initTextWatchers();

        // Loads the preset amounts for the grid; bindUntilEvent disposes the subscription on
        // DESTROY, so the callback does not run against a destroyed activity.
        goldGiveModel.getGiveItemList()
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new DontWarnObserver<List<GiveInfo>>() {
                    @Override
                    public void accept(List<GiveInfo> giveInfos, String error) {
                        super.accept(giveInfos, error);
                        if (error != null) {
                            toast(error);
                            return;
                        }
                        // The first preset starts selected, so the button can be enabled as soon
                        // as an account is typed. An empty list leaves nothing selected.
                        for (int i = 0; i < giveInfos.size(); i++) {
                            giveInfos.get(i).setSelected(i == 0);
                        }
                        goldAdapter.setNewData(giveInfos);
                    }
                });
    }


    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetWalletInfo(GetWalletInfoEvent event) {
        WalletInfo walletInfo = PayModel.get().getCurrentWalletInfo();
        if (walletInfo == null) {
            return;
        }
        updateRemainGold(walletInfo.chargeGoldNum);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPasswordEvent(PasswordEvent event) {
        // The empty-password check runs before the type check, so it also toasts for password
        // dialogs of other types.
        if (TextUtils.isEmpty(event.getPassword())) {
            toast("密码为空");
            return;
        }
        // only the gold-giving password (type 1) is handled here
        if (event.getType() != 1) {
            return;
        }
        // The amount and receiver come from the last successful lookup; without them the event is
        // dropped without a message.
        if (!checkAmountValid()) return;
        if (receiver == null) return;
        getDialogManager().showProgressDialog(context, "", false, false, null);
        goldGiveModel.giveGold(receiver.getUid(), giveAmount, event.getPassword())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new DontWarnObserver<Integer>() {
                    @Override
                    public void accept(Integer integer, String error) {
                        super.accept(integer, error);
                        getDialogManager().dismissProgressDialog();
                        // receiver is cleared whether the give succeeded or failed, so another
                        // attempt needs a new press of the give button and a fresh lookup.
                        receiver = null;
                        if (error != null) {
                            toast(error);
                        } else {
                            toast("转赠成功");
                        }
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSendGoldSuccessEvent(SendGoldSuccessEvent event) {
        if (event.getData() == null) {
            return;
        }
        // The event carries the remaining balance directly, so no wallet reload is needed to
        // update the label.
        updateRemainGold(event.getData());
    }

    @OnClick({R.id.btn_give, R.id.tv_my_give_record})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_give:
                // Cleared up front so a failed lookup cannot leave a previous receiver for a later
                // password event.
                receiver = null;
                getDialogManager().showProgressDialog(context);
                UserModel.get().getSimpleUser(etAccount.getText().toString())
                        .compose(bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribe(new DontWarnObserver<UserInfo>() {
                            @Override
                            public void accept(UserInfo userInfo, String error) {
                                super.accept(userInfo, error);
                                getDialogManager().dismissProgressDialog();
                                if (error != null) {
                                    toast(error);
                                } else {
                                    receiver = userInfo;
                                    // The amount is fixed only once the lookup succeeds, from
                                    // whichever source is active at that moment.
                                    giveAmount = getCustomOrSelectedAmount();
                                    if (checkAmountValid()) {
                                        showConfirmDialog(userInfo);
                                    }
                                }
                            }
                        });
                break;
            case R.id.tv_my_give_record:
                Intent intent = new Intent(context, ChargeBillsActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil2.setTranslucentStatusBar(getWindow());
        StatusBarUtil2.setStatusBarDarkMode(getWindow(), true);
    }

    @Override
    protected boolean needSteepStateBar() {
        return true;
    }

    private void updateRemainGold(double goldRemain) {
        tvWallGoldRemain.setText(DiamondFormatter.format(goldRemain));
    }

    private void showConfirmDialog(UserInfo account) {
        @SuppressLint("InflateParams") View view = View.inflate(context, R.layout.dialog_custom_confirm_send_gold, null);
        ImageView ivAvatar = view.findViewById(R.id.iv_avatar);
        TextView tvInfo = view.findViewById(R.id.tv_info);
        TextView tvSendNumber = view.findViewById(R.id.tv_send_number);

        ImageLoader.loadUserHead(account.getAvatar(), ivAvatar);
        // Invisible characters are stripped from the nickname before it is placed in the
        // confirmation text next to the account number.
        tvInfo.setText(getString(R.string.send_gold_confirm_info,
                InvisibleCharUtil.removeInvisibleChars(account.getNick()),
                String.valueOf(account.getErbanNo())));

        SpannableBuilder spannableBuilder = new SpannableBuilder();
        spannableBuilder.append("转赠");
        // Only the amount is coloured; for 100 the text reads 转赠100金币？ with 100 highlighted.
        spannableBuilder.appendWithSpan(String.valueOf(giveAmount), new ForegroundColorSpan(getResources().getColor(R.color.color_FE4C62)));
        spannableBuilder.append("金币？");
        tvSendNumber.setText(spannableBuilder.getBuilder());
        // Confirming the dialog leads to the password step, where the give itself is triggered by
        // the returned PasswordEvent.
        getDialogManager().showDialog(view, false, () -> showPasswordDialog());
    }
}
