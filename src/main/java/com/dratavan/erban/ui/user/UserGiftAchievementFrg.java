/*
 * Shows a user's gift achievements in a four-column grid. The presenter loads the list for the
 * current uid and calls back showAchievements or showError. showAchievements flattens each group
 * into a title item (type 1), gift items (type 2) and dividers (type 3), and the span lookup gives
 * titles and dividers a whole row. An optional listener hears whether achievements were shown or
 * the load was empty or failed. The uid comes from UserInfoUiMgr at start and is kept current by
 * an observer that lives from onActivityCreated to onDestroyView.
 */
package com.dratavan.erban.ui.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.base.BaseMvpFragment;
import com.dratavan.erban.ui.user.achievement.AchievementView;
import com.dratavan.erban.ui.user.adapter.GiftAchievementAdapter;
import com.dratavan.erban.ui.user.presenter.UserGiftAchievementPresenter;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.user.UserInfoUiMgr;
import com.dratavan.xchat_android_core.user.bean.GiftAchievementInfo;
import com.dratavan.xchat_android_core.user.bean.GiftAchievementInfoSub;
import com.dratavan.xchat_android_core.user.bean.GiftAchievementItem;
import com.dratavan.xchat_android_library.base.factory.CreatePresenter;
import com.dratavan.xchat_android_library.utils.CollectionUtils;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

@CreatePresenter(UserGiftAchievementPresenter.class)
public class UserGiftAchievementFrg extends BaseMvpFragment<AchievementView, UserGiftAchievementPresenter>
        implements AchievementView {

    private Unbinder unbinder;
    /**
     * Registered in onActivityCreated and unregistered in onDestroyView; it only updates uid.
     */
    private Observer uidObserver;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    private GiftAchievementAdapter adapter;
    private AchievementStateListener listener;

    /**
     * Reused across loads: it is cleared at the start of every showAchievements call and then
     * rebuilt.
     */
    private List<GiftAchievementItem> items = new ArrayList<>();

    /**
     * User whose achievements are shown; it stays 0 until UserInfoUiMgr supplies a value.
     */
    private long uid;
    /**
     * Time of the last accepted item click; starting at 0 lets the first click through.
     */
    private long lastClickTime;

    public static UserGiftAchievementFrg newInstance() {
        return new UserGiftAchievementFrg();
    }

    @Override
    public void showAchievements(List<GiftAchievementInfo> achievementInfoList) {
        items.clear();

        // A null or empty list reports state 2 to the listener and returns before the adapter is
        // given new data.
        if (achievementInfoList == null || achievementInfoList.size() == 0) {
            if (listener != null) {
                listener.onStateError((byte) 2);
            }
            return;
        }

        if (listener != null) {
            listener.onStateShown((byte) 1);
        }

        for (GiftAchievementInfo giftAchievementInfo : achievementInfoList) {
            String tpName = giftAchievementInfo.getTypeName();
            String gTitle;
            // Progress counts appear only on the viewer's own page: a group named X with 3 of 10
            // attained reads "X (3/10)", while another user's page shows just X.
            if (AuthModel.get().getCurrentUid() == uid) {
                gTitle = tpName + " (" + giftAchievementInfo.getAttainNum() + "/" + giftAchievementInfo.getTotalNum() + ")";
            } else {
                gTitle = tpName;
            }
            // A divider goes before a group only once the list holds more than one item. After a
            // first group with a title and two gifts the size is 3, so the second group gets a
            // divider; if the first group had no gifts the size is 1, and the second title follows
            // directly.
            if (items.size() > 1) {
                GiftAchievementItem divider = new GiftAchievementItem((byte) 3, null);
                items.add(divider);
            }

            GiftAchievementItem titleItem = new GiftAchievementItem((byte) 1, gTitle);
            items.add(titleItem);

            List<GiftAchievementInfoSub> infoSubList = giftAchievementInfo.getGiftList();
            if (infoSubList != null && infoSubList.size() > 0) {
                for (GiftAchievementInfoSub giftAchievementInfoSub : infoSubList) {
                    // Each gift item carries its group's background, mask and gray background
                    // urls.
                    GiftAchievementItem giftItem = new GiftAchievementItem((byte) 2,
                            giftAchievementInfoSub,
                            giftAchievementInfo.getBackgroundUrl(),
                            giftAchievementInfo.getMaskUrl(),
                            giftAchievementInfo.getGrayBgUrl());
                    items.add(giftItem);
                }
            }
        }

        adapter.setNewData(items);
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.gift_achievement_recyclerview;
    }

    @Override
    public void onFindViews() {
    }

    @Override
    public void onSetListener() {
    }

    @Override
    public void initiate() {
        adapter = new GiftAchievementAdapter(null);
        // Four spans per row, matching the 4 that the span lookup returns for full-width items.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
        recyclerView.setAdapter(adapter);
        adapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                List<GiftAchievementItem> list = adapter.getData();
                if (CollectionUtils.isEmpty(list)) {
                    // With no data, every position takes a full row.
                    return 4;
                }
                // 标题和分隔占满一行，礼物项占一格
                switch (list.get(position).getItemType()) {
                    case 1:
                    case 3:
                        return 4;
                    default:
                        return 1;
                }
            }
        });

        // 两秒内的重复点击不处理
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                long clickTime = System.currentTimeMillis();
                if (clickTime - lastClickTime > 2000) {
                    // The window restarts on every accepted click, even one that then hits a title
                    // or divider. For example, clicks at 0, 1500 and 2100 ms accept the first and
                    // third.
                    lastClickTime = clickTime;

                    List<GiftAchievementItem> list = adapter.getData();
                    // Guards against a position outside the adapter's current data.
                    if (position < 0 || position >= list.size()) {
                        return;
                    }

                    GiftAchievementItem item = list.get(position);
                    // Only gift items (type 2) have tips; titles and dividers are ignored.
                    if (item == null || item.getItemType() != 2) {
                        return;
                    }

                    GiftAchievementInfoSub achievementInfoSub = (GiftAchievementInfoSub) item.getData();
                    if (achievementInfoSub == null || TextUtils.isEmpty(achievementInfoSub.getTip())) {
                        // A missing tip only logs the no-tip event; with a null sub item, string
                        // concatenation records the text null as the gift name.
                        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_HOMEPAGE_GIFT_NO_TIP,
                                "无礼物提示卡片-"+(achievementInfoSub == null ? null : achievementInfoSub.getGiftName()));
                        return;
                    }

                    // Shows the tip and logs the matching event with the gift's name.
                    ToastUtils.showTip(achievementInfoSub.getTip());
                    StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_HOMEPAGE_GIFT_TIP,
                            "有礼物提示卡片-"+achievementInfoSub.getGiftName());

                }
            }
        });

        // Takes the shared uid when one exists and otherwise keeps the previous value, then loads
        // once; later uid changes from the observer do not reload the list.
        Long uid = UserInfoUiMgr.get().getUid();
        if (uid != null) {
            this.uid = uid;
        }

        getMvpPresenter().loadAchievementList(this.uid);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Keeps uid in step with UserInfoUiMgr and ignores null values.
        uidObserver = new Observer<Long>() {
            @Override
            public void onChanged(Long uid) {
                if (uid != null) {
                    UserGiftAchievementFrg.this.uid = uid;
                }
            }
        };

        UserInfoUiMgr.get().registerUid(this, uidObserver);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Binds recyclerView from mView after the superclass call and keeps the unbinder for
        // onDestroyView.
        unbinder = ButterKnife.bind(this, mView);
        return mView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Removes the observer registered in onActivityCreated so it no longer updates this
        // fragment.
        UserInfoUiMgr.get().unregisterUid(uidObserver);

        // The null check covers teardown when onCreateView never bound anything.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void showError(Throwable t) {
        // A failed load reports the same state 2 as an empty list.
        if (listener != null) {
            listener.onStateError((byte) 2);
        }
    }

    public void setListener(AchievementStateListener listener) {
        this.listener = listener;
    }

    /**
     * Receives byte state codes; this fragment sends 1 when achievements are shown and 2 for an
     * empty or failed load.
     */
    public interface AchievementStateListener {
        void onStateShown(byte state);
        void onStateError(byte error);
    }
}
