/*
 * Keeps the recommend screen's item list and patches monster entries into it as MonsterUpdateEvent
 * pushes arrive on RxBus, telling the view which positions were kept or removed. onCreatePresenter
 * restores the list from saved state, creates the disposable container, and subscribes to RxBus
 * and EventBus. onDestroyPresenter disposes the subscription and unregisters, so the two calls
 * must be paired. A MarketVerifyUpdateEvent only asks the view to refresh.
 */
package com.dratavan.erban.home.presenter;

import android.os.Bundle;
import android.os.Parcelable;

import com.netease.nim.uikit.common.util.log.sdk.wrapper.AbsNimLog;
import com.dratavan.erban.base.BaseMvpPresenter;
import com.dratavan.erban.home.view.HomeActionView;
import com.dratavan.xchat_android_core.home.bean.HomeItem;
import com.dratavan.xchat_android_core.market_verify.event.MarketVerifyUpdateEvent;
import com.dratavan.xchat_android_core.monsterhunting.bean.MonsterProtocol;
import com.dratavan.xchat_android_core.monsterhunting.rxevent.MonsterUpdateEvent;
import com.dratavan.xchat_android_library.bus.RxBus;
import com.dratavan.xchat_android_library.utils.CollectionUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecommendFragmentPresenter extends BaseMvpPresenter<HomeActionView> {

    private static final String TAG = RecommendFragmentPresenter.class.getSimpleName();

    /**
     * Seeded with one type 24 head item, and monster items (type -10) are inserted right after
     * index 0.
     */
    private List<HomeItem> homeItems;

    /**
     * Holds the RxBus subscription. It is created lazily in onCreatePresenter and set to null
     * after disposal on destroy.
     */
    private CompositeDisposable disposable;

    public RecommendFragmentPresenter() {
        homeItems = new ArrayList<>();
        homeItems.add(new HomeItem<>(24));
    }

    @Override
    public void onCreatePresenter(Bundle savedInstanceState) {
        super.onCreatePresenter(savedInstanceState);
        AbsNimLog.d(TAG, "onCreatePresenter~~");
        // Restoring replaces the seeded list with whatever onSaveInstanceState stored under
        // key_home_list.
        if (savedInstanceState != null) {
            homeItems = savedInstanceState.getParcelableArrayList("key_home_list");
        }
        if (disposable == null) {
            disposable = new CompositeDisposable();
        }

        subscribeMonsterUpdates();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyPresenter() {
        super.onDestroyPresenter();
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMarketVerifyUpdateEvent(MarketVerifyUpdateEvent marketVerifyUpdateEvent) {
        getMvpView().onRefresh();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        AbsNimLog.d(TAG, "onSaveInstanceState~~");
        // The list is saved only when it is non-empty. The cast relies on homeItems being an
        // ArrayList, which holds for both the constructed list and the restored one.
        if (!CollectionUtils.isEmpty(homeItems)) {
            outState.putParcelableArrayList("key_home_list", (ArrayList<? extends Parcelable>) homeItems);
        }
    }

    /**
     * 订阅打怪推送
     */
    private void subscribeMonsterUpdates() {
        RxBus.subscribe(MonsterUpdateEvent.class, disposable, new Consumer<MonsterUpdateEvent>() {
            @Override
            public void accept(MonsterUpdateEvent event) throws Exception {
                updateMonsters(event.getMonsterList());
            }
        });
    }

    @Override
    public HomeActionView getMvpView() {
        // Returns a new HomeActionView.Empty when no view is attached, so the event handlers and
        // updateMonsters can call the view without null checks.
        if (super.getMvpView() == null){
            return new HomeActionView.Empty();
        } else {
            return super.getMvpView();
        }
    }

    /**
     * 打怪活动数据状态刷新
     *
     * @param list
     */
    private void updateMonsters(List<MonsterProtocol.DataBean> list) {
        // First pass: for each pushed monster, the existing type -10 item with the same monster id
        // is updated in place, or else a new one is inserted at index 1. Because each insert goes
        // to index 1, new monsters [A, B] end up ordered B, A after the head item.
        for (int i = 0; i < list.size(); i++) {
            MonsterProtocol.DataBean monsterInfo = list.get(i);
            boolean found = false;
            for (int m = 0; m < homeItems.size(); m++) {
                HomeItem homeItem = homeItems.get(m);
                // -10: monster item type
                if (homeItem.getItemType() == -10) {
                    MonsterProtocol.DataBean data = (MonsterProtocol.DataBean) homeItem.getData();
                    if (data.getMonsterId() == monsterInfo.getMonsterId()) {
                        homeItem.setData(monsterInfo);
                        found = true;
                        break;
                    }
                }
            }
            if (!found) {
                HomeItem<MonsterProtocol.DataBean> newMonster = new HomeItem<>(-10);
                newMonster.setData(monsterInfo);
                homeItems.add(1, newMonster);
            }
        }
        // Second pass: every type -10 item whose monster id is absent from the pushed list is
        // removed. The view gets onEvent with a second argument of 2 for each removed item and 1
        // for each kept one.
        Iterator<HomeItem> iter = homeItems.iterator();
        while (iter.hasNext()) {
            HomeItem homeItem = iter.next();
            if (homeItem.getItemType() == -10) {
                MonsterProtocol.DataBean item = (MonsterProtocol.DataBean) homeItem.getData();
                boolean remove = true;
                for (int i = 0; i < list.size(); i++) {
                    MonsterProtocol.DataBean data = list.get(i);
                    if (data.getMonsterId() == item.getMonsterId()) {
                        remove = false;
                        break;
                    }
                }
                // The position is taken before removal and already reflects earlier removals in
                // this pass. For example, [head, M5, M7] with push [M7] gives onEvent(1, 2, 1) for
                // M5, then onEvent(1, 1, 1) for M7.
                int position = homeItems.indexOf(homeItem);
                if (remove) {
                    iter.remove();
                    getMvpView().onEvent(1, 2, position);
                } else {
                    getMvpView().onEvent(1, 1, position);
                }
            }
        }
    }
}
