/*
 * Runs a full-screen treasure-box screen where the user spends keys to open 1, 10 or 100 boxes per
 * request, or starts and stops OpenBoxService for automatic opening. A click reaches
 * onOpenBoxClick, which checks the local key count through hasEnoughKeys, plays the egg animation
 * and asks TreasureBoxModel to open boxes; the reply fills the prize cover and replaces the key
 * count. Key purchases and automatic-opening results arrive as EventBus events, which are received
 * only between onResume and onPause. Chat-room events, subscribed once in onCreate, can close the
 * screen or update the gold balance, which is kept in step with PayModel's cached WalletInfo.
 */
package com.dratavan.erban.treasure_box.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.base.BaseBindingActivity;
import com.dratavan.erban.databinding.TreasureBoxBaseBinding;
import com.dratavan.erban.treasure_box.service.OpenBoxService;
import com.dratavan.erban.treasure_box.widget.dialog.BuyKeyDialog;
import com.dratavan.erban.treasure_box.widget.dialog.KeyDeficiencyDialog;
import com.dratavan.erban.ui.pay.ChargeActivity;
import com.dratavan.treasure_box.bean.KeyInfo;
import com.dratavan.treasure_box.bean.OpenBoxResult;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.exception.FailReasonException;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.manager.RoomEvent;
import com.dratavan.xchat_android_core.pay.PayModel;
import com.dratavan.xchat_android_core.pay.bean.WalletInfo;
import com.dratavan.xchat_android_library.annotation.ContentLayout;
import com.dratavan.xchat_android_library.utils.DiamondFormatter;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import app.treasurebox.event.AutoOpenBoxEvent;
import app.treasurebox.event.BoxBuyKeyEvent;

import treasurebox.model.TreasureBoxModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 开宝箱
 */
@ContentLayout(R.layout.activity_treasure_box)
public class TreasureBoxActivity extends BaseBindingActivity<TreasureBoxBaseBinding> {

    /**
     * Same view as mBinding.leftImage, assigned in init; it is the handler used to post and cancel
     * the animation runnables, so it must be set before playEggAnimation or onDestroy runs.
     */
    private ImageView boxImage;
    /**
     * Loaded lazily by eggAnimationAction and reused on every later run.
     */
    private AnimationDrawable eggAnimation;
    //钥匙单价
    private int keyPrice = 20;
    //剩余钥匙数
    private volatile int remainKeyNum;
    /**
     * Last known gold balance shown in textThree; onResume reloads it from the cached WalletInfo
     * and updateGoldNum writes it back there.
     */
    private volatile double goldNum;

    /**
     * Built once in init and reused for every start and stop of OpenBoxService.
     */
    private Intent serviceIntent;


    //停止彩蛋动画
    private Runnable closeBoxAction = () -> mBinding.leftImage.setImageResource(R.drawable.box_close_normal);

    //开始彩蛋动画
    private Runnable eggAnimationAction = () -> {
        // The drawable is loaded only on the first run; later runs stop it first because start()
        // does nothing on an AnimationDrawable that is still running, so without the stop a second
        // open would not replay the egg.
        if (eggAnimation == null) {
            eggAnimation = (AnimationDrawable) getResources().getDrawable(R.drawable.anim_egg);
        } else {
            eggAnimation.stop();
        }
        mBinding.leftImage.setImageDrawable(eggAnimation);
        eggAnimation.start();
    };

    /**
     * Pending runs are removed first so repeated opens restart the timeline instead of stacking:
     * the egg starts 100 ms after the call and the closed box returns at 3000 ms. Calls at 0 ms
     * and 1000 ms leave a single close, at 4000 ms.
     */
    private void playEggAnimation() {
        boxImage.removeCallbacks(closeBoxAction);
        boxImage.removeCallbacks(eggAnimationAction);
        boxImage.postDelayed(eggAnimationAction, 100);
        boxImage.postDelayed(closeBoxAction, 3000);
    }

    /**
     * Updates the field, the text in textThree and the cached WalletInfo together, so onResume
     * shows the same value later; with no cached wallet only the first two change.
     */
    private void updateGoldNum(double goldNum) {
        this.goldNum = goldNum;
        mBinding.textThree.setText(DiamondFormatter.format(this.goldNum));
        WalletInfo walletInfo = PayModel.get().getCurrentWalletInfo();
        if (walletInfo != null) {
            walletInfo.setGoldNum(goldNum);
        }
    }

    /**
     * For the three manual counts the open button (bottomImage) is disabled before the request,
     * and openBoxes re-enables it on every exit path, which blocks a second request while one is
     * pending. If no listed option is checked, only the box image is reset.
     */
    private void onOpenBoxClick() {
        boxImage.setImageResource(R.drawable.box_close_normal);
        switch (mBinding.radioGroup.getCheckedRadioButtonId()) {
            case R.id.rb_open_hundred:
                mBinding.bottomImage.setEnabled(false);
                openBoxes(100);
                break;
            case R.id.rb_open_ten:
                mBinding.bottomImage.setEnabled(false);
                openBoxes(10);
                break;
            case R.id.rb_open_once:
                mBinding.bottomImage.setEnabled(false);
                openBoxes(1);
                break;
            // Auto mode toggles OpenBoxService on its static running flag instead of opening here;
            // starting is refused with a toast when no keys remain, and the button image swaps
            // between the start and stop icons.
            case R.id.rb_auto:
                if (OpenBoxService.running) {
                    stopService(serviceIntent);
                    mBinding.bottomImage.setImageResource(R.drawable.auto_open_box_normal);
                    mBinding.leftImage.setImageResource(R.drawable.box_close_normal);
                } else {
                    if (remainKeyNum == 0) {
                        ToastUtils.show("请先购买锤子");
                        return;
                    }
                    startService(serviceIntent);
                    mBinding.bottomImage.setImageResource(R.drawable.stop_open_box_normal);
                    mBinding.leftImage.setImageResource(R.drawable.egg6);
                }
                break;
        }
    }

    /**
     * The dialog gets keyPrice, which stays 20 until getUserKey in init replaces it with the
     * server's price.
     */
    private void showBuyKeyDialog() {
        BuyKeyDialog buyKeyDialog = new BuyKeyDialog(TreasureBoxActivity.this, keyPrice);
        buyKeyDialog.show();
    }

    /**
     * Event 2 closes the screen and event 37 carries a WalletInfo whose gold count refreshes the
     * balance; every other event is ignored.
     */
    @SuppressLint("CheckResult")
    private void subscribeRoomEvents() {
        IMNetEaseManager.get().getChatRoomEventObservable()
                .compose(this.<RoomEvent>bindToLifecycle())
                .subscribe((Consumer<RoomEvent>) roomEvent -> {
                    switch (roomEvent.getEvent()) {
                        case 2:
                            finish();
                            break;
                        case 37:
                            updateGoldNum(roomEvent.getWalletInfo().getGoldNum());
                            break;
                    }
                });
    }

    /**
     * Called with counts from the server after each load, purchase or open, so the field and
     * textFive always show the same number.
     */
    private void setRemainKeyNum(int remainKeyNum) {
        this.remainKeyNum = remainKeyNum;
        mBinding.textFive.setText(remainKeyNum + "");
    }

    /**
     * 判断是否有足够的钥匙，否则弹出相对应的弹窗
     */
    private boolean hasEnoughKeys(int costKeyCount) {
        // Returns true when the request must stop, not when keys suffice: zero keys opens the buy
        // dialog, and fewer keys than the cost opens the deficiency dialog with the cost and the
        // shortfall, e.g. 3 keys for a cost of 10 gives 10 and 7. Only when remainKeyNum is at
        // least costKeyCount does it return false.
        if (remainKeyNum == 0) {
            showBuyKeyDialog();
            return true;
        } else if (remainKeyNum < costKeyCount) {
            KeyDeficiencyDialog keyDeficiencyDialog = new KeyDeficiencyDialog(TreasureBoxActivity.this, costKeyCount, costKeyCount - remainKeyNum);
            keyDeficiencyDialog.show();
            return true;
        }
        return false;
    }

    /**
     * The check uses the local count; the server's reply then replaces it with its own
     * remainKeyNum.
     */
    @SuppressLint("CheckResult")
    private void openBoxes(int costKeyCount) {
        if (hasEnoughKeys(costKeyCount)) {
            mBinding.bottomImage.setEnabled(true);
            return;
        }
        // The animation starts before the request so it plays while the reply is awaited.
        playEggAnimation();
        // The flag sent is the inverse of the checkbox, the same value init keeps in
        // OpenBoxService.openFlag. delay emits on RxJava's computation scheduler, so observeOn
        // returns to the main thread before any view is touched; it also holds the prizes back at
        // least one second while the egg plays.
        TreasureBoxModel.get().openBox(costKeyCount, !mBinding.checkBox.isChecked())
                .compose(bindToLifecycle())
                .delay(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError((Throwable throwable) -> {
                    // Errors re-enable the button and show their message as a toast here, so the
                    // empty error consumer in subscribe only absorbs them afterwards.
                    mBinding.bottomImage.setEnabled(true);
                    if (throwable instanceof FailReasonException) {
                        ((FailReasonException) throwable).getCode();
                    }
                    toast(throwable.getMessage());
                })
                .subscribe(openBoxResult -> {
                    // Prizes are drawn on the cover before the count and button are updated.
                    mBinding.prizeCover.showPrizes(openBoxResult.getPrizeItemList());
                    setRemainKeyNum(openBoxResult.getRemainKeyNum());
                    mBinding.bottomImage.setEnabled(true);
                }, throwable -> {});
    }


    /**
     * 监听自动开宝箱事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleAutoOpenBoxEvent(AutoOpenBoxEvent event) {
        // Only the button image is changed here: it returns to the start icon when a round fails
        // or leaves zero keys; the service itself is neither started nor stopped.
        if (event.isSuccess()) {
            OpenBoxResult openBoxResult = event.getResult();
            mBinding.prizeCover.showPrizes(openBoxResult.getPrizeItemList());
            setRemainKeyNum(openBoxResult.getRemainKeyNum());
            if (openBoxResult.getRemainKeyNum() == 0) {
                mBinding.bottomImage.setImageResource(R.drawable.auto_open_box_normal);
            }
        } else {
            mBinding.bottomImage.setImageResource(R.drawable.auto_open_box_normal);
        }
    }

    /**
     * 监听购买钥匙事件，刷新宝箱钥匙
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleBuyKeyEvent(BoxBuyKeyEvent event) {
        // On success the key count and balance come from the purchase result; when the purchase
        // came from a shortage (isKeyDeficiency), the blocked open is retried with
        // event.getCount() and goes through hasEnoughKeys again.
        if (event.isSuccess()) {
            KeyInfo keyInfo = event.getKeyInfo();
            int goldNum = keyInfo.getGoldNum();
            setRemainKeyNum(keyInfo.getKeyNum());
            updateGoldNum(goldNum);
            if (event.isKeyDeficiency()) {//购买钥匙后自动开宝箱
                openBoxes(event.getCount());
            }
        } else if (event.getCode() == 2103) {
            // On a failure with code 2103 the balance is reloaded for the current uid so the shown
            // gold matches the wallet again; other failures change nothing here.
            PayModel.get().getWalletInfo(AuthModel.get().getCurrentUid()).compose(this.<WalletInfo>bindToLifecycle())
                    .subscribe(walletInfo -> updateGoldNum(walletInfo.getGoldNum()), Throwable::printStackTrace);
        }
    }


    /**
     * The openFlag expression keeps the flag only when the service is running with it false, and
     * otherwise resets it to true: a running service with false stays false and the box shows
     * checked, while a stopped service always gives true and unchecked. Afterwards every checkbox
     * change writes its inverse into the flag.
     */
    @SuppressLint("CheckResult")
    @Override
    protected void init() {
        serviceIntent = new Intent(TreasureBoxActivity.this, OpenBoxService.class);
        mBinding.setClickListener(this);
        boxImage = mBinding.leftImage;
        OpenBoxService.openFlag = !(OpenBoxService.running && !OpenBoxService.openFlag);
        mBinding.checkBox.setChecked(!OpenBoxService.openFlag);
        mBinding.checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> OpenBoxService.openFlag = !isChecked);
        // radioOne's checked state mirrors whether the service is already running when the screen
        // opens.
        mBinding.radioOne.setChecked(OpenBoxService.running);
        // Choosing any option other than auto while the service runs stops it and resets both
        // images, so switching to a manual mode ends automatic opening.
        mBinding.radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId != R.id.rb_auto && OpenBoxService.running) {//点击更换开木箱模式停止自动开木箱服务
                stopService(serviceIntent);
                mBinding.bottomImage.setImageResource(R.drawable.auto_open_box_normal);
                mBinding.leftImage.setImageResource(R.drawable.box_close_normal);
            }
        });
        // Loads the key count and price; an error only shows a toast, leaving the count at 0 and
        // the price at 20.
        TreasureBoxModel.get().getUserKey().compose(this.bindToLifecycle())

                .doOnError((Consumer<Throwable>) throwable -> toast(throwable.getMessage()))
                .subscribe(keyInfo -> {
                    setRemainKeyNum(keyInfo.getKeyNum());
                    keyPrice = keyInfo.getKeyPrice();
                }, throwable -> {});
    }

    /**
     * The help, record and jackpot screens receive the root view's height and width.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.stv_help:
                BoxHelpActivity.start(this, mBinding.getRoot().getHeight(), mBinding.getRoot().getWidth());
                break;
            case R.id.stv_record:
                BoxPrizeRecordActivity.start(this, mBinding.getRoot().getHeight(), mBinding.getRoot().getWidth());
                break;
            case R.id.stv_buy:
                showBuyKeyDialog();
                break;
            case R.id.stv_recharge:
                ChargeActivity.launch(this);
                break;
            case R.id.stv_jackpot:
                BoxPrizeActivity.start(this, mBinding.getRoot().getHeight(), mBinding.getRoot().getWidth());
                break;
            case R.id.iv_open:
                onOpenBoxClick();
                break;
            case R.id.ib_close:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Window features have to be requested before any content view is set, so this comes ahead
        // of super.onCreate; setLayout afterwards makes the window full width and only as tall as
        // its content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        subscribeRoomEvents();
    }




    /**
     * Pending animation runnables are removed so none of them touches the views after destruction.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mBinding.prizeCover.stopDrawing();
        boxImage.removeCallbacks(eggAnimationAction);
        boxImage.removeCallbacks(closeBoxAction);
    }

    /**
     * Prize drawing and EventBus delivery stop while the screen is not in front; onResume restarts
     * both.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mBinding.prizeCover.stopDrawing();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Rebuilds what may have changed while paused: the balance from the cached wallet and the auto
     * button icon from OpenBoxService.running. Registering last means events reach the handlers
     * only after the views are refreshed.
     */
    @Override
    protected void onResume() {
        super.onResume();
        WalletInfo walletInfo = PayModel.get().getCurrentWalletInfo();
        if (walletInfo != null) {
            goldNum = walletInfo.getGoldNum();
        }
        mBinding.textThree.setText(DiamondFormatter.format(goldNum));
        mBinding.bottomImage.setImageResource(OpenBoxService.running ? R.drawable.stop_open_box_normal : R.drawable.auto_open_box_normal);
        mBinding.prizeCover.startDrawing();
        EventBus.getDefault().register(this);
    }
}
