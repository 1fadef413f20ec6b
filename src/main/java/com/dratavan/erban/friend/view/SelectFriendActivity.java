/*
 * Lets the user pick a friend, a followed user, a fan or, in some cases, a group from tabbed
 * lists. It works in one of two modes read from the "key_type" extra. Mode 4 is started by the
 * startPickFor methods: it asks for confirmation and returns the picked uid, name and session type
 * to the caller as a result. Mode 6 is started by startForwardDynamic: it confirms and then sends
 * the DynamicImMsg from the intent as a share message to the picked user. init must read the
 * extras before it builds the tabs, because the group tab, the search action and every page depend
 * on type and secondOperator.
 */
package com.dratavan.erban.friend.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.base.BaseBindingActivity;
import com.dratavan.erban.base.TitleBar;
import com.dratavan.erban.common.widget.dialog.DialogManager;
import com.dratavan.erban.databinding.SelectFriendBinding;
import com.dratavan.erban.decoration.view.tab.CarTabAdapter;
import com.dratavan.erban.home.fragment.AttentionListFragment;
import com.dratavan.erban.ui.TabFragmentAdapter;
import com.dratavan.erban.team.view.TeamListFragment;
import com.dratavan.erban.ui.im.friend.FriendListFragment;
import com.dratavan.erban.ui.relation.FansListFragment;
import com.dratavan.erban.ui.search.SearchActivity;
import com.dratavan.erban.ui.widget.magicindicator.MagicIndicatorHelper;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.dratavan.xchat_android_core.community.im.DynamicImMsg;
import com.dratavan.xchat_android_core.community.im.WorldDynamicAttachment;
import com.dratavan.xchat_android_core.family.model.FamilyModel;
import com.dratavan.xchat_android_core.home.bean.TabInfo;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_library.annotation.ContentLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

@ContentLayout(R.layout.activity_select_friend)
public class SelectFriendActivity extends BaseBindingActivity<SelectFriendBinding> implements CarTabAdapter.OnTabClickListener {


    /**
     * Mode from "key_type": 4 returns a pick and 6 forwards a dynamic. It is 0 when the extra is
     * absent, and then the search action and both pick methods do nothing.
     */
    private int type;
    /**
     * True only in pick mode with a non-zero second operator while the user has a family; it adds
     * a fourth page and tab for groups.
     */
    private boolean hasTeam;
    /**
     * The tab count and titles start at three and are replaced with four in init only when hasTeam
     * holds; the pager's offscreen limit uses this count.
     */
    private int tabCount = 3;
    private String[] tabTitles = {"好友", "关注", "粉丝"};


    /**
     * Operation code from "KEY_SECOND_OPERATOR". The starters set 100, 101, 102 or 104, and 101
     * adds the invite slogan to the confirm dialog.
     */
    private int secondOperator = 0;

    /**
     * Builds the pages in the same order as the tab list in init, so a tab position always maps to
     * the matching page. It reads hasTeam, so it must run after init sets that flag.
     */
    private List<Fragment> createFragments() {
        List<Fragment> list = new ArrayList<>();
        list.add(FriendListFragment.newInstance(true, type));
        list.add(AttentionListFragment.newInstance(type));
        list.add(FansListFragment.newKeyInstance(type));
        if (hasTeam) {
            list.add(TeamListFragment.newInstance(type));
        }
        return list;

    }

    /**
     * Each starter differs only in its operator, which serves as both the request code and the
     * second operator extra, so the caller's onActivityResult can tell the operations apart.
     */
    public static void startPickForOp100(Activity activity) {
        Intent intent = new Intent(activity, SelectFriendActivity.class);
        int operator = 100;
        intent.putExtra("key_type", 4);
        intent.putExtra("KEY_SECOND_OPERATOR", operator);
        activity.startActivityForResult(intent, operator);
    }

    public static void startPickForOp101(Activity activity) {
        Intent intent = new Intent(activity, SelectFriendActivity.class);
        int operator = 101;
        intent.putExtra("key_type", 4);
        intent.putExtra("KEY_SECOND_OPERATOR", operator);
        activity.startActivityForResult(intent, operator);
    }

    public static void startPickForOp102(Activity activity) {
        Intent intent = new Intent(activity, SelectFriendActivity.class);
        int operator = 102;
        intent.putExtra("key_type", 4);
        intent.putExtra("KEY_SECOND_OPERATOR", operator);
        activity.startActivityForResult(intent, operator);
    }

    public static void startPickForOp104(Activity activity) {
        Intent intent = new Intent(activity, SelectFriendActivity.class);
        int operator = 104;
        intent.putExtra("key_type", 4);
        intent.putExtra("KEY_SECOND_OPERATOR", operator);
        activity.startActivityForResult(intent, operator);
    }


    @Override
    public void init() {
        // Both extras are read first, because the search action, hasTeam and the pages all use
        // them.
        type = getIntent().getIntExtra("key_type", 0);
        secondOperator = getIntent().getIntExtra("KEY_SECOND_OPERATOR", 0);
        initTitleBar(getString(R.string.title_select_friend));
        mBinding.titleBar.addAction(new TitleBar.Action() {
            @Override
            public int getDrawable() {
                return R.drawable.ic_send_search;
            }

            @Override
            public String getText() {
                return null;
            }

            @Override
            public void performAction(View view) {
                // In pick mode the search screen receives the operator. In forward mode it needs
                // the dynamic extra and does nothing without it. Other modes have no search.
                switch (type) {
                    case 4: {
                        SearchActivity.startForResult(SelectFriendActivity.this, secondOperator);
                        break;
                    }
                    case 6: {//世界转发
                        DynamicImMsg message = (DynamicImMsg) getIntent().getSerializableExtra("extra_dynamic_data");
                        if (message == null) {
                            return;
                        }
                        SearchActivity.startForShare(SelectFriendActivity.this, message);
                    }
                    default: {
                    }
                }
            }
        });
        // Example: type 4 with operator 101 and a family gives four tabs. Type 6 never gets a
        // group tab, because the check requires type 4.
        hasTeam = FamilyModel.Instance().getMyFamily() != null && type == 4 && secondOperator != 0;
        if (hasTeam) {
            tabCount = 4;
            tabTitles = new String[]{"好友", "关注", "粉丝", "群"};
        }

        // A limit equal to the tab count keeps every page alive while switching tabs.
        mBinding.viewPager.setOffscreenPageLimit(tabCount);
        mBinding.viewPager.setAdapter(new TabFragmentAdapter(getSupportFragmentManager(), createFragments(), tabTitles));
        // Ids 1 to 4 follow the page order. The adapter starts with index 0 selected and reports
        // clicks through onTabClick.
        List<TabInfo> tabInfoList = new ArrayList<>(2);
        tabInfoList.add(new TabInfo(1, getString(R.string.tab_title_friends)));
        tabInfoList.add(new TabInfo(2, getString(R.string.tab_title_attentions)));
        tabInfoList.add(new TabInfo(3, getString(R.string.tab_title_fans)));
        if (hasTeam) {
            tabInfoList.add(new TabInfo(4, getString(R.string.tab_title_team)));
        }
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(true);
        CarTabAdapter carTabAdapter = new CarTabAdapter(this, tabInfoList, 0);
        carTabAdapter.setOnTabClickListener(this);
        commonNavigator.setAdapter(carTabAdapter);
        mBinding.indicator.setNavigator(commonNavigator);
        MagicIndicatorHelper.bind(mBinding.indicator, mBinding.viewPager);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 200 is passed on unchanged to this activity's
        // caller, and the activity then closes; other results are ignored here.
        if (requestCode == 200 && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    /**
     * Started without a result request, so a forward sends no result back to the launching
     * activity.
     */
    public static void startForwardDynamic(Activity activity, DynamicImMsg imMsg) {
        Intent intent = new Intent(activity, SelectFriendActivity.class);
        intent.putExtra("key_type", 6);
        intent.putExtra("extra_dynamic_data", imMsg);
        activity.startActivity(intent);
    }

    //选中单独ID
    public void handleTargetPick(String uid, String text, String name) {
        // For a single user in mode 4, a confirm dialog is shown. Only OK returns the uid, name
        // and session type 1 and closes the activity; cancel leaves the list open.
        switch (type) {
            case 4:
                // Operator 101 shows the family invite slogan; every other operator passes an
                // empty slogan.
                String slogan = 101 == secondOperator ? getResources().getString(R.string.family_invite_friends_slogan) : "";
                getDialogManager().showConfirmDialog(text, name, slogan, new DialogManager.ConfirmListener() {
                    @Override
                    public void onOk() {
                        Intent intent = new Intent();
                        intent.putExtra("EXTRA_TARGET_UID", uid);
                        intent.putExtra("EXTRA_TARGET_NAME", name);
                        setResult(RESULT_OK, intent);
                        intent.putExtra("EXTRA_SESSION_TYPE", 1);
                        finish();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                break;
            case 6://转发
                // Forward mode reads the dynamic again from the launch intent and silently does
                // nothing if it is absent.
                if (getIntent() == null) {
                    return;
                }
                DynamicImMsg message = (DynamicImMsg) getIntent().getSerializableExtra("extra_dynamic_data");
                if (message == null) {
                    return;
                }
                // The picked uid is passed as the listener's third argument, which the listener
                // later hands to sendShareMessage as the text.
                getDialogManager().showConfirmDialog("确认分享给" + name + "？",  new ShareConfirmListener(this, message, uid));
                break;
            default:
                break;
        }
    }

    //选中群组
    public void returnPickedTarget(String uid, String text, String name) {
        // Same confirm flow for a group, but with session type 2; any mode other than 4 ignores
        // the pick.
        switch (type) {
            case 4:
                String slogan = 101 == secondOperator ? getResources().getString(R.string.family_invite_friends_slogan) : "";
                getDialogManager().showConfirmDialog(text, name, slogan, new DialogManager.ConfirmListener() {
                    @Override
                    public void onOk() {
                        Intent intent = new Intent();
                        intent.putExtra("EXTRA_TARGET_UID", uid);
                        intent.putExtra("EXTRA_TARGET_NAME", name);
                        intent.putExtra("EXTRA_SESSION_TYPE", 2);
                        setResult(RESULT_OK, intent);
                        finish();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                break;
            default:
                break;
        }
    }


    @Override
    public void onTabClick(int position) {
        // The tab index is used directly as the pager page, which relies on both lists being built
        // in the same order.
        mBinding.viewPager.setCurrentItem(position);
    }

    /**
     * The activity finishes right after subscribing and does not wait for the send; ShareObserver
     * shows the outcome as a toast afterwards.
     */
    public void sendShareMessage(DynamicImMsg message, String text) {
        IMMessage msg = WorldDynamicAttachment.createShareMsg(message, text);
        IMNetEaseManager.get().sendMessage(msg)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ShareObserver(this, message));
        finish();
    }
}
