/*
 * Presents a bottom-sheet payment confirmation that shows an amount, lets the user pick one of the
 * bank cards held by the current UnionPay order, and hands the chosen card to a listener. The
 * amount travels in the fragment arguments, while the listener lives only in a field. On view
 * creation the card popup is built and a card preselected. The pay button is enabled only while
 * the amount is positive and a card is chosen. Tapping the selector opens the popup and turns the
 * arrow icon, and closing the popup turns it back.
 */
package com.dratavan.erban.ui.pay;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.image.ImageLoader;
import com.dratavan.erban.ui.pay.adapter.ConfirmPaymentSelectBankAdapter;
import com.dratavan.xchat_android_library.utils.DensityUtil;
import com.dratavan.xchat_android_core.bank_card.bean.BankCardBean;
import com.dratavan.xchat_android_core.pay.model.unionpay.UnionPayModel;
import com.dratavan.xchat_android_library.utils.CollectionUtils;

import com.zyyoona7.popup.EasyPopup;

import java.util.List;

public class ConfirmPaymentDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Argument key under which newInstance stores the amount and onCreate reads it back.
     */
    private static final String KEY_AMOUNT = "confirm_payment_amount";

    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.tv_amount)
    TextView tvAmount;
    @BindView(R.id.iv_selected_bank_img)
    ImageView ivSelectedBankImg;
    @BindView(R.id.tv_selected_bank_name)
    TextView tvSelectedBankName;
    @BindView(R.id.iv_select)
    ImageView ivSelect;
    @BindView(R.id.layout_select_way)
    LinearLayout layoutSelectWay;
    @BindView(R.id.btn_pay)
    Button btnPay;
    Unbinder unbinder;

    /**
     * These rotate the selector arrow to 180 degrees when the popup opens and on to 360 when it
     * closes.
     */
    private ObjectAnimator halfTurnAnimator;
    private ObjectAnimator fullTurnAnimator;
    private EasyPopup bankListPopup;
    private OnConfirmListener confirmListener;
    private double amount;
    private BankCardBean selectedCard;
    private Context context;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // After recreation the listener field is empty, so take it from the host activity.
        if (confirmListener == null && context instanceof OnConfirmListener) {
            confirmListener = (OnConfirmListener) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.ErbanBottomSheetDialog);
        if (getArguments() != null) {
            // Without arguments the amount stays 0, so the pay button remains disabled.
            amount = getArguments().getDouble(KEY_AMOUNT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_confirm_payment, container);
        // Binding must come first, because the animators, listeners and text updates that follow
        // all use the bound views; the button state set by updateAmount is set again once a card
        // is preselected.
        unbinder = ButterKnife.bind(this, view);
        initAnimators();
        bindClickListeners();
        updateAmount();
        loadUnionPayCards();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields; a second call would throw, because the binding drops its
        // target after the first.
        unbinder.unbind();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Clears the window background, then sizes the window to the display width and 400 dp
        // high, pinned to the bottom.
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(com.alibaba.security.rp.R.color.transparent)));
        }
        if (getDialog().getWindow() != null) {
            WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
            DisplayMetrics dm = new DisplayMetrics();
            getDialog().getWindow().getWindowManager().getDefaultDisplay().getRealMetrics(dm);
            // When the activity's window manager is available, its display metrics overwrite the
            // real ones read just above, so the width comes from the activity's display.
            if (getActivity() != null && getActivity().getWindowManager() != null) {
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            }
            lp.width = dm.widthPixels;
            lp.height = ScreenUtil.dip2px(400);
            lp.gravity = Gravity.BOTTOM;
            getDialog().getWindow().setAttributes(lp);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        return dialog;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Adds the dialog only when no fragment with this tag exists, so repeated calls do not
        // stack copies; committing while allowing state loss lets it show even after the host has
        // saved its state.
        if (manager.findFragmentByTag(tag) == null) {
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(this, tag);
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.btn_pay:
                // The listener is told only when both it and a card exist, yet the dialog closes
                // in every case.
                if (confirmListener != null && selectedCard != null) {
                    confirmListener.onConfirm(selectedCard);
                }
                dismiss();
                break;
            case R.id.layout_select_way:
                playSelectAnimation();
                break;
        }
    }

    public void setConfirmListener(OnConfirmListener listener) {
        this.confirmListener = listener;
    }

    public interface OnConfirmListener {
        void onConfirm(BankCardBean selectedCard);
    }

    /**
     * The listener is kept in a field, not in the arguments bundle, so it does not survive
     * recreation.
     */
    public static ConfirmPaymentDialog newInstance(double amount, OnConfirmListener listener) {
        Bundle bundle = new Bundle();
        bundle.putDouble(KEY_AMOUNT, amount);
        ConfirmPaymentDialog dialog = new ConfirmPaymentDialog();
        dialog.setArguments(bundle);
        if (listener != null) {
            dialog.setConfirmListener(listener);
        }
        return dialog;
    }


    private void bindClickListeners() {
        ivClose.setOnClickListener(this);
        btnPay.setOnClickListener(this);
        layoutSelectWay.setOnClickListener(this);
    }

    // Select Payment Method Popup

    private void showBankList(List<BankCardBean> cardInfos) {
        // Builds the popup once, 280 by 200 dp, with focus and outside touch enabled and no
        // dimming behind it.
        EasyPopup popup = new EasyPopup(context);
        popup.setContentView(R.layout.dialog_confirm_payment_select);
        popup.setFocusAndOutsideEnable(true);
        popup.setBackgroundDimEnable(false);
        int w = DensityUtil.dip2px(context, 280);
        int h = DensityUtil.dip2px(context, 200);
        popup.setWidth(w);
        popup.setHeight(h);
        popup.apply();
        bankListPopup = popup;

        RecyclerView recyclerView = (RecyclerView) popup.findViewById(R.id.recycler_bank_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        BaseQuickAdapter adapter = new ConfirmPaymentSelectBankAdapter(R.layout.item_confirm_payment_select_bank, cardInfos);
        recyclerView.setAdapter(adapter);
        // Picking a row selects that card and refreshes the header; the popup closes even when the
        // item is not a card.
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            Object item = adapter1.getItem(position);
            if (item instanceof BankCardBean) {
                selectedCard = (BankCardBean) item;
                updateSelectedBank();
            }
            dismissBankList();
        });
        // Every dismissal, whether by selection or otherwise, turns the arrow on to 360 degrees.
        bankListPopup.setOnDismissListener(() -> {
            if (fullTurnAnimator != null) {
                fullTurnAnimator.start();
            }
        });
    }

    private void playSelectAnimation() {
        // This stays null until loadUnionPayCards finds at least one card, so with no cards the
        // tap does nothing.
        if (bankListPopup != null) {
            // show the bank list next to the selector, shifted by fixed offsets
            bankListPopup.showAtAnchorView(layoutSelectWay,
                    2,
                    4,
                    DensityUtil.dip2px(context, -15),
                    DensityUtil.dip2px(context, 15));
            if (halfTurnAnimator != null) {
                halfTurnAnimator.start();
            }
        }
    }

    private void dismissBankList() {
        if (bankListPopup != null) {
            bankListPopup.dismiss();
        }
    }


    private void initAnimators() {
        // Each animator has only an end value, so it starts from the icon's current rotation:
        // after one open and close the arrow sits at 360, and the next opening turns it back to
        // 180.
        halfTurnAnimator = ObjectAnimator.ofFloat(ivSelect, "rotation", 180f);
        halfTurnAnimator.setDuration(600);
        fullTurnAnimator = ObjectAnimator.ofFloat(ivSelect, "rotation", 360f);
        fullTurnAnimator.setDuration(600);
    }


    private void loadUnionPayCards() {
        // Returns early when there is no order or it lists no cards, leaving the popup unbuilt and
        // no card selected.
        if (UnionPayModel.getInstance().getUnionPayOrder() == null) {
            return;
        }
        if (CollectionUtils.isEmpty(UnionPayModel.getInstance().getUnionPayOrder().getCardInfos())) {
            return;
        }
        List<BankCardBean> cardInfos = UnionPayModel.getInstance().getUnionPayOrder().getCardInfos();
        showBankList(cardInfos);
        // Scans the whole list, so when several cards are marked default the last one wins; null
        // entries are skipped.
        for (BankCardBean cardBean : cardInfos) {
            if (cardBean != null && cardBean.isDefaultPaymentCard()) {
                selectedCard = cardBean;
            }
        }
        // With no default card the first entry is used, unless it is null, in which case nothing
        // is selected and the pay button stays disabled.
        if (selectedCard == null) {
            BankCardBean first = cardInfos.get(0);
            if (first != null) {
                selectedCard = first;
            }
        }
        updateSelectedBank();
    }


    private void updateAmount() {
        // A double formatted with %s keeps its decimal part: 50 shows as 50.0 and 12.5 as 12.5.
        tvAmount.setText(String.format("%s", amount));
        updateConfirmButton();
    }

    private void updateSelectedBank() {
        if (selectedCard == null) {
            return;
        }
        String cardNo = selectedCard.getBankCardNo();
        String bankName = !TextUtils.isEmpty(selectedCard.getBankName()) ? selectedCard.getBankName() : "";
        // Shows the bank name and the last four characters of the number; for example, 1234567890
        // gives "Name(7890)", and a number shorter than four characters gives empty brackets.
        String cardNoLast = TextUtils.isEmpty(cardNo) || cardNo.length() < 4 ? "" : cardNo.substring(cardNo.length() - 4);
        tvSelectedBankName.setText(String.format("%s(%s)", bankName, cardNoLast));
        ImageLoader.loadImage(context, selectedCard.getBankLogo(), ivSelectedBankImg);
        updateConfirmButton();
    }


    private void updateConfirmButton() {
        if (amount > 0 && selectedCard != null) {
            btnPay.setEnabled(true);
        } else {
            btnPay.setEnabled(false);
        }
    }
}
