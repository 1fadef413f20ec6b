/*
 * Hosts the user's own decorations in a ViewPager with a tab indicator, and handles buying and
 * driving a car. init reads the start position from the intent and builds the pager, and the tab
 * adapter and pager are bound so tab selection and swiping stay in step. Through the
 * CarDecorationView interface, buyCar opens a purchase dialog. Its success callback updates the
 * car list and offers to drive the car at once. The car badge flag is shared with needRefresh,
 * which reads and clears it.
 */
package com.dratavan.erban.decoration.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.base.BaseBindingActivity;
import com.dratavan.erban.databinding.ToolbarIndicatorBinding;
import com.dratavan.erban.decoration.dialog.CarBuyDialog;
import com.dratavan.erban.home.adapter.StringTitleAdapter;
import com.dratavan.erban.ui.widget.magicindicator.MagicIndicator;
import com.dratavan.erban.ui.widget.magicindicator.MagicIndicatorHelper;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.dratavan.xchat_android_core.decoration.car.CarModel;
import com.dratavan.xchat_android_core.decoration.car.bean.CarInfo;
import com.dratavan.xchat_android_library.annotation.ContentLayout;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

@ContentLayout(R.layout.activity_my_decoration)
public class MyDecorationActivity extends BaseBindingActivity<ToolbarIndicatorBinding>
        implements CarDecorationView, View.OnClickListener, StringTitleAdapter.OnTitleSelectListener {
    private RelativeLayout svgaContainer;
    private SVGAImageView svgaImageView;
    private ViewPager viewPager;
    private MagicIndicator tabIndicator;
    private MyHeadWearFragment headwearFragment;
    private MyCarFragment carFragment;
    private MyNameplateFragment nameplateFragment;
    private boolean carBadgeVisible = true;
    private int startPosition;
    private TextView buyButtonText;
    private ViewStub viewStub;

    /**
     * Stops and clears the animation before hiding so the drawable is released; does nothing when
     * the overlay container is not set.
     */
    private void hideSvgaOverlay() {
        if (svgaContainer != null) {
            svgaImageView.stopAnimation(true);
            svgaImageView.setImageDrawable(null);
            svgaContainer.setVisibility(View.GONE);
        }
    }

    private void initViews() {
        viewPager = mBinding.viewpager;
        viewStub = mBinding.viewStub.getViewStub();
        tabIndicator = mBinding.viewIndicator;

        // getCount returns this list's size, so the number of titles sets how many pages the pager
        // shows.
        List<String> titles = new ArrayList<>(3);
        titles.add("头饰");
        titles.add("座驾");

        CommonNavigator commonNavigator = new CommonNavigator(this);
        StringTitleAdapter adapter = new StringTitleAdapter(this, titles);
        adapter.setOnTitleSelectListener(this);
        commonNavigator.setAdapter(adapter);
        tabIndicator.setNavigator(commonNavigator);
        // Binding the indicator to the pager keeps the highlighted tab in step with swipes; tab
        // taps come back through onTitleSelected.
        MagicIndicatorHelper.bind(tabIndicator, viewPager);

        mBinding.ivBack.setOnClickListener(this);

        headwearFragment = new MyHeadWearFragment();
        carFragment = MyCarFragment.newInstance(this);
        nameplateFragment = MyNameplateFragment.newInstance();
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Position 0 is headwear, 1 is cars, and any other index falls through to the
                // nameplate page.
                if (position == 0) {
                    return headwearFragment;
                } else if (position == 1) {
                    return carFragment;
                }
                return nameplateFragment;
            }

            @Override
            public int getCount() {
                return titles.size();
            }
        });
        // A start position past the last tab is ignored and the pager stays on its first page.
        if(startPosition < titles.size())
            viewPager.setCurrentItem(startPosition);
    }

    @Override
    public boolean needRefresh() {
        // Read-and-clear: the first call after the flag is set returns true, and later calls
        // return false until setCarBadgeVisible(true) runs again.
        boolean temp = carBadgeVisible;
        carBadgeVisible = false;
        return temp;
    }

    /**
     * Setting true also shows the garage badge view inside the indicator; setting false only
     * clears the flag and leaves the badge as it is.
     */
    public void setCarBadgeVisible(boolean flag) {
        carBadgeVisible = flag;
        if (flag) {
            tabIndicator.findViewById(R.id.car_badge_garage).setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void init() {
        new SVGAParser(this);
        // Read before initViews, which uses it to pick the first page; it defaults to 0.
        startPosition = getIntent().getIntExtra("position", 0);
        initViews();
    }

    @Override
    public void onBackPressed() {
        // While the animation overlay is showing, back only closes it; otherwise the overlay is
        // cleared if present and the activity handles back normally.
        if (svgaContainer != null && svgaContainer.getVisibility() == View.VISIBLE) {
            svgaImageView.clearAnimation();
            svgaImageView.setImageDrawable(null);
            svgaContainer.setVisibility(View.GONE);
        } else {
            if (svgaContainer != null && svgaImageView != null) {
                svgaImageView.clearAnimation();
                svgaImageView.setImageDrawable(null);
                svgaContainer.setVisibility(View.GONE);
            }
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
            hideSvgaOverlay();
        } else if (v.getId() == R.id.tv_buy_cancel) {
            hideSvgaOverlay();
        }
    }

    public static void start(Context context, int position) {
        Intent intent = new Intent(context, MyDecorationActivity.class);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    private void showBuyCarDialog(final CarInfo car) {
        CarBuyDialog.Builder builder = new CarBuyDialog.Builder();
        builder.setType(2);
        builder.setCarInfo(car);
        builder.setOwned(true);
        CarBuyDialog.Config config = builder.build();
        CarBuyDialog dialog = new CarBuyDialog(context, getDialogManager(), config);
        dialog.show();
        dialog.setCallback(new CarBuyDialog.Callback() {
            @Override
            public void onBuySuccess() {
                // After the base handling, the car list marks this car bought; the badge is shown
                // only when the headwear adapter exists and the buy button reads 购买.
                super.onBuySuccess();
                if (carFragment != null && carFragment.getAdapter() != null)
                    carFragment.getAdapter().updateBoughtCar(car);
                if (headwearFragment != null && headwearFragment.getAdapter() != null)
                    if (buyButtonText != null && buyButtonText.getText().equals("购买")) setCarBadgeVisible(true);
                // The confirm listener is given this callback's driveCar and the bought car.
                getDialogManager().showOkCancelDialog("购买成功，是否立即驾驶？", true, new CarConfirmListener(this::driveCar, car));
            }

            public void driveCar(final CarInfo info) {
                // The request is bound until DESTROY, so a result arriving after the activity is
                // destroyed is not delivered.
                CarModel.get().driveThisCar(info.getCarId()).compose(bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribe((result, e) -> {
                            // Only a successful result marks the car as driving; an unsuccessful
                            // result, an error, or neither all show the same failure toast.
                            if (result != null && result.isSuccess()) {
                                ToastUtils.showMessage("驾驶成功");
                                carFragment.getAdapter().setDrivingCar(info);
                            } else if (result != null && !result.isSuccess()) {
                                ToastUtils.showMessage("驾驶失败: 网络异常!");
                            } else if (e != null) {
                                ToastUtils.showMessage("驾驶失败: 网络异常!");
                            } else {
                                ToastUtils.showMessage("驾驶失败: 网络异常!");
                            }
                        });
            }

        });
    }

    @Override
    public void buyCar(CarInfo car) {
        showBuyCarDialog(car);
    }

    @Override
    public void onTitleSelected(int index) {
        viewPager.setCurrentItem(index);
    }

    /**
     * Told which car the user agreed to drive right after buying it.
     */
    public interface CarHandler {
        void onCarConfirmed(CarInfo car);
    }
}
