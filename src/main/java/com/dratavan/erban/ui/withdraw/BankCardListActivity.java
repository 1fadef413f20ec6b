/*
 * Lists the user's bank cards so one can be picked and handed back to the caller, or, in manage
 * mode, edited, made default or deleted. loadData fills BankCardAdapter from WithdrawModel. The
 * adapter holds the edit-mode flag and the selected card, and redraws every row when either
 * changes. Row actions never edit the list directly: they post RefreshInfo, and refreshEvent
 * reloads everything. A delete passes through a confirmation dialog and then a code dialog, with
 * the target id held on the adapter in between.
 */
package com.dratavan.erban.ui.withdraw;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.trello.rxlifecycle2.android.ActivityEvent;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.base.BaseActivity;
import com.dratavan.erban.base.list.BaseViewHolder;
import com.dratavan.erban.base.list.CommonAdapter;
import com.dratavan.erban.base.list.OnItemClickListener;
import com.dratavan.erban.common.widget.dialog.DialogManager;
import com.dratavan.erban.common.widget.dialog.VerifyCodeDialog;
import com.dratavan.erban.image.ImageHelper;
import com.dratavan.erban.ui.withdraw.bankcard.BindWithdrawBankCardActivity;
import com.dratavan.xchat_android_core.withdraw.WithdrawModel;
import com.dratavan.xchat_android_core.withdraw.bean.BankCardInfo;
import com.dratavan.xchat_android_core.withdraw.bean.RefreshInfo;
import com.dratavan.xchat_android_core.withdraw.bean.WithdrawInfo;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import io.reactivex.functions.Consumer;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BankCardListActivity extends BaseActivity {

    private TextView manageView;
    private RecyclerView recyclerView;
    private BankCardAdapter adapter;
    private Button confirmButton;

    /**
     * Looks up views in the layout set in onCreate, so it must run after setContentView. It also
     * builds the adapter that every later handler reads.
     */
    private void initViews() {
        manageView = (TextView) findViewById(R.id.btn_manage);
        recyclerView = findViewById(R.id.rv_list);
        confirmButton = findViewById(R.id.btn_ok);

        TextView tvTip = findViewById(R.id.tv_add_account);
        tvTip.setText("添加银行卡账号");

        adapter = new BankCardAdapter(context);
        recyclerView.setAdapter(adapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        adapter.setOnItemClickListener(new OnItemClickListener<BankCardInfo, BaseViewHolder>() {
            @Override
            public void onItemClick(BaseViewHolder baseViewHolder, BankCardInfo data, int position) {
                // In manage mode rows show their own option buttons, so a tap on the row is
                // ignored and the picked card cannot change.
                if (adapter.isEditMode()) {
                    return;
                }
                adapter.setSelectedCard(data);
            }
        });

        manageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flipping the flag redraws rows to show or hide their options. updateManageState
                // then matches the label and the confirm button to the new mode.
                adapter.setEditMode(!adapter.isEditMode());
                updateManageState();
            }
        });

        findViewById(R.id.ll_add_account).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseActivity.start(context, BindWithdrawBankCardActivity.class);
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A card is returned only when the list has rows and one is selected. Otherwise
                // the screen finishes without setResult, and the caller gets RESULT_CANCELED with
                // no data. The size check matters because an empty reload clears the rows but
                // leaves the earlier selectedCard in place.
                if (adapter.getData().size() > 0 && adapter.getSelectedCard() != null) {
                    Intent data = new Intent();
                    data.putExtra("bankAccountId", adapter.getSelectedCard().getId());
                    data.putExtra("bankCardNum", adapter.getSelectedCard().getBankCardNum());
                    data.putExtra("bankCardName", adapter.getSelectedCard().getBankCardName());
                    data.putExtra("idCardNo", adapter.getSelectedCard().getIdCardNo());
                    data.putExtra("phone", adapter.getSelectedCard().getPhone());
                    setResult(Activity.RESULT_OK , data);
                }
                finish();
            }
        });
    }

    /**
     * The confirm button is hidden while managing, so no card can be returned mid-edit.
     */
    private void updateManageState() {
        if (adapter.isEditMode()) {
            manageView.setText("完成");
            confirmButton.setVisibility(View.GONE);
        } else {
            manageView.setText("管理");
            confirmButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * On each successful load the selection is reset to the first card before the rows are
     * replaced. After a delete or a set-default, the pick therefore goes back to index 0. A null
     * or empty list only clears the rows. Errors reach the subscribe error handler as a toast, and
     * bindUntilEvent drops late results after destroy.
     */
    private void loadData() {
        WithdrawModel.get().getBankCardInfoList()
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .doOnSuccess(accountInfoList -> {
                    if (accountInfoList != null && accountInfoList.size() > 0) {
                        // 默认选中第一个账户
                        adapter.setSelectedCard(accountInfoList.get(0));
                        adapter.replaceData(accountInfoList);
                    } else {
                        adapter.clearData();
                    }
                })
                .subscribe(list -> { }, throwable -> ToastUtils.show(throwable.getMessage()));
        // Runs right after subscribing, not once data arrives. It only syncs the label and button
        // to the current mode, which a reload does not change.
        updateManageState();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_list);
        // Registered before the first load so RefreshInfo events posted by rows or other screens
        // reach refreshEvent. It is unregistered in onDestroy.
        EventBus.getDefault().register(this);
        initTitleBar("银行卡绑定账号", true);
        initViews();
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Any RefreshInfo on the default bus reloads the list on the main thread. This includes the
     * events posted by this adapter's set-default and delete calls.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshEvent(RefreshInfo info) {
        loadData();
    }

    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, BankCardListActivity.class);
        // Request code 20 is what the calling activity matches in onActivityResult to read the
        // card extras put by the confirm button.
        activity.startActivityForResult(intent, 20);
    }

    /**
     * What a row does once its delete confirmation is accepted (see BankCardConfirmCallback).
     */
    interface ItemCallback {
        interface ConfirmHandler {
            void onConfirm(BankCardInfo item);
        }
    }

    static class BankCardAdapter extends CommonAdapter<BankCardInfo, BaseViewHolder> {

        private Context appContext;
        private boolean editMode;
        private DialogManager confirmDialog;
        private BankCardInfo selectedCard;
        private VerifyCodeDialog verifyDialog;
        /**
         * Id of the card whose deletion waits for a code. It is set in showVerifyDialog because
         * the shared verifyListener has no item of its own.
         */
        private int deleteAccountId;

        public BankCardAdapter(Context context) {
            super(R.layout.item_bank_account);
            appContext = context;
            confirmDialog = new DialogManager(context);
        }

        public void clearData() {
            getData().clear();
            notifyDataSetChanged();
        }

        public boolean isEditMode() {
            return editMode;
        }

        public BankCardInfo getSelectedCard() {
            return selectedCard;
        }

        public void replaceData(List<BankCardInfo> dataList) {
            getData().clear();
            getData().addAll(dataList);
            notifyDataSetChanged();
        }

        @Override
        protected void convert(BaseViewHolder helper, BankCardInfo item) {
            View cardLayout = helper.getView(R.id.ll_card);
            ImageView bankLogoView = (ImageView) helper.getView(R.id.bank_logo);
            TextView bankName = (TextView) helper.getView(R.id.tv_bank_card_name);
            TextView bankNum = (TextView) helper.getView(R.id.tv_account);
            TextView name = (TextView) helper.getView(R.id.tv_name);
            ImageView statusView = (ImageView) helper.getView(R.id.iv_default_status);
            View editView = helper.getView(R.id.btn_edit);
            View optionLayout = helper.getView(R.id.ll_option);
            TextView setDefaultView = (TextView) helper.getView(R.id.tv_set_default);
            TextView deleteView = (TextView) helper.getView(R.id.tv_del);
            if (null == item) {
                return;
            }
            ImageHelper.loadDefault(bankLogoView, item.getLogo());
            bankName.setText(item.getBankName() + item.getBankCardType());
            String bankNumString = item.getBankCardNum() + "";
            // Only the last four characters are shown; a card number ending in 8842 reads "8842".
            bankNum.setText(bankNumString.substring(bankNumString.length() - 4));
            name.setText(item.getBankCardName() + "");
            // A defaultAccount of 1 shows the default badge and the checked icon on the
            // set-default option. Any other value hides the badge.
            if (item.getDefaultAccount() == 1) {
                statusView.setVisibility(View.VISIBLE);
                setDefaultView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_select, 0, 0, 0);
            } else {
                statusView.setVisibility(View.GONE);
                setDefaultView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_unselect, 0, 0, 0);
            }
            // In manage mode every row is fully opaque. Otherwise the selected card draws at 1.0
            // and the rest at 0.7. Selection is matched by id, not by object, so it still matches
            // after replaceData swaps in new instances.
            if (editMode) {
                optionLayout.setVisibility(View.VISIBLE);
                cardLayout.setAlpha(1.0f);
            } else {
                optionLayout.setVisibility(View.GONE);
                if (selectedCard != null && item.getId() == selectedCard.getId()) {
                    cardLayout.setAlpha(1.0f);
                } else {
                    cardLayout.setAlpha(0.7f);
                }
            }

            editView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Copies the card's fields into a WithdrawInfo so the bind screen opens
                    // pre-filled for editing this card id.
                    WithdrawInfo info = new WithdrawInfo();
                    info.setUid(item.getUid());
                    info.setBankAccountId(item.getId());
                    info.setBankCardNum(item.getBankCardNum());
                    info.setBankCardName(item.getBankCardName());
                    info.setIdCardNo(item.getIdCardNo());
                    info.setPhone(item.getPhone());
                    BindWithdrawBankCardActivity.launch(appContext, info);
                }
            });
            setDefaultView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // On success, posts RefreshInfo so refreshEvent reloads the list with the new
                    // default badge. A failed result or an error shows its message as a toast.
                    WithdrawModel.get().setDefaultBankCard(item.getId())
                            .doOnSuccess(serviceResult -> {
                                if (serviceResult.isSuccess()) {
                                    EventBus.getDefault().post(new RefreshInfo());
                                } else {
                                    ToastUtils.show(serviceResult.getMessage());
                                }
                            })
                            .doOnError((Consumer<Throwable>) throwable -> {
                                ToastUtils.show(throwable.getMessage());
                            })
                            .subscribe();
                }
            });
            deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDialog.showConfirm("提示", "确定删除该银行卡账号吗？",
                            "确定", "取消", () -> showVerifyDialog(item));
                }
            });
        }

        private void showVerifyDialog(BankCardInfo item) {
            // The id is stored before the dialog is shown because verifyListener reads it when the
            // code is entered. A new dialog replaces the field on each call.
            deleteAccountId = item.getId();
            verifyDialog = new VerifyCodeDialog(appContext, verifyListener, 18);
            verifyDialog.show();
        }

        private VerifyCodeDialog.CodeInputListener verifyListener =
                new VerifyCodeDialog.CodeInputListener() {
                    @Override
                    public void onCodeInput(String code) {
                        // Closes the dialog first, then deletes the card stored in deleteAccountId
                        // using the entered code. Success posts RefreshInfo to reload the list;
                        // failures show a toast.
                        verifyDialog.dismiss();
                        WithdrawModel.get().delBankCardInfo(deleteAccountId, code)
                                .doOnSuccess(serviceResult -> {
                                    if (serviceResult.isSuccess()) {
                                        EventBus.getDefault().post(new RefreshInfo());
                                    } else {
                                        ToastUtils.show(serviceResult.getMessage());
                                    }
                                })
                                .doOnError((Consumer<Throwable>) throwable -> {
                                    ToastUtils.show(throwable.getMessage());
                                })
                                .subscribe();
                    }
                };

        public void setEditMode(boolean editMode) {
            this.editMode = editMode;
            notifyDataSetChanged();
        }

        /**
         * Redraws every row because the opacity of both the old and the new selected rows changes.
         */
        public void setSelectedCard(BankCardInfo card) {
            this.selectedCard = card;
            notifyDataSetChanged();
        }
    }
}
