/*
 * Mentoring relationship screen. It shows a pick-up-apprentice panel, a scrolling marquee of
 * results, up to three ranked masters' avatars and a paged list of the user's master and
 * apprentices. The presenter comes from the CreatePresenter annotation and is asked for home data
 * on every onResume; the IMentoringRelationshipView methods below receive its results.
 * Pull-to-refresh goes through the presenter's reload path and load-more through its load path,
 * and both end the spinner at once when there is no network. Tapping a row's release icon opens a
 * confirm dialog, and its ReleaseRelationshipListener performs the release.
 */
package com.dratavan.tutu.mentoring_relationship.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.common.util.sys.NetworkUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.base.BaseMvpActivity;
import com.dratavan.erban.common.widget.CircleImageView;
import com.dratavan.erban.image.ImageLoader;
import com.dratavan.erban.ui.im.avtivity.NimP2PMessageActivity;
import com.dratavan.erban.ui.user.UserInfoActivity;
import com.dratavan.erban.ui.webview.CommonWebViewActivity;
import com.dratavan.erban.ui.widget.marqueeview.BetterMarqueeView;
import com.dratavan.tutu.mentoring_relationship.adapter.MarqueeResultsAdapter;
import com.dratavan.tutu.mentoring_relationship.adapter.MyMasterAndApprenticesAdapter;
import com.dratavan.tutu.mentoring_relationship.presenter.MentoringRelationshipPresenter;
import com.dratavan.xchat_android_core.UriProvider;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.mentoring_relationship.bean.MentoringRankingDataInfo;
import com.dratavan.xchat_android_core.mentoring_relationship.bean.MentoringResultMarqueeInfo;
import com.dratavan.xchat_android_core.mentoring_relationship.bean.MentoringUserInfo;
import com.dratavan.xchat_android_core.mentoring_relationship.bean.PickUpApprenticeInfo;
import com.dratavan.xchat_android_core.mentoring_relationship.view.IMentoringRelationshipView;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_library.base.factory.CreatePresenter;
import com.dratavan.xchat_android_library.utils.CollectionUtils;

import mentor.dialog.ReleaseMentoringSuccessDialog;

import java.util.List;

@CreatePresenter(MentoringRelationshipPresenter.class)
public class MentoringRelationshipActivity extends BaseMvpActivity<IMentoringRelationshipView, MentoringRelationshipPresenter> implements IMentoringRelationshipView, View.OnClickListener {

    private BetterMarqueeView resultsMarquee;
    private MarqueeResultsAdapter resultsAdapter;
    private View pickUpApprenticeLayout;
    private TextView pickUpTitleView, pickUpContentView, pickUpTipsView;
    private RecyclerView apprenticesList;
    private SmartRefreshLayout apprenticesRefreshLayout;
    private MyMasterAndApprenticesAdapter masterAndApprenticesAdapter;
    /**
     * Package-visible so ReleaseRelationshipListener can dismiss the previous success dialog and
     * store the new one.
     */
    ReleaseMentoringSuccessDialog disengagementDialog;
    private CircleImageView masterRankingAvatar1, masterRankingAvatar2, masterRankingAvatar3;

    @Override
    public void onLoadTitle(PickUpApprenticeInfo info) {
        pickUpTitleView.setText(info.getTitle());
        pickUpContentView.setText(info.getContent());
        pickUpTipsView.setText(info.getTips());
    }

    @Override
    public void onGetApprentice(long nimAccId) {
        // Switches the title to the picking-up text and opens a P2P chat with the returned account
        // id.
        pickUpTitleView.setText(R.string.text_picking_up_apprentice);
        NimP2PMessageActivity.start(MentoringRelationshipActivity.this, String.valueOf(nimAccId));
    }

    @Override
    public void onGetApprenticeFail(String code, String message) {
        if (!TextUtils.isEmpty(code))
            NimP2PMessageActivity.start(MentoringRelationshipActivity.this, code);

    }

    @Override
    public void onGetRankingData(List<MentoringRankingDataInfo.MasterVosBean> masterVos) {
        // An empty list leaves the avatars as they are. Otherwise all three are hidden first and
        // then one is shown per entry: two masters show avatars 1 and 2 and leave 3 hidden.
        // Entries past the third are ignored.
        if (!CollectionUtils.isEmpty(masterVos)) {
            masterRankingAvatar1.setVisibility(View.GONE);
            masterRankingAvatar2.setVisibility(View.GONE);
            masterRankingAvatar3.setVisibility(View.GONE);

            for (int i = 0; i < masterVos.size(); i++) {
                if (i == 0) {
                    masterRankingAvatar1.setVisibility(View.VISIBLE);
                    ImageLoader.loadAvatarDefault(this, masterVos.get(i).getAvatar(), masterRankingAvatar1);
                } if (i == 1) {
                    masterRankingAvatar2.setVisibility(View.VISIBLE);
                    ImageLoader.loadAvatarDefault(this, masterVos.get(i).getAvatar(), masterRankingAvatar2);
                }if (i == 2) {
                    masterRankingAvatar3.setVisibility(View.VISIBLE);
                    ImageLoader.loadAvatarDefault(this, masterVos.get(i).getAvatar(), masterRankingAvatar3);
                }
            }
        }
    }

    @Override
    public void onGetRankingDataFail(String message) {

    }

    @Override
    public void onGetDataFail(String message) {
        // Closes any dialog still showing before toasting the error.
        if (this.getDialogManager().isDialogShowing()) {
            this.getDialogManager().dismissDialog();
        }
        toast(message);
    }

    @Override
    public void onGetResultsMarquee(List<MentoringResultMarqueeInfo> marqueeResultsInfo, int page) {
        // An empty result hides the marquee. A later non-empty result makes it visible again.
        if (!CollectionUtils.isEmpty(marqueeResultsInfo)) {
            resultsMarquee.setVisibility(View.VISIBLE);
            resultsAdapter.setResults(marqueeResultsInfo);
            resultsMarquee.start();
        } else {
            resultsMarquee.setVisibility(View.GONE);
        }
    }

    @Override
    public void onGetMyMasterAndApprenticeData(List<MentoringUserInfo> mentoringUserInfoList, int page) {
        // Page 1 replaces the adapter data and ends the refresh; later pages append and end
        // load-more. An empty page 1 shows the no-data state, while an empty later page only ends
        // load-more and keeps the rows already shown.
        if (!CollectionUtils.isEmpty(mentoringUserInfoList)) {
            hideStatus();
            if (page == 1) {
                masterAndApprenticesAdapter.setNewData(mentoringUserInfoList);
                apprenticesRefreshLayout.finishRefresh();
            } else {
                masterAndApprenticesAdapter.addData(mentoringUserInfoList);
                apprenticesRefreshLayout.finishLoadMore();
            }
        } else {
            if (page == 1) {
                apprenticesRefreshLayout.finishRefresh();
                showNoData(R.drawable.icon_common_failure, getText(R.string.text_my_master_and_apprentices_no_data));
            } else {
                apprenticesRefreshLayout.finishLoadMore();
            }
        }
    }

    @Override
    public void onGetMyMasterAndApprenticeDataFail(String message, int page) {
        // Ends whichever spinner belongs to the failed page. On page 1 the no-data state is also
        // shown.
        if (page == 1) {
            apprenticesRefreshLayout.finishRefresh();
            showNoData(R.drawable.icon_common_failure, getText(R.string.text_my_master_and_apprentices_no_data));
        } else {
            apprenticesRefreshLayout.finishLoadMore();
        }
        toast(message);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_go_to_pick_up_apprentice:
                getMvpPresenter().pickUpApprentice();
                // Records a statistics event for the pick-up click after asking the presenter.
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.MENTOR_GO_TO_THE_APPRENTICE, "去收徒");


                break;
            case R.id.iv_back:
                finish();
                break;

            case R.id.tv_rules:
                CommonWebViewActivity.start(this, UriProvider.getMentoringRelationshipGuide());
                break;
            case R.id.ll_mentoring_relationship_ranking:
                CommonWebViewActivity.start(this, UriProvider.getMentorRankingList());
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.MENTOR_RANKING_LIST, "名师排行榜");


                break;
            default:

                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mentoring_relatinship);

        pickUpApprenticeLayout = findViewById(R.id.ll_go_to_pick_up_apprentice);
        pickUpApprenticeLayout.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_rules).setOnClickListener(this);
        findViewById(R.id.ll_mentoring_relationship_ranking).setOnClickListener(this);
        resultsMarquee = findViewById(R.id.tv_results);

        resultsAdapter = new MarqueeResultsAdapter(this);

        resultsMarquee.setAdapter(resultsAdapter);

        pickUpTitleView = findViewById(R.id.tv_go_to_pick_up_apprentice);
        pickUpContentView = findViewById(R.id.tv_pick_up_apprentice_content);
        pickUpTipsView = findViewById(R.id.tv_pick_up_apprentice_tips);

        apprenticesRefreshLayout = findViewById(R.id.srf_my_apprentices);
        // Both gestures stay enabled; the listener below decides whether a request is actually
        // sent.
        apprenticesRefreshLayout.setEnableLoadMore(true);
        apprenticesRefreshLayout.setEnableRefresh(true);
        apprenticesRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if (!NetworkUtil.isNetAvailable(MentoringRelationshipActivity.this)) {
                    apprenticesRefreshLayout.finishLoadMore();
                } else {
                    // nothing loaded yet, so there is no next page to fetch
                    if (CollectionUtils.isEmpty(masterAndApprenticesAdapter.getData())) {
                        apprenticesRefreshLayout.finishLoadMore();
                    } else {
                        getMvpPresenter().loadMyMasterAndApprentices();
                    }
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if (!NetworkUtil.isNetAvailable(MentoringRelationshipActivity.this)) {
                    apprenticesRefreshLayout.finishRefresh();
                } else {
                    // Refresh needs only a network check, since it starts over regardless of what
                    // the list holds.
                    getMvpPresenter().reloadMyMasterAndApprentices();
                }
            }
        });
        apprenticesList = findViewById(R.id.rv_my_apprentices);
        apprenticesList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        masterAndApprenticesAdapter = new MyMasterAndApprenticesAdapter(this);

        apprenticesList.setAdapter(masterAndApprenticesAdapter);
        masterAndApprenticesAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // The row's data is read from the adapter passed to the lambda at the clicked
            // position.
            MentoringUserInfo mentoringUserInfo = (MentoringUserInfo) adapter.getData().get(position);
            switch (view.getId()) {
                case R.id.iv_avatar:
                    UserInfoActivity.IntentLauncher.start(MentoringRelationshipActivity.this, mentoringUserInfo.getUid());
                    break;
                case R.id.iv_release_mentoring_relationship:
                    // Type 1 means the row user is the master, and type 2 means the row user is
                    // the apprentice; the current user fills the other role. Example: row uid 500,
                    // current uid 900. Type 1 gives master 500 and apprentice 900; type 2 gives
                    // master 900 and apprentice 500.
                    long masterUid = mentoringUserInfo.getType() == 1 ? mentoringUserInfo.getUid() : AuthModel.get().getCurrentUid();
                    long apprenticeUid = mentoringUserInfo.getType() == 2 ? mentoringUserInfo.getUid() : AuthModel.get().getCurrentUid();
                    // The prompt text differs depending on whether the user is releasing a master
                    // or an apprentice.
                    int resourceId = mentoringUserInfo.getType() == 1
                            ? R.string.dialog_tips_release_mentoring_relationship_for_master
                            :
                            R.string.dialog_tips_release_mentoring_relationship_for_apprentice;
                    // Nothing is released until OK is pressed, which triggers
                    // ReleaseRelationshipListener with the two uids.
                    this.getDialogManager().showOkCancelDialog(String.valueOf(getText(resourceId)),
                            new ReleaseRelationshipListener(MentoringRelationshipActivity.this, masterUid, apprenticeUid));
                    break;
                default:
                    break;
            }
        });
        masterRankingAvatar1 = findViewById(R.id.iv_master_ranking_1);
        masterRankingAvatar2 = findViewById(R.id.iv_master_ranking_2);
        masterRankingAvatar3 = findViewById(R.id.iv_master_ranking_3);

        // The no-data state shows from creation until a non-empty list arrives and hideStatus
        // clears it.
        this.showNoData(R.drawable.icon_common_failure, this.getText(R.string.text_my_master_and_apprentices_no_data));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including returns from the chat, profile and web screens this
        // activity opens, so the data is fetched again each time.
        getMvpPresenter().loadHomeData();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, MentoringRelationshipActivity.class);
        context.startActivity(intent);
    }
}
