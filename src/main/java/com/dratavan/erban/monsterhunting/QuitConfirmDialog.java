/*
 * Confirmation dialog for leaving. It can be shown through showQuitDialog, whose show override
 * adds it only when no fragment holds the same tag and commits with state loss allowed.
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

/**
 * Asks whether to leave monster hunting. Confirm finishes the host activity, and cancel calls dismissAllowingStateLoss()
 * on the dialog.
 */
public class QuitConfirmDialog extends DialogFragment implements View.OnClickListener {

    public void showQuitDialog(FragmentManager fragmentManager) {
        show(fragmentManager, "QuitConfirmDialog");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_operation_confirm: {
                // Finishes the activity without dismissing first, and the dialog fragment is
                // destroyed along with its host. This needs the fragment to be attached, since
                // getActivity is used directly.
                getActivity().finish();
                break;
            }
            case R.id.iv_operation_cancel: {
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
        // Inflates against the container that is passed in, with attachToRoot false, whereas the
        // other dialogs here use the window content view.
        View view = inflater.inflate(R.layout.dialog_quit_monster_hunting, container, false);
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        // Back and outside touches may close it, which acts like the cancel view.
        setCancelable(true);

        TextView operationConfirmButton = (TextView) view.findViewById(R.id.iv_operation_confirm);
        TextView operationCancelButton = (TextView) view.findViewById(R.id.iv_operation_cancel);

        operationConfirmButton.setOnClickListener(this);
        operationCancelButton.setOnClickListener(this);
        return view;
    }

    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        // Skips the add when a fragment with this tag exists, so repeated calls open only one
        // dialog.
        if (fragmentManager.findFragmentByTag(tag) == null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(this, tag);
            transaction.commitAllowingStateLoss();
        }
    }
}
