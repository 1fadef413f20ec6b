/*
 * Dialog for buying keys in a chosen amount, either the normal kind (buyType 1) or the honour kind
 * (buyType 2). The amount comes from an EditText that the ±10 buttons step and that a TextWatcher
 * keeps normalised to at most eight digits, capped at maxCount. The watcher also refreshes the
 * total price. The buy button sends the purchase through TreasureBoxModel and posts a
 * BoxBuyKeyEvent or HonourBoxBuyKeyEvent on EventBus with keyDeficiency false. On success the
 * dialog is dismissed. The pending request is disposed when the dialog's window is detached.
 */
package com.dratavan.erban.treasure_box.widget.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.databinding.BuyKeyDialogBinding;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_library.utils.StringUtils;
import com.dratavan.xchat_android_core.utils.net.BalanceNotEnoughExeption;
import com.dratavan.xchat_android_library.annotation.ContentLayout;
import com.dratavan.xchat_android_library.utils.ToastUtils;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;

import app.treasurebox.event.BoxBuyKeyEvent;
import app.treasurebox.event.HonourBoxBuyKeyEvent;

import treasurebox.model.TreasureBoxModel;

import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

@ContentLayout(R.layout.dialog_buy_key)
public class BuyKeyDialog extends BaseBindingDialog<BuyKeyDialogBinding> implements View.OnClickListener, TextWatcher {

    // 最大购买数量
    private int maxCount;

    /**
     * Holds the latest purchase request so onDetachedFromWindow can cancel it; each new buy click
     * overwrites it.
     */
    private volatile Disposable buyDisposable;

    private EditText numberInput;

    /**
     * Price of one key, multiplied by the entered count for the total shown in tvThree.
     */
    private int unitPrice;

    private int buyType;//1：普通，2 荣耀

    public BuyKeyDialog(Context context, int unitPrice) {
        // Defaults to the normal key type.
        this(context, unitPrice, 1);
    }

    public BuyKeyDialog(Context context, int unitPrice, int buyType) {
        super(context);
        this.unitPrice = unitPrice;
        this.buyType = buyType;
        maxCount = 99999999;
    }

    @Override
    protected void init() {
        binding.setListener(this);
        numberInput = binding.inputText;
        numberInput.setCursorVisible(false);
        // The starting total assumes 50 keys; for example, a unitPrice of 20 shows 1000. The input
        // itself is not set here.
        binding.tvThree.setText(Math.min(maxCount, 50) * unitPrice + "金币");
        // The watcher is added after the initial price text, so setting up the views does not
        // trigger afterTextChanged.
        numberInput.addTextChangedListener(this);
        numberInput.setLongClickable(false);
        // Any buyType other than 1 or 2 leaves tvOne with its layout text and no icon.
        if (buyType == 1) {
            binding.tvOne.setText(context.getResources().getString(R.string.tips_to_buy_a_normal_key));
            Drawable keyDrawable = context.getResources().getDrawable(R.drawable.ic_key_large);
            keyDrawable.setBounds(0, 0, keyDrawable.getMinimumWidth(), keyDrawable.getMinimumWidth());
            binding.tvOne.setCompoundDrawables(keyDrawable, null, null, null);
        } else if (buyType == 2) {
            binding.tvOne.setText(context.getResources().getString(R.string.tips_to_buy_a_key));
            Drawable keyRongyao = context.getResources().getDrawable(R.drawable.ic_honour_key_large);
            keyRongyao.setBounds(0, 0, keyRongyao.getMinimumWidth(), keyRongyao.getMinimumWidth());
            binding.tvOne.setCompoundDrawables(keyRongyao, null, null, null);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add:
                int oldValue = getInputCount();
                // Steps up by 10, capped at maxCount; 5 becomes 15.
                oldValue += 10;
                oldValue = Math.min(maxCount, oldValue);
                numberInput.setText("" + oldValue);
                break;
            case R.id.btn_sub:
                oldValue = getInputCount();
                //最少为1
                oldValue = oldValue > 10 ? oldValue - 10 : 1;
                numberInput.setText("" + oldValue);
                break;
            case R.id.stv_buy:
                // Empty or non-numeric input reads as 0 through getInputCount, so the purchase is
                // refused here.
                if (getInputCount() == 0) {
                    ToastUtils.showToast("购买锤子数量不能为0,请重新输入!");
                    return;
                }
                if (buyType == 1) {
                    buyDisposable = TreasureBoxModel.get()
                            .buyKey(getInputCount())
                            .doOnError(throwable -> {
                                // 2103 is passed when the error is a BalanceNotEnoughExeption and
                                // -1 for any other failure, so listeners can tell the two apart.
                                int code = throwable instanceof BalanceNotEnoughExeption ? 2103 : -1;
                                ToastUtils.showToast(BasicConfig.INSTANCE.getAppContext(), throwable.getMessage());
                                BoxBuyKeyEvent event = new BoxBuyKeyEvent();
                                event.setSuccess(false);
                                event.setCode(code);
                                event.setKeyDeficiency(false);
                                EventBus.getDefault().post(event);
                            })
                            .subscribe(keyInfo -> {
                                dismiss();
                                BoxBuyKeyEvent event = new BoxBuyKeyEvent();
                                event.setSuccess(true);
                                event.setKeyDeficiency(false);
                                event.setKeyInfo(keyInfo);
                                EventBus.getDefault().post(event);
                            }, throwable -> {
                            });
                } else if (buyType == 2) {
                    // The honour purchase also needs the current uid and ticket from AuthModel,
                    // read at click time.
                    buyDisposable = TreasureBoxModel.get()
                            .buyHonourKey(AuthModel.get().getCurrentUid(), getInputCount(), AuthModel.get().getTicket())
                            .doOnError(throwable -> {
                                int code = throwable instanceof BalanceNotEnoughExeption ? 2103 : -1;
                                ToastUtils.showToast(BasicConfig.INSTANCE.getAppContext(), throwable.getMessage());
                                HonourBoxBuyKeyEvent event = new HonourBoxBuyKeyEvent();
                                event.setSuccess(false);
                                event.setCode(code);
                                event.setKeyDeficiency(false);
                                EventBus.getDefault().post(event);
                            })
                            .subscribe(keyInfo -> {
                                dismiss();
                                HonourBoxBuyKeyEvent event = new HonourBoxBuyKeyEvent();
                                event.setSuccess(true);
                                event.setKeyDeficiency(false);
                                event.setKeyInfo(keyInfo);
                                EventBus.getDefault().post(event);
                            }, throwable -> {
                            });
                }
                break;
            case R.id.stv_close:
                dismiss();
                break;
            case R.id.edt_num:
                numberInput.setCursorVisible(true);
                break;
        }
    }

    /**
     * Parses the text with 0 as the fallback for empty or non-numeric input, then caps it at
     * maxCount.
     */
    private int getInputCount() {
        return Math.min(StringUtils.toInt(numberInput.getText().toString(), 0), maxCount);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Disposing here drops a purchase still in flight, so its callbacks do not dismiss the
        // dialog or post events after the window is gone.
        if (buyDisposable != null && !buyDisposable.isDisposed()) {
            buyDisposable.dispose();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        Editable editable = (Editable) s;
        // Limits the input to eight characters by deleting whatever lands past index 8. For
        // example, pasting 3 characters at index 7 gives an end of 10, so indices 8 to 10 are
        // removed.
        int maxLen = 8;
        int selEndIndex = start + count;
        if (selEndIndex > maxLen) {
            editable.delete(maxLen, selEndIndex);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        String value = "" + getInputCount();
        // Rewrites the text to its parsed value, so "007" becomes "7" and "" or "abc" become "0".
        // The setText re-enters this watcher once, and on that pass the text already matches,
        // which ends the loop.
        if (!value.equals(s.toString())) {
            numberInput.setText(value);
        }
        // Keeps the cursor at the end after any rewrite.
        numberInput.setSelection(value.length());
        // Total price, e.g. 12 keys at a unitPrice of 20 shows 240.
        binding.tvThree.setText(getInputCount() * unitPrice + "金币");
    }
}
