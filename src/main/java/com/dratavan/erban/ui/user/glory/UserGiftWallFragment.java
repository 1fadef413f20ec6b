/*
 * Requests a user's gift wall through the presenter and shows it in a three-column grid. onAttach
 * reads the user id from the arguments, and Android runs it before onCreate, which starts the
 * request. The presenter answers through showGiftWall. That method totals the received counts for
 * the header, toggles the empty hint, pushes the total to a hosting UserGiftWallActivity and hands
 * the list to the adapter.
 */
package com.dratavan.erban.ui.user.glory;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.base.BaseMvpFragment;
import com.dratavan.erban.ui.user.GiftWallAdapter;
import com.dratavan.erban.ui.widget.recyclerview.decoration.GridSpacingDecoration;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.user.bean.GiftWallInfo;
import com.dratavan.xchat_android_library.base.factory.CreatePresenter;
import com.dratavan.xchat_android_library.utils.DensityUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * <p> 显示用户礼物墙</p>
 *
 */
@CreatePresenter(UserGiftWallPresenter.class)
public class UserGiftWallFragment extends BaseMvpFragment<GiftWallView,UserGiftWallPresenter> implements GiftWallView{

    @BindView(R.id.gift_number)
    TextView mGiftNum;

    @BindView(R.id.gift_tv_no_data_hint)
    TextView mGiftNoDataHint;

    @BindView(R.id.gift_recycler_view)
    RecyclerView mGiftRecyclerView;

    private GiftWallAdapter adapter;

    private long userId;

    /**
     * The id goes into the arguments rather than a field, so it survives the system recreating the
     * fragment.
     */
    public static UserGiftWallFragment newInstance(long userId) {
        Bundle bundle = new Bundle();
        bundle.putLong("user_id", userId);
        UserGiftWallFragment fragment = new UserGiftWallFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private void loadGiftWall(long uid) {
        UserGiftWallPresenter presenter =getMvpPresenter();
        presenter.requestGiftWall(uid);
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_user_gift_wall;
    }

    @Override
    public void onFindViews() {
        ButterKnife.bind(this, mView);
        getMvpPresenter().attachMvpView(this);
    }

    @Override
    public void onSetListener() {

    }

    @Override
    public void showGiftWall(List<GiftWallInfo> gifts) {
        // A failed load arrives here as null and is shown like an empty wall.
        if (gifts == null) {
            gifts = new ArrayList<>();
        }
        int count = 0;
        for (GiftWallInfo info : gifts) {
            // The total adds up received counts rather than the number of gift kinds; for example,
            // two gifts received 3 and 5 times give 8.
            count += info.getReciveCount();
        }
        // The header wording differs between the viewer's own wall and someone else's.
        if(userId==AuthModel.get().getCurrentUid()){
            mGiftNum.setText(String.format(Locale.CHINA, "礼物墙 (%d)", count));
        }else {
            mGiftNum.setText(String.format(Locale.CHINA, "TA收到的礼物 (%d)", count));
        }
        // Emptiness is judged by the total, so a list whose entries all have zero count still
        // shows the no-data hint.
        if (count == 0) {
            mGiftNoDataHint.setVisibility(View.VISIBLE);
            mGiftRecyclerView.setVisibility(View.GONE);
        } else {
            mGiftNoDataHint.setVisibility(View.GONE);
            mGiftRecyclerView.setVisibility(View.VISIBLE);
        }
        // The count is pushed to the host only when the host is the gift wall activity.
        if(getActivity() instanceof UserGiftWallActivity){
            ((UserGiftWallActivity)getActivity()).setGiftCount(count);
        }
        adapter.setGifts(gifts);
    }

    @Override
    public void initiate() {
        mGiftRecyclerView.setLayoutManager(new GridLayoutManager(mContext,3));
        mGiftRecyclerView.setNestedScrollingEnabled(false);
        mGiftRecyclerView.addItemDecoration(new GridSpacingDecoration(mContext, 3, DensityUtil.dp2px(mContext, 4)));
        // The adapter starts empty so the grid has one before any data arrives.
        adapter = new GiftWallAdapter(mContext, -1);
        adapter.setGifts(null);
        mGiftRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getArguments() != null) {
            // Because this runs before onCreate, userId is already set when loadGiftWall is called
            // there; without arguments it stays 0.
            userId = getArguments().getLong("user_id");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadGiftWall(userId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
