/*
 * Shows a user's profile gift wall in a four-column grid. The grid is built on a shared list of
 * seven placeholder rows, which three asynchronous loads fill in. Slots 0–2 hold the magic section
 * and slots 3–5 the radish section. Slot 6 holds the received-gift title, and the gift cells are
 * appended after it. The target uid and user info come from UserInfoUiMgr observers, the initial
 * values read in initiate, and a login-update EventBus event. Each of these paths ends in
 * loadUserGifts, which starts the three requests at most once every two seconds. Item type codes
 * drive span sizes: types 1, 2, 3, 4 and 6 fill a row, and the rest take one column.
 */
package com.dratavan.erban.ui.user;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.base.BaseBindingFragment;
import com.dratavan.erban.databinding.RecyclerViewBinding;
import com.dratavan.erban.ui.user.adapter.UserGiftAdapter;
import com.dratavan.xchat_android_core.bean.GiftTitleInfo;
import com.dratavan.xchat_android_core.bean.UserInfoItem;
import com.dratavan.xchat_android_core.bills.RadishGiftModel;
import com.dratavan.xchat_android_core.magic.MagicModel;
import com.dratavan.xchat_android_core.magic.bean.MagicInfo;
import com.dratavan.xchat_android_core.noble.NobleInfo;
import com.dratavan.xchat_android_core.user.UserInfoUiMgr;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.GiftWallInfo;
import com.dratavan.xchat_android_core.user.bean.RadishWallInfo;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.user.event.LoginUserInfoUpdateEvent;
import com.dratavan.xchat_android_core.utils.net.BeanObserver;
import com.dratavan.xchat_android_library.annotation.ContentLayout;
import com.dratavan.xchat_android_library.utils.CollectionUtils;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @describe 个人资料的礼物墙
 */

@ContentLayout(R.layout.fragment_user_info_gift)
public class UserInfoGiftFragment extends BaseBindingFragment<RecyclerViewBinding> {

    private UserInfo userInfo;
    /**
     * Uid whose walls are requested. It stays 0 until UserInfoUiMgr supplies a non-null uid.
     */
    private long targetUid = 0;
    private UserGiftAdapter giftAdapter;
    /**
     * Backing list given to UserGiftAdapter in initiate. The add*Items methods change it in place
     * by fixed index, so indices 0–6 must exist before any response arrives.
     */
    private List<UserInfoItem> items = new ArrayList<>();
    private Observer<UserInfo> userInfoListener;
    private Observer<Long> uidListener;
    /**
     * Time in milliseconds when loadUserGifts last started requests. It is used to drop calls made
     * within two seconds.
     */
    private long lastRefreshTime;

    /**
     * Fills slots 0–2 with a title, the magic list and a spacer. A null or empty list leaves the
     * placeholders. For example, amounts 2 and 3 give the title count "5".
     */
    private void addMagicItems(List<MagicInfo> magicInfos) {
        if (CollectionUtils.isEmpty(magicInfos)) {
            return;
        }

        int targetCount = 0;
        for (MagicInfo magicInfo : magicInfos) {
            targetCount += magicInfo.getAmount();
        }

        GiftTitleInfo giftTitleInfo = new GiftTitleInfo();
        giftTitleInfo.setTitle("被施展的魔法");
        giftTitleInfo.setNum(String.valueOf(targetCount));
        // Reuses existing items at fixed indices instead of inserting. This keeps the radish and
        // gift slots at their indices, whichever response arrives first.
        UserInfoItem titleItem = items.get(0);
        titleItem.setItemType(2);
        titleItem.setData(giftTitleInfo);

        UserInfoItem footerItem = items.get(1);
        footerItem.setItemType(3);
        // The raw cast requires the response list to be an ArrayList at runtime.
        footerItem.setData((ArrayList) magicInfos);

        UserInfoItem blankItem = items.get(2);
        // Type 1 turns the last placeholder into a full-width spacer row, as the span lookup
        // shows.
        blankItem.setItemType(1);
        giftAdapter.notifyDataSetChanged();
    }

    /**
     * Same pattern as addMagicItems for slots 3–5, with footer type 4. A failed request passes
     * null here, which leaves the slots untouched.
     */
    private void addRadishItems(List<RadishWallInfo> radishWallInfos) {
        if (CollectionUtils.isEmpty(radishWallInfos)) {
            return;
        }

        int targetCount = 0;
        for (RadishWallInfo radishWallInfo : radishWallInfos) {
            targetCount += radishWallInfo.getReceiveCount();
        }

        GiftTitleInfo giftTitleInfo = new GiftTitleInfo();
        giftTitleInfo.setTitle("收到的萝卜礼物");
        giftTitleInfo.setNum(String.valueOf(targetCount));
        UserInfoItem titleItem = items.get(3);
        titleItem.setItemType(2);
        titleItem.setData(giftTitleInfo);

        UserInfoItem footerItem = items.get(4);
        footerItem.setItemType(4);
        footerItem.setData((ArrayList) radishWallInfos);

        UserInfoItem blankItem = items.get(5);
        blankItem.setItemType(1);
        giftAdapter.notifyDataSetChanged();
    }

    /**
     * Does nothing while userInfo is null. Otherwise it first cuts the list back to the seven
     * fixed slots, so repeated loads do not stack duplicate cells. It then sets the slot 6 title
     * and appends the gift rows.
     */
    private void addGiftItems(List<GiftWallInfo> giftWallInfos) {
        if (userInfo == null) {
            return;
        }

        // Example: after an earlier load of 3 gifts the size is 10, and indices 7, 8 and 9 are
        // removed.
        while (items.size() > 7) {
            items.remove(7);
        }

        if (CollectionUtils.isEmpty(giftWallInfos)) {
            GiftTitleInfo giftTitleInfo = new GiftTitleInfo();
            giftTitleInfo.setTitle("收到的礼物");
            giftTitleInfo.setNum(String.valueOf(0));
            UserInfoItem titleItem = items.get(6);
            titleItem.setItemType(2);
            titleItem.setData(giftTitleInfo);

            // With no gifts the title shows "0" and a single full-width type 6 row follows it.
            UserInfoItem blankItem = new UserInfoItem(6);
            items.add(blankItem);
        } else {
            int targetCount = 0;
            for (GiftWallInfo giftWallInfo : giftWallInfos) {
                targetCount += giftWallInfo.getReciveCount();
            }

            GiftTitleInfo giftTitleInfo = new GiftTitleInfo();
            giftTitleInfo.setTitle("收到的礼物");
            giftTitleInfo.setNum(String.valueOf(targetCount));
            UserInfoItem titleItem = items.get(6);
            titleItem.setItemType(2);
            titleItem.setData(giftTitleInfo);

            for (GiftWallInfo giftWallInfo : giftWallInfos) {
                // Each gift becomes a type 5 cell that takes one column, so four gifts fit per
                // row.
                UserInfoItem giftItem = new UserInfoItem(5, giftWallInfo);
                items.add(giftItem);
            }
        }
        giftAdapter.notifyDataSetChanged();
    }

    private void showToast(String msg) {
        toast(msg);
    }

    public static UserInfoGiftFragment newInstance() {
        return new UserInfoGiftFragment();
    }

    /**
     * Resets the list to seven type 0 entries. It must run before the adapter is built, because
     * the add*Items methods index slots 0–6 directly.
     */
    private void addPlaceholderItems() {
        items.clear();
        for (int i = 0; i < 7; i++) {
            UserInfoItem userInfoItem = new UserInfoItem(0);
            items.add(userInfoItem);
        }
    }

    @Override
    public void initiate() {
        addPlaceholderItems();
        mBinding.recyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
        giftAdapter = new UserGiftAdapter(mContext, items);
        giftAdapter.bindToRecyclerView(mBinding.recyclerView);
        // A span of 4 fills the row of the four-column grid, and 1 takes a single cell.
        // Placeholders (type 0) and gift cells (type 5) get 1.
        giftAdapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                List<UserInfoItem> data = giftAdapter.getData();
                if (CollectionUtils.isEmpty(data)) {
                    // Falls back to a full row when the adapter has no data.
                    return 4;
                }
                int itemType = data.get(position).getItemType();
                if (itemType == 2
                        || itemType == 3
                        || itemType == 4
                        || itemType == 1
                        || itemType == 6) {
                    return 4;
                } else {
                    return 1;
                }
            }
        });
        // Seeds targetUid and userInfo from the current UserInfoUiMgr values, so the first load
        // does not wait for an observer callback.
        Long uid = UserInfoUiMgr.get().getUid();
        if (uid != null) {
            targetUid = uid;
        }
        userInfo = UserInfoUiMgr.get().getValue();
        loadUserGifts(userInfo);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Updates only targetUid and starts no load. A null value keeps the previous uid.
        uidListener = new Observer<Long>() {

            @Override
            public void onChanged(Long aLong) {
                if (aLong != null) {
                    targetUid = aLong;
                }
            }
        };

        userInfoListener = new Observer<UserInfo>() {

            @Override
            public void onChanged(UserInfo info) {
                if (info == null) {
                    return;
                }

                // Info for any other uid is ignored, so only the target user's info triggers a
                // reload.
                if (info.getUid() == targetUid) {
                    Log.i("UserInfoGiftFragment", "info not null");
                    userInfo = info;
                    //获取数据
                    loadUserGifts(userInfo);
                }
            }
        };
        // The listeners are registered with this fragment and are also removed in onDestroyView.
        UserInfoUiMgr.get().registerUid(this, uidListener);
        UserInfoUiMgr.get().register(this, userInfoListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Registration here pairs with the unregister in onDestroyView, so events are received
        // only while the view exists.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        if (userInfoListener != null) {
            UserInfoUiMgr.get().unregister(userInfoListener);
        }
        if (uidListener != null) {
            UserInfoUiMgr.get().unregisterUid(uidListener);
        }
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginUserInfoUpdateEvent(LoginUserInfoUpdateEvent event) {
        // Uses the cached login user's info only when it belongs to targetUid.
        UserInfo loginUserInfo = UserModel.get().getCacheLoginUserInfo();
        if (loginUserInfo != null && loginUserInfo.getUid() == targetUid) {
            userInfo = loginUserInfo;
        }
        // Reloads even when the cached login user is not the target, using the userInfo already
        // held. loadUserGifts skips the call if that is null or if it falls within two seconds of
        // the last load.
        loadUserGifts(userInfo);
    }

    /**
     * Does nothing but log when userInfo is null. The requests use targetUid rather than
     * userInfo's uid. Throttle example: a load at t=1000 runs; a call at t=2500 returns because
     * 1500 < 2000; a call at t=3000 runs.
     */
    private void loadUserGifts(UserInfo userInfo) {
        if (userInfo != null) {
            Log.i("UserInfoGiftFragment", "not null");
            if (System.currentTimeMillis() - lastRefreshTime < 2000) {
                return;
            }
            lastRefreshTime = System.currentTimeMillis();
            // bindUntilEvent(DESTROY_VIEW) ends each request when the view is destroyed, so no
            // add*Items call runs after the binding is gone.
            MagicModel.get().getTargetMagicWall(targetUid)
                    .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                    .subscribe(new BeanObserver<List<MagicInfo>>() {
                        // A failed magic request is ignored, and slots 0–2 stay placeholders.
                        @Override
                        public void onErrorMsg(String msg) {
                        }

                        @Override
                        public void onSuccess(List<MagicInfo> list) {
                            addMagicItems(list);
                        }
                    });

            RadishGiftModel.get().getRadishWall(targetUid)
                    .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                    .subscribe(new SingleObserver<List<RadishWallInfo>>() {

                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onSuccess(List<RadishWallInfo> radishWallInfos) {
                            addRadishItems(radishWallInfos);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Passing null lets addRadishItems treat a failure like an empty
                            // result.
                            addRadishItems(null);
                        }
                    });

            UserModel.get().requestUserGiftWall(targetUid, 2)
                    .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                    .subscribe(new BeanObserver<List<GiftWallInfo>>() {
                        @Override
                        public void onErrorMsg(String msg) {
                            // A failed gift request only shows its message. Slot 6 and any
                            // existing gift rows stay as they were.
                            showToast(msg);
                        }

                        @Override
                        public void onSuccess(List<GiftWallInfo> giftWallInfos) {
                            addGiftItems(giftWallInfos);
                        }
                    });

            NobleInfo nobleInfo = userInfo.getNobleInfo();
            // Grey text and colour depend on whether the user has noble info. They are set while
            // the requests are still pending, so rows bound on later notifyDataSetChanged calls
            // pick them up.
            giftAdapter.setGrayText(nobleInfo == null ? false : true);
            giftAdapter.setTextColor(ContextCompat.getColor(mContext, nobleInfo == null ? com.alibaba.security.rp.R.color.black : R.color.color_333333));
        } else {
            Log.i("UserInfoGiftFragment", "null");

        }
    }
}
