/*
 * Builds one black list row in code: a frame 64 dp high with a red remove button pinned to the
 * right, covered by a white content layer that holds the avatar and the name. Each child gets an
 * id from R.id. Touch handling moves only the content layer. onInterceptTouchEvent records the
 * down point and takes the gesture over once a move passes 8 dp sideways. onTouchEvent then clamps
 * the drag between 0 and minus the button's width. On release it animates the layer to the nearer
 * end, which uncovers or hides the button.
 */
package com.dratavan.erban.ui.im.avtivity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xinyue.bandianplanet.R;

/**
 * A row of the black list: avatar and name over a "remove" button at the right end, which shows
 * when the row is slid to the left (by dragging it).
 */
public class BlacklistItemView extends FrameLayout {

    private final RelativeLayout contentLayout;
    private final TextView removeView;
    /**
     * downX and startTranslation are set on every ACTION_DOWN by both touch methods. A drag is
     * therefore measured from where it began and from where the layer already sat, whether open or
     * closed.
     */
    private float downX;
    private float startTranslation;

    @SuppressLint("ClickableViewAccessibility")
    public BlacklistItemView(Context context) {
        super(context);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(64)));
        removeView = new TextView(context);
        removeView.setId(R.id.tv_remove);
        removeView.setText("移除");
        removeView.setTextColor(Color.WHITE);
        removeView.setBackgroundColor(0xFFC62828);
        removeView.setGravity(Gravity.CENTER);
        // Added first so it lies underneath the content; it shows only where the content layer has
        // been slid away.
        addView(removeView, new LayoutParams(dp(80), ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END));

        contentLayout = new RelativeLayout(context);
        contentLayout.setId(R.id.rl_content);
        contentLayout.setBackgroundColor(Color.WHITE);
        ImageView avatar = new ImageView(context);
        avatar.setId(R.id.iv_avatar);
        RelativeLayout.LayoutParams avatarParams = new RelativeLayout.LayoutParams(dp(44), dp(44));
        avatarParams.addRule(RelativeLayout.CENTER_VERTICAL);
        avatarParams.leftMargin = dp(15);
        contentLayout.addView(avatar, avatarParams);
        TextView name = new TextView(context);
        name.setId(R.id.tv_name);
        RelativeLayout.LayoutParams nameParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        nameParams.addRule(RelativeLayout.CENTER_VERTICAL);
        nameParams.addRule(RelativeLayout.RIGHT_OF, R.id.iv_avatar);
        nameParams.leftMargin = dp(10);
        contentLayout.addView(name, nameParams);
        // Added last so it draws over the button; its white background hides the button while the
        // row is closed.
        addView(contentLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Drags the row between closed (0) and open (minus the button's width); lets go to the nearer end. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            startTranslation = contentLayout.getTranslationX();
        }
        // Only sideways distance counts. A move more than 8 dp from the down point takes the
        // gesture from the children, while a tap or a small jitter leaves their clicks alone. At
        // density 2 the threshold is 16 px.
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > dp(8);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Read on each event because the width is known only after layout. Before layout it is 0,
        // so the row cannot open.
        int open = -removeView.getWidth();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                startTranslation = contentLayout.getTranslationX();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Clamps the start offset plus the finger's movement into [open, 0]. With a 160 px
                // button, open is -160. Starting at 0, a move of -200 gives -160 and a move of +30
                // gives 0.
                float t = Math.max(open, Math.min(0, startTranslation + ev.getX() - downX));
                contentLayout.setTranslationX(t);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // With a 160 px button, a layer released below -80 opens fully; otherwise it
                // closes.
                float end = contentLayout.getTranslationX() < open / 2f ? open : 0;
                contentLayout.animate().setDuration(70L).translationX(end).start();
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    private int dp(int value) {
        // Adds 0.5 before truncating, which rounds to the nearest pixel. 15 dp at density 1.5 is
        // 22.5, so it becomes 23 px.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
