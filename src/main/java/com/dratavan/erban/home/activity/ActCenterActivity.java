/*
 * Hosts the activity-center fragment in a titled screen: start launches it from any Context, and
 * onCreate places a new instance of the fragment into the container.
 */
package com.dratavan.erban.home.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.activitycenter.ActivityCenterFragment;
import com.dratavan.erban.base.BaseActivity;

public class ActCenterActivity extends BaseActivity {
    private ActivityCenterFragment fragment;

    public static void start(Context context) {
        Intent intent = new Intent(context, ActCenterActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_act_center);
        initTitleBar("活动专区");
        fragment = ActivityCenterFragment.Companion.newInstance();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                .beginTransaction();
        // replace, rather than add, removes any fragment already restored into the container after
        // recreation, and the class's simple name serves as the tag.
        fragmentTransaction.replace(R.id.fl_fragment_container, fragment, fragment.getClass().getSimpleName());
        fragmentTransaction.commit();

    }
}
