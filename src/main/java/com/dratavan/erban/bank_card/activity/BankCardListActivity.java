/*
 * Shows the user's bank cards as an overlapping vertical stack, lets the user make a non-default
 * card the default after a confirm dialog, and links to the add-card and unbind screens. Each
 * onResume calls loadData, which shows a progress dialog and asks the presenter for the list. The
 * presenter answers through the IBankCardView callbacks onGetBankCardSuccess, onError or
 * onSetDefaultSuccess, and each of them closes that dialog first. Setting a default runs from the
 * confirm dialog through SetDefaultClickListener to setDefaultCard, then to the presenter and back
 * to onSetDefaultSuccess, with the list position carried along the whole way.
 */
package com.dratavan.erban.bank_card.activity;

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
import com.dratavan.erban.base.TitleBar;
import com.dratavan.erban.common.widget.dialog.DialogManager;
import com.dratavan.erban.ui.widget.LinearLayoutManagerWrapper;
import com.dratavan.erban.ui.widget.PopupButton;
import com.dratavan.xchat_android_library.utils.DensityUtil;
import com.dratavan.xchat_android_core.bank_card.bean.BankCardBean;
import com.dratavan.xchat_android_core.bank_card.bean.BankCardListResp;
import com.dratavan.xchat_android_core.bank_card.view.IBankCardView;
import com.dratavan.xchat_android_library.base.factory.CreatePresenter;
import com.dratavan.xchat_android_library.utils.CollectionUtils;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

@CreatePresenter(BankCardPresenter.class)
public class BankCardListActivity extends BaseMvpActivity<IBankCardView, BankCardPresenter> implements IBankCardView, View.OnClickListener {

    @BindView(R.id.rv_bank_card_list)
    public RecyclerView recyclerView;
    @BindView(R.id.view_add_bank_card)
    public View addBankCardBackground;
    @BindView(R.id.iv_add_bank_card)
    public ImageView addBankCardIcon;
    @BindView(R.id.iv_add_bank_card_arrow)
    public ImageView addBankCardArrow;
    @BindView(R.id.tv_add_bank_card)
    public TextView addBankCardTextView;

    /**
     * The adapter runs in set-default mode. The item decoration reads its data list, and
     * onSetDefaultSuccess changes that list in place.
     */
    private BankCardListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_card_list);
        // Binding must come after setContentView so the annotated fields are found in the inflated
        // layout, and every later line in onCreate uses them.
        ButterKnife.bind(this);
        // The title bar's "more" icon opens a popup whose one entry leads to the unbind screen.
        TitleBar.ImageAction moreAction = new TitleBar.ImageAction(R.mipmap.common_ic_more){
            @Override
            public void performAction(View view) {
                showUnbindOptions();
            }
        };
        initTitleBar(getString(R.string.text_bank_card), moreAction);
        adapter = new BankCardListAdapter();
        adapter.setMode(BankCardListAdapter.MODE_SET_DEFAULT);
        // Only the set-default icon or text reacts, and only for a card that is not yet the
        // default. The confirm listener keeps the card and its adapter position so the success
        // callback can update the right row.
        adapter.setOnItemChildClickListener((baseAdapter, view, position) -> {
            BankCardBean item = (BankCardBean) baseAdapter.getItem(position);
            if (item == null)
                return;
            int id = view.getId();
            if (id == R.id.iv_bank_card_set_default || id == R.id.tv_bank_card_set_default) {
                if (!item.isDefaultPaymentCard()) {
                    getDialogManager().showOkCancelDialog(getString(R.string.tips_bind_bank_card), new SetDefaultClickListener(this, item, position));
                }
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
                    // A negative bottom offset of 50dp pulls the next card up over this one. With
                    // three cards, positions 0 and 1 get the offset and position 2 keeps its full
                    // height.
                    outRect.bottom = -DensityUtil.dip2px(BankCardListActivity.this, 50d);
                }
            }
        });
        addBankCardBackground.setOnClickListener(this);
        addBankCardIcon.setOnClickListener(this);
        addBankCardArrow.setOnClickListener(this);
        // The add-card views stay hidden until onGetBankCardSuccess compares the bind limit with
        // the number of cards returned.
        setAddCardViewsVisible(false);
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
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the list after the user comes back from the add or
        // unbind screens.
        loadData();
    }

    private void loadData() {
        // An open dialog, such as a confirm dialog, is closed first so the progress dialog takes
        // its place.
        if (getDialogManager().isDialogShowing()) {
            getDialogManager().dismissDialog();
        }
        this.getDialogManager().showProgressDialog(this);
        getMvpPresenter().getBankCardList();
    }

    @Override
    public void onGetBankCardSuccess(BankCardListResp resp) {
        getDialogManager().dismissDialog();
        // A null response leaves the current list and the add-card views as they were; only the
        // progress dialog is closed.
        if (resp == null) {
            return;
        }
        List<BankCardBean> list = resp.getList();
        if (!CollectionUtils.isEmpty(list)) {
            adapter.setNewData(list);
        } else {
            // An empty or null list clears the adapter, so cards from an earlier load are not left
            // on screen.
            adapter.setNewData(null);
        }
        // The add entry shows only while fewer cards are bound than the limit allows. With a limit
        // of 3 and 2 cards it shows; with 3 cards, or with a limit of 0 and no list, it stays
        // hidden.
        setAddCardViewsVisible(resp.getMaxBindNum() > (list == null ? 0 : list.size()));
    }

    private void setAddCardViewsVisible(boolean visible) {
        addBankCardBackground.setVisibility(visible ? View.VISIBLE : View.GONE);
        addBankCardIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
        addBankCardArrow.setVisibility(visible ? View.VISIBLE : View.GONE);
        addBankCardTextView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onError(int code, String msg) {
        // Failures of both the list request and the set-default request arrive here, so the
        // progress dialog is closed and the message is shown and logged.
        getDialogManager().dismissDialog();
        toast(msg);
        AbsNimLog.e("BankCardListActivity", String.format(Locale.getDefault(), "on bank card list page error, code: %s, msg: %s", code, msg));
    }

    @Override
    public void onSetDefaultSuccess(int position) {
        getDialogManager().dismissDialog();
        ToastUtils.show(this, R.string.toast_set_default_bank_card_success);
        List<BankCardBean> data = adapter.getData();
        // The position is the adapter index captured when the confirm dialog opened, and it is
        // used to find the new default card in the current data.
        BankCardBean newDefaultCard = data.get(position);
        // The flags are updated locally instead of fetching the list again. The old default is set
        // to 0 and the card with the matching record id is set to 1, then a single
        // notifyDataSetChanged redraws every row.
        for (BankCardBean bean : data) {
            if (bean.isDefaultPaymentCard()) {
                bean.setDefaultFlag(0);
            } else if (Objects.equals(bean.getRecordId(), newDefaultCard.getRecordId())) {
                bean.setDefaultFlag(1);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * SetDefaultClickListener calls this when the user confirms. The record id is sent as a
     * string, and the position goes with the request so onSetDefaultSuccess can update the list.
     */
    public void setDefaultCard(BankCardBean bean, int position) {
        getDialogManager().showProgressDialog(this);
        getMvpPresenter().setDefaultBankCard(String.valueOf(bean.getRecordId()), position);
    }

    @Override
    public void onClick(View view) {
        // The background, icon and arrow are the three views registered with this listener, and
        // all of them open the add-card agreement screen.
        switch (view.getId()) {
            case R.id.iv_add_bank_card:
            case R.id.iv_add_bank_card_arrow:
            case R.id.view_add_bank_card:
                AddBankCardAgreementActivity.start(this);
                break;
        }
    }

    /**
     * Builds a popup with a single entry that opens BankCardListUnbindActivity. Nothing is shown
     * if getDialogManager returns null.
     */
    private void showUnbindOptions() {
        PopupButton unbindCardOption = new PopupButton(getString(R.string.text_unbind_bank_card), () -> {
            BankCardListUnbindActivity.launch(BankCardListActivity.this);
        });
        List<PopupButton> options = new ArrayList<>();
        options.add(unbindCardOption);
        DialogManager dialogManager = getDialogManager();
        if (dialogManager != null) {
            dialogManager.showCommonPopupDialog(options, "取消");
        }
    }

}
