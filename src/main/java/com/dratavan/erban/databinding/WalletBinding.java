/*
 * Fills a wallet screen from a WalletInfo and a click listener. Setters store the value, set a
 * dirty bit (0x1 for the wallet, 0x2 for the listener, 0x4 for a full rebind) and request a
 * rebind; executeBindings then snapshots and clears the bits and touches only the views whose
 * inputs changed. Nothing is observed, so a change inside an already set WalletInfo appears only
 * after setWalletInfo or invalidateAll is called again.
 */
package com.dratavan.erban.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.xinyue.bandianplanet.R;
import com.dratavan.xchat_android_core.pay.bean.WalletInfo;
import com.dratavan.xchat_android_library.utils.DiamondFormatter;

public class WalletBinding extends WalletActivityBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Views with ids but no bound expressions take slots 7 to 10; root slot 0 and slots 1 to 6
        // are found by mapBindings through the layout's binding tags, 11 slots in all.
        sViewsWithIds.put(R.id.title_bar, 7);
        sViewsWithIds.put(R.id.layout_wallet_gold, 8);
        sViewsWithIds.put(R.id.user_tv_gold, 9);
        sViewsWithIds.put(R.id.tv_noble_gold, 10);
    }
    /**
     * Starts with every bit set; the constructor's invalidateAll replaces that with 0x4 alone, and
     * since 0x4 is in both masks 0x5 and 0x6 the first pass runs the text and the listener blocks.
     */
    private long mDirtyFlags = -1L;
    // views
    private final LinearLayout rootLayout;
    private final TextView nobleGoldText;

    public WalletBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private WalletBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (com.dratavan.erban.base.TitleBar) bindings[7]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[9]
            );
        this.balanceLabel.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.nobleGoldText = (android.widget.TextView) bindings[2];
        this.nobleGoldText.setTag(null);
        this.valueTwo.setTag(null);
        this.valueThree.setTag(null);
        this.valueFour.setTag(null);
        this.valueFive.setTag(null);
        setRootTag(root);
        invalidateAll();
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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Id 33 takes the wallet and id 5 the listener; any other id returns false so the caller
        // can tell the variable is not part of this layout.
        if (33 == variableId) {
            setWalletInfo((WalletInfo) variable);
        }
        else if (5 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public void setWalletInfo(WalletInfo WalletInfo) {
        // The field is written before the dirty bit so the pass triggered by requestRebind reads
        // the new value.
        this.mWalletInfo = WalletInfo;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(33);
        super.requestRebind();
    }
    @Override
    public void setClickListener(android.view.View.OnClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so there is never a change to map to a dirty bit.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        WalletInfo walletInfo = this.mWalletInfo;
        android.view.View.OnClickListener clickListener = this.mClickListener;
        String nobleGoldNumText = null;
        String chargeGoldNumText = null;
        String diamondNumText = null;

        // Runs when the wallet was set or on a full rebind; a null WalletInfo leaves all three
        // numbers at 0.0, which are still formatted and shown.
        if ((dirtyFlags & 0x5L) != 0) {
            double walletInfoNobleGoldNum = 0.0;
            double walletInfoChargeGoldNum = 0.0;
            double walletInfoGetDiamondNum = 0.0;
            if (walletInfo != null) {
                // read walletInfo.nobleGoldNum
                walletInfoNobleGoldNum = walletInfo.nobleGoldNum;
                // read walletInfo.chargeGoldNum
                walletInfoChargeGoldNum = walletInfo.chargeGoldNum;
                // read walletInfo.getDiamondNum()
                walletInfoGetDiamondNum = walletInfo.getDiamondNum();
            }
            nobleGoldNumText = DiamondFormatter.format(walletInfoNobleGoldNum);
            chargeGoldNumText = DiamondFormatter.format(walletInfoChargeGoldNum);
            diamondNumText = DiamondFormatter.format(walletInfoGetDiamondNum);
        }
        // Bit 0x6 covers a new listener or a full rebind; the same listener goes to three views,
        // and a null listener clears the one set before.
        if ((dirtyFlags & 0x6L) != 0) {
            this.balanceLabel.setOnClickListener(clickListener);
            this.valueTwo.setOnClickListener(clickListener);
            this.valueFive.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // The noble gold text goes to nobleGoldText, the diamond count to valueThree and the
            // charge gold count to valueFour.
            TextViewBindingAdapter.setText(this.nobleGoldText, nobleGoldNumText);
            TextViewBindingAdapter.setText(this.valueThree, diamondNumText);
            TextViewBindingAdapter.setText(this.valueFour, chargeGoldNumText);
        }
    }
}
