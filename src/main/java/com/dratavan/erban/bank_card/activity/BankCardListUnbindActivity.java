/*
 * Lists the user's bank cards in the same overlapping layout as the main card screen, with the
 * add-card views hidden, and unbinds a card once the user enters a payment password. Tapping a
 * card's unbind button stores its record id in selectedRecordId and opens PasswordDialog. The
 * password comes back as a PasswordEvent on the default EventBus, and onGetPaymentPassword sends
 * the id and password to the presenter. After a successful unbind the list is fetched again. The
 * list loads once in onCreate, not on every resume.
 */
package com.dratavan.erban.bank_card.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.netease.nim.uikit.StatusBarUtil;
import com.netease.nim.uikit.common.util.log.sdk.wrapper.AbsNimLog;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.bank_card.adapter.BankCardListAdapter;
import com.dratavan.erban.bank_card.presenter.BankCardPresenter;
import com.dratavan.erban.base.BaseMvpActivity;
import com.dratavan.erban.ui.widget.LinearLayoutManagerWrapper;
import com.dratavan.xchat_android_library.utils.DensityUtil;
import com.dratavan.erban.ui.widget.password.PasswordDialog;
import com.dratavan.erban.ui.widget.password.PasswordEvent;
import com.dratavan.xchat_android_core.bank_card.bean.BankCardBean;
import com.dratavan.xchat_android_core.bank_card.bean.BankCardListResp;
import com.dratavan.xchat_android_core.bank_card.view.IBankCardView;
import com.dratavan.xchat_android_library.base.factory.CreatePresenter;
import com.dratavan.xchat_android_library.utils.CollectionUtils;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 银行卡列表页面（仅用于解绑）
 */
@CreatePresenter(BankCardPresenter.class)
public class BankCardListUnbindActivity extends BaseMvpActivity<IBankCardView, BankCardPresenter> implements IBankCardView {

    @BindView(R.id.rv_bank_card_list)
    public RecyclerView recyclerView;
    @BindView(R.id.iv_add_bank_card)
    public ImageView addBankCardIcon;
    @BindView(R.id.view_add_bank_card)
    public View addBankCardBackground;
    @BindView(R.id.tv_add_bank_card)
    public TextView addBankCardTextView;
    @BindView(R.id.iv_add_bank_card_arrow)
    public ImageView addBankCardArrow;

    /**
     * The adapter runs in unbind mode, and the size of its data decides which row the item
     * decoration leaves without an overlap.
     */
    public BankCardListAdapter adapter;
    private final String tag = BankCardListUnbindActivity.class.getSimpleName();

    /**
     * Shared by the click handler and onGetPaymentPassword. It holds the card tapped last, so a
     * password event always unbinds the most recently chosen card.
     */
    public int selectedRecordId;

    /**
     * Opens this screen from a Context with no extras, because the screen fetches its own list.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, BankCardListUnbindActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the layout of the main bank card list, which is why the add-card views exist here
        // and must be hidden.
        setContentView(R.layout.activity_bank_card_list);
        ButterKnife.bind(this);
        initTitleBar(getString(R.string.text_bank_card));
        hideAddCardViews();
        adapter = new BankCardListAdapter();
        adapter.setMode(BankCardListAdapter.MODE_UNBIND);
        adapter.setOnItemChildClickListener((baseAdapter, view, position) -> {
            BankCardBean item = (BankCardBean) baseAdapter.getItem(position);
            if (item == null)
                return;
            int id = view.getId();
            // Only the unbind button reacts. The record id is stored before the dialog opens,
            // because the password arrives later in a separate callback.
            if (id == R.id.tv_bank_card_unbind) {
                selectedRecordId = item.getRecordId();
                PasswordDialog.newInstance().show(getSupportFragmentManager());
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManagerWrapper(this, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Cards overlap each other, except the last one
                if (parent.getChildAdapterPosition(view) != adapter.getData().size() - 1) {
                    // Uses the same 50dp overlap as the main list, and the last card again keeps
                    // its full height.
                    outRect.bottom = -DensityUtil.dip2px(BankCardListUnbindActivity.this, 50d);
                }
            }
        });
        // The activity must be registered before any PasswordDialog can post its event, and
        // onDestroy removes the registration.
        EventBus.getDefault().register(this);
        loadData();
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
    }

    @Override
    protected boolean needSteepStateBar() {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops the bus from delivering password events to an activity that has been
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    private void loadData() {
        this.getDialogManager().showProgressDialog(this);
        getMvpPresenter().getBankCardList();
    }

    @Override
    public void onGetBankCardSuccess(BankCardListResp resp) {
        getDialogManager().dismissDialog();
        // A null response keeps whatever list is already shown.
        if (resp == null) {
            return;
        }
        List<BankCardBean> list = resp.getList();
        if (!CollectionUtils.isEmpty(list)) {
            adapter.setNewData(list);
        } else {
            // Clears the adapter when no cards come back, for example after the last card is
            // unbound.
            adapter.setNewData(null);
        }
    }

    @Override
    public void onError(int code, String msg) {
        // Failures of both the list request and the unbind request arrive here.
        getDialogManager().dismissDialog();
        toast(msg);
        AbsNimLog.e(tag, String.format(Locale.getDefault(), "on bank card list page error, code: %s, msg: %s", code, msg));
    }

    @Override
    public void onUnbindBankCardSuccess() {
        getDialogManager().dismissDialog();
        ToastUtils.show(this, R.string.toast_unbind_bank_card_success);
        // Fetches the list again instead of removing the row locally, so the screen shows the
        // server's state after the unbind.
        loadData();
    }

    /**
     * 获取密码
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetPaymentPassword(PasswordEvent passwordEvent) {
        // Runs on the main thread because of the subscription's thread mode, and uses the
        // selectedRecordId set by the most recent unbind tap.
        this.getDialogManager().showProgressDialog(this);
        getMvpPresenter().unbindBankCard(String.valueOf(selectedRecordId), passwordEvent.getPassword());
    }

    private void hideAddCardViews() {
        // This screen has no bind-limit check, so these views stay hidden for its whole life.
        addBankCardIcon.setVisibility(View.GONE);
        addBankCardBackground.setVisibility(View.GONE);
        addBankCardArrow.setVisibility(View.GONE);
        addBankCardTextView.setVisibility(View.GONE);
    }

}
