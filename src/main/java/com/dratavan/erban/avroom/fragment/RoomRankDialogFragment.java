/*
 * Bottom dialog, 72% of the screen height, that hosts the room ranking pager. onCreateDialog
 * builds a styled dialog window and falls back to the default dialog when no activity or window is
 * available. onCreateView inflates the layout and places a new RoomRankPagerFragment into its
 * pager container through the child fragment manager. onDismiss closes the dialog only while the
 * activity is alive.
 */
package com.dratavan.erban.avroom.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.xinyue.bandianplanet.R;
import com.dratavan.xchat_android_library.utils.ScreenUtil;

public class RoomRankDialogFragment extends AppCompatDialogFragment implements
        FragmentDismissListener,
        RoomFragmentListener {

    /**
     * The room owner uid is stored under "room_owner_uid" in the arguments.
     */
    public static RoomRankDialogFragment newInstance(long roomUid) {
        Bundle bundle = new Bundle();
        bundle.putLong("room_owner_uid", roomUid);
        RoomRankDialogFragment fragment = new RoomRankDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Without an activity there is no context for the custom dialog, so the default one is
        // returned.
        if (getActivity() == null)
            return super.onCreateDialog(savedInstanceState);
        Dialog dialog = new Dialog(getActivity(), R.style.room_rank_dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_fragment_room_rank);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window == null)
            return super.onCreateDialog(savedInstanceState);
        WindowManager.LayoutParams wlps = window.getAttributes();
        wlps.gravity = Gravity.BOTTOM;
        wlps.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Height is 72% of the screen; for example, a 2000 px screen gives a 1440 px tall window.
        wlps.height = (int) (ScreenUtil.getScreenHeight(getContext()) * 0.72);
        window.setDimAmount(0.3f);
        // The background is transparent, so the layout's own shape shows instead of the default
        // frame.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setAttributes(wlps);
        return dialog;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getArguments() != null) {
            getArguments().getLong("room_owner_uid");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Together with setCanceledOnTouchOutside above, this lets back presses and outside taps
        // close the dialog.
        setCancelable(true);
    }

    @Override
    public void onModeChanged(int newMode) {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_fragment_room_rank, container, false);
        // Each time the view is created, a new pager fragment replaces whatever is in
        // vp_room_rank.
        RoomRankPagerFragment roomMessagePagerFragment = new RoomRankPagerFragment();
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.vp_room_rank, roomMessagePagerFragment);
        // commitAllowingStateLoss avoids an exception if state has already been saved, at the cost
        // that the change may be lost on restore.
        fragmentTransaction.commitAllowingStateLoss();

        return view;
    }

    @Override
    public void onDismiss() {
        // Dismissal is skipped while the activity is finishing, and dismissAllowingStateLoss
        // tolerates saved state.
        if (getActivity() != null && !getActivity().isFinishing()) {
            super.dismissAllowingStateLoss();
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Any exception from showing, for instance after state is saved, is caught, and the dialog
        // then simply does not appear.
        try {
            super.show(manager, tag);
        } catch (Exception e) {
        }
    }
}
