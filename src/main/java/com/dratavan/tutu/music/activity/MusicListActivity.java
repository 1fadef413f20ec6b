/*
 * Hosts a two-tab pager whose first page is the local library fragment and whose second is the
 * shared music fragment, with the tab titles in the same order. addLocalMusic, addShareMusic and
 * the add icon all rely on that fixed order of index 0 and 1. The add icon opens the local-music
 * picker from the first fragment so the result goes there. The starting page comes from the
 * key_page extra, and a kick-out event closes the screen.
 */
package com.dratavan.tutu.music.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.flyco.tablayout.SlidingTabLayout;
import com.netease.nim.uikit.StatusBarUtil;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.base.BaseMvpActivity;
import com.dratavan.erban.public_chat_hall.adapter.PublicChatHallPagerAdapter;
import com.dratavan.tutu.music.fragment.LocalMusicListFragment;
import com.dratavan.tutu.music.fragment.ShareMusicListFragment;
import com.dratavan.tutu.music.presenter.MusicListPresenter;
import com.dratavan.xchat_android_core.auth.event.KickOutEvent;
import com.dratavan.xchat_android_core.music.db.bean.LocalMusicBean;
import com.dratavan.xchat_android_core.music.view.IMusicListView;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_library.base.factory.CreatePresenter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <p>Music list host</p>
 *
 */
@CreatePresenter(MusicListPresenter.class)
public class MusicListActivity extends BaseMvpActivity<IMusicListView, MusicListPresenter>
        implements IMusicListView, View.OnClickListener {

    @BindView(R.id.stl_music_list)
    SlidingTabLayout slidingTabLayout;

    @BindView(R.id.vp_music_list)
    ViewPager viewPager;

    @BindView(R.id.iv_more)
    ImageView addMusicIcon;

    @BindView(R.id.iv_back)
    ImageView backIcon;

    /**
     * Titles match the fragments by position: the first title labels index 0 and the second labels
     * index 1.
     */
    private final String[] tabTitles = {"我的曲库", "共享音乐"};
    /**
     * Starts at 0 and serves as the fallback page when no key_page extra is present.
     */
    private int currentPage;

    private List<Fragment> fragments = new ArrayList<>();
    private PublicChatHallPagerAdapter pagerAdapter = new PublicChatHallPagerAdapter(getSupportFragmentManager());

    public static void start(Context context) {
        Intent intent = new Intent(context, MusicListActivity.class);
        // This entry point always opens on the first tab.
        intent.putExtra("key_page", 0);
        context.startActivity(intent);
    }

    /**
     * Ignored until both fragments exist; the music goes to the first page only if it is a
     * LocalMusicListFragment.
     */
    public void addLocalMusic(LocalMusicBean music) {
        if (fragments == null) {
            return;
        }

        if (fragments.size() < 2) {
            return;
        }

        Fragment fragment = fragments.get(0);
        if (fragment instanceof LocalMusicListFragment) {
            ((LocalMusicListFragment) fragment).onLocalMusicAdded(music);
        }
    }

    public void selectPage(int position) {
        // Returns early when the requested page is already shown, so setCurrentItem is not called
        // again.
        if (viewPager.getCurrentItem() == position) {
            return;
        }

        viewPager.setCurrentItem(position);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only forwards to super, which also routes results of requests a fragment started, such
        // as the 256 picker request, back to that fragment.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_more:
                if (fragments != null && !fragments.isEmpty()) {
                    // Launches from fragment 0 rather than from this activity, so the picker's
                    // result goes to the local list fragment under request code 256.
                    AddLocalMusicListActivity.startForResult(fragments.get(0), 256);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_list);
        ButterKnife.bind(this);

        // The order of these two adds fixes the indexes that the other methods and tabTitles
        // depend on.
        fragments.add(LocalMusicListFragment.newInstance());
        fragments.add(ShareMusicListFragment.newInstance());
        pagerAdapter.setFragments(fragments);
        viewPager.setAdapter(pagerAdapter);
        slidingTabLayout.setViewPager(viewPager, tabTitles);
        backIcon.setOnClickListener(this);
        addMusicIcon.setOnClickListener(this);

        EventBus.getDefault().register(this);

        // Falls back to currentPage, which is 0, when the extra is missing.
        currentPage = getIntent().getIntExtra("key_page", currentPage);
        viewPager.setCurrentItem(currentPage);

        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.ROOM_SHARING_MUSIC, "共享音乐");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onKickedOutEvent(KickOutEvent event) {
        finish();
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
    }

    @Override
    protected boolean needSteepStateBar() {
        return true;
    }

    /**
     * 添加共享音乐
     * @param music 共享音乐
     */
    public void addShareMusic(LocalMusicBean music) {
        // Uses the same guard as addLocalMusic: nothing happens until both pages exist.
        if (fragments == null) return;
        if (fragments.size() < 2) return;

        // Index 1 is the shared fragment; the music goes to its markRemovedFromLocal, and nothing
        // happens if that slot holds another type.
        Fragment fragment = fragments.get(1);
        if (fragment instanceof ShareMusicListFragment) {
            ((ShareMusicListFragment) fragment).markRemovedFromLocal(music);
        }
    }
}
