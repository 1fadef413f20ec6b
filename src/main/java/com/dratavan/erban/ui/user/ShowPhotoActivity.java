/*
 * Full-screen photo pager. The start position and a serializable photo list come from the intent,
 * a counter shows the current page as a 1-based index over the total, and tapping a photo closes
 * the screen.
 */
package com.dratavan.erban.ui.user;

import android.os.Bundle;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.base.BaseActivity;
import com.dratavan.xchat_android_core.user.bean.UserPhoto;

import java.util.ArrayList;

import io.realm.RealmList;

public class ShowPhotoActivity extends BaseActivity {

    private TextView countView;
    private ViewPager viewPager;
    private UserPhotoPagerAdapter adapter;
    private int position;
    private ArrayList<UserPhoto> photos;
    /**
     * Holds this activity so it can be passed to the adapter constructor.
     */
    private ShowPhotoActivity activity;

    public ShowPhotoActivity() {
        // The created list is not used.
        new RealmList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_photo);
        activity = this;
        // Order matters: initData needs the views found by initViews, and setListeners uses the
        // adapter that initData creates, so calling it earlier would hit a null adapter.
        initViews();
        initData();
        setListeners();
    }

    private void initViews() {
        countView = findViewById(R.id.tv_count);
        viewPager = findViewById(R.id.viewpager);
    }

    private void setListeners() {
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                if (i == 0) {
                    countView.setText((i+1) + "/" + adapter.getCount());
                }

                // Pages are 0-based, so selecting index 2 of 5 shows 3/5.
                countView.setText((i+1) + "/" + adapter.getCount());
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        adapter.setOnPhotoClickListener(new UserPhotoPagerAdapter.PhotoClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });

    }


    private void initData() {
        position = getIntent().getIntExtra("position", 0);
        System.out.println("position===" + position);

        // The extra must be an ArrayList of UserPhoto or the cast throws; an absent extra yields
        // null, which is handled below.
        this.photos = (ArrayList<UserPhoto>) getIntent().getSerializableExtra("photoList");

        if (photos == null) {
            // Falls back to an empty list so the adapter and counter have a list to read.
            this.photos = new ArrayList<UserPhoto>();
        }

        adapter = new UserPhotoPagerAdapter(activity, photos);
        viewPager.setAdapter(adapter);
        // Jumps to the requested page; the counter on the next line uses the same position.
        viewPager.setCurrentItem(position);
        countView.setText((position+1) + "/" + adapter.getCount());
    }

    @Override
    protected boolean needSteepStateBar() {
        return true;
    }
}
