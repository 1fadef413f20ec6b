/*
 * Stacks two bottle cards in a FrameLayout and pages them through a list of voice matches. Child 1
 * is the draggable top card showing the entry at currentIndex, and child 0 is the card behind it
 * holding the next entry. setMatchList creates both cards on first use, goes back to the first
 * entry, then binds, plays and wires them. While the top card is dragged, a layout listener grows
 * the back card from scale 0 to 1 with the drag distance. When the top card finishes sliding out,
 * NextPageListener moves that same view to the back, advances the index, rebinds the view one
 * entry ahead of the new current entry and reports the choice to opListener.
 */
package com.dratavan.erban.audio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.dratavan.xchat_android_library.utils.DensityUtil;
import com.dratavan.xchat_android_core.audio.bean.VoiceMatchInfo;
import com.dratavan.xchat_android_library.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @Deacription: 声音瓶子容器
 */
public class BottleContainer extends FrameLayout {
    /**
     * Entries are copied here. currentIndex is the entry on the top card and reaches size() after
     * the last one is swiped.
     */
    private List<VoiceMatchInfo> matchList;
    private VoiceMatchListener opListener;
    /**
     * ScaleListener maps a drag distance between these two, 20dp and 270dp, onto a back-card scale
     * of 0 to 1.
     */
    private int minDistance;
    private int maxDistance;
    private int currentIndex;
    private Context context;

    public BottleContainer(Context context) {
        this(context, null);
    }

    public BottleContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.matchList = new ArrayList<>();
        this.currentIndex = 0;
        this.context = context;
        minDistance = DensityUtil.dip2px(context, 20);
        maxDistance = DensityUtil.dip2px(context, 270);
    }

    private void refreshViews() {
        bindCurrentView();
        bindNextView();
        playCurrent();
        updateListeners();
        updateVisibility();
    }

    private void bindCurrentView() {
        // Needs the top card at child 1, so it does nothing before the cards exist or once the
        // index is past the list.
        if (!(currentIndex < matchList.size() && getChildCount() >= 2)) {
            return;
        }

        BottleLayout topLayout = (BottleLayout) getChildAt(1);
        topLayout.setData(matchList.get(currentIndex));
        topLayout.stopSvga();
        topLayout.playSvga();
    }

    private void bindNextView() {
        // When the current entry is the last one, the back card keeps stale data, and
        // updateVisibility hides it.
        if (!(currentIndex + 1 < matchList.size() && getChildCount() >= 1)) {
            return;
        }

        BottleLayout bottomLayout = (BottleLayout) getChildAt(0);
        bottomLayout.setData(matchList.get(currentIndex + 1));
        bottomLayout.stopSvga();
        bottomLayout.playSvga();
    }

    /**
     * Child 1 becomes draggable at full scale and child 0 is locked at scale 0. setCanDrag also
     * puts each card back at its start position.
     */
    private void updateListeners() {
        if (getChildCount() >= 2) {
            BottleLayout topLayout = (BottleLayout) getChildAt(1);
            topLayout.setOnNextPageListener(new NextPageListener());
            topLayout.setCanDrag(true);
            if (topLayout.getTag() != null) {
                // 避免重复添加监听
                topLayout.getViewTreeObserver()
                        .removeOnGlobalLayoutListener((ViewTreeObserver.OnGlobalLayoutListener) topLayout.getTag());
                topLayout.setTag(null);
            }
            ScaleListener scaleListener = new ScaleListener();
            topLayout.getViewTreeObserver().addOnGlobalLayoutListener(scaleListener);
            // The tag holds the card's current ScaleListener so that a later call or clearChildren
            // can remove that exact instance.
            topLayout.setTag(scaleListener);
        }

        if (getChildCount() >= 1) {
            BottleLayout bottomLayout = (BottleLayout) getChildAt(0);
            bottomLayout.setOnNextPageListener(null);
            bottomLayout.setCanDrag(false);
            if (bottomLayout.getTag() != null) {
                bottomLayout.getViewTreeObserver()
                        .removeOnGlobalLayoutListener((ViewTreeObserver.OnGlobalLayoutListener) bottomLayout.getTag());
                bottomLayout.setTag(null);
            }
        }
    }

    /**
     * With three entries, index 1 shows both cards, index 2 hides child 0 and index 3 hides all.
     */
    private void updateVisibility() {
        if (currentIndex >= matchList.size()) {
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).setVisibility(INVISIBLE);
            }
        } else if (currentIndex == matchList.size() - 1 && getChildCount() >= 1) {
            getChildAt(0).setVisibility(INVISIBLE);
        } else {
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).setVisibility(VISIBLE);
            }
        }
    }

    public void setOpListener(VoiceMatchListener listener) {
        this.opListener = listener;
    }

    public void setMatchList(List<VoiceMatchInfo> matchList) {
        // An empty list keeps the previous entries, yet the index still returns to 0 and both
        // cards are rebound.
        if (!CollectionUtils.isEmpty(matchList)) {
            this.matchList.clear();
            this.matchList.addAll(matchList);
        }

        if (getChildCount() == 0) {
            removeAllViews();
            addBottleViews();
        }

        currentIndex = 0;
        refreshViews();
    }

    /**
     * 播放当前条目
     */
    public void playCurrent() {
        if (getChildCount() >= 2) {
            BottleLayout layout = (BottleLayout) getChildAt(1);
            layout.startPlayback();
        }
    }

    /**
     * A like choice that needs a recorded voice first: the listener is asked to prompt for one.
     */
    public void requestRecord(boolean liked) {
        if (opListener != null) opListener.onMatchStateChanged(liked);
    }

    /**
     * The first view added is child 0, the back card, and the second is child 1, the top card.
     * Every other method relies on this order.
     */
    public void addBottleViews() {
        // 添加下一帧
        BottleLayout layout1 = new BottleLayout(context, false);
        addView(layout1);
        BottleLayout layout2 = new BottleLayout(context, true);
        addView(layout2);

        layout2.setSvga(true);
        layout1.setSvga(false);
    }

    /**
     * Listeners and animations stop and opListener is dropped, but the cards stay attached and the
     * list and index are unchanged.
     */
    public void clearChildren() {
        for (int i = 0; i < getChildCount(); i++) {
            BottleLayout layout = (BottleLayout) getChildAt(i);
            if (layout.getTag() != null) {
                layout.getViewTreeObserver()
                        .removeOnGlobalLayoutListener((ViewTreeObserver.OnGlobalLayoutListener) layout.getTag());
                layout.setTag(null);
            }
            layout.setOnNextPageListener(null);
            layout.stopSvga();
        }
        opListener = null;
    }

    public void swipeNext(boolean toRight) {
        if (getChildCount() >= 2) {
            BottleLayout layout = (BottleLayout) getChildAt(1);
            // Ignored while the top card is still sliding out.
            if (layout.isIdle()) {
                layout.slideOut(toRight);
            }
        }
    }

    public void setPlayingState(boolean isPlaying) {
        if (getChildCount() >= 2) {
            BottleLayout layout = (BottleLayout) getChildAt(1);
            layout.setPlayIcon(isPlaying);
        }
    }

    public void incrementCurrentLikes() {
        if (getChildCount() >= 2) {
            BottleLayout layout = (BottleLayout) getChildAt(1);
            layout.incrementLikeCount();
        }
    }

    public void swipeCurrent(boolean next) {
        if (getChildCount() >= 2) {
            BottleLayout layout = (BottleLayout) getChildAt(1);
            // Same guard as swipeNext, but swipeAway may spring the card back instead of
            // dismissing it.
            if (layout.isIdle()) {
                layout.swipeAway(next);
            }
        }
    }

    public class ScaleListener implements ViewTreeObserver.OnGlobalLayoutListener {

        @Override
        public void onGlobalLayout() {
            // Example: the top card dragged 145dp from its start gives (145-20)/(270-20) = 0.5, a
            // half-size back card. At rest the distance clamps to 20dp and the scale is 0.
            if (getChildCount() != 2) {
                return;
            }
            BottleLayout layout1 = (BottleLayout) getChildAt(0);
            FrameLayout.LayoutParams params = (LayoutParams) getChildAt(1).getLayoutParams();
            int left = params.leftMargin;
            int top = params.topMargin;
            int diffX = left - layout1.getInitLeft();
            int diffY = top - layout1.getInitTop();
            int distance = (int) Math.sqrt(diffX * diffX + diffY * diffY);
            if (distance < minDistance) {
                distance = minDistance;
            }
            if (distance > maxDistance) {
                distance = maxDistance;
            }
            float scale = (distance - minDistance) / (float) (maxDistance - minDistance) * 1;
            layout1.setScaleX(scale);
            layout1.setScaleY(scale);
        }
    }

    public class NextPageListener implements BottleLayout.OnNextPageListener {
        @Override
        public void onPageDragged(boolean isDragged) {
            if (opListener != null) opListener.onMatchStateChanged(isDragged);
        }

        @Override
        public void onPageSwiped(boolean toRight) {
            // Read before the index moves, so the listener hears about the entry that was just
            // swiped.
            VoiceMatchInfo matchInfo = null;
            if (currentIndex < matchList.size()) {
                matchInfo = matchList.get(currentIndex);
            }
            if (getChildCount() != 2) {
                return;
            }

            BottleLayout layout2 = (BottleLayout) getChildAt(1);
            layout2.resetPlayProgress();
            // Re-adding at position 0 sends the swiped view to the back. The old back card,
            // already holding the new current entry, becomes child 1 without a rebind.
            removeView(layout2);
            currentIndex++;
            if (layout2.getParent() == null) {
                addView(layout2, 0);
                // With the index advanced, this fills the view with the entry after the new
                // current one.
                bindNextView();
            }

            updateVisibility();
            updateListeners();
            if (currentIndex < matchList.size()) {
                playCurrent();
            }
            if (opListener != null && matchInfo != null) {
                // The last argument is true once the swiped entry was the final one.
                opListener.onVoiceMatched(matchInfo, toRight, currentIndex >= matchList.size());
            }
        }
    }
}
