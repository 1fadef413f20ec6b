package com.dratavan.erban.ui.widget;

import android.app.Dialog;
import android.content.Context;

/**
 * A popup shown over the room screen.
 */
public class RoomPopupDialog extends Dialog {

    public RoomPopupDialog(Context context) {
        super(context);
    }
}
