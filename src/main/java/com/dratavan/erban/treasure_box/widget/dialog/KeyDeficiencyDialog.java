/*
 * Dialog offering to buy just the missing number of keys. The message highlights that number, and
 * the buy button orders missingCount keys of the normal type (buyType 1) or honour type (buyType
 * 2) through TreasureBoxModel. Success or failure is posted as a BoxBuyKeyEvent or
 * HonourBoxBuyKeyEvent with keyDeficiency true, carrying the keyCount given at construction.
 * Success also dismisses the dialog. The request is disposed when the window detaches.
 */
package com.dratavan.erban.treasure_box.widget.dialog;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.databinding.SuperTextBarBinding;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.utils.net.BalanceNotEnoughExeption;
import com.dratavan.xchat_android_library.annotation.ContentLayout;
import com.dratavan.xchat_android_library.utils.ToastUtils;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;

import app.treasurebox.event.BoxBuyKeyEvent;
import app.treasurebox.event.HonourBoxBuyKeyEvent;

import treasurebox.model.TreasureBoxModel;

import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

@ContentLayout(R.layout.dialog_key_deficiency)
public class KeyDeficiencyDialog extends BaseBindingDialog<SuperTextBarBinding> implements View.OnClickListener {

    /**
     * Latest purchase request, cancelled in onDetachedFromWindow.
     */
    private volatile Disposable buyDisposable;
    /**
     * Not used in the purchase itself; it is passed through as the event's count on both success
     * and failure.
     */
    private int keyCount;
    /**
     * Number of keys actually bought, and the number highlighted in the message.
     */
    private int missingCount;
    private int buyType;

    public KeyDeficiencyDialog(Context context, int keyCount, int missingCount) {
        // Defaults to the normal key type.
        this(context, keyCount, missingCount, 1);
    }

    public KeyDeficiencyDialog(Context context, int keyCount, int missingCount, int buyType) {
        super(context, R.style.MyAlertDialogStyle);
        this.keyCount = keyCount;
        this.missingCount = missingCount;
        this.buyType = buyType;
    }

    @Override
    protected void init() {
        binding.setListener(this);
        String firstText = "您剩余锤子不足以砸开这些金蛋,是否补购其余" + missingCount + "个锤子并砸开金蛋?";
        SpannableStringBuilder style = new SpannableStringBuilder(firstText);
        // The fixed Chinese prefix is 21 characters long, so the coloured span starts at index 21
        // and covers only the digits of missingCount. For example, 15 gives a span from 21 to 23.
        // Changing the prefix text means changing this offset.
        style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.roomTextNick)),
                21, 21 + String.valueOf(missingCount).length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        binding.firstText.setText(style);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.stv_buy:
                // Any buyType other than 1 or 2 makes the buy button do nothing apart from the
                // break.
                if (buyType == 1) {
                    buyDisposable = TreasureBoxModel.get()
                            .buyKey(missingCount)
                            .doOnError(throwable -> {
                                // 2103 is passed for a BalanceNotEnoughExeption and -1 for any
                                // other error. The failure event still carries keyCount, so
                                // listeners know which request failed.
                                int code = throwable instanceof BalanceNotEnoughExeption ? 2103 : -1;
                                ToastUtils.showToast(BasicConfig.INSTANCE.getAppContext(), throwable.getMessage());
                                BoxBuyKeyEvent event = new BoxBuyKeyEvent();
                                event.setSuccess(false);
                                event.setCode(code);
                                event.setKeyDeficiency(true);
                                event.setCount(keyCount);
                                EventBus.getDefault().post(event);
                            })
                            .subscribe(keyInfo -> {
                                dismiss();
                                BoxBuyKeyEvent event = new BoxBuyKeyEvent();
                                event.setSuccess(true);
                                event.setKeyDeficiency(true);
                                event.setCount(keyCount);
                                event.setKeyInfo(keyInfo);
                                EventBus.getDefault().post(event);
                            }, throwable -> {
                            });
                } else if (buyType == 2) {
                    buyDisposable = TreasureBoxModel.get()
                            .buyHonourKey(AuthModel.get().getCurrentUid(), missingCount, AuthModel.get().getTicket())
                            .doOnError(throwable -> {
                                int code = throwable instanceof BalanceNotEnoughExeption ? 2103 : -1;
                                ToastUtils.showToast(BasicConfig.INSTANCE.getAppContext(), throwable.getMessage());
                                HonourBoxBuyKeyEvent event = new HonourBoxBuyKeyEvent();
                                event.setSuccess(false);
                                event.setCode(code);
                                event.setKeyDeficiency(true);
                                event.setCount(keyCount);
                                EventBus.getDefault().post(event);
                            })
                            .subscribe(keyInfo -> {
                                dismiss();
                                HonourBoxBuyKeyEvent event = new HonourBoxBuyKeyEvent();
                                event.setSuccess(true);
                                event.setKeyDeficiency(true);
                                event.setCount(keyCount);
                                event.setKeyInfo(keyInfo);
                                EventBus.getDefault().post(event);
                            }, throwable -> {
                            });
                }

                break;
            case R.id.stv_close:
                dismiss();
                break;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Disposing stops a pending purchase from dismissing or posting events after the dialog's
        // window has gone.
        if (buyDisposable != null && !buyDisposable.isDisposed()) {
            buyDisposable.dispose();
        }
    }
}
