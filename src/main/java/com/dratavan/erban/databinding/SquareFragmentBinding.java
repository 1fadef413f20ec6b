/*
 * Gives typed access to the square screen's views without the data binding runtime. inflate builds
 * the layout, and bind looks up twelve required views by id and, only if every one is found,
 * passes them with the root to the private constructor. The lookups run in a fixed order inside a
 * labelled block, and the first missing view ends the block and raises a NullPointerException that
 * names it. The fields are final, so nothing changes after construction.
 */
package com.dratavan.erban.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.ui.widget.Banner;
import com.dratavan.erban.ui.widget.magicindicator.MagicIndicator;

public final class SquareFragmentBinding {
    // views
    public final AppBarLayout appBarLayout;
    public final CollapsingToolbarLayout collapsingToolbarLayout;
    public final ImageView homeIvActiveTop;
    public final RelativeLayout homeMomentRefreshLayout;
    public final MagicIndicator indicator;
    public final ImageView ivMsg;
    public final FloatingActionButton ivPublish;
    public final View msgNumber;
    public final RelativeLayout rlTop;
    public final Banner rollView;
    public final TextView tvTitle;
    public final ViewPager viewPager;

    /**
     * Returned by getRoot; bind casts the root to RelativeLayout, so the layout's root must be
     * one.
     */
    private final RelativeLayout root;

    private SquareFragmentBinding(RelativeLayout root, AppBarLayout appBarLayout,
            CollapsingToolbarLayout collapsingToolbarLayout,
            ImageView homeIvActiveTop,
            RelativeLayout homeMomentRefreshLayout,
            MagicIndicator indicator,
            ImageView ivMsg,
            FloatingActionButton ivPublish,
            View msgNumber,
            RelativeLayout rlTop,
            Banner rollView,
            TextView tvTitle,
            ViewPager viewPager) {
        this.root = root;
        this.appBarLayout = appBarLayout;
        this.collapsingToolbarLayout = collapsingToolbarLayout;
        this.homeIvActiveTop = homeIvActiveTop;
        this.homeMomentRefreshLayout = homeMomentRefreshLayout;
        this.indicator = indicator;
        this.ivMsg = ivMsg;
        this.ivPublish = ivPublish;
        this.msgNumber = msgNumber;
        this.rlTop = rlTop;
        this.rollView = rollView;
        this.tvTitle = tvTitle;
        this.viewPager = viewPager;
    }

    /**
     * Returns the same view object that was passed to bind, for the caller to place in a fragment
     * or parent.
     */
    public RelativeLayout getRoot() {
        return root;
    }

    public static SquareFragmentBinding inflate(LayoutInflater inflater) {
        // Inflates with no parent and no attachment, so no parent layout params are applied to the
        // root.
        return inflate(inflater, null, false);
    }

    public static SquareFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Always inflates with attach false and adds the view by hand, so the caller's flag
        // decides attachment; a true flag needs a non-null parent, or addView throws
        // NullPointerException.
        View root = inflater.inflate(R.layout.fragment_square, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Lookup runs after any attach, so a missing view throws even though the root is already
        // in the parent.
        return bind(root);
    }

    public static SquareFragmentBinding bind(View rootView) {
        // name of the first view that is not found
        String missingView;
// Each break jumps past the return to the throw below; only passing every check reaches the
// constructor.
missingId: {
            missingView = "appBarLayout";
            AppBarLayout appBarLayout = rootView.findViewById(com.netease.nim.uikit.R.id.app_bar_layout);
            if (appBarLayout == null) {
                break missingId;
            }

            missingView = "collapsingToolbarLayout";
            CollapsingToolbarLayout collapsingToolbarLayout = rootView.findViewById(R.id.collapsing_toolbar_layout);
            if (collapsingToolbarLayout == null) {
                break missingId;
            }

            missingView = "homeIvActiveTop";
            ImageView homeIvActiveTop = rootView.findViewById(R.id.home_iv_active_top);
            if (homeIvActiveTop == null) {
                break missingId;
            }

            missingView = "homeMomentRefreshLayout";
            RelativeLayout homeMomentRefreshLayout = rootView.findViewById(R.id.home_moment_refresh_layout);
            if (homeMomentRefreshLayout == null) {
                break missingId;
            }

            missingView = "indicator";
            MagicIndicator indicator = rootView.findViewById(R.id.indicator);
            if (indicator == null) {
                break missingId;
            }

            missingView = "ivMsg";
            ImageView ivMsg = rootView.findViewById(R.id.iv_msg);
            if (ivMsg == null) {
                break missingId;
            }

            missingView = "ivPublish";
            FloatingActionButton ivPublish = rootView.findViewById(R.id.ivPublish);
            if (ivPublish == null) {
                break missingId;
            }

            missingView = "msgNumber";
            // Typed as a plain View, so any widget with this id is accepted.
            View msgNumber = rootView.findViewById(R.id.msg_number);
            if (msgNumber == null) {
                break missingId;
            }

            missingView = "rlTop";
            RelativeLayout rlTop = rootView.findViewById(R.id.rl_top);
            if (rlTop == null) {
                break missingId;
            }

            missingView = "rollView";
            Banner rollView = rootView.findViewById(R.id.roll_view);
            if (rollView == null) {
                break missingId;
            }

            missingView = "tvTitle";
            TextView tvTitle = rootView.findViewById(R.id.tv_title);
            if (tvTitle == null) {
                break missingId;
            }

            missingView = "viewpager";
            ViewPager viewPager = rootView.findViewById(R.id.viewpager);
            if (viewPager == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root is not a RelativeLayout, and does so
            // only after all twelve lookups succeed.
            return new SquareFragmentBinding((RelativeLayout) rootView, appBarLayout,
                    collapsingToolbarLayout, homeIvActiveTop, homeMomentRefreshLayout, indicator,
                    ivMsg, ivPublish, msgNumber, rlTop, rollView, tvTitle, viewPager);
        }
        // Example: if R.id.rl_top is absent, lookups stop there, the message reads "Missing
        // required view with ID: rlTop", and no binding is returned.
        throw new NullPointerException("Missing required view with ID: ".concat(missingView));
    }
}
