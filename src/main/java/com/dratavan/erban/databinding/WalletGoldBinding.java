/*
 * Shows three gold balances from a WalletInfo as formatted text in a wallet layout. The
 * constructor maps thirteen views, hands them to the superclass and runs invalidateAll;
 * setWalletInfo stores the info, sets bit 0x1 and requests a rebind, and executeBindings formats
 * the amounts with DiamondFormatter.getNum and writes them to three text views. Nothing observable
 * is registered, so changes inside a WalletInfo that is already set reach the screen only when
 * setWalletInfo or invalidateAll is called again.
 */
package com.dratavan.erban.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.xinyue.bandianplanet.R;
import com.dratavan.xchat_android_core.pay.bean.WalletInfo;
import com.dratavan.xchat_android_library.utils.DiamondFormatter;

public class WalletGoldBinding extends WalletDialogBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Nine views with ids but no expressions fill slots 4 to 12; slots 1 to 3 are the bound
        // text views and 0 is the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_wall_gold_bg, 4);
        sViewsWithIds.put(R.id.tv_wall_gold_remain_before, 5);
        sViewsWithIds.put(R.id.tv_wall_gold_remain_after, 6);
        sViewsWithIds.put(R.id.btn_wall_gold_charge, 7);
        sViewsWithIds.put(R.id.bg_wallet_gold_list, 8);
        sViewsWithIds.put(R.id.tv_wallet_gold_normal, 9);
        sViewsWithIds.put(R.id.view_wallet_gold_line, 10);
        sViewsWithIds.put(R.id.tv_wallet_gold_noble, 11);
        sViewsWithIds.put(R.id.iv_wallet_question, 12);
    }

    // Dirty bits: 0x1 wallet info, 0x2 invalidate all
    private long mDirtyFlags;
    /**
     * Root RelativeLayout from slot 0, held so its tag can be cleared.
     */
    private final RelativeLayout mRoot;

    public WalletGoldBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    private WalletGoldBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable slots: WalletInfo is read as a plain object, which is why onFieldChange
        // returns false.
        super(bindingComponent, root, 0
                , (View) bindings[8]
                , (Button) bindings[7]
                , (View) bindings[4]
                , (ImageView) bindings[12]
                , (TextView) bindings[1]
                , (TextView) bindings[6]
                , (TextView) bindings[5]
                , (TextView) bindings[11]
                , (TextView) bindings[3]
                , (TextView) bindings[9]
                , (TextView) bindings[2]
                , (View) bindings[10]
        );
        // The -1 is replaced at once by invalidateAll with 0x2, which the 0x3 mask in
        // executeBindings accepts.
        this.mDirtyFlags = -1L;
        this.mRoot = (RelativeLayout) bindings[0];
        this.mRoot.setTag(null);
        this.titleView.setTag(null);
        this.amountView.setTag(null);
        this.hintView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        boolean variableSet = true;
        // Id 33 is the walletInfo variable; other ids return false.
        if (33 == variableId) {
            setWalletInfo((WalletInfo) value);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setWalletInfo(WalletInfo walletInfo) {
        // The field is written before the bit is set, so the pass the rebind triggers reads the
        // new value.
        this.walletInfo = walletInfo;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers of this binding hear about the new variable before the views are updated.
        notifyPropertyChanged(33);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Snapshot and clear under the lock, so a setWalletInfo during the pass sets a fresh
            // bit for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        final WalletInfo walletInfo = this.walletInfo;

        // 0x3 accepts a new wallet info (0x1) or invalidate-all (0x2); in either case all three
        // amounts are recomputed.
        long dirtyFlagsAnd = dirtyFlags & 0x3;
        String walletInfoGetGoldNum = null;
        String walletInfoNobleGoldNumDiamondFormatterGetNum = null;
        String walletInfoChargeGoldNumDiamondFormatterGetNum = null;

        if (dirtyFlagsAnd != 0) {
            // Zero defaults mean a null WalletInfo still produces text: each view gets
            // DiamondFormatter.getNum(0.0).
            double liveDataGoldNum = 0.0;
            double walletInfoNobleGoldNum = 0.0;
            double walletInfoChargeGoldNum = 0.0;
            if (walletInfo != null) {
                // The total comes through getGoldNum(), while the other two are read directly from
                // public fields.
                liveDataGoldNum = walletInfo.getGoldNum();
                walletInfoNobleGoldNum = walletInfo.nobleGoldNum;
                walletInfoChargeGoldNum = walletInfo.chargeGoldNum;
            }

            walletInfoGetGoldNum = DiamondFormatter.getNum(liveDataGoldNum);
            walletInfoNobleGoldNumDiamondFormatterGetNum = DiamondFormatter.getNum(walletInfoNobleGoldNum);
            walletInfoChargeGoldNumDiamondFormatterGetNum = DiamondFormatter.getNum(walletInfoChargeGoldNum);
        }
        if (dirtyFlagsAnd != 0) {
            // titleView gets the total, amountView the noble gold and hintView the charge gold;
            // TextViewBindingAdapter.setText skips the update when the text is unchanged.
            TextViewBindingAdapter.setText(this.titleView, walletInfoGetGoldNum);
            TextViewBindingAdapter.setText(this.amountView, walletInfoNobleGoldNumDiamondFormatterGetNum);
            TextViewBindingAdapter.setText(this.hintView, walletInfoChargeGoldNumDiamondFormatterGetNum);
        }
    }
}
