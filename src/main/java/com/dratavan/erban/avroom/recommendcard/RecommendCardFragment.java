/*
 * One tab of the recommend-card screen: a RefreshRecyclerView that loads pages of RecommendCard
 * for its card type from RecommendCardModel and draws them with RecommendCardAdapter. The type
 * comes from the arguments set in newInstance and is read in initiate before setRecyclerListener
 * hands this fragment to the list, since createAdapter and getSingle both read it. The fragment
 * listens on EventBus while its view exists. A web-view notice of type 1 marks the unused and used
 * tabs as stale, and the reload happens at the next onResume.
 */
package com.dratavan.erban.avroom.recommendcard;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.base.BaseFragment;
import com.dratavan.erban.base.list.BaseViewHolder;
import com.dratavan.erban.base.list.CommonAdapter;
import com.dratavan.erban.base.list.IRecyclerListener;
import com.dratavan.erban.base.list.RefreshRecyclerView;
import com.dratavan.erban.ui.widget.recyclerview.decoration.SpaceItemDecoration;
import com.dratavan.erban.ui.webview.event.WebViewMessageEvent;
import com.dratavan.xchat_android_core.room.recommendpos.RecommendCardModel;
import com.dratavan.xchat_android_core.room.recommendpos.bean.RecommendCard;
import com.dratavan.xchat_android_core.web.bean.H5NotifyData;

import io.reactivex.Single;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecommendCardFragment extends BaseFragment implements IRecyclerListener<RecommendCard, BaseViewHolder> {
    @BindView(R.id.refresh_recycler_view)
    RefreshRecyclerView<FragmentEvent, RecommendCard, BaseViewHolder> refreshRecyclerView;

    Unbinder unbinder;

    /**
     * Set by onRefreshData and consumed in onResume, so several notices before the page returns
     * cause only one reload.
     */
    private boolean needRefresh = false;
    /**
     * Stays 0 until initiate reads the arguments.
     */
    private int cardType;

    public static RecommendCardFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt("extra_type", type);
        RecommendCardFragment fragment = new RecommendCardFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_recommend_card;
    }

    @Override
    public CommonAdapter<RecommendCard, BaseViewHolder> createAdapter(Context context) {
        // The type is fixed into the adapter here, so the whole list shares one row style.
        return new RecommendCardAdapter(R.layout.item_recommend_card, cardType);
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(mContext);
    }

    @Override
    public Single<List<RecommendCard>> getSingle(int page, int pageSize) {
        // Page number and page size come from the list and are passed through unchanged, together
        // with this tab's type.
        return RecommendCardModel.get().getBagList(cardType, page, pageSize);
    }

    @Override
    public void initiate() {
        if (getArguments() != null) {
            // A missing key gives 4 (expired). With no arguments at all, cardType stays 0, which
            // the adapter also draws as expired.
            cardType = getArguments().getInt("extra_type", 4);
        }
        refreshRecyclerView.addItemDecoration(new SpaceItemDecoration(ScreenUtil.dip2px(5.0F), false, true));
        refreshRecyclerView.setRecyclerListener(this, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, mView);
        // Registration is tied to the view's lifetime and matched by the unregister in
        // onDestroyView, so a recreated view never registers twice.
        EventBus.getDefault().register(this);
        return mView;
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
        // Nulls refreshRecyclerView after the base teardown; nothing may touch the list after this
        // point.
        unbinder.unbind();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshData(WebViewMessageEvent event) {
        if (event.getData() == null) return;
        H5NotifyData notifyData = H5NotifyData.jsonToBean(event.getData());
        if (notifyData == null) return;
        if (notifyData.getType() == 1) {
            if (cardType == 1 || cardType == 3) {
                needRefresh = true;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needRefresh) {
            // The flag is cleared before refreshing, so a notice that arrives during the reload is
            // kept for the next resume.
            needRefresh = false;
            refreshRecyclerView.onRefreshList();
        }
    }
}
