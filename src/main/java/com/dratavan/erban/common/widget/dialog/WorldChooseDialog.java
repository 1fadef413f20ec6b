/*
 * Shows a full-screen dialog fragment, pinned to the bottom, in which the user picks a world from
 * three paged lists. newInstance stores a type byte. onCreateView pairs three tabs with three
 * WorldChooseFragment pages of types 1, 2 and 0, wires a WorldTabAdapter navigator to the
 * ViewPager, and opens the page that matches the type. Tab clicks come back through onTabClick to
 * switch the page. A page's choice arrives in onChoose, which forwards it once to the listener
 * given to setListener and closes the dialog through dismissSafely.
 */
package com.dratavan.erban.common.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.community.publish.view.WorldChooseFragment;
import com.dratavan.erban.home.adapter.HomeFragmentPagerAdapter;
import com.dratavan.erban.ui.widget.magicindicator.MagicIndicator;
import com.dratavan.erban.ui.widget.magicindicator.MagicIndicatorHelper;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.dratavan.xchat_android_core.community.bean.MiniWorldChooseInfo;
import com.dratavan.xchat_android_core.home.bean.TabInfo;

import java.util.ArrayList;
import java.util.List;

public class WorldChooseDialog extends AppCompatDialogFragment implements WorldTabAdapter.OnTabClickListener, WorldChooseFragment.WorldChooseListener {

    private Context context;

    private ViewGroup rootView;
    private FrameLayout topButton;
    private FrameLayout worldFrame;
    private MagicIndicator indicator;
    private ViewPager viewPager;

    private WorldChooseFragment.WorldChooseListener listener;

    /**
     * A type of 1, 2 or 0 opens the first, second or third page; any other value leaves the pager
     * on its default page.
     */
    public static WorldChooseDialog newInstance(byte type){
        WorldChooseDialog dialog = new WorldChooseDialog();
        Bundle b = new Bundle();
        b.putByte("type", type);
        dialog.setArguments(b);
        return dialog;
    }

    // Dismisses only while the hosting activity is not finishing.
    public void dismissSafely() {
        // A null context means the fragment is not attached, so nothing happens; any exception
        // thrown while dismissing is swallowed.
        try {
            Context currentContext = getContext();
            if (getContext() != null) {
                if (currentContext instanceof Activity) {
                    if (!((Activity) currentContext).isFinishing()) {
                        dismiss();
                    }
                } else {
                    dismiss();
                }
            }
        } catch (Exception e) {
            // ignored
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept so the tab adapter can resolve its colours and dimensions.
        context = getContext();

        rootView = (ViewGroup) View.inflate(getContext(), R.layout.layout_choose_worlds, null);

        topButton = rootView.findViewById(R.id.fl_top_button);
        // The top area and the world frame both close the dialog.
        topButton.setOnClickListener(v -> dismissSafely());

        worldFrame = rootView.findViewById(R.id.fl_dialog_world);
        worldFrame.setOnClickListener(v -> dismissSafely());

        indicator = rootView.findViewById(R.id.indicator);
        viewPager = rootView.findViewById(R.id.viewpager);

        // The tab order must match the fragment order, because a clicked tab's index is used
        // directly as the page index.
        List<TabInfo> tabs = new ArrayList<>();
        tabs.add(new TabInfo(1, "我加入的"));
        tabs.add(new TabInfo(2, "大家都在聊"));
        tabs.add(new TabInfo(3, "全部"));

        List<Fragment> fragments = new ArrayList<>();
        WorldChooseFragment fragment1 = WorldChooseFragment.newInstance((byte)1);
        fragment1.setOnWorldChooseListener(this);
        fragments.add(fragment1);
        WorldChooseFragment fragment2 = WorldChooseFragment.newInstance((byte)2);
        fragment2.setOnWorldChooseListener(this);
        fragments.add(fragment2);
        // The third page uses fragment type 0, although its tab id is 3.
        WorldChooseFragment fragment3 = WorldChooseFragment.newInstance((byte)0);
        fragment3.setOnWorldChooseListener(this);
        fragments.add(fragment3);

        WorldTabAdapter tabAdapter = new WorldTabAdapter(context, tabs, 0);
        tabAdapter.setListener(this);
        CommonNavigator navigator = new CommonNavigator(getContext());
        navigator.setAdjustMode(true);
        navigator.setAdapter(tabAdapter);
        indicator.setNavigator(navigator);
        // The child fragment manager makes the pages belong to this dialog rather than to the
        // hosting activity.
        viewPager.setAdapter(new HomeFragmentPagerAdapter(getChildFragmentManager(), fragments));
        // The binding keeps the indicator in step when the user swipes between pages.
        MagicIndicatorHelper.bind(indicator, viewPager);

        // The "type" argument selects the initial page.
        Bundle bundle = getArguments();
        // Defaults to 1, the first page, when no arguments were set.
        byte selectType = 1;
        if (bundle != null){
            selectType = bundle.getByte("type", (byte)1);
        }
        // Example: newInstance((byte) 0) reaches case 0 and opens page 2, the third tab.
        switch (selectType){
            case 1:
                viewPager.setCurrentItem(0);
                break;
            case 2:
                viewPager.setCurrentItem(1);
                break;
            case 0:
                viewPager.setCurrentItem(2);
                break;
            default:
                break;
        }

        return rootView;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Builds a dialog with no title, full width and height, gravity at the bottom and a 0.3
        // dim; without an activity or a window it falls back to the superclass dialog.
        Dialog dialog;
        if (getActivity() != null) {
            dialog = new Dialog(getActivity(), R.style.room_rank_dialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.layout_choose_worlds);
            dialog.setCanceledOnTouchOutside(true);
            Window window = dialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                layoutParams.gravity = Gravity.BOTTOM;
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                window.setDimAmount(0.3f);
                window.setAttributes(layoutParams);

                window.setBackgroundDrawableResource(R.drawable.bg_audio_party_list_dialog);
                window.setWindowAnimations(R.style.ErbanCommonWindowAnimationStyle);
                return dialog;
            }
        }

        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onTabClick(int position) {
        viewPager.setCurrentItem(position);
    }

    @Override
    public void onChoose(MiniWorldChooseInfo worldInfo) {
        if (listener != null){
            // Forwards to the outside listener only if one was set.
            listener.onChoose(worldInfo);
        }
        // The listener is cleared, so a later choice is not forwarded; setListener must be called
        // again before reuse. The dialog closes even when no listener was set.
        listener = null;
        dismissSafely();
    }

    public void setListener(WorldChooseFragment.WorldChooseListener listener) {
        this.listener = listener;
    }

}
