/*
 * Dialog fragment that shows a fixed introduction layout and closes itself when its OK view is
 * tapped. showIntroduction goes through the overridden show, which commits the add with state loss
 * allowed, so it can be called after the host has saved its state.
 */
package com.dratavan.erban.monsterhunting;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.xinyue.bandianplanet.R;
import com.dratavan.xchat_android_library.utils.DensityUtil;

public class MonsterIntroDialog extends DialogFragment implements View.OnClickListener {
    private TextView operationOkButton;

    public void showIntroduction(FragmentManager fragmentManager) {
        show(fragmentManager, "MonsterHuntingIntroduct");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_operation_ok: {
                // dismissAllowingStateLoss avoids the IllegalStateException that a plain dismiss
                // can throw once the host has saved state.
                dismissAllowingStateLoss();

                break;
            }
            default: {
                break;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Window window = getDialog().getWindow();
        // The window content view is passed only so the root gets layout params; attachToRoot is
        // false and the view is returned to the dialog.
        View view = inflater.inflate(R.layout.dialog_monster_hunting_introduction, (ViewGroup) window.findViewById(android.R.id.content), false);
        // A fully transparent window background, so only the layout's own drawing shows.
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        // Width follows the content, and height is fixed at 431 dp converted to pixels.
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dpToPx(getContext(), 431.0));
        setCancelable(true);

        operationOkButton = (TextView) view.findViewById(R.id.iv_operation_ok);

        operationOkButton.setOnClickListener(this);

        return view;
    }

    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        // Replaces the framework show so the add commits with commitAllowingStateLoss; such a
        // transaction may be lost if the host's state is later restored.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(this, tag);
        transaction.commitAllowingStateLoss();
    }
}
