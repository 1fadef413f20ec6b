/*
 * Lists all games in a three-column grid bound to a view model; the first cell opens user matching
 * and any other cell starts a game match. Before a match, the current user's room is looked up. A
 * valid room is closed through quitRoomAndMatch, and an invalid room the user owns is left through
 * exitRoomAndMatch. For any other invalid room, the user exits and matching starts at once. Both
 * helpers may first ask for confirmation, and each starts MatchActivity only after its room call
 * succeeds, showing a toast on failure. A title-bar action opens the weekly game ranking page.
 */
package com.dratavan.erban.home.activity;

import android.content.Intent;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.trello.rxlifecycle2.android.ActivityEvent;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.avroom.game.MatchActivity;
import com.dratavan.erban.base.BaseBindingActivity;
import com.dratavan.erban.base.TitleBar;
import com.dratavan.erban.bindadapter.BaseAdapter;
import com.dratavan.erban.bindadapter.BindingViewHolder;
import com.dratavan.erban.common.widget.dialog.DialogManager;
import com.dratavan.erban.databinding.BaseRefreshListBinding;
import com.dratavan.erban.databinding.GameIconBinding;
import com.dratavan.erban.game.HomeGameListViewModel;
import com.dratavan.erban.ui.patriarch.confirm.ConfirmDialogHelper;
import com.dratavan.erban.ui.webview.CommonWebViewActivity;
import com.dratavan.xchat_android_core.DemoCache;
import com.dratavan.xchat_android_core.UriProvider;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.patriarch.exception.PmRoomLimitException;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.game.GameInfo;
import com.dratavan.xchat_android_core.room.model.AvRoomModel;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.utils.net.DontWarnObserver;
import com.dratavan.xchat_android_library.annotation.ContentLayout;
import com.dratavan.xchat_android_library.net.request.callback.RequestCallback2;

/**
 * <p> 全部游戏页 </p>
 *
 */
@ContentLayout(R.layout.activity_recyclerview_bind)
public class AllGameActivity extends BaseBindingActivity<BaseRefreshListBinding> {

    private HomeGameListViewModel viewModel;
    /**
     * Created lazily by getPatriarchDialog; read it through that getter, not through this field.
     */
    private ConfirmDialogHelper patriarchDialog;

    /**
     * Decides how to leave the current room before matching the game at position; a progress
     * dialog is shown while the room lookup runs and dismissed in the callback whatever the
     * outcome.
     */
    private void matchGame(final BaseAdapter<GameInfo> adapter, final int position) {
        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.all_game_choice, "选择游戏");
        getDialogManager().showProgressDialog(this);
        // bindUntilEvent disposes the subscription on DESTROY, so none of the callbacks below run
        // against a destroyed activity.
        AvRoomModel.get().requestRoomInfoV2(String.valueOf(AuthModel.get().getCurrentUid()), 0)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new DontWarnObserver<RoomInfo>() {
                    @Override
                    public void acceptThrowable(RoomInfo roomInfo, Throwable throwable) {
                        super.acceptThrowable(roomInfo, throwable);
                        getDialogManager().dismissDialog();
                        // A non-null roomInfo means the user has a room. A valid room goes to
                        // quitRoomAndMatch. An invalid room goes to exitRoomAndMatch for the
                        // owner; for anyone else the exit is sent and matching starts without
                        // waiting for it. When both roomInfo and throwable are null, nothing
                        // happens after the dialog closes.
                        if (roomInfo != null) {
                            //有房间
                            if (roomInfo.isValid()) {
                                //先退出房间，然后进行匹配
                                quitRoomAndMatch(adapter, position);

                            } else {
                                //在房间中，但是房间非法
                                if (AvRoomDataManager.get().isRoomOwner()) {

                                    exitRoomAndMatch(adapter, position);

                                } else {
                                    // Both callbacks are empty, so the outcome of this exit never
                                    // affects the match started right after it.
                                    AvRoomModel.get().exitRoom(new RequestCallback2<RoomInfo>() {
                                        @Override
                                        public void onSuccess(RoomInfo param) {

                                        }

                                        @Override
                                        public void onFail(int code, String error) {

                                        }
                                    });
                                    //退出房间并进入匹配
                                    MatchActivity.startMatch(AllGameActivity.this,adapter.getItem(position));
                                }
                            }
                        } else if (throwable != null) { //无房间，此次请求错误 返回异常
                            // A PmRoomLimitException shows its message in a confirm dialog whose
                            // action does nothing, then returns so no toast is added.
                            if (throwable instanceof PmRoomLimitException) {
                                getPatriarchDialog().showConfirm(AllGameActivity.this.context,throwable.getMessage(),
                                        false,  () -> {

                                        });
                                return;
                            }
                            // Other errors show their message as a toast only when the message is
                            // non-empty.
                            if (!TextUtils.isEmpty(throwable.getMessage())) {
                                toast(throwable.getMessage());
                            }
                        }
                    }
                });
    }

    /**
     * Builds the helper on the first call and reuses it afterwards.
     */
    public ConfirmDialogHelper getPatriarchDialog() {
        if (patriarchDialog == null) {
            patriarchDialog = new ConfirmDialogHelper();
        }
        return patriarchDialog;
    }

    @Override
    protected void init() {
        initTitleBar("全部游戏");

        // Adds a ranking icon to the title bar that logs an event and opens the weekly game
        // ranking page under the IM server base URL.
        mTitleBar.addAction(new TitleBar.ImageAction(R.drawable.icon_game_top) {
            @Override
            public void performAction(View view) {
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.gamepage_homepage, "游戏榜单");
                CommonWebViewActivity.start(AllGameActivity.this, UriProvider.IM_SERVER_URL + "/modules/erbanRank/game_rank.html?type=week");
            }
        });
        //初始化ViewModel
        viewModel = new HomeGameListViewModel();
        mBinding.setViewModel(viewModel);
        mBinding.recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // Each cell uses item_home_game; convert keeps the default binding and only swaps the icon
        // of the cell at adapter position 0.
        BaseAdapter<GameInfo> adapter = new BaseAdapter<GameInfo>(R.layout.item_home_game, 6) {
            @Override
            protected void convert(BindingViewHolder viewHolder, GameInfo item) {
                super.convert(viewHolder, item);
                // Position 0 is the find-player entry, matching the click branch below that opens
                // UserMatchActivity.
                if (viewHolder.getAdapterPosition() == 0) {
                    ((GameIconBinding) viewHolder.getBinding()).iconView.setImageResource(R.drawable.game_all_find_player);
                }
            }
        };
        // Position 0 opens UserMatchActivity. Any other position, for example 3, goes through
        // matchGame with that same index, which later reads adapter.getItem(3) as the game to
        // match.
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            if (position == 0) {
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.all_game_player, "全部游戏页-找玩友入口");
                startActivity(new Intent(this, UserMatchActivity.class));
            } else {
                matchGame(adapter, position);
            }
        });
        mBinding.recyclerView.setAdapter(adapter);

        // Starts the first load; no callbacks are attached here, because the view model is bound
        // to the layout.
        viewModel.loadData(false).subscribe();
    }

    /**
     *
     * 退出房间匹配
     *
     */
    private void exitRoomAndMatch(BaseAdapter<GameInfo> adapter,int position) {
        // When readFirstMatchDialog returns true, saveFirstMatchDialog is called and the exit
        // waits for the user's OK; otherwise the exit runs at once. Both paths send the same exit
        // and start MatchActivity only on success.
        if (DemoCache.readFirstMatchDialog()) {
            DemoCache.saveFirstMatchDialog();
            // Cancel does nothing, so the user stays in the room and no match starts.
            getDialogManager().showOkCancelDialog("匹配玩家将关闭当前房间（进房限制取消）并解散房内的用户", true, new DialogManager.ConfirmListener() {
                @Override
                public void onOk() {
                    getDialogManager().showProgressDialog(AllGameActivity.this);
                    // The progress dialog is dismissed on both outcomes; a failure shows a toast
                    // and skips matching.
                    AvRoomModel.get().exitRoom(new RequestCallback2<RoomInfo>() {
                        @Override
                        public void onSuccess(RoomInfo param) {
                            getDialogManager().dismissDialog();
                            MatchActivity.startMatch(AllGameActivity.this,adapter.getItem(position));
                        }

                        @Override
                        public void onFail(int code, String error) {
                            getDialogManager().dismissDialog();
                            toast("退出房间失败");
                        }
                    });
                }

                @Override
                public void onCancel() {

                }
            });
        } else {
            getDialogManager().showProgressDialog(this);
            AvRoomModel.get().exitRoom(new RequestCallback2<RoomInfo>() {
                @Override
                public void onSuccess(RoomInfo param) {
                    getDialogManager().dismissDialog();
                    MatchActivity.startMatch(AllGameActivity.this,adapter.getItem(position));
                }

                @Override
                public void onFail(int code, String error) {
                    getDialogManager().dismissDialog();
                    toast("退出房间失败");
                }
            });
        }
    }

    /**
     * Follows the same flow as exitRoomAndMatch, but closes the room through
     * quitRoomForOurService, whose callback carries a String, and asks for confirmation in a
     * titled dialog with explicit confirm and cancel labels.
     */
    private void quitRoomAndMatch(BaseAdapter<GameInfo> adapter,int position) {

        // Mirrors the check in exitRoomAndMatch: only when readFirstMatchDialog is true is
        // saveFirstMatchDialog called and the confirmation step shown.
        if (DemoCache.readFirstMatchDialog()) {
            DemoCache.saveFirstMatchDialog();
            getDialogManager().showOkCancelWithTitleDialog("匹配玩家", new SpannableString("将关闭当前房间（进房限制取消）并解散房内的用户"), "确认", "取消", new DialogManager.ConfirmListener() {
                @Override
                public void onOk() {
                    getDialogManager().showProgressDialog(AllGameActivity.this);
                    AvRoomModel.get().quitRoomForOurService(new RequestCallback2<String>() {
                        @Override
                        public void onSuccess(String param) {
                            getDialogManager().dismissDialog();
                            MatchActivity.startMatch(AllGameActivity.this,adapter.getItem(position));
                        }

                        @Override
                        public void onFail(int code, String error) {
                            getDialogManager().dismissDialog();
                            toast("关闭房间失败");
                        }
                    });
                }

                @Override
                public void onCancel() {

                }
            });
        } else {
            getDialogManager().showProgressDialog(this);
            // Direct path with no confirmation: progress is shown until the quit result arrives,
            // and on failure a toast is shown and MatchActivity is not started.
            AvRoomModel.get().quitRoomForOurService(new RequestCallback2<String>() {
                @Override
                public void onSuccess(String param) {
                    getDialogManager().dismissDialog();
                    MatchActivity.startMatch(AllGameActivity.this,adapter.getItem(position));
                }

                @Override
                public void onFail(int code, String error) {
                    getDialogManager().dismissDialog();
                    toast("关闭房间失败");
                }
            });
        }

    }
}
