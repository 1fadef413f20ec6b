/*
 * Wraps a MainTabSVGA icon together with a red count badge. The constructor inflates the layout
 * and reads the icon, selected icon, name and a bubble flag from the MainTabSVGA styleable, then
 * pushes the first three into the inner tab. When the flag is set, the badge becomes draggable,
 * and dragging it away calls the registered DismissListener. setNumber updates the badge, while
 * updateSelected and bindTabInfo pass through to the inner tab.
 */
package com.dratavan.erban.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.nim.uikit.common.ui.draggablebubbles.BubbleMessageTouchListener;
import com.netease.nim.uikit.common.ui.draggablebubbles.BubbleView;
import com.netease.nim.uikit.common.ui.draggablebubbles.MessageBubbleView;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.StyleableAttrs;
import com.dratavan.xchat_android_core.initial.bean.TabInfo;

/**
 * <p> 首页中tab
 */
public class MainRedPointTab extends RelativeLayout {

    private final String tabName;
    private MainTabSVGA tabSvga;
    private TextView numberView;
    private int tabIconRes;
    private int tabIconSelectRes;
    private DismissListener listener;

    public MainRedPointTab(Context context) {
        this(context, null);
    }

    @SuppressLint("SetTextI18n")
    public void setNumber(int number) {
        // A BubbleView formats the number itself. A plain TextView is hidden at zero or below and
        // capped at "99+", so 120 shows "99+" and 7 shows "7".
        if (numberView instanceof BubbleView) {
            ((BubbleView) numberView).setNumText(number);
        } else {
            numberView.setVisibility(number <= 0 ? GONE : VISIBLE);
            if (number > 99) {
                numberView.setText("99+");
            } else {
                numberView.setText(number + "");
            }
        }
    }

    public interface DismissListener {
        void dismiss();
    }

    /**
     * The listener can be set after construction, because the bubble callback reads this field
     * only when a dismiss happens.
     */
    public void setmListener(DismissListener iface) {
        this.listener = iface;
    }

    public MainRedPointTab(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void updateSelected(boolean selected) {
        tabSvga.updateSelected(selected);

    }

    public MainRedPointTab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(context, R.layout.maint_tab_red_poin_layout, this);

        // Indices follow the MainTabSVGA attribute order: 0 name, 1 add-bubble flag, 2 icon, 3
        // selected icon. The mipmap defaults apply when an icon attribute is absent.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.MainTabSVGA);
        tabIconRes = typedArray.getResourceId(2, R.mipmap.ic_main_tab_game_home);
        tabIconSelectRes = typedArray.getResourceId(3, R.mipmap.ic_main_tab_game_pressed);
        tabName = typedArray.getString(0);
        boolean addBubble = typedArray.getBoolean(1, false);
        typedArray.recycle();

        tabSvga = (MainTabSVGA) findViewById(R.id.main_tab_msg);

        // These calls overwrite whatever the inner MainTabSVGA read from its own attributes in the
        // inflated layout.
        tabSvga.setmTabIcon(tabIconRes);
        tabSvga.setmTabIconSelect(tabIconSelectRes);
        tabSvga.setTabName(tabName);
        numberView = (TextView) findViewById(R.id.msg_number);
        if (addBubble) {
            // Drag start and drag finish are ignored; only dismiss is forwarded.
            MessageBubbleView.attach(numberView, false,
                    new BubbleMessageTouchListener.BubbleDisappearListener() {
                        @Override
                        public void dragStart(View anchor) {

                        }

                        @Override
                        public void dismiss(View anchor) {
                            // With no listener set, a dismissal only affects the bubble itself.
                            if (listener != null) {
                                listener.dismiss();
                            }
                        }

                        @Override
                        public void dragFinish(View anchor) {

                        }
                    });
        }
    }

    public void bindTabInfo(TabInfo tabInfo, int configVersion) {
        tabSvga.loadTabResources(tabInfo, configVersion);
    }
}
