/*
 * Shows the user's club screen by placing one fragment in layout_container. When the screen is
 * launched through startWithGuild, the passed GuildListInfo is copied into a MyGuildInfo and shown
 * at once. Otherwise the presenter is asked to load the guild, and showMyGuild picks either the
 * club fragment or the empty-guild fragment. The list and empty-state callbacks of GuildView are
 * left empty here.
 */
package com.dratavan.erban.home.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.base.BaseMvpActivity;
import com.dratavan.erban.home.fragment.EmptyGuildFragment;
import com.dratavan.erban.home.fragment.MyLabourUnionFragment;
import com.dratavan.erban.home.presenter.MyLabourUnionPresenter;
import com.dratavan.erban.home.view.GuildView;
import com.dratavan.xchat_android_core.guild.bean.GuildListInfo;
import com.dratavan.xchat_android_core.guild.bean.MyGuildInfo;
import com.dratavan.xchat_android_library.base.factory.CreatePresenter;

import java.util.List;

@CreatePresenter(MyLabourUnionPresenter.class)
public class MyLabourUnionActivity extends BaseMvpActivity<GuildView, MyLabourUnionPresenter> implements GuildView {

    public static void startWithGuild(Context context, GuildListInfo guildListInfo) {
        Intent intent = new Intent(context, MyLabourUnionActivity.class);
        // The extra key "guildInfo" must match the one read back in onCreate.
        intent.putExtra("guildInfo", guildListInfo);
        context.startActivity(intent);
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, MyLabourUnionActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_labour_union);
        initTitleBar("俱乐部");
        GuildListInfo guildListInfo = (GuildListInfo) getIntent().getSerializableExtra("guildInfo");
        if (guildListInfo != null) {
            // Only the id, avatar and name are carried over into the MyGuildInfo handed to the
            // fragment.
            MyGuildInfo myGuildInfo = new MyGuildInfo();
            myGuildInfo.setGuildId(guildListInfo.getGuildId());
            myGuildInfo.setGuildAvatar(guildListInfo.getGuildAvatar());
            myGuildInfo.setGuildName(guildListInfo.getGuildName());
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(R.id.layout_container, MyLabourUnionFragment.newInstance(myGuildInfo), MyLabourUnionFragment.class.getSimpleName());
            ft.commitAllowingStateLoss();
        } else {
            // No fragment is shown until the presenter's result arrives through showMyGuild.
            getMvpPresenter().loadMyGuild();
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void showMyGuild(MyGuildInfo myGuild) {
        // A null guild gets the empty-guild fragment instead of the club fragment.
        if (myGuild != null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(R.id.layout_container, MyLabourUnionFragment.newInstance(myGuild), MyLabourUnionFragment.class.getSimpleName());
            // commitAllowingStateLoss avoids the exception a plain commit throws once state has
            // been saved, which can happen when a loaded result arrives late; the transaction may
            // then be lost on restore.
            ft.commitAllowingStateLoss();
        } else {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(R.id.layout_container, EmptyGuildFragment.newInstance(), EmptyGuildFragment.class.getSimpleName());
            ft.commitAllowingStateLoss();
        }

    }

    @Override
    public void showGuildList(List<GuildListInfo> guildListInfos) {

    }

    @Override
    public void showEmptyState() {

    }
}
