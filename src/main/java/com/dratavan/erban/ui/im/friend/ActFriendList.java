/*
 * Hosts the contact list screen: it sets the layout and title, then adds a ContactListFragment
 * into the fl_friend_list container. The fragment does all list loading; this activity only
 * supplies the frame.
 */
package com.dratavan.erban.ui.im.friend;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.base.BaseMvpActivity;
import com.dratavan.erban.base.BaseMvpPresenter;
import com.dratavan.erban.home.fragment.ContactListFragment;
import com.dratavan.xchat_android_library.base.BaseView;
import com.dratavan.xchat_android_library.base.factory.CreatePresenter;

/**
 * 通讯录
 */
@CreatePresenter(BaseMvpPresenter.class)
public class ActFriendList extends BaseMvpActivity<BaseView, BaseMvpPresenter<BaseView>> implements BaseView {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_friend_list);
        // The title text comes from the message_contact string resource.
        initTitleBar(this.getString(R.string.message_contact));

        Fragment fragment = ContactListFragment.newInstance();
        FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
        // add, not replace, is used, so the fragment goes into the container on top of anything
        // already there.
        fm.add(R.id.fl_friend_list, fragment);
        fm.commit();
    }
}
