/*
 * Connects the adapter's annotated fields and click method to real views. The constructor looks up
 * each required view in source and stores it in the target's field. For the four slots it also
 * keeps its own reference and installs a DebouncingOnClickListener that calls onViewClicked.
 * unbind reverses this by clearing the target's fields and removing the listeners, and it may run
 * only once.
 */
package com.dratavan.erban.radish.signin.adpter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.radish.signin.view.RewardProgressView;

public class RewardTotalNoticeAdapter_ViewBinding implements Unbinder {
    private RewardTotalNoticeAdapter target;

    /**
     * Kept so unbind can still remove the listeners after the target's fields are nulled.
     */
    private View firstView;
    private View secondView;
    private View thirdView;
    private View fourthView;

    public RewardTotalNoticeAdapter_ViewBinding(final RewardTotalNoticeAdapter target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when an id is missing, and the description names the field and
        // method in that error, so a layout lacking any of these ids cannot be bound.
        view = Utils.findRequiredView(source, R.id.il_first, "field 'vFirst' and method 'onViewClicked'");
        target.vFirst = view;
        firstView = view;
        // The debouncing listener ignores a click that comes too quickly after one already
        // handled, so a double tap does not reach onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.il_second, "field 'vSecond' and method 'onViewClicked'");
        target.vSecond = view;
        secondView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.il_third, "field 'vThird' and method 'onViewClicked'");
        target.vThird = view;
        thirdView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.il_fourth, "field 'vFourth' and method 'onViewClicked'");
        target.vFourth = view;
        fourthView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // The progress view needs no click handler, so it is only looked up and checked against
        // its type.
        target.mRewardProgressView = Utils.findRequiredViewAsType(source, R.id.reward_progress_view, "field 'mRewardProgressView'", RewardProgressView.class);
    }

    @Override
    public void unbind() {
        RewardTotalNoticeAdapter target = this.target;
        // A null target means unbind already ran; a second call throws instead of touching cleared
        // references.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vFirst = null;
        target.vSecond = null;
        target.vThird = null;
        target.vFourth = null;
        target.mRewardProgressView = null;

        // Listeners are removed from the slot views themselves, because each anonymous listener
        // holds a reference to target.
        firstView.setOnClickListener(null);
        firstView = null;
        secondView.setOnClickListener(null);
        secondView = null;
        thirdView.setOnClickListener(null);
        thirdView = null;
        fourthView.setOnClickListener(null);
        fourthView = null;
    }
}
