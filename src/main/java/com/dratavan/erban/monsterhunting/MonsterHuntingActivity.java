/*
 * Runs the hunting screen for the monster MonsterDataManager holds for the current room. It shows
 * the monster's health and a disappearance countdown, sends the selected magic as an attack, and
 * plays other users' attacks from a queue drained every 200 ms. Room events from IMNetEaseManager
 * and UI events pushed through MonsterEventBus each go to a handler switch that drives animations,
 * layer slides and the reward or escape dialog. A state field moves from VISITED to KILLED and
 * then REWARDED, or from VISITED to ESCAPED, and decides which later events still take effect.
 */
package com.dratavan.erban.monsterhunting;

import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;

import androidx.databinding.Observable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.avroom.widget.GiftV2View;
import com.dratavan.erban.base.BaseBindingActivity;
import com.dratavan.erban.databinding.HuntingBinding;
import com.dratavan.erban.monsterhunting.state.MonsterAttackState;
import com.dratavan.erban.monsterhunting.state.WalletState;
import com.dratavan.erban.monsterhunting.viewmodel.MonsterHuntingViewModel;
import com.dratavan.erban.ui.pay.ChargeActivity;
import com.dratavan.erban.ui.widget.MagicAdapter;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.auth.event.KickOutEvent;
import com.dratavan.xchat_android_core.magic.MagicModel;
import com.dratavan.xchat_android_core.magic.bean.MagicInfo;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.manager.RoomEvent;
import com.dratavan.xchat_android_core.monsterhunting.bean.MonsterAttackInfo;
import com.dratavan.xchat_android_core.monsterhunting.bean.MonsterEvent;
import com.dratavan.xchat_android_core.monsterhunting.bean.MonsterHuntingResult;
import com.dratavan.xchat_android_core.monsterhunting.bean.MonsterInfo;
import com.dratavan.xchat_android_core.monsterhunting.bean.MonsterProtocol;
import com.dratavan.xchat_android_core.monsterhunting.manager.MonsterDataManager;
import com.dratavan.xchat_android_core.pay.bean.WalletInfo;
import com.dratavan.xchat_android_library.annotation.ContentLayout;
import com.dratavan.xchat_android_library.utils.DateFormatUtil;
import com.dratavan.xchat_android_library.utils.CollectionUtils;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 狩猎界面
 */
@ContentLayout(R.layout.activity_monster_hunting)
public class MonsterHuntingActivity extends BaseBindingActivity<HuntingBinding> {

    private CountDownTimer countDownTimer;                 //倒计时
    /**
     * Set from the monster info in setupViews and lowered by one on each countdown tick; onResume
     * finishes the activity when it is 0.
     */
    private volatile long secondsLeft = 0L;                   //剩余秒数
    /**
     * The value 10 is only a placeholder until bindMonsterInfo copies the real totals from the
     * monster info.
     */
    private volatile int totalBlood = 10;                     //怪物血量
    /**
     * Lowered only by updateBlood and handleAttackError; the send button is ignored once it
     * reaches 0.
     */
    private volatile int remainBlood = 10;                    //怪物剩余血量

    private GiftV2View giftView;                //显示礼物特效
    private MagicAdapter magicAdapter;          //魔法列表

    /**
     * Holds only other users' attacks, because the user's own attacks are shown at once. It is
     * created lazily by enqueueAttack and trimmed when it grows past 200 entries.
     */
    private List<MonsterAttackInfo> attackQueue;   //等待播放的攻击队列
    /**
     * Subscription of the 200 ms playback loop, disposed when the monster is killed so that no
     * further queued attacks are shown.
     */
    private Disposable disposable;

    private double gold;
    private MonsterHuntingViewModel viewModel;      //ViewModel

    /**
     * Kept after the first show so that repeated reward events do not open a second dialog.
     */
    private volatile MonsterRewardDialog defeatDialog; //怪物死亡奖励信息弹框
    private volatile MonsterEscapeDialog escapeDialog; //怪物逃走信息对话框

    /**
     * Only VISITED lets attacks be queued and lets room status events report a kill or an escape.
     * KILLED is required before a hunting result can open the reward dialog.
     */
    private volatile int state = VISITED;
    private static final int VISITED = 2;
    private static final int KILLED = 3;
    private static final int ESCAPED = 4;
    private static final int REWARDED = 5;

    /**
     * Attacks whose sequence is lower than this are ignored for health updates; onResume sets it
     * back to 0.
     */
    private volatile int lastSequence;          //已处理的最大攻击序号

    private void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    protected void init() {
        setupViews();
        // Both subscriptions are bound to the activity lifecycle, so the handlers stop receiving
        // events when the screen goes away.
        IMNetEaseManager.get().getChatRoomEventObservable()
                .compose(this.bindToLifecycle())
                .subscribe((Consumer<RoomEvent>) this::handleRoomEvent); //绑定房间事件处理方法

        MonsterEventBus.getInstance().getEvents()
                .compose(this.bindToLifecycle())
                .subscribe((Consumer<MonsterEvent>) this::handleMonsterEvent);  //绑定怪物事件处理方法

        // Registered for the kick-out event, and unregistered in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onBackPressed() {
        // With status 2 the user must confirm leaving, with 3 or 4 the normal back handling closes
        // the screen, and any other status makes back presses do nothing.
        switch (MonsterDataManager.get().getCurrentRoomMonsterInfo().getMonsterStatus()) {
            case 2: //怪物可用态
                new QuitConfirmDialog().showQuitDialog(getSupportFragmentManager());
                break;
            case 3: //怪物已死亡
            case 4: //怪物已逃脱
                super.onBackPressed();

                Log.e("MonsterHuntingActivity", "onBackPressed: ");
            default:
        }
    }

    private void setupViews() {
        viewModel = new MonsterHuntingViewModel();
        // Attack results from the ViewModel: status 1 stamps the selected magic's icon on the
        // returned attack, and statuses 2 and 3 go to handleAttackError, with 3 using -1 so it
        // always reaches the default toast branch.
        viewModel.attackState.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                MonsterAttackState state = ((MonsterAttackState) sender);
                switch (state.getStatus()) {
                    case 1:
                        if (state.getAttackInfo() != null) {
                            applyMagicIcon(state.getAttackInfo());
                        }
                        break;
                    case 2:
                        handleAttackError(state.getCode(), state.getMessage());
                        break;
                    case 3:
                        handleAttackError(-1, state.getMessage());
                        //不存在的错误码，
                    default:
                }
            }
        });

        viewModel.walletState.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                WalletState state = (WalletState) sender;
                // Gold is shown when isLoading() reports true; any other wallet update only shows
                // the failure toast.
                if (state.isLoading()) {
                    showGold(state.getWalletInfo());
                } else {
                    showGoldLoadError();
                }
            }
        });

        // Posted so that it runs after layout, when the monster view has real width and height;
        // the impact origin becomes its centre, for example 200,150 for a 400×300 view.
        mBinding.svgaMonster.post(() -> {
            mBinding.impactView.getAnimator().getOrigin().x = mBinding.svgaMonster.getWidth() / 2;
            mBinding.impactView.getAnimator().getOrigin().y = mBinding.svgaMonster.getHeight() / 2;
        });
        mBinding.ivExit.setOnClickListener(this);        //给退出的×号绑定事件
        mBinding.ivIntroduction.setOnClickListener(this);        //给怪物介绍的i绑定事件
        mBinding.tvCharge.setOnClickListener(this);        //给充值绑定事件
        mBinding.tvSend.setOnClickListener(this);        //给发送绑定事件

        MonsterInfo monsterInfo = MonsterDataManager.get().getCurrentRoomMonsterInfo();
        // secondsLeft is copied for every status, so onResume can finish a screen whose countdown
        // has already run out.
        if (monsterInfo != null) {
            secondsLeft = monsterInfo.getBeforeDisappearSeconds();
            switch (monsterInfo.getMonsterStatus()) {
                case 2:         //怪物可用态
                    long time = monsterInfo.getBeforeDisappearSeconds();
                    // A live monster with no time left closes the screen at once instead of
                    // starting an empty countdown.
                    if (time > 0) {
                        MonsterSvgaManager.getInstance().init(this, mBinding.svgaMonster);
                        MonsterSvgaManager.getInstance().preloadAnimations(monsterInfo.getAppearSvg(), monsterInfo.getNormalSvg(),
                                monsterInfo.getAttackSvg(), monsterInfo.getDefeatSvg());
                        viewModel.loadWalletInfo();

                        loadMagicList();
                        bindMonsterInfo(monsterInfo);
                    } else finish();
                    break;
                case 4:         //怪物已逃脱
                    // For an already escaped or dead monster, the same events that a live hunt
                    // would reach later are pushed at once, with type 1.
                    MonsterEventBus.getInstance().getEvents().onNext(new MonsterEvent(6).setType(1));
                    break;
                case 3:         //怪物死亡态
                    MonsterEventBus.getInstance().getEvents().onNext(new MonsterEvent(27).setType(1));
                    break;
                default:
                    break;
            }
        }

        // The loading dialog is shown for every status and stays until event 1 dismisses it; the
        // listener passed last finishes the activity.
        getDialogManager().showProgressDialog(this, "怪兽加载中", false, true, null, dialog -> finish());
    }

    /**
     * 每隔200毫秒从队列中取出一条攻击播放动画
     */
    private void startAttackLoop() {
        // Each tick on the main thread takes the head of the queue, shows it and removes it, so at
        // most one queued attack is shown every 200 ms. On an error the loop is started again with
        // a fresh subscription.
        disposable = io.reactivex.Observable.interval(200L, TimeUnit.MILLISECONDS)
                .compose(this.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .filter((Predicate<Long>) aLong -> attackQueue != null && attackQueue.size() > 0)
                .flatMap((Function<Long, ObservableSource<MonsterAttackInfo>>) aLong -> io.reactivex.Observable.just(attackQueue.get(0)))
                .subscribe((Consumer<MonsterAttackInfo>) monsterAttackInfo -> {
                    if (monsterAttackInfo != null) {
                        giftView.showMonsterAttack(monsterAttackInfo, mBinding.layoutMessage);
                        attackQueue.remove(0);
                    }
                }, (Consumer<Throwable>) throwable -> startAttackLoop());
    }

    /**
     * 怪物被击杀
     */
    private void notifyMonsterKilled() {
        // The state changes before the event is pushed, so a hunting result arriving afterwards
        // finds KILLED and may open the reward dialog.
        state = KILLED;
        MonsterEventBus.getInstance().getEvents().onNext(new MonsterEvent(27));
    }

    /**
     * 设置当前选中魔法的图标
     */
    private void applyMagicIcon(MonsterAttackInfo info) {
        // Requires the magic list to be loaded, since magicAdapter is only set by loadMagicList.
        info.setMagicIcon(magicAdapter.getSelectedMagic().getIcon());
    }

    /**
     * 怪物逃跑
     */
    private void notifyMonsterEscaped() {
        // Type 0 marks an escape seen during the hunt; setupViews sends type 1 for a monster that
        // had already escaped.
        state = ESCAPED;
        MonsterEventBus.getInstance().getEvents().onNext(new MonsterEvent(6).setType(0));
    }

    /**
     * 获取魔法列表
     */
    private void loadMagicList() {
        //魔法接口
        MagicModel.get().getRemoteMagicList().subscribe((magicInfos, throwable) -> {
            if (CollectionUtils.isEmpty(magicInfos)) {
                if (throwable != null)
                    ToastUtils.show("获取魔法列表失败，请重试！");
                return;
            }
            for (MagicInfo magicInfo :
                    magicInfos) {
                // Every fetched magic is marked with type 1 before it reaches the adapter.
                magicInfo.setMagicType(1);
            }
            magicAdapter = new MagicAdapter(this, magicInfos);
            mBinding.rvMagic.setAdapter(magicAdapter);
            mBinding.rvMagic.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        });
    }

    /**
     * 金币获取失败提示
     */
    private void showGoldLoadError() {
        ToastUtils.show("获取金币失败，请重试！");
    }

    /**
     * 播放攻击冲击效果
     */
    private void playImpact(int impactValue) {
        mBinding.impactView.showImpactValue(impactValue);
    }

    public void enqueueAttack(MonsterAttackInfo monsterAttackInfo) {
        // Once the monster is killed, escaped or rewarded, incoming attacks are dropped, both for
        // display and for health updates.
        if (monsterAttackInfo == null || state != VISITED) {
            return;
        }
        if (giftView == null) {
            // The gift view stub is inflated only when the first attack arrives.
            giftView = (GiftV2View) mBinding.stubGift.getViewStub().inflate();
        }
        if (attackQueue == null) {
            attackQueue = new ArrayList<>();
        }
        //队列过长时丢弃最早的50条
        if (attackQueue.size() > 200) {
            Iterator<MonsterAttackInfo> iterator = attackQueue.iterator();
            for (int i = 0; i < 50; i++) {
                if (iterator.hasNext()) {
                    iterator.next();
                    iterator.remove();
                }
            }
        }
        //自己的攻击立即播放，其他人的攻击进入队列
        if (monsterAttackInfo.getUid() == AuthModel.get().getCurrentUid()) {
            giftView.showMonsterAttack(monsterAttackInfo, mBinding.layoutMessage);
        } else {
            attackQueue.add(monsterAttackInfo);
        }
        onAttackReceived(monsterAttackInfo);
    }

    /**
     * 绑定怪物信息
     */
    private void bindMonsterInfo(MonsterInfo info) {
        mBinding.tvMonsterName.setText(info.getMonsterName());
        totalBlood = info.getTotalBlood();
        mBinding.tvTotalBlood.setText(String.valueOf(totalBlood));
        remainBlood = info.getRemainBlood();
        mBinding.tvRemainBlood.setText(String.valueOf(remainBlood));

        // The bar is sized from the total health, so progress equals the remaining health
        // directly.
        mBinding.pbBlood.setMax(totalBlood);
        mBinding.pbBlood.setProgress(remainBlood);

        long timeInSeconds = info.getBeforeDisappearSeconds();
        //怪兽消失倒计时
        countDownTimer = new CountDownTimer(timeInSeconds * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Decremented per tick rather than computed from millisUntilFinished, so it tracks
                // the number of ticks delivered.
                secondsLeft--;
                mBinding.tvCountdown.setText(DateFormatUtil.formatMinuteSecond(millisUntilFinished)); //更新剩余时间，显示给用户
            }

            @Override
            public void onFinish() {
                secondsLeft = 0;            //剩余秒数置为0。
                mBinding.tvCountdown.setText("00:00");

                //发射怪物逃跑事件
                MonsterEventBus.getInstance().getEvents()
                        .onNext(new MonsterEvent(6));
            }
        };
        countDownTimer.start();
    }

    /**
     * 处理怪物事件
     */
    private void handleMonsterEvent(MonsterEvent event) {
        if (event == null) {
            return;
        }
        // Events 2, 4, 8 and 12 slide layers or the monster in, event 3 opens the reward dialog,
        // event 6 slides everything out and opens the escape dialog, event 27 stops the hunt and
        // plays the outro, and the remaining cases only toggle a layer's visibility.
        switch (event.getEvent()) {
            case 1:
                getDialogManager().dismissDialog();
                MonsterEventBus.getInstance().slideLeftInSecondary(this, mBinding.layoutMessage);
                break;
            case 2:
            case 4:
                MonsterSvgaManager.getInstance().playIdleAnimation();
                MonsterEventBus.getInstance().slideLeftIn(this, mBinding.layoutSprite);
                break;

            case 3:
                cancelCountDown();
                MonsterEventBus.getInstance().slideLeftOutSecondary(this, mBinding.layoutMessage);
                // The null check makes the reward dialog open once; state becomes REWARDED only on
                // that first show.
                if (defeatDialog == null) {
                    defeatDialog = new MonsterRewardDialog();
                    defeatDialog.showRewardDialog(getSupportFragmentManager());
                    state = REWARDED;
                }
                break;

            case 5:
                MonsterSvgaManager.getInstance().playRewardAnimation();
                break;

            case 6:
                cancelCountDown();
                MonsterEventBus.getInstance().slideLeftOutSecondary(this, mBinding.layoutMessage);
                MonsterEventBus.getInstance().slideLeftOut(this, mBinding.layoutSprite);
                MonsterEventBus.getInstance().slideBottomOut(this, mBinding.layoutControl);
                MonsterEventBus.getInstance().slideTopOutText(this, mBinding.tvCountdown);
                MonsterEventBus.getInstance().slideTopOutImage(this, mBinding.ivExit);
                // Like the reward dialog, the escape dialog is created once per activity; the
                // screen closes through its OK button.
                if (escapeDialog == null) {
                    escapeDialog = new MonsterEscapeDialog();
                    escapeDialog.showDialog(getSupportFragmentManager());
                }
                break;

            case 7:
                mBinding.layoutMessage.setVisibility(View.VISIBLE);
                break;

            case 8: {
                MonsterProtocol.DataBean monsterInfo = MonsterDataManager.get().getCurrentRoomMonsterInfo();
                //出现不足5秒时播放出现动画
                if (monsterInfo.getAppearTime() + 5000L > monsterInfo.getServerTime()) {
                    MonsterSvgaManager.getInstance().playEntryAnimation();
                    break;
                }
                MonsterSvgaManager.getInstance().playIdleAnimation();
                MonsterEventBus.getInstance().slideLeftIn(this, mBinding.layoutSprite);
                break;
            }

            case 10:           //隐藏-消息层
                mBinding.layoutMessage.setVisibility(View.INVISIBLE);
                break;

            case 11:           //显示-透明动画层
                mBinding.layoutSprite.setVisibility(View.VISIBLE);
                break;

            case 12:
                MonsterEventBus.getInstance().slideBottomIn(this, mBinding.layoutControl);
                MonsterEventBus.getInstance().slideTopInText(this, mBinding.tvCountdown);
                MonsterEventBus.getInstance().slideTopInImage(this, mBinding.ivExit);
                break;

            case 14:           //隐藏-透明动画层
                mBinding.layoutSprite.setVisibility(View.INVISIBLE);
                break;

            case 15:           //显示-控制层
                mBinding.layoutControl.setVisibility(View.VISIBLE);
                break;
            case 18:           //隐藏-控制层
                mBinding.layoutControl.setVisibility(View.INVISIBLE);
                break;

            case 19:
                mBinding.tvCountdown.setVisibility(View.VISIBLE);
                break;
            case 22:
                mBinding.tvCountdown.setVisibility(View.INVISIBLE);
                break;

            case 23:
                mBinding.ivExit.setVisibility(View.VISIBLE);
                break;
            case 26:
                mBinding.ivExit.setVisibility(View.INVISIBLE);
                break;

            case 27: {
                // Clearing the queue and disposing the loop stops any remaining attacks from being
                // shown during the outro.
                if (attackQueue != null) {
                    attackQueue.clear();
                }
                if (disposable != null) {
                    disposable.dispose();
                }

                cancelCountDown();
                MonsterEventBus.getInstance().slideLeftOut(this, mBinding.layoutSprite);
                MonsterEventBus.getInstance().slideBottomOut(this, mBinding.layoutControl);
                MonsterEventBus.getInstance().slideTopOutText(this, mBinding.tvCountdown);
                MonsterEventBus.getInstance().slideTopOutImage(this, mBinding.ivExit);
                MonsterSvgaManager.getInstance().playOutroAnimation();
                break;
            }

            default:
                break;
        }
    }

    public void onAttackReceived(MonsterAttackInfo attack) {
        updateBlood(attack);
    }

    /**
     * 更新怪物血量
     */
    private void updateBlood(MonsterAttackInfo attack) {
        //只处理不早于上一次的攻击序号
        if (lastSequence <= attack.getSequence()) {
            lastSequence = attack.getSequence();

            // The remaining health arrives as a string, so a non-numeric value throws
            // NumberFormatException here.
            remainBlood = Integer.parseInt(attack.getMonsterRemainBlood());
            Log.e("MonsterHuntingActivity", String.format(Locale.getDefault(), "attackMonsterSuccess: " +
                    "monsterTotalBlood: %s, monsterRemainBlood: %s", totalBlood, remainBlood));

            // Adding the difference sets the bar to the new value: progress 8 with 5 remaining
            // adds -3.
            mBinding.pbBlood.incrementProgressBy(remainBlood - mBinding.pbBlood.getProgress());
            mBinding.tvRemainBlood.setText(String.valueOf(remainBlood));
            // Only an exact 0 triggers the kill; the kill is reported once because later attacks
            // are dropped when state is no longer VISITED.
            if (remainBlood == 0) {
                notifyMonsterKilled();
            }
        }

    }

    private void handleRoomEvent(RoomEvent event) {
        if (event == null) {
            return;
        }

        switch (event.getEvent()) {
            // Cases 2 and 8 close the screen, case 8 only when the kicked account is the current
            // user. Case 41 forwards attacks only while the message layer is visible, and case 42
            // plays the impact value that arrives with it.
            case 2:           //房间退出直接关闭页面
                finish();
                break;

            case 8:       //用户被踢出房间

                if (Objects.equals(event.getAccount(), String.valueOf(AuthModel.get().getCurrentUid())))
                    finish();
                break;

            case 41:      //接收到攻击后
                if (mBinding.layoutMessage.getVisibility() == View.VISIBLE) {
                    enqueueAttack(event.getMonsterAttackReceiveInfo());
                }
                break;

            case 42:
                playImpact(event.getMonsterAttackReceiveInfo().getImpactValue());
                break;

            case 43: {
                MonsterProtocol.DataBean monsterStatusBean = event.getMonsterStatusAttachment().getDataBean();
                Log.e("MonsterHuntingActivity", "onResume room event: " + monsterStatusBean);

                // Status changes apply only when they carry the same appearRoomUid as the monster
                // on this screen.
                if (Objects.equals(MonsterDataManager.get().getCurrentRoomMonsterInfo().getAppearRoomUid(), monsterStatusBean.getAppearRoomUid())) {
                    int monsterTempStatus = monsterStatusBean.getMonsterStatus();
                    switch (monsterTempStatus) {
                        case 3:
                            // A death counts only with the 172 marker and while still VISITED, and
                            // the VISITED check means a kill reported by health or by an attack
                            // error is not reported twice.
                            if (event.getMonsterStatusAttachment().getSecond() == 172 &&
                                    state == VISITED) {
                                notifyMonsterKilled();
                            }
                            break;
                        case 4:
                            if (state == VISITED) {
                                notifyMonsterEscaped();
                            }
                            break;
                        default:
                    }
                }
                break;
            }

            case 44: {
                MonsterHuntingResult result = event.getMonsterHuntingResultAttachment().getResult();
                Log.e("MonsterHuntingActivity", "onResume: room event monster result: " + result);

                // The reward is opened only for this room's monster, with status 3, the 173 marker
                // and state already KILLED; a result that arrives before the kill is ignored.
                if (Objects.equals(MonsterDataManager.get().getCurrentRoomMonsterInfo().getAppearRoomUid(), result.getMonster().getAppearRoomUid())
                        && result.getMonster().getMonsterStatus() == 3
                        && event.getMonsterHuntingResultAttachment().getSecond() == 173
                        && state == KILLED) {
                    MonsterEventBus.getInstance().getEvents().onNext(new MonsterEvent(3));
                }
                break;
            }

            default:
        }
    }

    /**
     * 展示金币
     */
    private void showGold(WalletInfo wallet) {
        gold = wallet.getGoldNum();
        // Formats the gold amount through the gold_num_text string resource.
        mBinding.tvGold.setText(getResources().getString(R.string.gold_num_text, gold));
    }

    /**
     * 发送魔法攻击怪物
     */
    private void requestAttack(MonsterInfo info) {
        final String monsterId = String.valueOf(info.getMonsterId());
        final String roomUid = String.valueOf(info.getAppearRoomUid());
        // Uses the magic selected in the adapter; the send button checks the adapter before this
        // is reached.
        final String itemId = String.valueOf(magicAdapter.getSelectedMagic().getMagicId());

        viewModel.attackMonster(monsterId, roomUid, itemId);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_monster_hunting_exit:      //退出的×号被点击
                new QuitConfirmDialog().showQuitDialog(getSupportFragmentManager());
                break;

            case R.id.iv_monster_hunting_introduction:  //怪物介绍的i被点击
                new MonsterIntroDialog().showIntroduction(getSupportFragmentManager());
                break;

            case R.id.tv_send:                          //发送点击事件
                // Sending requires a loaded, non-empty magic list and a monster that still has
                // health.
                if (magicAdapter != null && magicAdapter.getItemCount() > 0 && remainBlood > 0) {
                    requestAttack(MonsterDataManager.get().getCurrentRoomMonsterInfo());
                }
                break;

            case R.id.tv_charge:
                ChargeActivity.launch(this.context);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so that onFinish cannot push an escape event after the screen is
        // destroyed.
        cancelCountDown();
        MonsterSvgaManager.getInstance().reset();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onKickedOutEvent(KickOutEvent kickOutEvent) {
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MonsterProtocol.DataBean info = MonsterDataManager.get().getCurrentRoomMonsterInfo();
        // Returning to a monster that is no longer in status 2, or whose countdown reached 0,
        // closes the screen.
        if (info.getMonsterStatus() != 2) {
            finish();
        }
        if (secondsLeft == 0) {
            finish();
        }
        startAttackLoop();
        // Resetting after a resume lets attacks with any sequence number update health again.
        lastSequence = 0;
    }

    private void handleAttackError(int code, String message) {
        switch (code) {
            // A dead monster reported by the server forces health to 0: the impact shows the
            // current bar value, for example 7, then the bar drops by that amount, and the attack
            // queue and loop stop before the kill is reported.
            case 6502://怪物已经死了
                toast(message);
                remainBlood = 0;
                playImpact(mBinding.pbBlood.getProgress());
                mBinding.pbBlood.incrementProgressBy(remainBlood - mBinding.pbBlood.getProgress());
                mBinding.tvRemainBlood.setText(String.valueOf(remainBlood));
                if (attackQueue != null) {
                    attackQueue.clear();
                }
                if (disposable != null) {
                    disposable.dispose();
                }
                notifyMonsterKilled();
                break;
            // An escape reported by the server stops the countdown first, so it cannot push a
            // second escape event later.
            case 6503://怪物已经逃跑
                toast(message);
                cancelCountDown();
                notifyMonsterEscaped();
                break;
            default:
                toast(message);
        }
    }
}
