/*
 * Hosts a single AddUserInfoFragment in the layout's container and puts it in place as soon as the
 * activity is created. The back key does not close the screen: it sends the whole task to the
 * background, so the activity stays alive behind it. It also asks the base class for a translucent
 * status bar in dark mode.
 */
package com.dratavan.erban.ui.login;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.base.BaseActivity;
import com.dratavan.erban.ui.login.userinfo.AddUserInfoFragment;
import com.dratavan.erban.utils.StatusBarUtil2;

public class AddUserInfoActivity extends BaseActivity {

    private AddUserInfoFragment infoFragment;

    private void showFragment(Fragment fragment) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // replace removes whatever fragment the container holds, so calling this again swaps in
        // the new fragment; the class's simple name becomes the tag.
        ft.replace(R.id.fl_fragment_container, fragment, fragment.getClass().getSimpleName());
        ft.commit();
    }

    public void showDefaultFragment() {
        showFragment(infoFragment);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addinfo);

        infoFragment = new AddUserInfoFragment();
        showDefaultFragment();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the base handler never finishes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            moveTaskToBack(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil2.setTranslucentStatusBar(this.getWindow());
        StatusBarUtil2.setStatusBarDarkMode(this.getWindow(), true);
    }

    @Override
    protected boolean needSteepStateBar() {
        return true;
    }

}
