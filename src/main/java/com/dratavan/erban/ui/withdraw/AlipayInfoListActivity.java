/*
 * Shows the user's Alipay accounts, lets them pick one and returns its details to the activity
 * that opened it. onCreate builds the views and calls loadData, which fetches the list, selects
 * its first entry and fills the adapter. The adapter's row actions (set default, and delete after
 * a confirm dialog and a verification code) send requests whose success posts a RefreshInfo event;
 * the activity, registered with EventBus from onCreate to onDestroy, then reloads on the main
 * thread. A manage button toggles edit mode, which shows each row's options, hides the OK button
 * and stops taps from changing the selection.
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
import com.dratavan.xchat_android_core.withdraw.WithdrawModel;
import com.dratavan.xchat_android_core.withdraw.bean.AlipayInfo;
import com.dratavan.xchat_android_core.withdraw.bean.RefreshInfo;
import com.dratavan.xchat_android_core.withdraw.bean.WithdrawInfo;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import io.reactivex.functions.Consumer;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <p> 支付宝列表
 */
public class AlipayInfoListActivity extends BaseActivity {

    /**
     * Its text switches between 管理 and 完成 as edit mode toggles; see updateManageState.
     */
    private TextView manageButton;
    private RecyclerView recyclerView;
    private AlipayAccountAdapter adapter;
    private Button okButton;

    private void initViews() {
        manageButton = findViewById(R.id.btn_manage);
        recyclerView = findViewById(R.id.rv_list);
        okButton = findViewById(R.id.btn_ok);
        TextView tvAddAccount = findViewById(R.id.tv_add_account);
        tvAddAccount.setText("添加支付宝账号");

        adapter = new AlipayAccountAdapter(context);
        recyclerView.setAdapter(adapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter.setOnItemClickListener(new OnItemClickListener<AlipayInfo, BaseViewHolder>() {
            @Override
            public void onItemClick(BaseViewHolder vh, AlipayInfo data, int position) {
                // In edit mode a tap changes nothing, so the selection only moves while the OK
                // button is visible.
                if (!adapter.isEditMode()) {
                    adapter.setSelectedAccount(data);
                }
            }
        });
        manageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.setEditMode(!adapter.isEditMode());
                updateManageState();
            }
        });

        findViewById(R.id.ll_add_account).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty WithdrawInfo is passed here, whereas the row edit button fills one from
                // that row's account.
                BinderAlipayActivity.launch(context, new WithdrawInfo());
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A result is set only when a selection exists and the list is not empty;
                // otherwise finish returns with the default canceled result.
                if (adapter.getData().size() > 0 && adapter.getSelectedAccount() != null) {
                    Intent data = new Intent();
                    // The caller receives the selected account's id, account, name, ID card number
                    // and phone under these extra keys.
                    data.putExtra("alipayAccountId", adapter.getSelectedAccount().getId());
                    data.putExtra("alipayAccount", adapter.getSelectedAccount().getAlipayAccount());
                    data.putExtra("alipayAccountName", adapter.getSelectedAccount().getAlipayAccountName());
                    data.putExtra("idCardNo", adapter.getSelectedAccount().getIdCardNo());
                    data.putExtra("phone", adapter.getSelectedAccount().getPhone());
                    setResult(Activity.RESULT_OK, data);
                }
                finish();
            }
        });
    }

    /**
     * Keeps the header button text and OK button visibility in line with the adapter's edit mode;
     * it runs after each toggle and each load.
     */
    private void updateManageState() {
        if (adapter.isEditMode()) {
            manageButton.setText("完成");
            okButton.setVisibility(View.GONE);
        } else {
            manageButton.setText("管理");
            okButton.setVisibility(View.VISIBLE);
        }
    }

    private void loadData() {
        // bindUntilEvent(DESTROY) disposes the request when the activity is destroyed, so its
        // callbacks do not reach the adapter afterwards.
        WithdrawModel.get().getAlipayInfoList()
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .doOnSuccess(aliPayInfos -> {
                    // A null or empty result clears the rows; the OK button then sets no result,
                    // because the data size is 0.
                    if (aliPayInfos == null || aliPayInfos.size() <= 0) {
                        adapter.clearData();
                        return;
                    }
                    // Every load, including one triggered by a refresh event, selects the first
                    // account again, replacing an earlier pick.
                    adapter.setSelectedAccount(aliPayInfos.get(0));
                    adapter.setData(aliPayInfos);
                })
                .subscribe(aliPayInfos -> {
                }, throwable -> ToastUtils.show(throwable.getMessage()));
        updateManageState();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_list);
        // Registered here and unregistered in onDestroy, so refresh events only reload while the
        // activity exists.
        EventBus.getDefault().register(this);
        initTitleBar("支付宝绑定账号", true);
        initViews();
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Posted by the adapter after a successful set-default or delete; it reloads the whole list
     * and resets the selection.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshEvent(RefreshInfo refreshInfo) {
        loadData();
    }

    public static void start(Activity activity) {
        // Request code 10 identifies this screen's result in the caller's onActivityResult.
        activity.startActivityForResult(new Intent(activity, AlipayInfoListActivity.class), 10);
    }

    /**
     * What a row does once its delete confirmation is accepted (see AlipayConfirmCallback).
     */
    interface ItemCallback {
        interface ConfirmHandler {
            void onConfirm(AlipayInfo item);
        }
    }

    /**
     * 账户列表adapter
     */
    static class AlipayAccountAdapter extends CommonAdapter<AlipayInfo, BaseViewHolder> {
        private Context context;
        private boolean editMode;

        /**
         * Compared by id in convert to decide which card is drawn fully opaque.
         */
        private AlipayInfo selectedAccount; // 前选择的，当前账户
        /**
         * Holds the id between the confirm dialog and code entry, because verifyListener is one
         * shared field, not per row; a second delete overwrites it.
         */
        private int deleteAccountId;
        private DialogManager confirmDialog;
        /**
         * Kept as a field so verifyListener can dismiss the dialog it opened.
         */
        private VerifyCodeDialog verifyDialog;

        public AlipayAccountAdapter(Context context) {
            super(R.layout.item_alipay_account);
            this.context = context;
            // One confirm dialog manager serves every row of this adapter.
            confirmDialog = new DialogManager(context);
        }

        public void clearData() {
            getData().clear();
            notifyDataSetChanged();
        }

        public boolean isEditMode() {
            return editMode;
        }

        public AlipayInfo getSelectedAccount() {
            return selectedAccount;
        }

        /**
         * Copies the items into the adapter's own list instead of keeping the list passed in.
         */
        public void setData(List<AlipayInfo> aliPayInfos) {
            getData().clear();
            getData().addAll(aliPayInfos);
            notifyDataSetChanged();
        }

        @Override
        protected void convert(BaseViewHolder holder, final AlipayInfo item) {
            View cardWrapper = holder.getView(R.id.ll_card);
            TextView tvAccount = holder.getView(R.id.tv_account);
            TextView tvAccountName = holder.getView(R.id.tv_name);
            ImageView ivDefaultStatus = holder.getView(R.id.iv_default_status);
            View btnEdit = holder.getView(R.id.btn_edit);
            View llOptions = holder.getView(R.id.ll_option);
            TextView tvSetDefault = holder.getView(R.id.tv_set_default);
            TextView tvDel = holder.getView(R.id.tv_del);

            // Views are looked up before this check, but a null item leaves the row's previous
            // text and listeners in place.
            if (item == null) return;
            tvAccount.setText("账号：" + item.getAlipayAccount());
            tvAccountName.setText("姓名：" + item.getAlipayAccountName());

            // A defaultAccount value of 1 marks the default account: the badge shows and the
            // set-default option gets the selected icon.
            if (item.getDefaultAccount() == 1) {
                ivDefaultStatus.setVisibility(View.VISIBLE);
                tvSetDefault.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_select, 0, 0, 0);
            } else {
                ivDefaultStatus.setVisibility(View.GONE);
                tvSetDefault.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_unselect, 0, 0, 0);
            }

            // In edit mode every card is fully opaque with its options shown; otherwise the
            // selected card is at alpha 1.0 and the rest at 0.7.
            if (editMode) {
                llOptions.setVisibility(View.VISIBLE);
                cardWrapper.setAlpha(1.0f);
            } else {
                llOptions.setVisibility(View.GONE);
                if (selectedAccount != null && item.getId() == selectedAccount.getId()) {
                    cardWrapper.setAlpha(1.0f);
                } else {
                    cardWrapper.setAlpha(0.7f);
                }
            }

            // Listeners are set again on each bind, so they act on the item now shown in this
            // recycled row.
            btnEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The edit screen receives this row's uid, id, account, name, ID card number
                    // and phone.
                    WithdrawInfo withdrawInfo = new WithdrawInfo();
                    withdrawInfo.setUid(item.getUid());
                    withdrawInfo.setAlipayAccountId(item.getId());
                    withdrawInfo.setAlipayAccount(item.getAlipayAccount());
                    withdrawInfo.setAlipayAccountName(item.getAlipayAccountName());
                    withdrawInfo.setIdCardNo(item.getIdCardNo());
                    withdrawInfo.setPhone(item.getPhone());
                    BinderAlipayActivity.launch(context, withdrawInfo);
                }
            });

            tvSetDefault.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A successful result posts a refresh; a failed one shows its message. Errors
                    // only show a toast.
                    WithdrawModel.get().setDefaultAlipay(item.getId())
                            .doOnSuccess(serviceResult -> {
                                if (serviceResult.isSuccess()) {
                                    EventBus.getDefault().post(new RefreshInfo());
                                } else {
                                    ToastUtils.show(serviceResult.getMessage());
                                }
                            })
                            .doOnError((Consumer<Throwable>) throwable -> ToastUtils.show(throwable.getMessage()))
                            .subscribe(serviceResult -> {
                            }, throwable -> {
                            });
                }
            });

            tvDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deleting takes two steps: this confirm dialog, then confirmDelete opens a
                    // verification code dialog.
                    confirmDialog.showConfirm("提示", "确定删除该支付宝账号吗？", "确定", "取消",
                            () -> confirmDelete(item));
                }

                public void confirmDelete(AlipayInfo item) {
                    deleteAccountId = item.getId();
                    // A new dialog is built on each delete, always wired to the shared
                    // verifyListener.
                    verifyDialog = new VerifyCodeDialog(context, verifyListener, 17);
                    verifyDialog.show();
                }
            });
        }

        /**
         * notifyDataSetChanged rebinds every row, so options and alpha follow the new mode.
         */
        public void setEditMode(boolean editMode) {
            this.editMode = editMode;
            notifyDataSetChanged();
        }

        /**
         * Rebinding every row moves the full-opacity highlight to the new selection.
         */
        public void setSelectedAccount(AlipayInfo selectedAccount) {
            this.selectedAccount = selectedAccount;
            notifyDataSetChanged();
        }

        private VerifyCodeDialog.CodeInputListener verifyListener = new VerifyCodeDialog.CodeInputListener() {
            @Override
            public void onCodeInput(String code) {
                // The dialog closes before the request; as with set default, success posts
                // RefreshInfo, which reloads the list, and failure shows a toast.
                verifyDialog.dismiss();
                WithdrawModel.get().delAlipayInfo(deleteAccountId, code)
                        .doOnSuccess(serviceResult -> {
                            if (serviceResult.isSuccess()) {
                                EventBus.getDefault().post(new RefreshInfo());
                            } else {
                                ToastUtils.show(serviceResult.getMessage());
                            }
                        })
                        .doOnError((Consumer<Throwable>) throwable -> ToastUtils.show(throwable.getMessage()))
                        .subscribe(serviceResult -> {
                        }, throwable -> {
                        });
            }
        };
    }
}
