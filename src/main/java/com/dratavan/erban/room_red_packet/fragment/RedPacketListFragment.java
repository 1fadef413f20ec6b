/*
 * Shows the current room's red packets in a fragment. An observer registered with RedPacketStore
 * in onViewCreated receives each new list, stores it and switches between an empty placeholder and
 * the list. It then renders up to three rows and fetches details for the first packet. The detail
 * fetch is asynchronous, and its result is applied only if it still matches the list's first
 * packet. Clicks post events, open the record page, or send a praise request and then refetch the
 * detail. Every request ends when the view is destroyed, and the observer is removed in
 * onDestroyView.
 */
package com.dratavan.erban.room_red_packet.fragment;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import butterknife.BindView;
import butterknife.OnClick;

import com.trello.rxlifecycle2.android.FragmentEvent;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.base.BaseFragment;
import com.dratavan.erban.redpacket2.ChangeToSendRedPacketEvent;
import com.dratavan.erban.ui.webview.CommonWebViewActivity;
import com.dratavan.erban.utils.TimeFormatUtil;
import com.dratavan.room_red_packet.bean.RedPacketBean;
import com.dratavan.room_red_packet.bean.RedPacketDetailBean;
import com.dratavan.xchat_android_core.UriProvider;
import com.dratavan.xchat_android_core.praise.PraiseModel;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_library.bus.AppEventBus;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import app.redpacket.ByteHolder;
import app.redpacket.event.ShowHelpEvent;
import app.redpacket.RedPacketStore;
import app.redpacket.RoomRedPacketModel;

import io.reactivex.functions.BiConsumer;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class RedPacketListFragment extends BaseFragment {

    @BindView(R.id.container_empty)
    FrameLayout mContainerEmpty;
    @BindView(R.id.container_list)
    LinearLayout mContainerList;
    @BindView(R.id.container_list_red_packet)
    LinearLayout mContainerRedPacketList;
    @BindView(R.id.tv_name_red_packet)
    TextView tvName;
    @BindView(R.id.tv_time_red_packet)
    TextView tvOpenTime;
    @BindView(R.id.container_requirement)
    View containerRequirement;
    @BindView(R.id.tv_requirement_red_packet)
    TextView tvRequirementRedPacket;
    @BindView(R.id.tv_requirement_option)
    TextView tvRequirementOption;

    /**
     * Kept so onDestroyView can unregister the same instance that was registered; it is null until
     * onViewCreated runs.
     */
    private Observer observer;

    /**
     * Latest list pushed by RedPacketStore; only its first element drives the detail fetch and the
     * header text.
     */
    ArrayList<RedPacketBean> redPackets;
    /**
     * Detail of the first packet as last fetched; onClick reads its requirement and ids, so until
     * a new fetch returns it can belong to an earlier list.
     */
    private RedPacketDetailBean detail;

    /**
     * The null checks let this run when the bound views are absent, as after unbind has cleared
     * them.
     */
    private void showEmptyState(boolean show) {
        if (mContainerEmpty != null) {
            mContainerEmpty.setVisibility(show ? View.VISIBLE : View.GONE);
        }
        if (mContainerList != null) {
            mContainerList.setVisibility(show ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Fetches details for redPackets[0]. On failure it only toasts the message; on success it
     * stores the bean and redraws the header through bindRedPacketDetail.
     * bindUntilEvent(DESTROY_VIEW) ends the subscription when the view goes, so the callback does
     * not touch released views.
     */
    private void loadRedPacketDetail() {
        if (redPackets != null && redPackets.size() > 0) {
            RoomRedPacketModel.get().fetchRedPacketDetail(redPackets.get(0).getPacketId())
                    .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                    .subscribe(new BiConsumer<RedPacketDetailBean, Throwable>() {
                        @Override
                        public void accept(RedPacketDetailBean detailBean, Throwable throwable) throws Exception {
                            if (throwable != null) {
                                ToastUtils.show(throwable.getMessage());
                            } else {
                                detail = detailBean;
                                bindRedPacketDetail();
                            }
                        }
                    });
        } else {
            showEmptyState(false);
        }
    }

    /**
     * Runs on each list update. A non-empty list shows the list container, starts the detail fetch
     * and rebuilds the rows; a null or empty list shows the empty placeholder instead.
     */
    private void loadRedPacketList() {
        Log.e("RedPacketListFragment", "loadRedPacketList");
        if (redPackets != null && redPackets.size() > 0) {
            showEmptyState(false);

            loadRedPacketDetail();
            renderRedPacketItems();
        } else {
            showEmptyState(true);
        }
    }

    private void renderRedPacketItems() {
        if (redPackets != null) {
            // Rows are rebuilt from scratch on every update, so old rows never pile up.
            mContainerRedPacketList.removeAllViews();
            // Counts the rows added. With five packets, rows for indexes 0 to 2 are added, and the
            // loop returns when i reaches 3.
            int i = 0;
            for (final RedPacketBean packet : redPackets) {
                // Show at most three entries
                if (i >= 3) {
                    return;
                }
                // Inflated with attachToRoot false so that addView below controls insertion.
                View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_room_red_packet_list, mContainerRedPacketList, false);
                TextView tvTime = itemView.findViewById(R.id.tv_time);
                TextView tvName = itemView.findViewById(R.id.tv_user_name);
                ImageView ivShareToPublic = itemView.findViewById(R.id.iv_share_to_public);
                tvTime.setText(TimeFormatUtil.formatHourMinute(packet.getStartTime()));
                tvName.setText(packet.getNick());
                // shown for a packet the server says can be shared (canShare, read nowhere else)
                ivShareToPublic.setVisibility(packet.isCanShare() ? View.VISIBLE : View.INVISIBLE);
                ivShareToPublic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Records the share tap before the request is sent, so the tap is counted
                        // even when sharing fails.
                        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_ROOM_SHARE_RED_PAPER, "红包_分享到公聊大厅");
                        // The share request is tied to the view's lifetime. On success the
                        // server's message is toasted and a ByteHolder event is posted on
                        // AppEventBus; on failure the error message is toasted.
                        RoomRedPacketModel.get().shareRedPacket(packet.getPacketId(), packet.getRoomUid())
                                .compose(RedPacketListFragment.this.bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                                .subscribe(new BiConsumer<String, Throwable>() {
                                    @Override
                                    public void accept(String s, Throwable throwable) throws Exception {
                                        if (throwable == null) {
                                            RedPacketListFragment.this.toast(s);
                                            AppEventBus.get().post(new ByteHolder((byte) 1));
                                        } else {
                                            RedPacketListFragment.this.toast(throwable.getMessage());
                                        }
                                    }
                                });
                    }
                });
                mContainerRedPacketList.addView(itemView);
                i++;
            }
        }
    }

    /**
     * Applies the detail only while it belongs to the current first packet; otherwise the stale
     * result is ignored. Example: list [A, B] starts a fetch for A, then a new list [B] arrives.
     * When A's detail returns, it is skipped because B is now first, and B's own fetch draws the
     * header.
     */
    private void bindRedPacketDetail() {
        if (detail != null && redPackets != null && redPackets.size() > 0) {
            if (!redPackets.get(0).getPacketId().equals(detail.getPacketId())) {
                return;
            }
        } else {
            return;
        }

        // Nick and start time are each drawn in two colours with a fixed suffix. When the value is
        // empty or not positive the block is skipped, and the previous text stays.
        if (!TextUtils.isEmpty(detail.getNick()) && tvName != null) {
            SpannableString s = com.dratavan.xchat_android_core.utils.TextUtils.textTwoColors(detail.getNick(),
                    " 的红包",
                    androidx.core.content.ContextCompat.getColor(getContext(), R.color.color_FFD961),
                    androidx.core.content.ContextCompat.getColor(getContext(), R.color.white_transparent_80));
            tvName.setText(s);
        }

        if (detail.getStartTime() > 0 && tvOpenTime != null) {
            SpannableString s = com.dratavan.xchat_android_core.utils.TextUtils.textTwoColors(TimeFormatUtil.formatHourMinute(detail.getStartTime()),
                    " 开抢",
                    androidx.core.content.ContextCompat.getColor(getContext(), R.color.color_FFD961),
                    androidx.core.content.ContextCompat.getColor(getContext(), R.color.white_transparent_80));
            tvOpenTime.setText(s);
        }

        // Requirement 0 hides the requirement row; any other value shows it.
        if (containerRequirement != null) {
            containerRequirement.setVisibility(detail.getRequirement() == 0
                    ? View.GONE : View.VISIBLE);
        }

        // The condition text is set even while the row is hidden; the coloured suffix is non-empty
        // only when the requirement is already met.
        if (tvRequirementRedPacket != null && containerRequirement != null) {
            SpannableString s = com.dratavan.xchat_android_core.utils.TextUtils.textTwoColors("抢红包条件: " + detail.getRequirementDesc(),
                    detail.isReachRequirement() ? "(已满足)" : "",
                    androidx.core.content.ContextCompat.getColor(getContext(), R.color.white_transparent_80),
                    androidx.core.content.ContextCompat.getColor(getContext(), R.color.color_FFD961));
            tvRequirementRedPacket.setText(s);
        }

        // The option button is offered only while the requirement is not yet met.
        if (tvRequirementOption != null) {
            tvRequirementOption.setVisibility(detail.isReachRequirement()
                    ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Receives clicks from four views through the binding class; each case handles one id.
     */
    @OnClick
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_help_red_packet:
                // Showing the help is left to whoever subscribes to ShowHelpEvent on the default
                // EventBus.
                EventBus.getDefault().post(new ShowHelpEvent());
                break;
            case R.id.tv_requirement_option:
                if (detail != null) {
                    // Requirement 1 targets the detail's room uid and 2 its uid. Any other value
                    // leaves uid at 0, so no request is sent. After a successful praise the detail
                    // is refetched so the requirement row and button update; a failure is ignored.
                    long uid = 0;
                    switch (detail.getRequirement()) {
                        case 1:
                            uid = detail.getRoomUid();
                            break;
                        case 2:
                            uid = detail.getUid();
                            break;
                    }
                    if (uid > 0) {
                        // singleOrError turns the praise stream into one result; the subscription
                        // ends with the view.
                        PraiseModel.get().praise(uid, true).compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW)).singleOrError()
                                .subscribe(new BiConsumer<String, Throwable>() {
                                    @Override
                                    public void accept(String s, Throwable throwable) throws Exception {
                                        if (throwable == null) {
                                            loadRedPacketDetail();
                                        }
                                    }
                                });
                    }
                }
                break;
            case R.id.tv_record_room_red_packet:
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_ROOM_RED_PAPER_RECORD, "红包_红包记录");
                // Opens the record page, built from the app's web base URL, in the in-app web
                // view.
                CommonWebViewActivity.start(getContext(), UriProvider.JAVA_WEB_URL.concat("/modules/envelope/index.html"));
                break;
            case R.id.container_send:
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_ROOM_WANNA_GIVE_RED_PAPER, "红包_我要发红包");
                // Posts a ChangeToSendRedPacketEvent on the default EventBus for whichever
                // component handles it.
                EventBus.getDefault().post(new ChangeToSendRedPacketEvent((byte) (1)));
                break;
        }
    }

    /**
     * Left empty because all setup happens in onViewCreated.
     */
    @Override
    public void initiate() {

    }

    @Override
    public int getRootLayoutId() {
        return R.layout.frg_red_packet_list;
    }

    @Override
    public void onDestroyView() {
        // Removes the observer before the base teardown, so no list update reaches views that are
        // being released.
        if (observer != null) {
            RedPacketStore.getInstance().removeRedPacketListObserver(observer);
        }
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Each list delivered by the store replaces redPackets and reruns the whole load path.
        observer = new Observer<ArrayList<RedPacketBean>>() {
            @Override
            public void onChanged(ArrayList<RedPacketBean> beans) {
                redPackets = beans;
                loadRedPacketList();
            }
        };

        // Registered with the fragment as owner; the explicit removal in onDestroyView pairs with
        // this call.
        RedPacketStore.getInstance().observeRedPacketList(this, observer);
    }
}
