/*
 * Shows a dialog for one lucky-money packet, picks its layout from the packet's claim status, and
 * lets the user try to claim it. onCreate styles the window, creates the model, loads the user's
 * family info, then calls refreshView, which swaps the content view and rewires click listeners.
 * Tapping the background of the unclaimed layout sends a receive request. Its result updates the
 * shared luckyMoneyInfo, rebuilds the view through updateClaimStatus, and pushes the new state to
 * the IM message and an RxBus TeamEvent.
 */
package com.dratavan.erban.luckymoney.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.money.model.LuckyMoneyModel;
import com.dratavan.erban.image.ImageLoader;
import com.dratavan.erban.luckymoney.view.LuckyMoneyDetailActivity;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.family.bean.FamilyInfo;
import com.dratavan.xchat_android_core.family.model.FamilyModel;
import com.dratavan.xchat_android_core.luckymoney.LuckyMoneyInfo;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.team.bean.TeamEvent;
import com.dratavan.xchat_android_core.team.model.TeamModel;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_library.bus.RxBus;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import io.reactivex.disposables.Disposable;

/**
 * 领取红包弹窗
 */
public class LuckyMoneyDialog extends AppCompatDialog implements View.OnClickListener {


    /**
     * Packet shown by the dialog; the claim callback changes it in place, so the later IM message
     * update sends the changed object.
     */
    private LuckyMoneyInfo luckyMoneyInfo;
    /**
     * Selects which IM message is rewritten and which TeamEvent is posted after a claim.
     */
    private String msgUuid; //红包消息id
    /**
     * Created in onCreate, so it only exists once the dialog has been shown.
     */
    private LuckyMoneyModel luckyMoneyModel;
    /**
     * Read in onCreate; the status-2 layout appends its money name to the amount.
     */
    private FamilyInfo familyInfo;

    /**
     * Only stores the arguments; no layout is built until onCreate runs when the dialog is shown.
     */
    public LuckyMoneyDialog(Context context, LuckyMoneyInfo luckyMoneyInfo, String msgUuid) {
        super(context);

        this.luckyMoneyInfo = luckyMoneyInfo;
        this.msgUuid = msgUuid;
    }


    /**
     * Replaces the whole content view on each call, so listeners are bound again and views from
     * the previous layout are gone. Null input leaves the current layout as it is.
     */
    private void refreshView(LuckyMoneyInfo luckyMoneyInfo) {
        if (luckyMoneyInfo == null) return;
        // Status 2 shows the claimed amount, 4 and 3 show sender info in their own layouts, and 1
        // or any other value uses the unclaimed layout.
        switch (luckyMoneyInfo.getClaimStatus()) {
            case 2:

                setContentView(R.layout.dialog_lucky_money_draw);
                findViewById(R.id.tv_other_operation).setOnClickListener(this);
                findViewById(R.id.iv_close).setOnClickListener(this);
                fillSenderInfo(luckyMoneyInfo);
                TextView tvAmount = findViewById(R.id.tv_amount);
                // Number and money name are joined with no space, e.g. amount 50 and money name
                // "coins" shows "50coins".
                tvAmount.setText(luckyMoneyInfo.getAmount() + familyInfo.getMoneyName());
                break;
            case 4:

                setContentView(R.layout.dialog_lucky_money_out_bonus);
                findViewById(R.id.iv_close).setOnClickListener(this);
                findViewById(R.id.tv_other_operation).setOnClickListener(this);
                fillSenderInfo(luckyMoneyInfo);
                break;//已领完
            case 3:


                // Only the close button is wired in this layout; it has no other-operation link.
                setContentView(R.layout.dialog_lucky_money_out_date);
                findViewById(R.id.iv_close).setOnClickListener(this);

                fillSenderInfo(luckyMoneyInfo);
                break;//已过期


            // No break here: status 1 shares the default branch, so any unknown status also
            // renders as unclaimed.
            case 1:


            default:


                setContentView(R.layout.dialog_lucky_money);
                findViewById(R.id.iv_close).setOnClickListener(this);
                // The background is the claim target; onClick only sends a request while the
                // status is still 1.
                findViewById(R.id.rl_lucky_money_dialog_background).setOnClickListener(this);
                break;//待领取
        }


    }


    /**
     * Expects the current layout to contain iv_avatar and tv_user_name, so it is called only after
     * setContentView for statuses 2, 3 and 4.
     */
    private void fillSenderInfo(LuckyMoneyInfo luckyMoneyInfo) {
        ImageView ivAvatar = findViewById(R.id.iv_avatar);
        ImageLoader.loadAvatar(getContext(), luckyMoneyInfo.getAvatar(), ivAvatar, true);
        TextView tvUserName = findViewById(R.id.tv_user_name);
        tvUserName.setText(luckyMoneyInfo.getNick());
    }

    /**
     * Writes the status into the shared info before redrawing, so the view and later status checks
     * agree.
     */
    private void updateClaimStatus(int claimStatus) {
        luckyMoneyInfo.setClaimStatus(claimStatus);
        refreshView(luckyMoneyInfo);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;

            case R.id.rl_lucky_money_dialog_background: {
                // Any status other than 1 makes the tap do nothing.
                if (luckyMoneyInfo.getClaimStatus() == 1) {
                    // Each tap replaces the held Disposable, so onStop can only cancel the most
                    // recent request.
                    receiveDisposable = luckyMoneyModel.receiveLuckyMoney(String.valueOf(luckyMoneyInfo.getId()))
                            .subscribe((luckMoneyInfoServiceResult, e) -> {
                                // Request errors are only printed, and the dialog stays on the
                                // unclaimed layout.
                                if (e != null) {
                                    e.printStackTrace();
                                    return;
                                }
                                if (luckMoneyInfoServiceResult.isSuccess()) {
                                    LuckyMoneyInfo newLuckyMoneyInfo = luckMoneyInfoServiceResult.getData();
                                    // Copies the server status first, so every later branch works
                                    // from the fresh value.
                                    luckyMoneyInfo.setClaimStatus(newLuckyMoneyInfo.getClaimStatus());
                                    if (newLuckyMoneyInfo.getClaimStatus() == 2) { //领取成功
                                        // 金额为0时不领取，直接打开详情
                                        if (newLuckyMoneyInfo.getAmount() == 0) {
                                            dismiss();
                                            openDetail();
                                            return;
                                        }
                                        // Fills the server copy with local receiver data (current
                                        // uid, and the cached nick or "" when no user is cached)
                                        // and with sender data from the original packet before it
                                        // goes into the team message.
                                        String uid = String.valueOf(AuthModel.get().getCurrentUid());
                                        UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
                                        String nickName = userInfo == null ? "" : userInfo.getNick();
                                        luckyMoneyInfo.setAmount(newLuckyMoneyInfo.getAmount());
                                        luckyMoneyInfo.setClaimStatus(2);
                                        newLuckyMoneyInfo.setReceiveNick(nickName);
                                        newLuckyMoneyInfo.setReceiveUid(uid);
                                        // Integer.parseInt throws NumberFormatException if the uid
                                        // text does not fit in an int.
                                        newLuckyMoneyInfo.setUid(Integer.parseInt(uid));
                                        newLuckyMoneyInfo.setSenderUid(luckyMoneyInfo.getSenderUid());
                                        newLuckyMoneyInfo.setNick(luckyMoneyInfo.getNick());
                                        newLuckyMoneyInfo.setClaimStatus(2);
                                        newLuckyMoneyInfo.setAvatar(luckyMoneyInfo.getAvatar());
                                        newLuckyMoneyInfo.setTId(luckyMoneyInfo.getTId());
                                        // Sends a receive notice for the current team tid, built
                                        // from the merged newLuckyMoneyInfo rather than the
                                        // dialog's copy.
                                        IMNetEaseManager.get().receiveLuckyMoneyMessage(2, TeamModel.get().getCurrentTeamInfo().getTid(), uid, newLuckyMoneyInfo);
                                        refreshView(luckyMoneyInfo);
                                    }

                                    // Runs for every successful result, so a status of 3 or 4 from
                                    // the server also redraws the dialog; for status 2 the view is
                                    // built a second time.
                                    updateClaimStatus(newLuckyMoneyInfo.getClaimStatus());
                                    // Rewrites the original message, found by msgUuid, with the
                                    // updated info, then posts operation 3 with the same uuid on
                                    // RxBus.
                                    IMNetEaseManager.get().updateLuckyMoneyMessage(msgUuid, luckyMoneyInfo);
                                    RxBus.get().post(new TeamEvent()
                                            .setOperation(3)
                                            .setMsgUuid(msgUuid));

                                } else {
                                    // 7016 is ignored, 7018 opens the detail screen, 7019 and 7022
                                    // switch to the status-4 and status-3 layouts, and any other
                                    // code shows the server message as a toast.
                                    switch (luckMoneyInfoServiceResult.getCode()) {
                                        case 7016:
                                            break;
                                        case 7018:
                                            openDetail();
                                            break;
                                        case 7019:
                                            updateClaimStatus(4);
                                            break;
                                        case 7022:
                                            updateClaimStatus(3);
                                            break;
                                        default:
                                            ToastUtils.show(luckMoneyInfoServiceResult.getMessage());
                                            break;
                                    }
                                }
                            });

                }
            }
            break;
            case R.id.tv_other_operation: {
                // Reached from the status-2 and status-4 layouts, the only ones that bind this
                // link.
                openDetail();
            }
            break;

        }
    }

    /**
     * Dismisses first, then starts the detail activity by packet id using the dialog's context.
     */
    private void openDetail() {
        dismiss();
        LuckyMoneyDetailActivity.start(getContext(), luckyMoneyInfo.getId());

    }

    /**
     * Window background, size and animation are set before super.onCreate. The model and family
     * info must exist before refreshView, because the status-2 branch reads familyInfo.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Window window = getWindow();
        // Transparent background, so only the layout's own drawn area shows.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        WindowManager.LayoutParams lp = window.getAttributes();


        // Both dimensions wrap content, so the dialog takes its size from whichever layout
        // refreshView sets.
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;


        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getRealMetrics(dm);

        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;


        //重设对话框的大小
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.ErbanCommonWindowAnimationStyle);


        super.onCreate(savedInstanceState);
        luckyMoneyModel = new LuckyMoneyModel();
        familyInfo = FamilyModel.Instance().getMyFamily();
        // Lets the back key cancel the dialog.
        setCancelable(true);
        refreshView(luckyMoneyInfo);

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels a pending claim when the dialog stops, so the callback no longer redraws the
        // view or updates messages.
        if (receiveDisposable != null && !receiveDisposable.isDisposed()) {
            receiveDisposable.dispose();
        }

    }

    /**
     * Latest claim request; null until the first tap on the unclaimed background.
     */
    private Disposable receiveDisposable;

}
