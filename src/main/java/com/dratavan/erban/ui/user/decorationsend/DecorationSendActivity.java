/*
 * Hosts a three-tab pager of friends, follows and fans from which the user picks a recipient for a
 * car or a headwear item. The decoration and a type, 1 for car and 2 for headwear, arrive as
 * intent extras from the two static starters. The type decides which search screen the title-bar
 * action opens and which dialog sendDecoration shows when a tab's list reports a tap. A successful
 * search result with the matching request code is passed back to this activity's caller, and the
 * screen closes.
 */
package com.dratavan.erban.ui.user.decorationsend;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.base.BaseBindingActivity;
import com.dratavan.erban.base.TitleBar;
import com.dratavan.erban.databinding.TabPagerBinding;
import com.dratavan.erban.decoration.dialog.CarBuyDialog;
import com.dratavan.erban.home.adapter.StringTitleAdapter;
import com.dratavan.erban.ui.TabFragmentAdapter;
import com.dratavan.erban.ui.search.SearchActivity;
import com.dratavan.erban.ui.widget.magicindicator.MagicIndicatorHelper;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.dratavan.xchat_android_core.decoration.car.bean.CarInfo;
import com.dratavan.xchat_android_core.decoration.headwear.bean.HeadWearInfo;
import com.dratavan.xchat_android_library.annotation.ContentLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 发送座驾或头像框的页面
 */
@ContentLayout(R.layout.activity_decoration_send)
public class DecorationSendActivity extends BaseBindingActivity<TabPagerBinding> implements StringTitleAdapter.OnTitleSelectListener {


    /**
     * 1 for car, 2 for headwear; set in init from the key_type extra.
     */
    private int sendType;
    private static final int REQUEST_SEARCH_CODE = 200;
    /**
     * Titles given to the pager adapter; the tab indicator uses string resources instead.
     */
    private String[] tabTitles = new String[]{"好友", "关注", "粉丝"};
    private CarInfo carInfo;
    private HeadWearInfo headWearInfo;

    private List<Fragment> createFragments() {
        // The order must match both title lists: friends, follows, fans.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(DecorationSendFriendFragment.newInstance());
        fragments.add(AttentionFragment.newInstance());
        fragments.add(DecorationSendFansFragment.newInstance());
        return fragments;
    }

    @Override
    public void init() {
        // Defaults to 1 when the extra is absent; any value other than 1 or 2 calls finish.
        sendType = getIntent().getIntExtra("key_type", 1);
        if (sendType != 1 && sendType != 2) {
            finish();
        }
        // The starters set only the extra that matches the type, so the other field stays null.
        carInfo = (CarInfo) getIntent().getSerializableExtra("carInfo");
        headWearInfo = (HeadWearInfo) getIntent().getSerializableExtra("wearInfo");
        initTitleBar(getString(R.string.title_select_friend));
        mBinding.titleBar.addAction(new TitleBar.Action() {
            @Override
            public String getText() {
                return null;
            }

            @Override
            public int getDrawable() {
                return R.drawable.ic_send_search;
            }

            // Opens the search screen with the decoration that matches sendType; other types do
            // nothing.
            @Override
            public void performAction(View view) {
                switch (sendType) {
                    case 1:
                        SearchActivity.startWithCar(DecorationSendActivity.this, carInfo);
                        break;
                    case 2:
                        SearchActivity.startWithHeadWear(DecorationSendActivity.this, headWearInfo);
                        break;
                    default:
                        break;
                }
            }
        });

        // A limit of 3 keeps all three tab fragments alive while switching tabs.
        mBinding.viewPager.setOffscreenPageLimit(3);
        mBinding.viewPager.setAdapter(new TabFragmentAdapter
                (getSupportFragmentManager(), createFragments(), tabTitles));
        List<String> titles = new ArrayList<>();
        titles.add(getString(R.string.tab_title_friends));
        titles.add(getString(R.string.tab_title_attentions));
        titles.add(getString (R.string.tab_title_fans));
        StringTitleAdapter adapter = new StringTitleAdapter(this, titles);
        adapter.setOnTitleSelectListener(this);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(adapter);
        mBinding.magicIndicator.setNavigator(commonNavigator);
        // Ties the indicator and the pager together so swipes move the indicator; taps on titles
        // arrive via onTitleSelected.
        MagicIndicatorHelper.bind(mBinding.magicIndicator, mBinding.viewPager);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the search screen's OK result data to this screen's caller, then closes.
        if (requestCode == REQUEST_SEARCH_CODE && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    public static void startWithCarInfo(Context context, CarInfo info) {
        Intent intent = new Intent(context, DecorationSendActivity.class);
        intent.putExtra("key_type", 1);
        intent.putExtra("carInfo", info);
        context.startActivity(intent);
    }

    public static void startWithHeadWearInfo(Context context, HeadWearInfo info) {
        Intent intent = new Intent(context, DecorationSendActivity.class);
        intent.putExtra("key_type", 2);
        intent.putExtra("wearInfo", info);
        context.startActivity(intent);

    }


    /**
     * 页面切换
     * @param position 位置
     */
    @Override
    public void onTitleSelected(int position) {
        mBinding.viewPager.setCurrentItem(position);
    }


    /**
     * Shows the confirmation dialog for sending to the picked user. For sendType 1 the config uses
     * type 4 with the car, and for sendType 2 it uses type 3 with the headwear. The nickname is
     * the content and the uid is the target. If the decoration for the current type is missing,
     * nothing is shown.
     */
    public void sendDecoration(long uid, String nick) {
        switch (sendType) {
            case 1:
                if (carInfo == null) {
                    return;
                }
                CarBuyDialog.Builder builder = new CarBuyDialog.Builder();
                builder.setType(4);
                builder.setContent(nick);
                builder.setCarInfo(carInfo);
                builder.setUid(uid);
                CarBuyDialog.Config config = builder.build();
                CarBuyDialog buyDialog = new CarBuyDialog(context, getDialogManager(), config);
                buyDialog.show();
                break;
            case 2:
                if (headWearInfo == null) {
                    return;
                }
                CarBuyDialog.Builder builder1 = new CarBuyDialog.Builder();
                builder1.setType(3);
                builder1.setContent(nick);
                builder1.setHeadWearInfo(headWearInfo);
                builder1.setUid(uid);
                CarBuyDialog.Config config1 = builder1.build();
                CarBuyDialog dialog = new CarBuyDialog(context, getDialogManager(), config1);
                dialog.show();
                break;
            default:
                break;
        }
    }
}
