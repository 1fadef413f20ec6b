package com.dratavan.erban;

import com.xinyue.bandianplanet.R;

/**
 * The attribute sets the app's own widgets read with obtainStyledAttributes (the index a widget
 * reads is the position here; the attributes are declared in this order in res/values, so the
 * ids ascend as obtainStyledAttributes needs).
 */
public final class StyleableAttrs {

    private StyleableAttrs() {
    }

    /** MainTabSVGA and MainRedPointTab: 0 name, 1 bubble, 2 icon, 3 selected icon. */
    public static final int[] MainTabSVGA = {
            R.attr.mainTabName, R.attr.mainTabBubble, R.attr.mainTabIcon, R.attr.mainTabIconSelect
    };

    /** community.widget.ExpandableTextView, see res/values/attrs_expandable_text.xml. */
    public static final int[] ExpandableTextView = {
            R.attr.etvAnimAlpha, R.attr.etvAnimDuration, R.attr.etvReserved2, R.attr.etvCollapse,
            R.attr.etvToggleId, R.attr.etvReserved5, R.attr.etvExpand, R.attr.etvToggleOnTextClick,
            R.attr.etvToggleType, R.attr.etvTextId, R.attr.etvIndicatorId, R.attr.etvMaxCollapsedLines
    };
}
