/*
 * Shows a single image of room styles, and tapping the image dismisses the dialog.
 * CreateRoomDialog opens it from its second option.
 */
package com.dratavan.erban.home.dialog;

import android.content.Context;
import android.view.View;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.databinding.SingleImageBinding;
import com.dratavan.erban.treasure_box.widget.dialog.BaseBindingDialog;
import com.dratavan.xchat_android_library.annotation.ContentLayout;

/**
 * 房间样式
 */
@ContentLayout(R.layout.dialog_room_shows)
public class RoomShowsDialog extends BaseBindingDialog<SingleImageBinding> {


    public RoomShowsDialog(Context context) {
        super(context);

    }

    @Override
    protected void init() {
         binding.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RoomShowsDialog.this.dismiss();
            }
        });
    }


}
