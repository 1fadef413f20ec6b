/*
 * Shows a non-cancelable dialog with the image of the monster that MonsterDataManager currently
 * holds for the room, loaded when the view is created. Its OK button dismisses the dialog and then
 * finishes the hosting activity. showDialog always uses the same tag, and the overridden show adds
 * the fragment only when no fragment with that tag is registered yet.
 */
package com.dratavan.erban.monsterhunting;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.image.ImageLoader;
import com.dratavan.xchat_android_core.monsterhunting.bean.MonsterProtocol;
import com.dratavan.xchat_android_core.monsterhunting.manager.MonsterDataManager;

/**
 * 怪物逃走信息弹窗。
 */
public class MonsterEscapeDialog extends DialogFragment implements View.OnClickListener {

    private ImageView monsterImage;
    private TextView okButton;

    private void bindViews(View view) {
        monsterImage = view.findViewById(R.id.iv_monster_image);
        okButton = (TextView) view.findViewById(R.id.tv_operation_ok);
        okButton.setOnClickListener(this);

        // Reads the monster info each time the view is created, so the image matches whatever
        // monster the manager holds at that moment.
        MonsterProtocol.DataBean info = MonsterDataManager.get().getCurrentRoomMonsterInfo();
        ImageLoader.loadNoAnimate(getContext(), info.getMonsterImg(), monsterImage);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_operation_ok:
                dismissAllowingStateLoss();
                // The activity can already be gone once the dialog is detached, so finish is
                // called only when one is attached.
                if (getActivity() != null)
                    getActivity().finish();
                break;
            default:
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Window window = getDialog().getWindow();

        View view = inflater.inflate(R.layout.dialog_monster_escape, (ViewGroup) window.findViewById(android.R.id.content), false);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Back presses and outside touches cannot close the dialog, which leaves OK as the only
        // exit.
        setCancelable(false);

        bindViews(view);

        return view;
    }

    public void showDialog(FragmentManager fragmentManager) {
        show(fragmentManager, "MonsterEscapeDialog");
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // A repeat call while a fragment with this tag exists does nothing, so repeated escape
        // events cannot stack dialogs; committing with state loss allowed lets it show even after
        // the host has saved its state.
        if (manager.findFragmentByTag(tag) == null) {
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(this, tag);
            transaction.commitAllowingStateLoss();
        }
    }
}
