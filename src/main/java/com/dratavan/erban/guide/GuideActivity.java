/*
 * Shows a swipeable guide in which each page stacks one top, one center and one bottom drawable
 * taken from three parallel arrays at the same index. A tap on the bottom image closes the
 * activity, but only on the last page.
 */
package com.dratavan.erban.guide;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.base.BaseActivity;

public class GuideActivity extends BaseActivity {

    @BindView(R.id.view_pager)
    ViewPager viewPager;

    /**
     * topIcons, centerIcons and bottomIcons are read at the same page position, so they must stay
     * the same length; topIcons' length sets the page count.
     */
    private final int[] topIcons = {R.drawable.ic_guide_top_1, R.drawable.ic_guide_top_2, R.drawable.ic_guide_top_3};

    private final int[] centerIcons = {R.drawable.ic_guide_center_1, R.drawable.ic_guide_center_2, R.drawable.ic_guide_center_3};

    private final int[] bottomIcons = {R.drawable.ic_guide_bottom_1, R.drawable.ic_guide_bottom_2, R.drawable.ic_guide_bottom_3};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);

        ButterKnife.bind(this);

        // If the arrays differ in length, the method returns before an adapter is set, leaving the
        // pager empty instead of indexing past the shorter array.
        if (this.topIcons.length != this.centerIcons.length) {
            return;
        }
        if (this.topIcons.length != this.bottomIcons.length) {
            return;
        }

        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // The object passed in here is the View that instantiateItem returned, so it can
                // be removed directly.
                container.removeView((View) object);
            }

            @Override
            public int getCount() {
                return topIcons.length;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = View.inflate(GuideActivity.this, R.layout.pager_guide, null);
                final ImageView topImageView = view.findViewById(R.id.iv_top);
                final ImageView centerImageView = view.findViewById(R.id.iv_center);
                final ImageView bottomImageView = view.findViewById(R.id.iv_bottom);
                topImageView.setImageResource(topIcons[position]);
                centerImageView.setImageResource(centerIcons[position]);
                bottomImageView.setImageResource(bottomIcons[position]);
                bottomImageView.setOnClickListener(v -> finish());
                // This must follow setOnClickListener, which turns clickability on; with three
                // pages only position 2 (3 minus 1) stays clickable, so taps on earlier pages
                // never reach finish.
                bottomImageView.setClickable(position == bottomIcons.length - 1);
                container.addView(view);
                return view;
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                return view == o;
            }
        });
    }

}
