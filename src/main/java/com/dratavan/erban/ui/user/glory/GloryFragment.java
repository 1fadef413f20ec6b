/*
 * Shows a user's glory section, with previews of received gifts and owned cars. Each preview is
 * capped at four grid cells and comes with a count line and a "more" link. newInstance stores the
 * user id under "USER_ID", and onInitArguments reads it back. onLazyLoadData sends the gift-wall
 * and car requests, both bound to end at DESTROY_VIEW, and their replies go to showGifts and
 * showCars. Each grid adapter is built on the first non-empty reply and refilled through
 * replaceItems after that. Car links open the decoration screen only on the logged-in user's own
 * profile, while gift taps open the gift wall for any user.
 */
package com.dratavan.erban.ui.user.glory;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.trello.rxlifecycle2.android.FragmentEvent;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.base.BaseLazyFragment;
import com.dratavan.erban.decoration.view.MyDecorationActivity;
import com.dratavan.erban.image.ImageLoader;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.decoration.car.CarModel;
import com.dratavan.xchat_android_core.decoration.car.bean.CarInfo;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.GiftWallInfo;
import com.dratavan.xchat_android_core.utils.net.BeanObserver;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * 荣耀数据
 */
public class GloryFragment extends BaseLazyFragment {

    @BindView(R.id.user_tv_gift_num)
    TextView userTvGiftNum;
    @BindView(R.id.user_tv_gift_more)
    TextView userTvGiftMore;
    @BindView(R.id.user_tv_head_num)
    TextView userTvHeadNum;
    @BindView(R.id.user_tv_head_more)
    TextView userTvHeadMore;
    @BindView(R.id.user_tv_car_num)
    TextView userTvCarNum;
    @BindView(R.id.user_tv_car_more)
    TextView userTvCarMore;
    @BindView(R.id.user_tv_bubble_num)
    TextView userTvBubbleNum;
    @BindView(R.id.user_tv_bubble_more)
    TextView userTvBubbleMore;
    @BindView(R.id.user_rl_bubble_layout)
    ConstraintLayout userRlBubbleLayout;
    @BindView(R.id.user_tv_mic_num)
    TextView userTvMicNum;
    @BindView(R.id.user_tv_mic_more)
    TextView userTvMicMore;
    @BindView(R.id.user_rl_mic_layout)
    ConstraintLayout userRlMicLayout;
    @BindView(R.id.user_gv_gift_wall)
    GridView userGvGiftWall;
    @BindView(R.id.user_gv_head)
    GridView userGvHead;
    @BindView(R.id.user_gv_car)
    GridView userGvCar;
    @BindView(R.id.user_tv_gift_wall_no)
    TextView userTvNoGift;
    @BindView(R.id.user_tv_head_no)
    TextView userTvNoHead;
    @BindView(R.id.user_tv_car_no)
    TextView userTvNoCar;
    @BindView(R.id.user_tv_achievement_wall_no)
    TextView userTvAchievementWallNo;
    @BindView(R.id.user_gv_achievement_wall)
    GridView userGvAchievementWall;
    @BindView(R.id.user_tv_achievement_num)
    TextView userTvAchievementNum;

    /**
     * Stays 0 when no arguments are given; compared with the logged-in uid to decide whether car
     * links are active.
     */
    private long userId = 0;
    /**
     * Built on the first non-empty gift reply and reused afterwards, so the grid keeps a single
     * adapter.
     */
    private BaseListAdapter<GiftWallInfo> giftAdapter;
    private BaseListAdapter<CarInfo> carAdapter;

    /**
     * total is shown in the count line as given; the caller passes the sum of receive counts, not
     * the list length. For example, 7 gifts are trimmed to their first 4 and the "more" link is
     * shown, while 3 gifts show all 3 and hide it. A null or empty list hides the grid and the
     * link and shows the no-gift text.
     */
    private void showGifts(List<GiftWallInfo> gifts, int total) {
        if (gifts != null && gifts.size() > 0) {
            userTvNoGift.setVisibility(View.GONE);
            if (gifts.size() > 4) {
                // subList is a view over the reply's list, not a copy, so the adapter holds a
                // window into that list.
                gifts = gifts.subList(0, 4);
                userTvGiftMore.setVisibility(View.VISIBLE);
                userGvGiftWall.setVisibility(View.VISIBLE);
            } else {
                userTvGiftMore.setVisibility(View.GONE);
                userGvGiftWall.setVisibility(View.VISIBLE);
            }
            // Cell taps are handled by the listener each cell sets in convert, which opens the
            // same gift-wall screen as the container.
            userGvGiftWall.setClickable(false);
            if (giftAdapter == null) {
                giftAdapter = new BaseListAdapter<GiftWallInfo>(R.layout.user_info_glory_item, gifts) {
                    @Override
                    public void convert(ItemViewHolder holder, GiftWallInfo item, int position) {
                        ImageView image = holder.getView(R.id.user_iv_item_photo);
                        ImageLoader.loadAvatarDefault(image.getContext(), item.getPicUrl(), image);
                        holder.getItemView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onUserTvGiftMoreClicked();
                            }
                        });

                    }
                };


                userGvGiftWall.setAdapter(giftAdapter);
            } else {
                giftAdapter.replaceItems(gifts);
            }
            // For example, two entries with receive counts 3 and 5 give "共收到 8 个礼物".
            userTvGiftNum.setText("共收到 " + total +" 个礼物");
        } else {
            userGvGiftWall.setVisibility(View.GONE);
            userTvGiftMore.setVisibility(View.GONE);
            userTvNoGift.setVisibility(View.VISIBLE);
        }
    }

    public static GloryFragment newInstance(long userId) {
        Bundle args = new Bundle();
        args.putLong("USER_ID", userId);
        GloryFragment fragment = new GloryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The count line uses the list length, and the total and type parameters do not affect the
     * output. For example, 6 cars show 4 cells and the count 6. A null or empty list hides the
     * grid and shows the no-car text.
     */
    public void showCars(List<CarInfo> cars, int total, int type) {
        if (cars != null && cars.size() > 0) {

            userGvCar.setVisibility(View.VISIBLE);

            userTvNoCar.setVisibility(View.GONE);
            // Taken before trimming so the text reports every car, not just the four shown.
            int carCount = cars.size();
            if (cars.size() > 4) {
                cars = cars.subList(0, 4);
                userTvCarMore.setVisibility(View.VISIBLE);
            } else {
                userTvCarMore.setVisibility(View.GONE);
            }
            // On another user's profile the "more" link is hidden whatever the count is, which
            // overrides the choice made above.
            if (userId != AuthModel.get().getCurrentUid()) {
                userTvCarMore.setVisibility(View.GONE);
            }
            if (carAdapter == null) {
                carAdapter = new BaseListAdapter<CarInfo>(R.layout.user_info_glory_item, cars) {
                    @Override
                    public void convert(ItemViewHolder holder, CarInfo item, int position) {
                        ImageView imageView = holder.getView(R.id.user_iv_item_photo);
                        ImageLoader.loadAvatarDefault(imageView.getContext(), item.getPic(), imageView);
                        holder.getItemView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // A cell tap goes through the same own-profile check as the "more"
                                // link, so on another user's profile it does nothing.
                                onUserTvCarMoreClicked();
                            }
                        });
                    }
                };
                userGvCar.setAdapter(carAdapter);

            } else {
                carAdapter.replaceItems(cars);
            }
            userTvCarNum.setText("共收到 " + carCount + " 个座驾");
        }else{
            userGvCar.setVisibility(View.GONE);
            userTvNoCar.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public int getRootLayoutId() {
        return R.layout.user_fragment_golry;
    }

    @Override
    public void onFindViews() {
        super.onFindViews();
    }

    @Override
    public void initiate() {

    }

    @Override
    protected void onInitArguments(Bundle arguments) {
        if (arguments != null) {
            userId = arguments.getLong("USER_ID", 0);
        }
    }

    @Override
    protected void onLazyLoadData() {

        // The gift-wall request failing leaves the gift section as it was, because onErrorMsg does
        // nothing.
        UserModel.get().requestUserGiftWall(userId, 2)
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new BeanObserver<List<GiftWallInfo>>() {
                    @Override
                    public void onSuccess(List<GiftWallInfo> response) {
                        // Sums each entry's receive count to get the total shown in the count
                        // line.
                        int num = 0;
                        for (GiftWallInfo tem : response) {
                            num += tem.getReciveCount();
                        }
                        showGifts(response, num);
                    }

                    @Override
                    public void onErrorMsg(String error) {
                    }
                });

        CarModel.get().getUserCarsV2(userId)
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new SingleObserver<ServiceResult<List<CarInfo>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(ServiceResult<List<CarInfo>> listServiceResult) {
                        // Only a successful result updates the car section; an unsuccessful result
                        // or an error leaves it unchanged.
                        if (listServiceResult.isSuccess()) {
                            showCars(listServiceResult.getData(), 0, 0);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });

    }

    @OnClick(R.id.user_tv_head_more)
    public void onUserTvHeadMoreClicked() {
    }

    @OnClick(R.id.user_tv_car_more)
    public void onUserTvCarMoreClicked() {
        // Opens the decoration screen, with argument 1, only on the logged-in user's own profile.
        if (userId == AuthModel.get().getCurrentUid()) {
            MyDecorationActivity.start(mContext, 1);
        }
    }

    /**
     * Bound to the gift-wall container rather than the "more" text view, and also called by each
     * gift cell, so the whole section opens the gift wall.
     */
    @OnClick(R.id.user_ll_gift_wall)
    public void onUserTvGiftMoreClicked() {
        UserGiftWallActivity.start(getContext(), userId);
    }

    @OnClick(R.id.user_tv_bubble_more)
    public void onUserTvBubbleMoreClicked() {
    }

    @OnClick(R.id.user_tv_mic_more)
    public void onUserTvMicMoreClicked() {
    }

    @OnClick(R.id.user_tv_achievement_more)
    public void onUserTvAchievementMoreClick() {
    }
}
