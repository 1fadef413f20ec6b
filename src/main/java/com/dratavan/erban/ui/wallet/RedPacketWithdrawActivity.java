/*
 * Lets the user exchange one red packet from a grid for an Alipay withdrawal. On creation it
 * requests three things: the withdraw user info, which decides whether the bind-Alipay or
 * bound-account layout is shown; the red-packet balance, which arrives through onGetRedInfo; and
 * the list of packets that can be exchanged. Selecting a grid item stores selectedRedItem and,
 * through updateWithdrawButtons, compares the balance with the item to decide which of the two
 * buttons is visible. The active button checks the Alipay binding, asks for confirmation and opens
 * a PasswordDialog. requestWithdraw sends the selected packet id with the password encoded by
 * DESAndBase64. A RefreshInfo event reloads the user info.
 */
package com.dratavan.erban.ui.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.base.BaseActivity;
import com.dratavan.erban.common.widget.dialog.DialogManager;
import com.dratavan.erban.ui.wallet.adapter.WithdrawRedListAdapter;
import com.dratavan.erban.ui.widget.password.PasswordDialog;
import com.dratavan.erban.ui.withdraw.BinderAlipayActivity;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.initial.bean.TaxInfo;
import com.dratavan.xchat_android_core.redPacket.RedPacketModel;
import com.dratavan.xchat_android_core.redPacket.bean.RedPacketInfo;
import com.dratavan.xchat_android_core.redPacket.bean.WithdrawRedListInfo;
import com.dratavan.xchat_android_core.redPacket.bean.WithdrawRedSucceedInfo;
import com.dratavan.xchat_android_core.redPacket.event.GetRedInfoEvent;
import com.dratavan.xchat_android_core.utils.net.BeanObserver;
import com.dratavan.xchat_android_core.withdraw.WithdrawModel;
import com.dratavan.xchat_android_core.withdraw.bean.RefreshInfo;
import com.dratavan.xchat_android_core.withdraw.bean.WithdrawInfo;
import com.dratavan.xchat_android_library.utils.CollectionUtils;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RedPacketWithdrawActivity extends BaseActivity
        implements View.OnClickListener {
    /**
     * Null until getWithdrawUserInfo succeeds; hasAlipayAccount and updateWithdrawButtons read it.
     */
    private WithdrawInfo withdrawInfo;
    /**
     * Set only by a successful, non-null GetRedInfoEvent; it holds the balance that
     * updateWithdrawButtons compares against.
     */
    private RedPacketInfo redPacketInfo;
    private TextView redNumText;
    /**
     * 没有绑定支付宝账号布局
     */
    private RelativeLayout binderLayout;
    /**
     * 支付宝绑定成功布局
     */
    private RelativeLayout binderSucceedLayout;
    private WithdrawRedListAdapter redListAdapter;
    private TextView alipayAccountText;
    private TextView alipayNameText;
    private RecyclerView redListView;
    private Button withdrawButton;
    private Button withdrawUnButton;
    /**
     * The grid item last tapped; requestWithdraw reads its packet id, so an item must be selected
     * before a withdrawal is sent.
     */
    private WithdrawRedListInfo selectedRedItem;
    private TextView tipText;

    /**
     * Rebuilt on each binder click, with a fresh Bundle that carries withdrawInfo.
     */
    private Intent binderIntent;
    private Bundle binderBundle;


    private void bindViews() {
        redNumText = findViewById(R.id.tv_red_num);
        binderLayout = findViewById(R.id.rly_binder);
        binderSucceedLayout = findViewById(R.id.rly_binder_succeed);
        alipayAccountText = findViewById(R.id.tv_user_zhifubao);
        alipayNameText = findViewById(R.id.tv_user_zhifubao_name);
        redListView = findViewById(R.id.recyclerView);
        withdrawButton = findViewById(R.id.btn_withdraw);
        withdrawUnButton = findViewById(R.id.btn_withdraw_un);
        tipText = findViewById(R.id.tv_tip);
    }

    /**
     * An empty list leaves the adapter with whatever data it already holds.
     */
    private void showRedList(List<WithdrawRedListInfo> data) {
        if (!data.isEmpty()) {
            redListAdapter.setNewData(data);
        }
    }

    /**
     * The literal string "null" counts as unbound, the same as an empty or null account;
     * showWithdrawInfo uses the same test to pick its layout.
     */
    private boolean hasAlipayAccount() {
        if (withdrawInfo != null && !TextUtils.isEmpty(withdrawInfo.alipayAccount)
                && !withdrawInfo.alipayAccount.equals("null")) {
            return true;
        }
        return false;
    }

    private void loadWithdrawInfo() {
        WithdrawModel.get().getWithdrawUserInfo(AuthModel.get().getCurrentUid())
                .subscribe(new SingleObserver<WithdrawInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(WithdrawInfo value) {
                        showWithdrawInfo(value);
                    }

                    // Errors are ignored, so the layouts stay as they were inflated until a later
                    // load succeeds.
                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    private void loadRedPacketInfo() {
        // No observer is given; the balance reaches this screen only through onGetRedInfo.
        RedPacketModel.get().getRedPacketInfo()
                .subscribe();
    }

    private void loadRedList() {
        RedPacketModel.get().getRedList()
                .subscribe(new BeanObserver<List<WithdrawRedListInfo>>() {
                    @Override
                    public void onErrorMsg(String error) {
                        toast(error);
                    }

                    @Override
                    public void onSuccess(List<WithdrawRedListInfo> data) {
                        showRedList(data);
                    }
                });
    }

    /**
     * Runs on every item tap and attaches a new listener to withdrawButton each time. It stops
     * early, with no listener set, when nothing is selected or when updateWithdrawButtons returns
     * false.
     */
    private void setupWithdrawClick() {
        if (selectedRedItem == null) {
            toast("兑换失败");
            return;
        }
        if (!updateWithdrawButtons()) {
            return;
        }
        withdrawButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!hasAlipayAccount()) {
                    toast(R.string.bind_your_alipay);
                    return;
                }
                // Reads selectedRedItem when the button is clicked, so the dialog names the latest
                // selection; the packet number fills both format arguments.
                getDialogManager().showOkCancelDialog(getString(R.string.withdraw_dialog_notice, selectedRedItem.getPacketNum(), selectedRedItem.getPacketNum()), true, new DialogManager.ConfirmListener() {
                    @Override
                    public void onCancel() {
                        getDialogManager().dismissDialog();
                    }

                    @Override
                    public void onOk() {
                        getDialogManager().dismissDialog();
                        // The confirmation dialog is dismissed before the password dialog is
                        // shown.
                        PasswordDialog.newInstance(0L)
                                .show(getSupportFragmentManager());
                    }
                });
            }
        });
    }


    private void initData() {
        // Three columns: with six packets the grid shows two rows.
        redListView.setLayoutManager(new GridLayoutManager(this, 3));
        redListAdapter = new WithdrawRedListAdapter();
        redListView.setAdapter(redListAdapter);
        redListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<WithdrawRedListInfo> data = redListAdapter.getData();
                if (CollectionUtils.isEmpty(data)) {
                    return;
                }
                selectedRedItem = data.get(position);
                // Exactly one item ends up selected: tapping position 1 of three items sets the
                // flags to false, true, false. notifyDataSetChanged then redraws every cell.
                for (int i = 0, size = data.size(); i < size; i++) {
                    data.get(i).isSelected = (position == i);
                }
                redListAdapter.notifyDataSetChanged();
                setupWithdrawClick();
            }
        });

        // The three loads run independently and may finish in any order. Because the buttons are
        // refreshed only on item taps, a balance that arrives after a tap does not change them.
        loadWithdrawInfo();
        loadRedPacketInfo();
        loadRedList();

        // The tip line is shown only when the model has tax info; otherwise it is hidden.
        TaxInfo taxInfo = WithdrawModel.get().getTaxInfo();
        if (taxInfo != null) {
            tipText.setVisibility(View.VISIBLE);
            tipText.setText(taxInfo.getTips());
        } else {
            tipText.setVisibility(View.GONE);
        }
    }

    private void setupBinderClicks() {
        binderLayout.setOnClickListener(this);
        binderSucceedLayout.setOnClickListener(this);
    }

    /**
     * 说明:  给用户最初判断是否显示可提现按钮
     */
    public boolean updateWithdrawButtons() {
        // Returns false, leaving both buttons as they are, when the user info says no phone is
        // bound or when no item is selected. Otherwise the balance decides: with a balance of 50
        // and an item of 100, the disabled button shows; with a balance of 100 the active one
        // shows. A balance that has not loaded yet also shows the disabled button.
        if (null != withdrawInfo && true == withdrawInfo.isNotBoundPhone) {
            return false;
        }

        if (selectedRedItem != null) {
            if (redPacketInfo != null && redPacketInfo.getPacketNum() >= selectedRedItem.getPacketNum()) {
                withdrawUnButton.setVisibility(View.GONE);
                withdrawButton.setVisibility(View.VISIBLE);
            } else {
                withdrawUnButton.setVisibility(View.VISIBLE);
                withdrawButton.setVisibility(View.GONE);
            }
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both layouts open BinderAlipayActivity with withdrawInfo under the "withdrawInfo"
            // key; that value is null if the user info has not loaded yet.
            case R.id.rly_binder:
                binderIntent = new Intent(
                        getApplicationContext(),
                        BinderAlipayActivity.class
                );
                binderBundle = new Bundle();
                binderBundle.putSerializable("withdrawInfo", withdrawInfo);
                binderIntent.putExtras(binderBundle);
                startActivity(binderIntent);
                break;
            case R.id.rly_binder_succeed:
                binderIntent = new Intent(
                        getApplicationContext(),
                        BinderAlipayActivity.class
                );
                binderBundle = new Bundle();
                binderBundle.putSerializable("withdrawInfo", withdrawInfo);
                binderIntent.putExtras(binderBundle);
                startActivity(binderIntent);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_red_packet_withdraw);
        EventBus.getDefault().register(this);
        initTitleBar(getString(R.string.red_packet_withdraw));
        bindViews();
        initData();
        setupBinderClicks();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetRedInfo(GetRedInfoEvent event) {
        if (event.isFailed()) {
            toast(event.getError());
        } else {
            RedPacketInfo data = event.getData();
            if (data != null) {
                // A null payload keeps the previous balance and label.
                redPacketInfo = data;
                redNumText.setText(String.valueOf(data.getPacketNum()));
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshEvent(RefreshInfo refreshInfo) {
        loadWithdrawInfo();
    }

    /**
     * 说明: 用支付密码兑换选中的红包
     */
    public void requestWithdraw(String password) {
        // selectedRedItem must be non-null here, since its packet id is read directly; the raw
        // password is encoded with DESAndBase64 before it is sent.
        RedPacketModel.get().getRedWithdraw(
                AuthModel.get().getCurrentUid(),
                selectedRedItem.getPacketId(),
                DESAndBase64(password)
        ).subscribe(new BeanObserver<WithdrawRedSucceedInfo>() {
            @Override
            public void onErrorMsg(String error) {
                toast(error);
            }

            @Override
            public void onSuccess(WithdrawRedSucceedInfo data) {
                onWithdrawSucceed(data);
            }
        });
    }

    /**
     * 展示用户信息
     */
    public void showWithdrawInfo(WithdrawInfo withdrawInfo) {
        // A null result keeps the previous field and layouts.
        if (withdrawInfo != null) {
            this.withdrawInfo = withdrawInfo;
            // No account shows the bind prompt; an existing account shows the bound layout with
            // the account and its holder name.
            if (TextUtils.isEmpty(withdrawInfo.alipayAccount) || withdrawInfo.alipayAccount.equals("null")) {
                binderLayout.setVisibility(View.VISIBLE);
                binderSucceedLayout.setVisibility(View.GONE);
            } else {
                binderLayout.setVisibility(View.GONE);
                binderSucceedLayout.setVisibility(View.VISIBLE);
                alipayAccountText.setText(withdrawInfo.alipayAccount);
                alipayNameText.setText(withdrawInfo.alipayAccountName);
            }
        }
    }

    /**
     * Only the balance label is updated from the response; redPacketInfo keeps its earlier value
     * until another GetRedInfoEvent arrives.
     */
    private void onWithdrawSucceed(WithdrawRedSucceedInfo data) {
        toast("兑换成功");
        if (data != null) {
            redNumText.setText(String.valueOf(data.getPacketNum()));
        }
    }
}
