/*
 * Dialog offering room creation choices. The first text dismisses the dialog and calls onCpRoom,
 * and the third text dismisses it and calls onNormalRoom. The second text leaves this dialog open
 * and shows a room style dialog on top of it.
 */
package com.dratavan.erban.home.dialog;

import android.content.Context;
import android.view.View;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.databinding.TripleTextBinding;
import com.dratavan.erban.treasure_box.widget.dialog.BaseBindingDialog;
import com.dratavan.xchat_android_library.annotation.ContentLayout;

/**
 * 开独立房
 */
@ContentLayout(R.layout.dialog_create_room)
public class CreateRoomDialog extends BaseBindingDialog<TripleTextBinding> {
    /**
     * May be null; each click checks it before calling.
     */
    private OnRoomSelectListener listener;

    public CreateRoomDialog(Context context, OnRoomSelectListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void init() {
        binding.firstText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissal comes first, so the listener runs with this dialog already closed.
                dismissSafely();
                if (listener != null) {
                    listener.onCpRoom();
                }
            }
        });
        binding.thirdText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissSafely();
                if (listener != null) {
                    listener.onNormalRoom();
                }
            }
        });
        binding.secondText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new RoomShowsDialog is built on every click.
                new RoomShowsDialog(getContext()).showSafely();
            }
        });
    }

    public interface OnRoomSelectListener {

        void onCpRoom();

        void onNormalRoom();

    }
}
