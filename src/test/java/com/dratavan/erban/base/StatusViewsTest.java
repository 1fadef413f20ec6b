/*
 * A minimal BaseFragment subclass with a plain content view and an empty status_layout container
 * is added to a bare FragmentActivity. Each test calls the base class's status methods
 * (showLoading, showNoData, showReload, hideStatus), then idles the main looper so the posted
 * fragment transactions run. It then checks the child fragment tagged STATUS_TAG and how many
 * views status_layout holds. The last test leaves the fragment aside and drives WrapperAdapter's
 * loading and net-error rows directly on a RecyclerView that it measures and lays out by hand.
 */
package com.dratavan.erban.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dratavan.erban.base.list.BaseViewHolder;
import com.dratavan.erban.base.list.CommonAdapter;
import com.dratavan.erban.base.list.WrapperAdapter;
import com.dratavan.erban.ui.EmptyStateFragment;
import com.dratavan.erban.ui.LoadingFragment;
import com.dratavan.erban.ui.ReloadFragment;
import com.dratavan.xchat_android_core.testing.StubApp;
import com.xinyue.bandianplanet.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;

/**
 * A screen shows its status in the view with id status_layout: loading while it loads, the empty
 * view when there is nothing, the reload view after a failure, and its own content again once
 * the status is hidden. Only one status view is there at a time, and tapping reload reloads.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StatusViewsTest {

    /**
     * Builds its views in code rather than from a layout, so the test controls exactly what the
     * status container holds. It also counts the calls the base class makes to initiate and
     * onReloadData.
     */
    public static class ListFragment extends BaseFragment {
        int reloads;
        int initiated;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            FrameLayout root = new FrameLayout(inflater.getContext());
            TextView content = new TextView(inflater.getContext());
            content.setText("content");
            root.addView(content);
            FrameLayout status = new FrameLayout(inflater.getContext());
            // The status container is added after the content, so in the FrameLayout it is drawn
            // on top of it.
            status.setId(R.id.status_layout);
            root.addView(status);
            mView = root;
            return root;
        }

        @Override
        public void initiate() {
            initiated++;
        }

        @Override
        public void onReloadData() {
            reloads++;
        }
    }

    private FragmentActivity activity;
    private ListFragment fragment;

    @Before
    public void setUp() {
        // A bare FragmentActivity under a plain Application (see @Config) keeps the app's own
        // startup out of these tests.
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        fragment = new ListFragment();
        // commitNow adds the fragment at once; the idle that follows runs anything the fragment
        // posted while starting.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        idle();
    }

    /**
     * Runs every task already due on the paused main looper without moving its clock.
     */
    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The status view lives in a child fragment under the tag STATUS_TAG; null means no status is
     * shown.
     */
    private Fragment status() {
        return fragment.getChildFragmentManager().findFragmentByTag("STATUS_TAG");
    }

    /**
     * Counts the views inside status_layout, so a replaced status that left its old view behind
     * would show as 2.
     */
    private int statusChildren() {
        return ((ViewGroup) fragment.getView().findViewById(R.id.status_layout)).getChildCount();
    }

    @Test
    public void initiateRunsOnceTheViewIsThere() {
        assertEquals(1, fragment.initiated);
        assertNull(status());
    }

    @Test
    public void loadingThenDataHidesTheStatus() {
        fragment.showLoading();
        idle();
        assertTrue(status() instanceof LoadingFragment);
        assertEquals(1, statusChildren());

        // Hiding must remove both the status fragment and its view, leaving the content uncovered.
        fragment.hideStatus();
        idle();
        assertNull(status());
        assertEquals(0, statusChildren());
    }

    @Test
    public void loadingThenEmptyReplacesTheLoadingView() {
        fragment.showLoading();
        idle();
        // Showing the empty state while loading still shows must replace the loading fragment, not
        // stack a second view.
        fragment.showNoData("nothing here");
        idle();

        assertTrue(status() instanceof EmptyStateFragment);
        assertEquals(1, statusChildren());
        TextView tip = status().getView().findViewById(R.id.no_data_text);
        assertEquals("nothing here", tip.getText().toString());
        // the empty page shows its tip and no other words
        assertEquals(Collections.singletonList("nothing here"), StubApp.shownTexts(status().getView()));
    }

    @Test
    public void theGaragesEmptyPageShowsItsTipAlone() {
        // Puts an empty page with the garage layout in place directly, under the same tag the base
        // class uses, without going through showNoData.
        fragment.getChildFragmentManager().beginTransaction().replace(R.id.status_layout, EmptyStateFragment
                .newInstanceWithLayout(R.layout.fragment_no_data_middle_iv, 0, "还没有座驾"), "STATUS_TAG").commitNow();
        idle();
        assertEquals(Collections.singletonList("还没有座驾"), StubApp.shownTexts(status().getView()));
    }

    @Test
    public void reloadViewCallsOnReloadDataWhenTapped() {
        fragment.showReload();
        idle();
        assertTrue(status() instanceof ReloadFragment);

        // A tap anywhere on the reload page's root view is enough to start a reload.
        StubApp.tap(status().getView());
        assertEquals(1, fragment.reloads);
    }

    @Test
    public void aListsNetErrorWhileItsFirstLoadingShowsReplacesTheLoadingRow() {
        // a reload the screen starts itself (onRefreshList) fails while the list's first loading
        // row still shows
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // The wrapped adapter gets an empty data list, so convert is never called and the list
        // holds only the wrapper's own status rows.
        WrapperAdapter wrapper = new WrapperAdapter(activity, new CommonAdapter<String, BaseViewHolder>(R.layout.item_default_common_empty_view) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
            }
        }, new ArrayList<>());
        list.setAdapter(wrapper);
        ((ViewGroup) fragment.getView()).addView(list);
        // The loading row goes in first, so the net error below arrives while it still shows.
        wrapper.startLoading(R.layout.item_default_common_loading_view);
        idle();

        wrapper.setNetError(R.layout.item_default_common_network_error_view);
        idle();
        // The list was added after the activity's layout pass, so it is measured and laid out by
        // hand at 720 × 1280; without this it would have no child views to count.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);

        // one error page, not the error page twice
        assertEquals(1, wrapper.getItemCount());
        assertEquals(1, list.getChildCount());
    }
}
